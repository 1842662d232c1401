/*
 * Provides a bottom-anchored dialog with two modes. showAnswerDetails takes subjective-answer
 * groups: it builds a horizontal title list with one entry per group and a vertical detail list.
 * onItemClick, the title adapter's callback, moves the selection and swaps the detail list to the
 * chosen group. showObjectiveAnswers instead fills a vertical layout with one AnswerDetailsSItem
 * per question. Clicks on those items are forwarded to the caller's listener as the question index
 * and tab index. The two modes share the same views, and each call sets the visibility of the
 * views it uses.
 */
package com.iflytek.report.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.model.AnswerDetailsData;
import com.iflytek.report.model.AnswerDetailsDataItem;
import com.iflytek.report.model.AnswerRecordItem;
import com.iflytek.report.ui.adpters.AnswerDetailAdapter;
import com.iflytek.report.ui.adpters.AnswerDetailTitleAdapter;
import com.iflytek.report.ui.interaction.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailPopUpWindow extends Dialog implements ItemClickListener {

    protected Context context;
    protected ZkToolsView toolsView;
    protected PopupWindow popupWindow;

    private RecyclerView nameRecyclerView;
    private RecyclerView titleRecyclerView;
    private Button confirmButton;
    /**
     * Parallel to titleModels: index i in both refers to the same group, which is what lets
     * onItemClick use one position for both lists.
     */
    private List<List<AnswerDetailsDataItem>> answerGroups;
    private AnswerDetailAdapter detailAdapter;
    private AnswerDetailTitleAdapter titleAdapter;
    LinearLayout objectiveLayout;

    /**
     * Caller's listener for objective items; it is stored only by showObjectiveAnswers, and only
     * when the items are non-null.
     */
    AnswerDetailsSItem.OnItemClickListener itemClickListener; // 点击回调

    private List<titleModel> titleModels = new ArrayList<>();
    private List<String> titleNames = new ArrayList<>();


    /**
     * 标题的结构
     */
    public class  titleModel {
        /**
         * Selection flag read by the title adapter; onItemClick keeps exactly one entry selected.
         */
        boolean isSelected;
        String titleName;

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    // 子元素的点击回调
    AnswerDetailsSItem.OnItemClickListener innerClickListener = new AnswerDetailsSItem.OnItemClickListener() {
        // Reads itemClickListener when a click arrives, so a listener replaced by a later
        // showObjectiveAnswers call takes effect for items already built.
        @Override
        public void OnItemClicked(int itemId, int tabIndex) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClicked(itemId, tabIndex);
            }
        }
    };




    public AnswerDetailPopUpWindow(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        // Window features must be requested before content is set, so this runs ahead of
        // initView's setContentView.
        requestWindowFeature(1);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_answer_detail, null);
        titleRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_title);
        nameRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_name);
        confirmButton = (Button) view.findViewById(R.id.btn_answer_detail);
        objectiveLayout = (LinearLayout) view.findViewById(R.id.ll_objective);
        setContentView(view);
    }



    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show(), so the dialog spans the full width,
        // sizes to its content, sits at the bottom, and has its decor padding removed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
    }


    /**
     * 显示主观题--答案详情
     * @param data
     */
    public void showAnswerDetails(AnswerDetailsData data) {
        if (data != null) {
            // Selecting subjective mode hides the objective layout; with null group data, the
            // views are switched but nothing is bound.
            answerGroups = new ArrayList<>();
            nameRecyclerView.setVisibility(View.VISIBLE);
            objectiveLayout.setVisibility(View.GONE);
            if (data.getData() != null) {
                answerGroups = data.getData();

                // control button & recyclerView visible
                if (answerGroups.size() > 1){
                    confirmButton.setVisibility(View.GONE);
                    titleRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.VISIBLE);
                    titleRecyclerView.setVisibility(View.GONE);
                }

                // One title is built per group, taken from its first item's display title, so
                // every group must have at least one item. Index 0 starts selected to match the
                // detail list bound below.
                titleModels.clear();
                for(int i=0; i< answerGroups.size(); i++) {
                    String title = answerGroups.get(i).get(0).getDisptitle();
                    titleModel model = new titleModel();
                    model.setTitleName(title);
                    if (i == 0) {
                        model.setSelected(true);
                    } else {
                        model.setSelected(false);
                    }
                    titleModels.add(model);
                }

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                titleRecyclerView.setLayoutManager(mLayoutManager);

                // The dialog registers itself as the title click listener, so taps come back to
                // onItemClick.
                titleAdapter = new AnswerDetailTitleAdapter(context, titleModels);
                titleAdapter.setListener(this);
                titleRecyclerView.setAdapter(titleAdapter);

                LinearLayoutManager detailLayoutManager = new LinearLayoutManager(context);
                nameRecyclerView.setLayoutManager(detailLayoutManager);
                detailAdapter = new AnswerDetailAdapter(context);
                // The detail adapter is always created so that onItemClick can use it. It is
                // attached to the RecyclerView only when the first group has items.
                if (!answerGroups.isEmpty() && answerGroups.get(0).size() > 0) {
                    detailAdapter.setItems(answerGroups.get(0));
                    nameRecyclerView.setAdapter(detailAdapter);
                }

            }
        }
    }




    /**
     * 显示客观题-答案
     * @param items
     * @param passScore
     * @param itemClickListener
     */
    public void showObjectiveAnswers(List<AnswerRecordItem> items, double passScore,
                                     AnswerDetailsSItem.OnItemClickListener itemClickListener) {

        // Selecting objective mode hides both subjective lists and shows the confirm button, even
        // when items is null.
        objectiveLayout.setVisibility(View.VISIBLE);
        nameRecyclerView.setVisibility(View.GONE);
        titleRecyclerView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);

        if (items != null) {
            int count = items.size(); // 题目个数
            this.itemClickListener = itemClickListener;
            // Views from an earlier call are removed first, so repeated calls do not stack
            // questions.
            objectiveLayout.removeAllViews();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            objectiveLayout.setOrientation(LinearLayout.VERTICAL);
            for(int i=0; i<count; i++) {
                AnswerDetailsSItem item = new AnswerDetailsSItem(context);
                item.setSubject(items.get(i).getName());
                item.bindRecords(items.get(i).getList(), passScore);
                // The question index becomes the item's itemId, which is reported back through
                // OnItemClicked.
                item.setId(i);
                item.setItemClickListener(innerClickListener);
                // Every item except the last gets a px20 bottom margin as a gap; the last keeps
                // the default params that addView provides.
                if (i != count-1) {
                    LinearLayout.LayoutParams llTemp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    llTemp.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px20));
                    item.setLayoutParams(llTemp);
                }
                objectiveLayout.addView(item);
            }

            llp.gravity = Gravity.BOTTOM;
            objectiveLayout.setLayoutParams(llp);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.gravity = Gravity.BOTTOM;
            lp.setMargins(0, 0, 0, 0);
        }

    }


    public void dismissPopup() {
        // Acts only while the dialog is showing, and only on popupWindow; the dialog itself is not
        // dismissed here.
        if (isShowing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, ViewGroup parent, View view, int position) {
        // Selection is rebuilt so that only the tapped title is marked. This needs
        // showAnswerDetails to have run first, because it creates titleAdapter, detailAdapter and
        // answerGroups.
        for(int i=0; i<titleModels.size(); i++) {
            if(position == i) {
                titleModels.get(i).setSelected(true);
            } else {
                titleModels.get(i).setSelected(false);
            }
        }
        titleAdapter.notifyDataSetChanged();
        // The same position selects the group, because titleModels was built from answerGroups in
        // order.
        List<AnswerDetailsDataItem> items = answerGroups.get(position);

        detailAdapter.setItems(items);
        detailAdapter.notifyDataSetChanged();
    }
}
