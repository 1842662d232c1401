package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.iflytek.app.framework.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under an anchor view; a pick tells the listener its index in the shown list.
 */
public class ClassPickerPopup {

    private Context context;
    private OnItemSelectedListener listener;

    public ClassPickerPopup(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(View anchor, List<?> items, int selectedIndex) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(item instanceof ClassInfo ? ((ClassInfo) item).getName() : String.valueOf(item));
        }
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                listener.onItemSelected(position);
            }
        });
        popup.show();
        popup.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        popup.getListView().setItemChecked(selectedIndex, true);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
