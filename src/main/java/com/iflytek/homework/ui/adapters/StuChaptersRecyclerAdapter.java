/*
 * Shows a sectioned list in which each book is a section header and each of its units is a row
 * showing two rates as percentages. The base sectioned adapter calls the four create and bind
 * hooks, and each one hands off to a helper typed for that kind of holder. setBooks swaps in the
 * data and redraws everything. Each row carries a "section:position" tag written at bind time, and
 * a click parses that tag and forwards it to the OnItemClickListener.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.BookMastryDetail;
import com.iflytek.homework.model.UnitMastyDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class StuChaptersRecyclerAdapter extends SectionedRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is one section, and its unit list supplies that section's rows; a null or empty
     * list gives zero sections.
     */
    private List<BookMastryDetail> books;
    OnItemClickListener itemClickListener;

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // The cast holds because header holders only come from createHeaderViewHolder; item rows
        // in the same way only come from createItemViewHolder.
        bindHeader((HeaderHolder) holder, section);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        bindDesc((DescHolder) holder, section, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDescHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int sectionPosition, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public StuChaptersRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept by reference, and notifyDataSetChanged rebinds every header and
     * row.
     */
    public void setBooks(List<BookMastryDetail> list) {
        books = list;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(books) ? 0 : books.size();
    }

    @Override
    protected int getSectionItemCount(int section) {
        // A null or empty unit list gives the section no rows. The section index always comes from
        // the range set by getSectionCount, so books.get(section) stays in bounds.
        return CollectionUtils.isEmpty(books.get(section).getUnitMastyDetail()) ? 0 : books.get(section).getUnitMastyDetail().size();
    }


    protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stu_chapters_list_head_item, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        return holder;
    }

    protected DescHolder createDescHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stu_chapters_list_desc_item, parent, false);
        // The listener is attached once per inflated view, but the tag it reads is rewritten on
        // each bind. A recycled row therefore reports the section and position of its latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag 格式为 "section:position"
                String sectionPosition[] = ((String) v.getTag()).split(":");
                int section = Integer.parseInt(sectionPosition[0]);
                int position = Integer.parseInt(sectionPosition[1]);
                // With no listener set, the click is parsed and then ignored.
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(section, position);
                }
            }
        });
        DescHolder holder = new DescHolder(view);
        return holder;
    }

    protected void bindHeader(HeaderHolder holder, int section) {
        holder.titleView.setText(books.get(section).getName());
    }

    protected void bindDesc(DescHolder holder, int section, int position) {
        List<UnitMastyDetail> unitList = books.get(section).getUnitMastyDetail();
        holder.txtTitle.setText(unitList.get(position).getName());
        // If either rate is negative, the row switches to the not-learned state: rates hidden, the
        // txtNotLearn label shown and the title greyed. Otherwise the row shows both rates.
        if (unitList.get(position).getDoAnchorRate() < 0 || unitList.get(position).getAnchorMastryRate() < 0) {
            holder.layoutRate.setVisibility(View.GONE);
            holder.txtNotLearn.setVisibility(View.VISIBLE);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.color_b0bfc9));
        } else {
            holder.layoutRate.setVisibility(View.VISIBLE);
            holder.txtNotLearn.setVisibility(View.GONE);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.color_212426));
            // Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text on any device locale.
            NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            // For example, 0.4567 becomes 45.67, which is formatted as "45.7", parsed to 45.7 and
            // shown as "45.7%". A rate of 0.5 comes out as "50.0%". createSizedText then sets only
            // the trailing "%" to the px23 size.
            holder.txtDoAnchorRate.setText(createSizedText(Double.parseDouble(nf.format(unitList.get(position).getDoAnchorRate() * 100)) + "%", (int) context.getResources().getDimensionPixelSize(R.dimen.px23)));
            holder.txtAnchorMastryRate.setText(createSizedText(Double.parseDouble(nf.format(unitList.get(position).getAnchorMastryRate() * 100)) + "%", (int) context.getResources().getDimensionPixelSize(R.dimen.px23)));
            // The test uses the unrounded value, so 0.49 (49 < 50) is drawn in color_f44343, while
            // 0.5 (exactly 50) keeps the normal color.
            if (unitList.get(position).getDoAnchorRate() * 100 < 50) {
                holder.txtDoAnchorRate.setTextColor(context.getResources().getColor(R.color.color_f44343));
            } else {
                holder.txtDoAnchorRate.setTextColor(context.getResources().getColor(R.color.color_212426));
            }
            if (unitList.get(position).getAnchorMastryRate() * 100 < 50) {
                holder.txtAnchorMastryRate.setTextColor(context.getResources().getColor(R.color.color_f44343));
            } else {
                holder.txtAnchorMastryRate.setTextColor(context.getResources().getColor(R.color.color_212426));
            }
        }
        // This is written on every bind, including the not-learned case, so the click handler
        // always finds a parseable tag.
        holder.itemView.setTag(section + ":" + position);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }

    public class DescHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private TextView txtAnchorMastryRate,// 掌握率
                txtDoAnchorRate,
                txtNotLearn;
        private LinearLayout layoutRate;

        public DescHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtTitle = (TextView) itemView.findViewById(R.id.txt_unit_title);
            txtDoAnchorRate = (TextView) itemView.findViewById(R.id.txt_do_anchor_rate);
            txtAnchorMastryRate = (TextView) itemView.findViewById(R.id.txt_anchor_mastry_rate);
            txtNotLearn = (TextView) itemView.findViewById(R.id.txt_not_learn);
            layoutRate = (LinearLayout) itemView.findViewById(R.id.layout_rate);
        }
    }

    /**
     * 将文本最后一个字符设为指定的字体大小
     *
     * @param text 需要处理的文本内容，为空时返回null
     * @param size 字体大小，单位px
     */
    private SpannableString createSizedText(String text, int size) {
        if (TextUtils.isEmpty(text)) return null;
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        // The span covers only the range [length-1, length). SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from taking on the size.
        spannableString.setSpan(sizeSpan, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
