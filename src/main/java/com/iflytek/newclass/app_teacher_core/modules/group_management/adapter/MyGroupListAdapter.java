/*
 * Shows the "my groups" list as group-type headers, each followed by its group rows, all chosen by
 * each FlaggedListItem's view type. Any unrecognised type is folded into the header type, so it
 * gets a MyGroupTypeVH and is drawn as an error row. Headers load an icon, from its URL or a
 * built-in default, and show a name, a remark, an arrow for the expand flag and the number of
 * groups. Group rows show a name and an HTML-coloured remark built from the student total and
 * status. Taps on headers go to one listener; taps and long presses on group rows go to another.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.CategoryInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;

import java.util.ArrayList;

/**
 * @desp 我的分组 列表适配器
 */

public class MyGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list object is kept as it is; a null list gives zero rows.
     */
    private ArrayList<FlaggedListItem> items;

    public MyGroupListAdapter(Context context, ArrayList<FlaggedListItem> items) {
        this.context = context;
        this.items = items;
    }

    //view类型
    public static final int VIEW_TYPE_UNKNOWN = 0;//未知
    /**
     * Must match FlaggedListItem.getViewType; 0 or any other value is drawn as an error row.
     */
    public static final int VIEW_TYPE_GROUP_TYPE = 1;//小组类型
    public static final int VIEW_TYPE_GROUP_ITEM = 2;//小组项目

    //点击回调接口
    private OnClickMyGroupTypeListener typeListener;
    /**
     * Both listeners are optional; when a listener is unset, taps on that kind of row do nothing,
     * and long presses on a group row are left unconsumed.
     */
    private OnClickMyGroupItemListener itemListener;

    //设置点击回调接口
    public void setOnClickMyGroupTypeListener(OnClickMyGroupTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setOnClickMyGroupItemListener(OnClickMyGroupItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Inflates the header or group layout for the type. The else branch falls back to the header
     * layout, but getItemViewType never returns any other value.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_GROUP_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_my_group_type, parent, false);
            holder = new MyGroupTypeVH(view);
        } else if (viewType == VIEW_TYPE_GROUP_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_my_group_item, parent, false);
            holder = new MyGroupItemVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_my_group_type, parent, false);
            holder = new MyGroupTypeVH(view);
        }
        return holder;
    }

    /**
     * Branches on the item's own type; each cast depends on getItemViewType having given the
     * holder a matching layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FlaggedListItem item = items.get(position);

        if (item.getViewType() == VIEW_TYPE_GROUP_TYPE) {
            // A header item must carry a CategoryInfo, and the holder must be a MyGroupTypeVH, or
            // the cast throws.
            CategoryInfo classInfo = (CategoryInfo) item.getData();//分组类型信息
            MyGroupTypeVH taskVH = (MyGroupTypeVH) holder;//分组类型holder

            // A non-empty icon URL is loaded; otherwise the bundled default icon is used. Either
            // way, a reused holder never keeps the previous row's image.
            if (!TextUtils.isEmpty(classInfo.getIconUrl())) {
                ImgLoader.INSTANCE.loadImage(classInfo.getIconUrl(), taskVH.iv_icon);
            } else {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_item_my_group_type0, taskVH.iv_icon);
            }
            taskVH.tv_name.setText(TextUtils.isEmpty(classInfo.getName()) ? "" : classInfo.getName());
            taskVH.tv_remark.setText(TextUtils.isEmpty(classInfo.getRemark()) ? "" : classInfo.getRemark());
            // Turned back on here because the error branch may have hidden them on this reused
            // holder.
            taskVH.iv_more.setVisibility(View.VISIBLE);
            taskVH.tv_number.setVisibility(View.VISIBLE);
            if (item.isExpand()) {
                taskVH.iv_more.setBackgroundResource(R.mipmap.teac_ic_expanded);
            } else {
                taskVH.iv_more.setBackgroundResource(R.mipmap.teac_ic_shrinked);
            }
            // Counts the groups under this type; a null list shows "0".
            taskVH.tv_number.setText(classInfo.getGroupInfos() == null ? "0" : "" + classInfo.getGroupInfos().size());
        } else if (item.getViewType() == VIEW_TYPE_GROUP_ITEM) {
            GroupInfo groupInfo = (GroupInfo) item.getData();//分组信息
            MyGroupItemVH tastItemVH = (MyGroupItemVH) holder;//分组项目holder
            // A group item must carry a GroupInfo; the cast fails for any other object.
            tastItemVH.tv_name.setText(TextUtils.isEmpty(groupInfo.getName()) ? "" : groupInfo.getName());

            String statusHint;

            // Status 0 shows only the grey student count. Any other status adds a separator and
            // the status hint in orange; for example, 12 students with hint H becomes "共12个学生 |
            // H". Html.fromHtml turns the font tags into coloured spans.
            if (groupInfo.getStatus() == 0) {
                statusHint = "<font color=\"#888888\">共" + groupInfo.getStudentTotal() + "个学生</font>";
                tastItemVH.tv_remark.setText(Html.fromHtml(statusHint));
            } else {
                statusHint = "<font color=\"#888888\">共" + groupInfo.getStudentTotal() + "个学生</font>" + " | " + "<font color=\"#FF9100\">" + groupInfo.getStatusHint() + "</font>";
                tastItemVH.tv_remark.setText(Html.fromHtml(statusHint));
            }
        } else {
            // Error row for an unknown type: it shows the default icon and fixed text, and hides
            // the arrow and the count.
            MyGroupTypeVH taskVH = (MyGroupTypeVH) holder;//分组类型holder
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_item_my_group_type0, taskVH.iv_icon);
            taskVH.tv_name.setText("数据异常");
            taskVH.tv_remark.setText("请联系官方客服进行反馈，十分感谢");
            taskVH.iv_more.setVisibility(View.GONE);
            taskVH.tv_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps 1 to 1, 2 to 2, and any other value, for example 0, to 1. Rows of an unknown type
        // therefore get a header holder, which the error branch can cast.
        return items.get(position).getViewType() == VIEW_TYPE_GROUP_TYPE ? VIEW_TYPE_GROUP_TYPE : items.get(position).getViewType() == VIEW_TYPE_GROUP_ITEM ? VIEW_TYPE_GROUP_ITEM : VIEW_TYPE_GROUP_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero, so RecyclerView never asks for a position to bind.
        return items == null ? 0 : items.size();
    }

    //我的分组类型 ViewHolder
    class MyGroupTypeVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views of the header row, looked up once per holder.
         */
        RelativeLayout rly_item;

        ImageView iv_icon;
        View iv_more;
        TextView tv_number;
        TextView tv_name;
        TextView tv_remark;

        public MyGroupTypeVH(View itemView) {
            super(itemView);

            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_more = (View) itemView.findViewById(R.id.iv_more);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);

            rly_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rly_item) { //item
                if (typeListener != null) {
                    // Reports the header's position; the listener finds the CategoryInfo from the
                    // list and can toggle its expand flag.
                    typeListener.OnClickItem(getPosition());
                }
            }
        }
    }

    //我的分组项目 ViewHolder
    class MyGroupItemVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Views of a group row; tv_remark holds the HTML-built status line.
         */
        RelativeLayout rly_item;
        TextView tv_name;
        TextView tv_remark;

        public MyGroupItemVH(View itemView) {
            super(itemView);

            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);

            rly_item.setOnClickListener(this);
            // The same row takes both taps and long presses; both go to itemListener with the
            // row's position.
            rly_item.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rly_item) { //item
                if (itemListener != null) {
                    itemListener.OnClickItem(getPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press is consumed only when a listener exists to receive it; the return value
            // below covers the other case.
            if (v.getId() == R.id.rly_item) { //item
                if (itemListener != null) {
                    itemListener.OnLongClickItem(getPosition());
                    return true;
                }
            }
            // Returning false leaves an unhandled long press unconsumed, so releasing the press can
            // also run onClick.
            return false;
        }
    }

    //点击分组类型 回调接口
    public interface OnClickMyGroupTypeListener {
        //点击项目
        void OnClickItem(int position);
    }

    //点击分组项目 回调接口
    public interface OnClickMyGroupItemListener {
        //点击项目
        void OnClickItem(int position);
        //长按项目
         void OnLongClickItem(int position);
    }
}
