/*
 * Holds the class list and a parallel boolean array of checks, indexed by position. setData must
 * come first, because toggle, loadClasses and getView index both. toggle flips one box, then tells
 * an OnToggleListener whether the head teacher's and the teacher's classes, read from
 * GlobalVariables, are all checked. loadClasses sets every class of one role at once and reports
 * how many it touched. Classes are matched by id, not by object.
 */
package com.iflytek.elpmobile.marktool.ui.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.elpmobile.marktool.R;

import java.util.List;

/**
 * The classes a notice may go to, each with a box; the checked states are kept in step with the
 * list. A role's classes can be checked or unchecked together: the head teacher's and the
 * teacher's own classes, or every class for a head master or grade director.
 */
public class ClassListAdapter extends BaseAdapter {

    public interface OnToggleListener {
        void onToggle(boolean managerClassesChecked, boolean teacherClassesChecked);
    }

    public interface OnLoadListener {
        void onLoad(int count);
    }

    private Context context;
    private List<ClassInfo> classes;
    private boolean[] checkedStates;

    public ClassListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassInfo> classes) {
        this.classes = classes;
        // A new array means new data always starts fully unchecked, and the array's length stays
        // equal to the list's size.
        checkedStates = new boolean[classes.size()];
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    public void toggle(int position, OnToggleListener listener) {
        checkedStates[position] = !checkedStates[position];
        notifyDataSetChanged();
        // Both flags are worked out after the flip, so the listener sees the new state.
        listener.onToggle(allChecked(GlobalVariables.getManagerClassList()), allChecked(GlobalVariables.getTeacherClassList()));
    }

    public void loadClasses(String role, boolean checked, OnLoadListener listener) {
        // Any role other than head teacher or teacher falls through to the whole list, so every
        // class is set.
        List<ClassInfo> roleClasses = classes;
        if (Role.HEAD_TEACHER.getRole().equals(role)) {
            roleClasses = GlobalVariables.getManagerClassList();
        } else if (Role.TEACHER.getRole().equals(role)) {
            roleClasses = GlobalVariables.getTeacherClassList();
        }
        int count = 0;
        // Example: with list A, B, C and head teacher classes A, C, checked true sets positions 0
        // and 2 and reports 2. A role with none of the listed classes reports 0.
        for (int i = 0; i < classes.size(); i++) {
            if (contains(roleClasses, classes.get(i))) {
                checkedStates[i] = checked;
                count++;
            }
        }
        notifyDataSetChanged();
        listener.onLoad(count);
    }

    private boolean allChecked(List<ClassInfo> roleClasses) {
        // found stops a role with no listed classes from counting as all checked: when nothing
        // matches, the loop never returns early and the result is false.
        boolean found = false;
        for (int i = 0; i < classes.size(); i++) {
            if (contains(roleClasses, classes.get(i))) {
                if (!checkedStates[i]) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }

    private static boolean contains(List<ClassInfo> list, ClassInfo classInfo) {
        for (ClassInfo item : list) {
            // An item with a null id never matches, even against a class whose id is also null.
            if (item.getId() != null && item.getId().equals(classInfo.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.notification_check_grid_item, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
        checkBox.setText(classes.get(position).getName());
        checkBox.setChecked(checkedStates[position]);
        return convertView;
    }
}
