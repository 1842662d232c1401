/*
 * Turns a TextView into a tap-to-open picker for a four-level hierarchy (grade, class, subject,
 * textbook), shown as four side-by-side ListViews in a popup. setData stores the grade list and
 * callback, resets all four indexes to 0 and fills the lower levels through loadItems. A click in
 * the grade, class or subject column sets that index, zeroes the indexes below it and reloads; a
 * book click reports the indexes and closes the popup. Before each adapter refresh, every column
 * is padded with null rows to a common row count, and these are drawn as blank disabled rows.
 * Closing the popup reports the chosen indexes to OnClickItemIndexListener and sets this view's
 * text to the class name followed by the subject name.
 */
package com.iflytek.homework.ui.widget.pop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.TopicCallback;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.MapGradeInfo;

import java.util.ArrayList;
import java.util.List;

public class MapDropDownTextView extends TextView implements AdapterView.OnItemClickListener{


    private Context context;
    private LinearLayout listContainer;
    private ListView gradeList;
    private ListView classList;
    private ListView subjectList;
    private ListView bookList;

    private SpinnerItemAdapter gradeAdapter;
    private SpinnerItemAdapter classAdapter;
    private SpinnerItemAdapter subjectAdapter;
    private SpinnerItemAdapter bookAdapter;

    private CompatPopupWindow popupWindow;

    // 年级数组
    List<MapGradeInfo.GradeClazzSubjectInfoBean> gradeItems = new ArrayList<>();
    // 班级数组
    List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean> classItems = new ArrayList<>();
    // 学科数组
    private List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean> subjectItems = new ArrayList<>();
    // 教材数组
    private List<BookInfo> bookItems = new ArrayList<>();

    /**
     * Current position in each column. Each level's list is read from the chosen entry one level
     * up, so a lower index is reset to 0 whenever a higher one changes.
     */
    int subjectIndex = 0;
    int gradeIndex = 0;
    int classIndex = 0;
    int bookIndex = 0;

    // 标记 教材列表的点击状态
    boolean bookSelected = false;

    /**
     * Assigned by setData, which is also the method in this class that fills gradeItems. The popup
     * opens only when gradeItems is non-empty, and onCancel and onConfirm are then called on this
     * callback.
     */
    TopicCallback dropDownCallback;


    private Drawable arrowDrawable;
    /**
     * Number of real entries in each column. The matching list can be longer than this because of
     * the null padding rows added by the pad methods.
     */
    private int gradeCount = 0;
    private int classCount = 0;
    private int subjectCount = 0;
    private int bookCount = 0;
    /**
     * Row count each column is padded to and the popup height is sized for. It is the largest of
     * the four counts, capped at maxVisibleCount, and it starts at that cap.
     */
    private int visibleCount = 0;
    private int maxVisibleCount = 10;

    // 年级class subject book 变化监听器
    public interface OnClickItemIndexListener{
        // 年级，班级，subject索引
        void itemIndex(int gradeIndex,int classIndex,int subjectIndex,int bookIndex);
    }

    /**
     * Receives the grade, class, subject and book indexes when a book is clicked, or when the
     * popup closes without a book click.
     */
    public OnClickItemIndexListener itemIndexListener;


    public MapDropDownTextView(Context context) {
        this(context,null);
    }

    public MapDropDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapDropDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initPopup also stores the context through bindViews; setData needs that context to load
        // the arrow drawable.
        visibleCount = maxVisibleCount;
        initPopup(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The popup toggles only on finger-up and only once grade data exists. super still handles
        // every event, so normal TextView touch behaviour is kept.
        if (gradeItems != null & gradeItems.size() > 0) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (popupWindow.isShowing()) {
                    animateArrow(false);
                    popupWindow.dismiss();
                } else {
                    // onCancel is sent before the popup appears; the matching onConfirm is sent
                    // from the dismiss listener whenever the popup closes.
                    dropDownCallback.onCancel();
                    popupWindow.showAsDropDown(this);
                    animateArrow(true);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    private void initPopup(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.map_popupwindow, null, false);
        popupWindow = new CompatPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable with a non-null background lets a touch outside the
        // popup, or the back key, close it, which then runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropDownCallback.onConfirm();
                animateArrow(false);
                // When the close did not come from a book click, the indexes picked so far are
                // reported and the text is rebuilt from gradeItems at those indexes. A missing
                // subject name leaves just the class name.
                if (itemIndexListener != null && !bookSelected && gradeItems.size() > 0) {
                    itemIndexListener.itemIndex(gradeIndex, classIndex, subjectIndex, bookIndex);
                    if (classItems.size() > 0 && gradeItems.get(gradeIndex) != null) {
                        String className = "";
                        String subjectName = "";
                        List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean> classSubjects = gradeItems.get(gradeIndex).getClazzSubjects();
                        if (classSubjects.size() > 0 && classSubjects.get(classIndex) != null) {
                            List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean> subjectBookVersion = classSubjects.get(classIndex).getSubjectBookVersion();
                            // subjectIndex is bounds-checked here; an out-of-range entry, or one
                            // without a subject, contributes an empty string.
                            String s = (subjectIndex < subjectBookVersion.size() && subjectBookVersion.get(subjectIndex) != null && subjectBookVersion.get(subjectIndex).getSubject() != null) ? subjectBookVersion.get(subjectIndex).getSubject().getName() : "";
                            className = classSubjects.get(classIndex).getClazz().getName();
                            subjectName = className + s;
                            MapDropDownTextView.this.setText(subjectName);
                        }
                    }
                } else {
                    // A book click has already reported and set the text before calling dismiss,
                    // so this branch only clears the flag. The next close without a book click
                    // reports again.
                    bookSelected = false;
                }
            }
        });

        bindViews(view, context);
    }

    public void setData(List<MapGradeInfo.GradeClazzSubjectInfoBean> gradeItem, TopicCallback callback){

        // Null or empty input returns before anything changes, leaving the previous data, callback
        // and text in place.
        if (null == gradeItem || gradeItem.size() == 0) return;

        dropDownCallback = callback;
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.ic_pc_arrow);
        int actualWidth = arrowDrawable.getMinimumWidth();
        int actualHeight = arrowDrawable.getMinimumHeight();
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum width and height first.
        arrowDrawable.setBounds(0, 0, actualWidth, actualHeight);

        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null,null,arrowDrawable,null);
        // The caller's items are copied into gradeItems because the pad methods later append null
        // rows to this list.
        gradeItems.clear();
        gradeItems.addAll(gradeItem);
        gradeCount = gradeItems.size();

        // 初始化数据列表
        String className = "";
        String subjectName = "";
        gradeIndex = 0;
        classIndex = 0;
        subjectIndex = 0;
        bookIndex = 0;
        // A true result means the current class and subject entries exist. With the indexes reset
        // to 0, those are the get(0) entries used below.
        if (loadItems()) {
            if (subjectItems.get(0).getSubject() != null) {
                className = classItems.get(0).getClazz().getName();
                subjectName = className + subjectItems.get(0).getSubject().getName();
            } else {
                className = classItems.get(0).getClazz().getName();
                subjectName = className;
            }
            MapDropDownTextView.this.setText(subjectName);
        } else {
            MapDropDownTextView.this.setText(null);
        }

        // Sizing comes after loadItems because it needs the class, subject and book counts that
        // loadItems has just set.
        updateVisibleCount();
        refreshAdapters();
    }

    /**
     * Also stores the context that setData uses later. All four lists share this view as their
     * click listener, and each gets its own adapter.
     */
    private void bindViews(View rootView, Context context){
        this.context = context;

        listContainer = (LinearLayout) rootView.findViewById(R.id.report_lyout);

        gradeList = (ListView)rootView.findViewById(R.id.report_grade);
        classList = (ListView)rootView.findViewById(R.id.report_class);
        subjectList = (ListView)rootView.findViewById(R.id.report_subject);
        bookList = (ListView)rootView.findViewById(R.id.report_book);

        gradeList.setOnItemClickListener(this);
        classList.setOnItemClickListener(this);
        subjectList.setOnItemClickListener(this);
        bookList.setOnItemClickListener(this);

        gradeAdapter = new SpinnerItemAdapter(context);
        gradeList.setAdapter(gradeAdapter);
        classAdapter = new SpinnerItemAdapter(context);
        classList.setAdapter(classAdapter);
        subjectAdapter = new SpinnerItemAdapter(context);
        subjectList.setAdapter(subjectAdapter);
        bookAdapter = new SpinnerItemAdapter(context);
        bookList.setAdapter(bookAdapter);
    }
    
    /**
     * Animates the arrow drawable's level over the full 0 to 10000 range, upward when opening and
     * back down when closing. invalidate on each frame redraws the compound drawable.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Picks the largest of the four counts and caps it at maxVisibleCount. For example, counts 3,
     * 5, 2 and 7 give 7, and a book count of 12 gives 10. The branches use >=, so a tie falls to
     * the earlier column with the same result.
     */
    public void updateVisibleCount() {
        if (gradeCount >= classCount && gradeCount >= subjectCount && gradeCount >= bookCount) {
            visibleCount = gradeCount < maxVisibleCount ? gradeCount : maxVisibleCount;
        } else if (classCount >= gradeCount && classCount >= subjectCount && classCount >= bookCount) {
            visibleCount = classCount < maxVisibleCount ? classCount : maxVisibleCount;
        } else if (subjectCount >= gradeCount && subjectCount >= classCount && subjectCount >= bookCount) {
            visibleCount = subjectCount < maxVisibleCount ? subjectCount : maxVisibleCount;
        } else if (bookCount >= gradeCount && bookCount >= classCount && bookCount >= subjectCount) {
            visibleCount = bookCount < maxVisibleCount ? bookCount : maxVisibleCount;
        }
    }

    /**
     * Sizes the popup's list container to visibleCount rows, using the first grade row's height.
     * measure(0, 0) passes unspecified specs, so the row reports its natural size.
     */
    public void adjustPopupHeight() {
        ViewGroup.LayoutParams params = listContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        View itemView = gradeAdapter.getView(0, null, gradeList);
        if(itemView != null){
            itemView.measure(0, 0);
            // For example, a 60px row with no padding, visibleCount 7 and a 1px divider gives 0 +
            // 60 * 7 + 0 + 1 = 421px.
            int pHeight = itemView.getPaddingTop() + itemView.getMeasuredHeight() * visibleCount;

            pHeight += itemView.getPaddingBottom();
            pHeight += gradeList.getDividerHeight();

            params.height = pHeight;
        }else{
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        listContainer.setLayoutParams(params);
    }

    /**
     * Rebuilds the class, subject and book lists, in that order, from gradeItems at the current
     * indexes, since each level comes from the chosen entry one level up. Returns true only when a
     * subject entry exists at subjectIndex; the book list may still be empty.
     */
    public boolean loadItems(){

        boolean state = false;

        // 加载班级数据
        if (gradeItems.size() > 0 && gradeItems.get(gradeIndex) != null) {
            List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean> classSubjects = gradeItems.get(gradeIndex).getClazzSubjects();
            classCount = classSubjects.size();
            // Clearing and refilling also drops the null padding rows that the previous refresh
            // added to this list.
            classItems.clear();
            classItems.addAll(classSubjects);

            // 加载学科数据
            if (classItems.size() > 0 && classItems.get(classIndex) != null) {
                List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean> subjectBookVersion = classItems.get(classIndex).getSubjectBookVersion();
                subjectCount = subjectBookVersion.size();
                subjectItems.clear();
                subjectItems.addAll(subjectBookVersion);

                // 加载教材数据
                if (subjectItems.size() > 0 && subjectItems.get(subjectIndex) != null) {
                    List<BookInfo> bookVersionCodes = subjectItems.get(subjectIndex).getBookVersionCodes();
                    bookCount = bookVersionCodes.size();
                    bookItems.clear();
                    bookItems.addAll(bookVersionCodes);
                    state = true;
                } else {
                    bookCount = 0;
                    bookItems.clear();
                }
            } else {
                subjectCount = 0;
                subjectItems.clear();
                bookCount = 0;
                bookItems.clear();
            }
        } else {
            classCount = 0;
            classItems.clear();
        }
        return state;
    }

    /**
     * Pads each list first, then hands all four to their adapters, redraws them and resizes the
     * popup. Padding must follow updateVisibleCount so every column reaches the same row count.
     */
    public void refreshAdapters() {
        padGradeItems();
        padClassItems();
        padSubjectItems();
        padBookItems();
        gradeAdapter.setItems(gradeItems);
        classAdapter.setItems(classItems);
        subjectAdapter.setItems(subjectItems);
        bookAdapter.setItems(bookItems);
        gradeAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();
        bookAdapter.notifyDataSetChanged();
        adjustPopupHeight();
    }

    /**
     * Appends null rows from the real count up to visibleCount; for example, gradeCount 3 and
     * visibleCount 7 add 4 nulls. A list already at or above visibleCount gets none.
     */
    public void padGradeItems() {
        if (gradeCount < visibleCount) {
            for (int i = gradeCount; i < visibleCount; i++) {
                gradeItems.add(null);
            }
        }
    }

    public void padClassItems() {
        if (classCount < visibleCount) {
            for (int i = classCount; i < visibleCount; i++) {
                classItems.add(null);
            }
        }
    }

    public void padSubjectItems() {
        if (subjectCount < visibleCount) {
            for (int i = subjectCount; i < visibleCount; i++) {
                subjectItems.add(null);
            }
        }
    }

    public void padBookItems() {
        if (bookCount < visibleCount) {
            for (int i = bookCount; i < visibleCount; i++) {
                bookItems.add(null);
            }
        }
    }

    /**
     * 重置gradeItems数组的单元数量。
     */
    public void trimGradeItems() {
        // gradeItems is never refilled by loadItems, so its old padding is removed here, down to
        // gradeCount, before refreshAdapters pads it again; without this, each click would add
        // more null rows. For example, 7 items with gradeCount 3 remove indexes 6, 5, 4 and 3.
        if (gradeItems.size() > gradeCount) {
            for (int i = gradeItems.size() - 1; i > gradeCount - 1; i--) {
                gradeItems.remove(i);
            }
        }
    }

    /**
     * Shared by all four columns and holds an untyped list. getView tells the level apart by the
     * item's class, and uses the parent list's id to tell real rows from padding.
     */
    private class SpinnerItemAdapter extends BaseAdapter {

        protected Context context;
        protected List items;
        private LayoutInflater inflater;

        public SpinnerItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Last parent passed to getView. It is kept so that isEnabled, which gets only a position,
         * can ask getViewItemType which column the row belongs to.
         */
        private ViewGroup mParent;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            this.mParent = parent;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_class_spinner_item, null);
                holder = new ViewHolder();

                holder.tvClassName = (TextView)convertView.findViewById(R.id.tv_class_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            isEnabled(position);
            final Object item = items.get(position);
            final int type = getViewItemType(position, parent);
            // A real row shows its level's name and is highlighted when its position equals that
            // level's current index, so the chosen entry in each column stands out after a
            // refresh.
            if (type == 0 && item != null) {
                if (item instanceof MapGradeInfo.GradeClazzSubjectInfoBean) {
                    MapGradeInfo.GradeClazzSubjectInfoBean gInfo = (MapGradeInfo.GradeClazzSubjectInfoBean)item;
                    holder.tvClassName.setText(gInfo.getGrade().getGradeName());

                    if (position == gradeIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean) {
                    MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean cInfo = (MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean)item;
                    holder.tvClassName.setText(cInfo.getClazz().getName());

                    if (position == classIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean) {
                    MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean stInfo = (MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.SubjectBookVersionBean)item;
                    if (stInfo.getSubject() != null) {
                        holder.tvClassName.setText(stInfo.getSubject().getName());
                    }

                    if (position == subjectIndex) {
                    holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                } else if (item instanceof BookInfo) {
                    BookInfo bInfo = (BookInfo)item;
                    holder.tvClassName.setText(bInfo.getName());

                    if (position == bookIndex) {
                        holder.tvClassName.setTextColor(Color.parseColor("#3fc1c6"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_pre);
                    } else {
                        holder.tvClassName.setTextColor(Color.parseColor("#212426"));
                        holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                    }
                }
            } else if (type == 1 || item == null) {
                // Padding rows, or any null item, are drawn blank with the normal background, and
                // a null item's text view is disabled.
                holder.tvClassName.setText(null);
                holder.tvClassName.setBackgroundResource(R.drawable.text_choose_nor);
                if (item == null) {
                    holder.tvClassName.setEnabled(false);
                }
            }
            return convertView;
        }

        /**
         * Type 0 is a real row and type 1 is a padding row past that list's count.
         */
        public int getViewItemType(int position, ViewGroup parent) {
            int id = parent.getId();
            int type = 1;
            if (id == R.id.report_grade) {
                if (position < gradeCount) {
                    type = 0;
                }
            } else if (id == R.id.report_class){
                if (position < classCount) {
                    type = 0;
                }
            } else if (id == R.id.report_subject) {
                if (position < subjectCount) {
                    type = 0;
                }
            } else if (position < bookCount) {
                type = 0;
            }
            return type;
        }

        /**
         * 根据单元类型判断是否可点击
         * @param position
         * @return
         */
        @Override
        public boolean isEnabled(int position) {
            // Padding rows report disabled, so the ListView does not deliver item clicks for them
            // and onItemClick sees only real rows.
            return getViewItemType(position, mParent) == 0;
        }
    }

    private class ViewHolder{
        TextView tvClassName;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        int id = adapterView.getId();
        if (id == R.id.report_grade) {
            gradeIndex = position;
            // A new grade resets class, subject and book to their first entries, so loadItems reads
            // positions that exist in the new lists.
            classIndex = 0;
            subjectIndex = 0;
            bookIndex = 0;

            // The order matters: loadItems sets the new counts, updateVisibleCount uses them,
            // trimGradeItems drops the old grade padding, and refreshAdapters pads and redraws.
            loadItems();

            updateVisibleCount();
            trimGradeItems();
            refreshAdapters();
        } else if (id == R.id.report_class) {
            classIndex = position;
            subjectIndex = 0;
            bookIndex = 0;
            
            loadItems();

            updateVisibleCount();
            trimGradeItems();
            refreshAdapters();
        } else if (id == R.id.report_subject) {
            subjectIndex = position;
            bookIndex = 0;

            loadItems();

            updateVisibleCount();
            trimGradeItems();
            refreshAdapters();
        } else if (id == R.id.report_book) {
            bookIndex = position;
            // The flag is set before dismiss so the dismiss listener skips its own report and text
            // update, which this branch does itself.
            bookSelected = true;
            if (itemIndexListener != null) {
                itemIndexListener.itemIndex(gradeIndex, classIndex, subjectIndex, bookIndex);
            }
            String className ;
            String subjectName;
            // Same text rule as setData: the class name plus the subject name, or the class name
            // alone when the subject entry has no subject.
            if (subjectItems.get(subjectIndex).getSubject() != null) {
                className = classItems.get(classIndex).getClazz().getName();
                subjectName =  className + subjectItems.get(subjectIndex).getSubject().getName();
            } else {
                className = classItems.get(classIndex).getClazz().getName();
                subjectName = className;
            }
            MapDropDownTextView.this.setText(subjectName);
            popupWindow.dismiss();
        }
    }


    public void setOnClickItemIndexListener(OnClickItemIndexListener listener) {
        this.itemIndexListener = listener;
    }
}
