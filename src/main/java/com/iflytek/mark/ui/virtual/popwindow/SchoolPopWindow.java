/*
 * Full-screen popup that lists schools through SchoolListRecyclerAdapter and filters them while
 * the user types in the search field. The window keeps the full list in schoolItems, while the
 * adapter holds the list currently shown. After each text change a new filtered list is built from
 * the full list and given to the adapter. The text watcher is attached in showAtLocation and
 * removed in dismiss, so filtering runs only while the window was opened that way.
 */
package com.iflytek.mark.ui.virtual.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;

import java.util.ArrayList;

/**
 * 选择学校的window
 */
public class SchoolPopWindow extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    private TextView tvSchoolName;
    private EditText etSchoolName;

    private ArrayList<SchoolItemInfo> schoolItems;


    /**
     * Created in initViews during construction, so every public method can use it once the
     * constructor returns.
     */
    SchoolListRecyclerAdapter adapter;
    public SchoolPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_pop_school, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the EditText in the popup receive keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setContentView(contentView);
        initViews(contentView);
    }

    public void setSchoolSelectListener(SchoolListRecyclerAdapter.SchoolListClickListener listener){
        adapter.setOnSchoolSelectListener(listener);
    }

    /**
     * The adapter shows the full list, and schoolItems keeps it as the source for filtering.
     * Neither is notified, so refreshList is needed to redraw.
     */
    public void setSchoolItems(ArrayList<SchoolItemInfo> schoolItems){
        adapter.setSchoolItems(schoolItems);
        this.schoolItems = schoolItems;
    }

    /**
     * Updates the adapter's selected id and the title text. A null argument is ignored, and the
     * list is not redrawn.
     */
    public void selectSchool(SchoolItemInfo schoolItemInfo){
        if (schoolItemInfo != null){
            adapter.setSelectedSchool(schoolItemInfo);
            tvSchoolName.setText(schoolItemInfo.getName());
        }
    }

    /**
     * Returns the adapter's current list, which after typing is the filtered list rather than the
     * one passed to setSchoolItems.
     */
    public ArrayList<SchoolItemInfo> getSchoolItems(){
        return adapter.getSchoolItems();
    }

    public void refreshList(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares tvSchoolName with selectSchool, so whichever of the two is called last decides the
     * text.
     */
    public void setTitle(String title){
        tvSchoolName.setText(title);
    }

    private void initViews(View contentView){
        View closeView = contentView.findViewById(R.id.iv_school_close);
        closeView.setOnClickListener(this);

        tvSchoolName = (TextView) contentView.findViewById(R.id.tv_school_name);
        etSchoolName = (EditText) contentView.findViewById(R.id.edt_school_name);


        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SchoolListRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
            case R.id.iv_school_close:
               dismiss();
                break;
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Paired with the removal in dismiss, so the watcher is attached only while the window is
        // shown.
        etSchoolName.addTextChangedListener(textWatcher);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        etSchoolName.removeTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For empty text, String.contains("") is true for every name, so the full list comes
            // back.
            String adjustedKeyword = "";
            if (s != null) {
                adjustedKeyword = s.toString();
            }
            ArrayList<SchoolItemInfo> list = filterSchools(adjustedKeyword);
            // The adapter's selected id is kept, so the chosen school stays marked if its name
            // still matches.
            adapter.setSchoolItems(list);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns null when no full list was set, which the adapter shows as zero rows. The match is a
     * case-sensitive substring test: the keyword "High" keeps "North High" but drops "north high".
     * Every item's name must be non-null.
     */
    final ArrayList<SchoolItemInfo> filterSchools(String keyword) {
        ArrayList<SchoolItemInfo> list = null;
        if (schoolItems != null) {
            list = new ArrayList<SchoolItemInfo>();
            for(SchoolItemInfo item : schoolItems) {
                if (item.getName().contains(keyword)) {
                    list.add(item);
                }
            }
        }
        return list;
    }


}
