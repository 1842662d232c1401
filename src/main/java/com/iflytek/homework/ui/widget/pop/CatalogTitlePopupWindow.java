/*
 * A full-height pop-up that lists subjects in three grids, one for each school phase (senior,
 * junior, primary), and reports a tapped phase and subject as codes. The constructor fills the
 * three subject lists once, either from string-array resources or from the logged-in teacher's
 * classes. initViews then builds an adapter for each non-empty list and hides the section of each
 * empty one. The three selected indices are shared by all adapters: setSelection and a tap each
 * leave at most one of them non-negative, and the adapters read them on every bind to highlight
 * that cell.
 */
package com.iflytek.homework.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.FactoryListAdapter;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Phase;
import com.iflytek.app.framework.model.PhaseAndSubject;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.widget.NoScrollGridView;
import com.iflytek.homework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogTitlePopupWindow extends PopupWindow {

    /**
     * Tags that tell each SubjectsAdapter which phase it serves; the values only need to differ
     * from one another.
     */
    private static final int SENIOR_TYPE = 100;
    private static final int JUNIOR_TYPE = 101;
    private static final int PRIMARY_TYPE = 102;

    private View contentView = null;
    private Context context = null;
    private NoScrollGridView juniorGrid = null;
    private NoScrollGridView seniorGrid = null;
    private NoScrollGridView primaryGrid = null;
    private LinearLayout seniorLayout;
    private LinearLayout juniorLayout;
    private LinearLayout primaryLayout;
    /**
     * Position of the highlighted cell in each phase's grid, or -1 for none.
     */
    private int seniorSelected = -1;
    private int juniorSelected = -1;
    private int primarySelected = -1;
    private List<String> seniorSubjects = new ArrayList<String>();
    private List<String> juniorSubjects = new ArrayList<String>();
    private List<String> primarySubjects = new ArrayList<String>();

    private Phase phase = null;
    private Subject subject = null;
    private SubjectsAdapter seniorAdapter = null;
    private SubjectsAdapter juniorAdapter = null;
    private SubjectsAdapter primaryAdapter = null;
    private boolean teacherMode = false;

    /**
     * One instance serves each non-empty grid. mType decides which selected index it reads and
     * writes, and each cell stores its position in its tag so that the shared click handler knows
     * which item was tapped.
     */
    private class SubjectsAdapter extends FactoryListAdapter<String> implements
            View.OnClickListener {

        private final int Common_Bg_Color = Color.parseColor("#535961");

        private int mType = 0;
        private int height = 0;

        public SubjectsAdapter(Context context, int type) {
            super(context);
            mType = type;
            height = context.getResources().getDimensionPixelOffset(
                    R.dimen.px98);
        }

        @Override
        public View createView(int position) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources().getDimension(R.dimen.px36));
            textView.setBackgroundColor(Common_Bg_Color);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(this);
            // Each cell fills the column width and has the fixed px98 height read in the
            // constructor.
            textView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                    android.widget.AbsListView.LayoutParams.MATCH_PARENT, height));
            return textView;
        }

        @Override
        public void setView(int position, View view, String data) {
            TextView textView = (TextView) view;
            // The tag is reset on every bind because views are reused across positions, and
            // onClick reads it back.
            textView.setTag(position);
            textView.setText(data);

            // A cell is highlighted only when its position equals the selected index of this
            // adapter's own phase. The else branch restores the plain color on a reused view.
            if ((mType == SENIOR_TYPE && position == seniorSelected)
                    || (mType == JUNIOR_TYPE && position == juniorSelected)
                    || (mType == PRIMARY_TYPE && position == primarySelected)){
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.subject_color));
            }else {
                textView.setBackgroundColor(Common_Bg_Color);
            }
        }

        @Override
        public void onClick(View v) {

            // Choosing in one grid clears the other two indices. The fixed phase name and the
            // tapped subject name are then turned into codes by PhaseAndSubjectConstants before
            // the listener receives them, and the window closes. The listener has to be set
            // already, since it is called without a null check.
            if (mType == SENIOR_TYPE) {
                seniorSelected = (int) v.getTag();
                juniorSelected = -1;
                primarySelected = -1;
                listener.onChoseSectionAndSubject(PhaseAndSubjectConstants.getPhaseCode("高中"), PhaseAndSubjectConstants.getSubjectCode(getItem(seniorSelected)));
            } else if (mType == JUNIOR_TYPE) {
                seniorSelected = -1;
                juniorSelected = (int) v.getTag();
                primarySelected = -1;
                listener.onChoseSectionAndSubject(PhaseAndSubjectConstants.getPhaseCode("初中"), PhaseAndSubjectConstants.getSubjectCode(getItem(juniorSelected)));
            } else if (mType == PRIMARY_TYPE) {
                seniorSelected = -1;
                juniorSelected = -1;
                primarySelected = (int) v.getTag();
                listener.onChoseSectionAndSubject(PhaseAndSubjectConstants.getPhaseCode("小学"), PhaseAndSubjectConstants.getSubjectCode(getItem(primarySelected)));
            }
            dismiss();
        }

    }

    public interface CatalogTitlePopupWindowListener extends
            PopupWindow.OnDismissListener {
        void onChoseSectionAndSubject(String phase, String subject);
    }

    private CatalogTitlePopupWindowListener listener = null;


    public CatalogTitlePopupWindow(Context context, boolean isTeacherMode) {
        super(context);
        this.context = context;
        teacherMode = isTeacherMode;
        setAnimationStyle(R.style.MarkTopPopupWindow);
        contentView = View.inflate(this.context,
                R.layout.catalog_title_popup_window_layout, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(this.context.getResources().getDimensionPixelOffset(
                R.dimen.px1000));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // When isTeacherMode is true, every subject comes from the resource arrays; otherwise the
        // lists are built from the teacher's classes. The lists must be filled before initViews,
        // which decides from their sizes which sections to show.
        if (teacherMode) {
            loadSubjectsFromResources();
        } else {
            loadTeacherSubjects();
        }
        initViews();
    }

    /**
     * 从资源中加载各学段的全部学科
     */
    private void loadSubjectsFromResources() {
        seniorSubjects.addAll(Arrays.asList(context.getResources()
                .getStringArray(R.array.senior_subject)));

        juniorSubjects.addAll(Arrays.asList(context.getResources()
                .getStringArray(R.array.junior_subject)));

        primarySubjects.addAll(Arrays.asList(context.getResources()
                .getStringArray(R.array.primary_subject)));
    }

    /**
     * 按老师任教的班级加载各学段的学科
     */
    private void loadTeacherSubjects() {
        List<TeacherInitInfo.TeaSubjectClazzBean> cList = null;
        if (GlobalVariables.getTeacherInfo() != null)
            cList = GlobalVariables.getTeacherInfo().getTeaSubjectClazz();
        if (cList != null && cList.size() > 0) {
            // Each valid subject is added to all three lists and then removed from every phase in
            // which none of its classes falls. For example, a subject whose only class has grade
            // phase code "04" stays only in the junior list.
            for (int i = 0; i < cList.size(); i++) {
                // A subject whose code PhaseAndSubjectConstants cannot name is skipped and added
                // to no list.
                if (PhaseAndSubjectConstants.getSubjectName(cList.get(i).getSubject().getCode()) == null)
                    continue;
                seniorSubjects.add(cList.get(i).getSubject().getName());
                juniorSubjects.add(cList.get(i).getSubject().getName());
                primarySubjects.add(cList.get(i).getSubject().getName());
                // Removing the last element undoes the add made just above, because that add is
                // always the last entry in the list.
                if (!hasSeniorClazz(cList.get(i).getClazzs()))
                    seniorSubjects.remove(seniorSubjects.size() - 1);
                if (!hasJuniorClazz(cList.get(i).getClazzs()))
                    juniorSubjects.remove(juniorSubjects.size() - 1);
                if (!hasPrimaryClazz(cList.get(i).getClazzs()))
                    primarySubjects.remove(primarySubjects.size() - 1);
            }
        } else {
            // With no teacher info or no teacher classes, the global phase-and-subject pairs are
            // used instead. Phase "05" goes to senior, "04" to junior and "03" to primary, and any
            // other phase is ignored.
            ArrayList<PhaseAndSubject> pnsList = GlobalVariables.getPhaseAndSubjects();
            if (pnsList != null && pnsList.size() > 0) {
                for (int i = 0; i < pnsList.size(); i++) {
                    if (pnsList.get(i).getPhase().equals("04"))
                        juniorSubjects.add(pnsList.get(i).getSubject().getName());
                    if (pnsList.get(i).getPhase().equals("05"))
                        seniorSubjects.add(pnsList.get(i).getSubject().getName());
                    if (pnsList.get(i).getPhase().equals("03"))
                        primarySubjects.add(pnsList.get(i).getSubject().getName());
                }
            }
        }
    }

    /**
     * Returns true as soon as one class's grade phase code is "05", and false for a null or empty
     * list. The two methods below differ only in the code they look for.
     */
    private boolean hasSeniorClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().getPhase().getCode().equals("05")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean hasJuniorClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().getPhase().getCode().equals("04")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean hasPrimaryClazz(List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().getPhase().getCode().equals("03")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void initViews() {
        seniorLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_senior);
        juniorLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_junior);
        primaryLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_primary);
        // A grid is looked up and given an adapter only when its list has entries. Otherwise its
        // adapter stays null and its whole section is GONE.
        if (seniorSubjects != null && seniorSubjects.size() > 0) {
            seniorGrid = (NoScrollGridView) contentView
                    .findViewById(R.id.senior_subjects);
            seniorAdapter = new SubjectsAdapter(context, SENIOR_TYPE);
            seniorAdapter.setList(seniorSubjects);
            seniorGrid.setAdapter(seniorAdapter);
            seniorLayout.setVisibility(View.VISIBLE);
        } else {
            seniorLayout.setVisibility(View.GONE);
        }
        if (juniorSubjects != null && juniorSubjects.size() > 0) {
            juniorGrid = (NoScrollGridView) contentView
                    .findViewById(R.id.junior_subjects);
            juniorAdapter = new SubjectsAdapter(context, JUNIOR_TYPE);
            juniorAdapter.setList(juniorSubjects);
            juniorGrid.setAdapter(juniorAdapter);
            juniorLayout.setVisibility(View.VISIBLE);
        } else {
            juniorLayout.setVisibility(View.GONE);
        }
        if (primarySubjects != null && primarySubjects.size() > 0) {
            primaryGrid = (NoScrollGridView) contentView
                    .findViewById(R.id.primary_subjects);
            primaryAdapter = new SubjectsAdapter(context, PRIMARY_TYPE);
            primaryAdapter.setList(primarySubjects);
            primaryGrid.setAdapter(primaryAdapter);
            primaryLayout.setVisibility(View.VISIBLE);
        } else {
            primaryLayout.setVisibility(View.GONE);
        }


    }

    public void setListener(CatalogTitlePopupWindowListener listener) {
        this.listener = listener;
    }

    /**
     * 设置学段和学科
     *
     */
    public void setSelection(Phase phase, Subject subject) {
        // The phase is matched by name against the same three names used in onClick, and the
        // subject by name within that phase's list; indexOf gives -1 when the subject is absent,
        // so nothing is highlighted. A null phase or subject, or a phase name that matches none of
        // the three, keeps the previous indices.
        this.phase = phase;
        this.subject = subject;
        if (this.phase != null && this.subject != null) {
            if (TextUtils.equals(this.phase.getName(), "高中")) {
                seniorSelected = seniorSubjects.indexOf(this.subject.getName());
                juniorSelected = -1;
                primarySelected = -1;
            } else if (TextUtils.equals(this.phase.getName(), "初中")) {
                seniorSelected = -1;
                juniorSelected = juniorSubjects.indexOf(this.subject.getName());
                primarySelected = -1;
            } else if (TextUtils.equals(this.phase.getName(), "小学")) {
                seniorSelected = -1;
                juniorSelected = -1;
                primarySelected = primarySubjects.indexOf(this.subject.getName());
            }

        }
        // Adapters exist only for non-empty lists, so the same size checks as in initViews guard
        // these calls. Invalidating makes each grid rebind and repaint its highlight.
        if (seniorSubjects != null && seniorSubjects.size() > 0)
            seniorAdapter.notifyDataSetInvalidated();
        if (juniorSubjects != null && juniorSubjects.size() > 0)
            juniorAdapter.notifyDataSetInvalidated();
        if (primarySubjects != null && primarySubjects.size() > 0)
            primaryAdapter.notifyDataSetInvalidated();
    }



    @Override
    public void dismiss() {
        // Both a subject tap and any other call to dismiss reach onDismiss, so after a tap the
        // listener receives onChoseSectionAndSubject and then onDismiss.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }


}
