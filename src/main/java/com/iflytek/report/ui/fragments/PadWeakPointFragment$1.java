package com.iflytek.report.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;

import java.util.List;

class PadWeakPointFragment$1 extends TagAdapter<KnowledgeEntity> {
    final PadWeakPointFragment this$0;

    @Override
    public View getView(FlowLayout parent, final int position, final KnowledgeEntity item) {
        View view = null;
        // The view depends on the item type. An item that is neither CONTENT_TYPE nor OTHER_TYPE
        // gets a null view.
        if(item.getType() == KnowledgeEntity.CONTENT_TYPE){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flow_layout_weak_point_item_pad, parent, false);
            TextView content = (TextView) view.findViewById(R.id.tv_txt);
            View deleteButton = view.findViewById(R.id.delete_point);

            content.setText(item.getKnowledgeName());
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removed entity is read before the removal, so it can still be reported
                    // afterwards.
                    KnowledgeEntity removed = getData().get(position);
                    notifyRemoveChanged(position);

                    // The count text is refreshed and the removal reported only after the tag list
                    // has changed.
                    this$0.updateCountText();
                    this$0.sendKnowledgeMessage(removed);
                }
            });

        } else if(item.getType() == KnowledgeEntity.OTHER_TYPE){

            // The add tile finishes the host activity instead of opening a picker, returning to
            // the previous screen.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flow_layout_weak_point_item_add_pad, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_txt);
            tv.setText(item.getKnowledgeName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = this$0.getActivity();
                    // getActivity() can be null once the fragment is detached.
                    if(activity != null){
                        activity.finish();
                    }
                }
            });
        }
        return view;
    }

    PadWeakPointFragment$1(PadWeakPointFragment this$0, List data) {
        super(data);
        this.this$0 = this$0;
    }
}
