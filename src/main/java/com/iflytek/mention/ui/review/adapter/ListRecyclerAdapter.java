/*
 * Shows review orders in a RecyclerView, turns taps on each row's two buttons into callbacks, and
 * keeps the orders' status fields in step with server results. Orders arrive through addItems and
 * are bound into ViewHolder rows. At most one order, chosen by expandedOrderId, also lists its
 * test paper names. The adapter is the click listener for every row's buttons, tells them apart by
 * view id and finds the row from each button's tag. Status 3 marks an order as generating:
 * getPendingItems returns those orders for polling, and mergeCreateStatus folds poll results back
 * in and refreshes the list when any of them changed.
 */
package com.iflytek.mention.ui.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.mention.R;
import com.iflytek.mention.ui.review.callback.ListItemCallback;
import com.iflytek.mention.ui.review.model.CreateStatusInfo;
import com.iflytek.mention.ui.review.model.ListInfo;
import com.iflytek.mention.ui.review.model.ListTestDetailInfo;
import com.iflytek.mention.ui.review.model.OrderStatus;
import com.iflytek.mention.ui.review.widget.FillTextView;

import java.util.ArrayList;
import java.util.List;

public class ListRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list for all rows; only clear and addItems change which orders it holds, while
     * status changes are made in place on the ListInfo objects.
     */
    private ArrayList<ListInfo> items;
    private ListItemCallback itemListener;

    /**
     * Order id whose test details are shown; an empty string means none is expanded.
     */
    private String expandedOrderId;
    /**
     * Time of the last accepted tap, shared by both buttons of every row for the debounce in
     * onClick.
     */
    private long lastClickTime = 0;

    public ListRecyclerAdapter() {
        items = new ArrayList<ListInfo>();
        this.expandedOrderId = "";
    }

    public void clear() {
        this.items.clear();
        this.expandedOrderId = "";
    }

    /**
     * Appends a page and expands the first order of that batch, so loading a later page moves the
     * expansion off earlier rows; a null or empty list changes nothing, and the RecyclerView is
     * not notified here.
     */
    public void addItems(List<ListInfo> list) {
        if (list != null) {
            this.items.addAll(list);

            if (list.size() > 0) {
                this.expandedOrderId = list.get(0).getOrderId();
            }
        }
    }

    public void setItemListener(ListItemCallback listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * Rows are not tied to their holder; each button learns its row from the tag set on every
     * bind.
     */
    public ListRecyclerAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_review_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        viewHolder.btnTestDetail.setOnClickListener(this);
        viewHolder.btnCreateReview.setOnClickListener(this);
        return viewHolder;
    }

    public void onBindItemViewHolder(ListRecyclerAdapter.ViewHolder viewHolder, int position) {
        ListInfo listInfo = items.get(position);

        String title = listInfo.getDisplayName();
        viewHolder.tvOrderName.setWrappedText(title);
        viewHolder.tvOrderId.setText("订单编号：" + listInfo.getOrderId());
        viewHolder.tvCreateTime.setText("创建时间：" + listInfo.getOrderCreateTime());
        // The tag is reset on each bind, so a recycled view always carries the position it
        // currently shows.
        viewHolder.btnCreateReview.setTag(position);
        viewHolder.btnCreateReview.setText(OrderStatus.get(listInfo.getStatus()));
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not it is
        // shown.
        viewHolder.tvOrderHistory.setVisibility(listInfo.isOldOrder() ? View.VISIBLE : View.INVISIBLE);
        String orderId = listInfo.getOrderId();
        viewHolder.btnTestDetail.setTag(orderId);
        // Only the expanded order with a non-null detail list opens; every other row, including a
        // recycled view that showed details before, is collapsed in the else branch.
        if (TextUtils.equals(orderId, expandedOrderId) && listInfo.getTestDetails() != null) {
            List<ListTestDetailInfo> testDetailList = listInfo.getTestDetails();
            if (testDetailList != null) {
                String sb = "";
                for (ListTestDetailInfo testDetail : testDetailList) {
                    // A newline is added only once the text is non-empty, so papers A and B give
                    // A, newline, B, and leading empty names add no blank lines.
                    if (!TextUtils.isEmpty(sb)) {
                        sb += "\n";
                    }
                    sb += testDetail.getPaperName();
                }

                viewHolder.tvTestDetail.setText(sb);
                viewHolder.tvTestDetail.setVisibility(View.VISIBLE);

                viewHolder.viewLineLeft.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.tvTestDetail.setVisibility(View.GONE);
            viewHolder.viewLineLeft.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Drops a tap less than 300 ms after the last accepted one: with an accepted tap at 1000
        // ms, taps at 1200 and 1350 give gaps of 200 (dropped) and 350 (accepted), because a
        // dropped tap leaves lastClickTime unchanged.
        if ((currentTime - lastClickTime) < 300) {
            return;
        }
        lastClickTime = currentTime;

        int id = v.getId();
        if (id == R.id.btn_test_detail) {
            onTestDetailClick(v);
        } else if (id == R.id.btn_create_review) {
            onCreateReviewClick(v);
        }
    }

    /**
     * 查看明细
     */
    private void onTestDetailClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String) {
            // Tapping the open order closes it and tapping any other order opens that one instead;
            // only opening is reported to the log client.
            boolean sameOrder = TextUtils.equals(tag.toString(), expandedOrderId);
            if (sameOrder) {
                expandedOrderId = "";
            } else {
                expandedOrderId = tag.toString();
                LogInfoClient.getInstance().report(LogModule.Module.FXJY.name, "1003", null);
            }

            // A full refresh rebinds both the newly opened row and the one that was open before.
            notifyDataSetChanged();
        }
    }

    /**
     * 生成讲评
     */
    private void onCreateReviewClick(final View v) {
        Object tag = v.getTag();
        // The position is checked against the current list, which clear may have shortened since
        // the row was bound.
        if (tag instanceof Integer && v instanceof TextView) {
            int pos = (int) tag;
            if (pos < items.size() && pos >= 0) {
                ListInfo listInfo = items.get(pos);
                if (listInfo == null) {
                    return;
                }

                switch (listInfo.getStatus()) {
                    // Status 1 goes to the listener with no local change; the log event is sent
                    // even without a listener.
                    case 1:// 生成讲评
                        if (itemListener != null) {
                            itemListener.onCreateReviewRequested(listInfo);
                        }
                        LogInfoClient.getInstance().report(LogModule.Module.FXJY.name, "1001", null);
                        break;
                    case 2:
                    case 4:// 本地先标记为生成中，再重新提交
                        // With a listener present, the button text and the model status are set to
                        // 3 before resubmitting, so the order shows as generating at once and
                        // getPendingItems includes it; the tapped view is updated directly without
                        // notifying the adapter.
                        if (itemListener != null) {
                            ((TextView) v).setText(OrderStatus.get(3));
                            listInfo.setStatus(3);
                            itemListener.onSubmitReviewRequested(listInfo);
                        }
                        LogInfoClient.getInstance().report(LogModule.Module.FXJY.name, "1002", null);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 合并，查询接口的返回结果
     */
    public List<ListInfo> mergeCreateStatus(List<CreateStatusInfo> createStatusInfos) {
        // Returns the orders still at status 3 after merging; a null argument gives an empty list
        // and leaves items untouched.
        List<ListInfo> createStatusList = new ArrayList<>();
        if (createStatusInfos != null) {
            boolean hasNewItem = false;
            for (ListInfo listInfo : items) {
                if (listInfo.getStatus() != 3) {
                    continue;// 跳过非生成中的订单
                }

                // Each matching entry is applied in turn, and fields are copied only when the
                // status differs: an order at 3 whose entry reports 2 is updated, leaves the
                // returned list and triggers a refresh, while an entry reporting 3 changes
                // nothing.
                for (CreateStatusInfo createStatus : createStatusInfos) {
                    if (StringUtils2.isEqual(listInfo.getOrderId(), createStatus.getOrderId())) {
                        int status = createStatus.getStatus();
                        if (listInfo.getStatus() != status) {
                            listInfo.setStatus(status);
                            listInfo.setOldOrder(createStatus.isOldOrder());
                            listInfo.setHtmlUrl(createStatus.getHtmlUrl());
                            listInfo.setWordUrl(createStatus.getWordUrl());
                            listInfo.setOldOrder(createStatus.isOldOrder());
                            hasNewItem = true;
                        }
                    }
                }

                if (listInfo.getStatus() == 3) {
                    createStatusList.add(listInfo);
                }
            }

            if (hasNewItem) {
                notifyDataSetChanged();
            }
        }
        return createStatusList;
    }

    /**
     * 按订单编号更新订单状态
     */
    public void markSubmitted(String orderId) {
        // Sets status 2 on the first order with this id and refreshes; an unknown id changes
        // nothing.
        for (ListInfo listInfo : items) {
            if (StringUtils2.isEqual(orderId, listInfo.getOrderId())) {
                listInfo.setStatus(2);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 返回生成中的订单，用于轮询
     */
    public List<ListInfo> getPendingItems() {
        // A new list is built on each call, but it holds the adapter's own ListInfo objects, so
        // later status changes made by the adapter show through it.
        List<ListInfo> pendingItems = new ArrayList<>();
        for (ListInfo listInfo : items) {
            if (listInfo.getStatus() == 3) {
                pendingItems.add(listInfo);
            }
        }
        return pendingItems;
    }

    /**
     * 内部视图持有者
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderHistory;// 历史标志
        private FillTextView tvOrderName;// 讲评标题
        private TextView tvOrderId;// 订单编号
        private TextView tvCreateTime;// 创建时间
        private TextView btnTestDetail;// 查看明细
        private TextView btnCreateReview;// 生成讲评
        private TextView tvTestDetail;// 考试明细

        /**
         * Left divider, shown only while the row's test details are collapsed.
         */
        private View viewLineLeft;

        public ViewHolder(View view) {
            super(view);
            tvOrderHistory = (TextView) view.findViewById(R.id.tv_order_history);
            tvOrderName = (FillTextView) view.findViewById(R.id.tv_order_name);
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
            btnTestDetail = (TextView) view.findViewById(R.id.btn_test_detail);
            btnCreateReview = (TextView) view.findViewById(R.id.btn_create_review);
            tvTestDetail = (TextView) view.findViewById(R.id.tv_test_detail);

            viewLineLeft = view.findViewById(R.id.view_line_left);
        }
    }
}
