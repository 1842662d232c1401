/*
 * Shows a tab per grade and, under the selected tab, a checkable list of that grade's classes. The
 * list starts with an extra item with class id "-1" that stands for every class. updateGrades
 * stores the grades, and refreshGrades rebuilds the tabs, the per-grade class and AI-switch maps,
 * and the adapter. The adapter callback keeps the "-1" item in step with the single classes and
 * posts ClassEvent type 1 and type 4. A ClassEvent type 6 clears the current grade's checks, so
 * picking classes here and picking groups in GroupFragment clear each other. getCheckedClassIds
 * and getSelectedGradeCode read the choice back.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.module_mark_homework.widget.AllSizeListView;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.adapter.ClassesAdapter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.event.ClassEvent;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PublishWorkClassBean;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;
import com.iflytek.newclass.app_teacher_core.widget.CommonHintFragmentDialog;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GradeFragment extends BaseMvpFragment {
    private TabLayout tabLayout;
    AllSizeListView listView;
    ClassesAdapter adapter;
    /**
     * Class lists keyed by grade code. These are the grade beans' own lists, so the "-1" item
     * inserted during rendering stays in them.
     */
    private Map<String, List<PublishWorkClassBean>> classesByGrade = new HashMap<>();
    /**
     * Whether each grade, keyed by its code, shows the AI switch; isAiSwitchOn reads it for the
     * selected tab.
     */
    private Map<String, Boolean> aiSwitchByGrade = new HashMap<>();
    /**
     * Handed to every adapter that renderGrades builds; it stays null until initEvent assigns it.
     */
    ClassesAdapter.CallBack callBack = null;
    private ArrayList<ClassResponse.ClassesModel.GradeListBean> grades = new ArrayList<>();
    /**
     * Grade code whose tab renderGrades selects; when no grade matches, index stays 0 and the
     * first tab is selected.
     */
    private String selectedGradeCode;

    public static GradeFragment newInstance() {
        return new GradeFragment();
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_publish_grade;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        MyLogUtil.d("myDebu","grade-initView");
        tabLayout = (TabLayout) $(R.id.tl_tabLayout);
        listView = (AllSizeListView) $(R.id.lv_classView);
    }

    /**
     * Copies the grade beans into the fragment's own list, so later changes to the caller's list
     * do not alter the tabs, then re-renders; the render is skipped until initView has bound the
     * views.
     */
    public void updateGrades(final ArrayList<ClassResponse.ClassesModel.GradeListBean> grades, String codeX){
        MyLogUtil.d("myDebu","grade-notifyDataChange");
        this.grades.clear();
        this.grades.addAll(grades);
        selectedGradeCode = codeX;
        refreshGrades();
    }

    @Override
    public void initEvent() {
        callBack = new ClassesAdapter.CallBack() {
            @Override
            public void onAiHint() {
                showAiHint();
            }

            @Override
            public void onItemClick(PublishWorkClassBean model, int position) {
                // The tap toggles the item first, and the branches below then bring the other
                // items in line with its new state.
                model.setCheck(!model.isCheck());
                if (!"-1".equals(model.getClassId())) {
                    // Unchecking one class means not every class is chosen, so the "-1" item is
                    // unchecked too.
                    if (!model.isCheck()) {
                        for (int i = 0; i < listView.getCount(); i++) {
                            PublishWorkClassBean bean = (PublishWorkClassBean) listView.getItemAtPosition(i);
                            if ("-1".equals(bean.getClassId())) {
                                bean.setCheck(false);
                                break;
                            }
                        }
                    } else {
                        PublishWorkClassBean allModel = null;
                        int count = listView.getCount();
                        int i;
                        // The loop skips the "-1" item and stops at the first unchecked class, so
                        // it only runs to the end (i equals count) when every class is checked.
                        // Example: -1 off, A on, B on ends with i = 3 > 2, so the "-1" item is
                        // checked.
                        for (i = 0; i < count; i++) {
                            PublishWorkClassBean bean = (PublishWorkClassBean) listView.getItemAtPosition(i);
                            if ("-1".equals(bean.getClassId())) {
                                allModel = bean;
                                continue;
                            }
                            if (!bean.isCheck()) {
                                break;
                            }
                        }

                        // every single class is checked, so check the "all classes" item too
                        if (allModel != null && !allModel.isCheck() && i > count - 1) {
                            allModel.setCheck(true);
                        }
                    }

                } else {
                    // Tapping the "-1" item copies its new state to every item, which selects or
                    // clears all classes.
                    for (int i = 0; i < listView.getCount(); i++) {
                        PublishWorkClassBean bean = (PublishWorkClassBean) listView.getItemAtPosition(i);
                        bean.setCheck(model.isCheck());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Posts type 1 and then type 4; on type 4, GroupFragment clears its group checks.
                notifyClassesChanged();
                EventBus.getDefault().post(new ClassEvent(4));
            }
        };
        // Re-renders after the callback exists, so the rebuilt adapter receives it.
        refreshGrades();
    }

    private void refreshGrades(){
        renderGrades(grades);
    }

    /**
     * Returns the tag of the selected tab, which renderGrades sets to the grade code, or an empty
     * string when no tab is selected.
     */
    public String getSelectedGradeCode() {
        return getSelectedTag();
    }

    /**
     * Reports the current adapter's AI flag, or false before any adapter has been built.
     */
    public boolean isAllChecked() {
        if (adapter == null) {
            return false;
        }
        return adapter.isAiEnabled();
    }

    /**
     * If the checked "-1" item is found, any ids gathered so far are dropped and the ids of every
     * other class are returned, whatever their check state. Otherwise only the checked ids are
     * collected. Example: -1 on, A, B gives [A, B]; -1 off, A on, B off gives [A].
     */
    public ArrayList<String> getCheckedClassIds() {
        ArrayList<String> ret = new ArrayList<>();
        List<PublishWorkClassBean> classes = getClasses("");
        if (classes != null) {
            for (PublishWorkClassBean bean : classes) {
                if ("-1".equals(bean.getClassId()) && bean.isCheck()) {
                    ret.clear();
                    for (PublishWorkClassBean b : classes) {
                        if (bean.getClassId().equals(b.getClassId())) {
                            continue;
                        }
                        ret.add(b.getClassId());
                    }
                    return ret;
                } else if (bean.isCheck()) {
                    ret.add(bean.getClassId());
                }
            }
        }
        return ret;
    }
    /**
     * Logs a statistics event, then shows the AI marking hint dialog through the child fragment
     * manager with the tag "hint".
     */
    final void showAiHint() {
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1002")
                .setEventId("10021045")
                .build());
        CommonHintFragmentDialog dialog = new CommonHintFragmentDialog();
        dialog.setTitle("自动批改");
        dialog.setMessage("填空题、解答题将进行AI智能批改\n开启权限布置练习将消耗相应班级剩余额度");
        dialog.show(getChildFragmentManager(), "hint");
    }
    /**
     * Returns true for an empty list, because no item is unchecked, and false only for null.
     */
    private boolean allClassesChecked(List<PublishWorkClassBean> classes) {
        if (classes != null) {
            for (PublishWorkClassBean model : classes) {
                if (!model.isCheck()) return false;
            }
            return true;
        }
        return false;
    }

    private void renderGrades(ArrayList<ClassResponse.ClassesModel.GradeListBean> grades) {
        MyLogUtil.d("myDebu","grade-setClasses");
        // The views are bound in initView; a render before that is skipped, and the grades wait in
        // the field for a later refreshGrades.
        if (tabLayout == null || listView == null) {
            return;
        }
        // Listeners are removed before the tabs change, so removing tabs and the select call below
        // do not reach onTabSelected, which would clear every check.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        classesByGrade.clear();
        aiSwitchByGrade.clear();

        int index = 0;
        for (int i = 0; i < grades.size(); i++) {
            ClassResponse.ClassesModel.GradeListBean gradeBean = grades.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(gradeBean.getName()).setTag(gradeBean.getCodeX()));
            if (gradeBean.getCodeX().equals(selectedGradeCode)) {
                index = i;
            }

            List<PublishWorkClassBean> gradeClasses = gradeBean.getClassList();
            // hasAllClassOption keeps the same beans from getting a second "-1" item when they are
            // rendered again. The item's check state is computed from the real classes before it
            // is inserted, so an empty list gets a checked "-1" item.
            if (gradeClasses != null && !hasAllClassOption(gradeClasses)) {
                PublishWorkClassBean model = new PublishWorkClassBean();
                model.setClazzName("全部班级");
                model.setClassId("-1");
                model.setCheck(allClassesChecked(gradeClasses));
                gradeClasses.add(0, model);
            }
            // A null class list is stored as null, so getClasses returns null for that grade and
            // its callers skip it.
            classesByGrade.put(gradeBean.getCodeX(), gradeClasses);
            aiSwitchByGrade.put(gradeBean.getCodeX(), gradeBean.isIsShowAiSwitch());
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }

        // A tab the user picks starts with all its classes unchecked, then gets a new adapter for
        // that grade's list and AI switch.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                List<PublishWorkClassBean> classes = getClasses(tab.getTag().toString());
                if (classes != null) {
                    for (PublishWorkClassBean c : classes) {
                        c.setCheck(false);
                    }
                }
                adapter = new ClassesAdapter(classes, isAiSwitchOn(), callBack);
                listView.setAdapter(adapter);
                notifyClassesChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Built for the tab selected above; getClasses with an empty tag falls back to the
        // selected tab's code.
        adapter = new ClassesAdapter(getClasses(""), isAiSwitchOn(), callBack);
        listView.setAdapter(adapter);
        EventBus.getDefault().post(new ClassEvent(1));
    }

    private boolean hasAllClassOption(List<PublishWorkClassBean> gradeClasses) {
        for (PublishWorkClassBean classBean: gradeClasses) {
            if ("-1".equals(classBean.getClassId())) {
                return true;
            }
        }
        return false;
    }

    final void notifyClassesChanged() {
        EventBus.getDefault().post(new ClassEvent(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ClassEvent event) {
        // Type 6 comes from GroupFragment when groups change; clearing this grade's checks keeps
        // classes and groups from both being chosen.
        if (event != null && event.type == 6){
            List<PublishWorkClassBean> classes = getClasses("");
            if (classes != null) {
                for (PublishWorkClassBean model: classes){
                    model.setCheck(false);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isAiSwitchOn() {
        // A grade with no entry, or no selected tab, gives false instead of unboxing null.
        Boolean b = aiSwitchByGrade.get(getSelectedTag());
        return b == null ? false : b;
    }

    private List<PublishWorkClassBean> getClasses(String tag) {
        // An empty or null tag means the selected tab; the result is null when that code has no
        // entry.
        String t = TextUtils.isEmpty(tag) ? getSelectedTag() : tag;
        return classesByGrade != null ? classesByGrade.get(t) : null;
    }

    public String getSelectedTag() {
        String s = "";
        try {
            // getSelectedTabPosition returns -1 when nothing is selected; any failure while
            // reading the tag is printed and leaves the empty string.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() >= 0) {
                s = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
