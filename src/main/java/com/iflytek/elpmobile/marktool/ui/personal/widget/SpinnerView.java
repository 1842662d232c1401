/*
 * A text view that works as a class picker. It shows the selected ClassInfo's name, and a tap
 * opens a modal ListPopupWindow of all class names anchored beneath it. Picking a row closes the
 * popup, updates the selection and the text, and then passes the position to
 * OnItemSelectedListener. setClassList always moves the selection back to the first class.
 */
package com.iflytek.elpmobile.marktool.ui.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen class; a tap lists the classes to choose another.
 */
public class SpinnerView extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<ClassInfo> classList = new ArrayList<>();
    private int selectedIndex = 0;
    private OnItemSelectedListener listener;
    private ListPopupWindow popupWindow;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setClassList(List<ClassInfo> classList) {
        // A null list is replaced by an empty one, so the later size and isEmpty checks never see
        // null. An empty list clears the text here, because setSelectedIndex(0) below rejects
        // index 0 when there are no classes.
        this.classList = classList == null ? new ArrayList<ClassInfo>() : classList;
        if (this.classList.isEmpty()) {
            selectedIndex = 0;
            setText("");
        }
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored and keep the previous selection and text. For example,
        // index 3 on a list of three classes changes nothing.
        if (index >= 0 && index < classList.size()) {
            selectedIndex = index;
            setText(classList.get(index).getName());
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (classList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (ClassInfo classInfo : classList) {
            names.add(classInfo.getName());
        }
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(this);
        popupWindow.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        setSelectedIndex(position);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
