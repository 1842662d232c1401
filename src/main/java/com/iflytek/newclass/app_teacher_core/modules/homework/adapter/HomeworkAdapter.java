/*
 * Binds a list of homework records to RecyclerView rows that all use one item layout.
 * onCreateViewHolder and onBindViewHolder only pass through to createHolder and bindHolder.
 * bindHolder fills each row in three steps: a coloured type tag chosen by the type code, a class
 * or group summary, and then a subtitle, action button and AI tag chosen by viewMode. The holder
 * sends row taps, row long-presses and action-button taps to one shared listener, along with the
 * adapter position. The setters replace state without notifying the RecyclerView, so rows change
 * only when they are bound again.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkModel;

import java.util.ArrayList;

/**
 * 功    能：作业列表
 */
public class HomeworkAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HomeworkAdapter";

    /**
     * The list is held by reference from the constructor or setHomeworks. It may be null, in which
     * case getItemCount reports zero rows.
     */
    private ArrayList<HomeworkModel> homeworks;
    private Context context;
    private HomeworkListOnClickListener listener;

    //界面模式：1、2、3，其他值不显示副标题
    private int viewMode = 1;

    public HomeworkAdapter(Context context, ArrayList<HomeworkModel> textbooks) {
        this.context = context;
        this.homeworks = textbooks;
    }

    /**
     * Only rows bound after this call use the new mode, because nothing here asks the RecyclerView
     * to rebind.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setOnItemClickListener(HomeworkListOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the backing list reference but sends no change notification, so visible rows stay
     * stale until they are rebound.
     */
    public void setHomeworks(ArrayList<HomeworkModel> homeworks) {
        this.homeworks = homeworks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed along, but createHolder ignores it, so every row gets the same
        // layout.
        return createHolder(viewGroup, i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder is the only source of holders and it always returns
        // a HomeworkHolder.
        bindHolder((HomeworkHolder) viewHolder, position);
    }

    public HomeworkHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_homework_new, parent, false);
        return new HomeworkHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindHolder(HomeworkHolder holder, int position) {
        // The position must be a valid index into the current list, otherwise ArrayList.get
        // throws.
        HomeworkModel homework = homeworks.get(position);

        // Appending an empty string turns a null name into the text "null". Mode 1 later sets the
        // title again without that concatenation.
        holder.tv_title.setText(homework.getName() + ""); // 作业标签标题

        // A switch on a String throws NullPointerException when the code is null, so every record
        // needs type info with a non-null code. Codes "0", "1" and "2" fall through to the same
        // yellow tag, and any unlisted code, for example "4", gets the grey unknown-type tag.
        switch (homework.getHomeworkTypeInfo().getCode()) {
            case "0":
            case "1":
            case "2":   // 同步课时练
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_sync_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FCC563"));
                holder.tv_homework_type.setText("同步课时练");
                break;
            case "3":   // 答题卡练习
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_sync_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FCC563"));
                holder.tv_homework_type.setText("答题卡练习");
                break;
            case "5":   // 个性化练习
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_individuation_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FF837A"));
                holder.tv_homework_type.setText("个性化练习");
                break;
            case "11":  // 校本练习
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_school_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#42D1C2"));
                holder.tv_homework_type.setText("校本练习");
                break;
            case "7":   // 智作文
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_sync_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FCC563"));
                holder.tv_homework_type.setText("智作文");
                break;
            case "6":   // 英语听说专练
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_individuation_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FF837A"));
                holder.tv_homework_type.setText("英语听说专练");
                break;
            case "12":  // 薄弱点巩固
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_individuation_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#FF837A"));
                holder.tv_homework_type.setText("薄弱点巩固");
                break;
            case "13":  // 打卡任务
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_punchcard_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#1AC2F7"));
                holder.tv_homework_type.setText("打卡任务");
                break;
            default:    //其他
                holder.tv_homework_type.setBackgroundResource(R.drawable.bg_home_item_no_type_shape);
                holder.tv_homework_type.setTextColor(Color.parseColor("#A7B2BC"));
                holder.tv_homework_type.setText("未知练习类型");
                break;
        }

        //班级名称显示
        if (!CommonUtils.isEmpty(homework.getClassList())) {
            // With three entries and a group flag of 0, the text reads "共3个班级". Any nonzero flag
            // gives "共3个分组" instead. A single entry shows that entry's own name.
            if (homework.getClassList().size() > 1) {
                if (homework.getGroupHomework() == 0) {
                    //班级，显示为:共几个班级
                    holder.tv_classes.setText("共" + homework.getClassList().size() + "个班级");
                } else {
                    //分组，显示为：共几个分组
                    holder.tv_classes.setText("共" + homework.getClassList().size() + "个分组");
                }
            } else {
                //只有一个班级，显示班级名称
                holder.tv_classes.setText(((ClassModel) homework.getClassList().get(0)).getName());
            }
        } else {
            // Clearing the text stops a recycled row from keeping the previous record's class
            // text.
            holder.tv_classes.setText("");
        }

        // The tag is hidden first because only modes 2 and 3 may show it. Without this, a recycled
        // row could keep a visible tag in other modes.
        holder.v_ai_tag.setVisibility(View.GONE);

        // Mode 1 shows the publish time, modes 2 and 3 show submission and revision progress, and
        // any other value leaves the subtitle empty.
        switch (viewMode) {
            case 1:
                holder.btn_method.setVisibility(View.GONE);

                // This replaces the label text from the type-code switch with the type info's own
                // name. The background and colour chosen there stay as they were.
                holder.tv_homework_type.setText(homework.getHomeworkTypeInfo().getName()); // 作业标签相关样式
                holder.tv_title.setText(homework.getName()); // 作业标签标题

                // The subtitle is the start time formatted as month, day, hour and minute,
                // followed by the publish suffix.
                holder.tv_subtitle.setText(TimeUtils.formatData("MM月dd日 HH:mm", homework.getStartTime()) + "发布"); // 作业标签下标

                break;
            case 2:
            case 3:
                // This builds HTML so the submitted count can be coloured. For example, 12
                // submitted out of 40 renders as "已提交：12/40 " with 12 in teal.
                String kind1 = "已提交：<font color=\"#05C1AE\">" + homework.getSubmittedCount() + "</font>/" + homework.getPeopleCount() + " ";
                String kind2 = "&nbsp;&nbsp;已订正<font color=\"#05C1AE\">" + homework.getAlreadyReviseCount() + "</font>/" + homework.getNeedReviseCount();

                // The correction button appears only when the record allows jumping to correction.
                // Otherwise it is hidden so a recycled row does not keep it.
                if (homework.isCanJumpCorrection()) {
                    holder.btn_method.setVisibility(View.VISIBLE);
                    holder.btn_method.setText("批改");
                } else {
                    holder.btn_method.setVisibility(View.GONE);
                }

                String kind3 = kind1;
                // The revision part is appended only when some work needs revising. For example, 3
                // revised of 5 needed adds "已订正3/5" after two non-breaking spaces.
                if (homework.getNeedReviseCount() > 0) {
                    kind3 += kind2;
                }

                // The AI tag is shown while at least one AI correction is counted for this
                // homework.
                if (homework.getAiCorrectingCount() > 0) {
                    holder.v_ai_tag.setVisibility(View.VISIBLE);
                } else {
                    holder.v_ai_tag.setVisibility(View.GONE);
                }

                // Html.fromHtml turns the font tags and &nbsp; entities into styled text, so the
                // raw markup never shows.
                holder.tv_subtitle.setText(Html.fromHtml(kind3));

                break;
            default:
                // Any unlisted mode hides the button and clears the subtitle, so recycled rows
                // carry over nothing from other modes.
                holder.btn_method.setVisibility(View.GONE);
                holder.tv_subtitle.setText("");
                break;
        }

    }

    @Override
    public int getItemCount() {
        return homeworks != null ? homeworks.size() : 0;
    }

    /**
     * Looks up the row's views once per holder. It attaches this holder as the click handler for
     * the row body and the action button, and as the long-press handler for the row body.
     */
    class HomeworkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout lly_show_content;
        TextView tv_homework_type;
        TextView tv_title;
        TextView tv_classes;
        TextView tv_subtitle;
        View v_ai_tag;

        TextView btn_method;

        public HomeworkHolder(View itemView) {
            super(itemView);

            // The container with id sl_content acts as the tappable row body. onClick and
            // onLongClick tell it apart by that id.
            lly_show_content = (RelativeLayout) itemView.findViewById(R.id.sl_content);

            tv_homework_type = (TextView) itemView.findViewById(R.id.tv_homework_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_classes = (TextView) itemView.findViewById(R.id.tv_classes);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            v_ai_tag = itemView.findViewById(R.id.v_ai_tag);

            btn_method = (TextView) itemView.findViewById(R.id.btn_method);

            lly_show_content.setOnClickListener(this);
            lly_show_content.setOnLongClickListener(this);
            btn_method.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are routed by view id, and each callback is skipped when no listener has been
            // set.
            int id = v.getId();
            if (id == R.id.sl_content) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a removal
                    // is still pending layout. The value is passed on unchecked.
                    listener.OnItemClickListener(getAdapterPosition());
                }
            } else if (id == R.id.btn_method && listener != null) {
                listener.OnMethodListener(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.sl_content && listener != null) {
                listener.OnItemLongClickListener(getAdapterPosition());
            }

            // Returning true consumes every long-press, even when there is no listener, so a
            // long-press never also fires a normal click.
            return true;
        }
    }

    /**
     * Callbacks get the adapter position of the row: a tap on the row body, a long-press on it, or
     * a tap on its action button.
     */
    public interface HomeworkListOnClickListener {
        void OnItemClickListener(int position);

        void OnItemLongClickListener(int position);

        void OnMethodListener(int position);
    }
}
