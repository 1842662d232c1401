/*
 * Builds a mixed student list of title, student, placeholder, empty and divider rows, with each
 * row's holder picked by a view type registered in the constructor. Student rows show the name, an
 * attention mark, a divider line and up to five situation icons. Taps on the row and on the
 * attention mark go to the listener separately. Icons come from the model's general type list when
 * it has entries, otherwise from its single type.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.ui.widget.popup.RecyclerAdapterTypeEx;

import java.util.List;
import java.util.Locale;

public class StudentSituationAdapter extends RecyclerAdapterTypeEx<StudentSituationModel> {
    //item的点击事件
    OnItemClickListener onItemClickListener;

    public StudentSituationAdapter() {
        // view types: 1 title, 0 item, 4 temp item, 2 empty, 3 line
        registerViewHolder(1, R.layout.item_title_student_situstion_adaper, SituationTitleHolder.class);
        registerViewHolder(0, R.layout.item_student_situstion_adaper, SituationItemHolder.class);
        registerViewHolder(4, R.layout.item_temp_student_situstion_adaper, SituationItemTempHolder.class);
        registerViewHolder(2, R.layout.item_empty_student_situstion_adaper, EmptyHolder.class);
        registerViewHolder(3, R.layout.item_line_student_situstion_adaper, LineItemHolder.class);
    }

    /**
     * Dispatches on the holder's class, so binding follows whichever holder the view type
     * produced; placeholder, divider and any unmatched holders get no binding.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final StudentSituationModel model, int position) {
        if (holder instanceof SituationTitleHolder) {
            SituationTitleHolder tmpHolder = ((SituationTitleHolder) holder);
            tmpHolder.mTypeName.setText(model.getTypeName());
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder tmpHolder = ((EmptyHolder) holder);
            // The model's type name is inserted into the hint text, formatted with the Chinese
            // locale.
            tmpHolder.mEmptyHint.setText(String.format(Locale.CHINA, "当前暂无%s生", model.getTypeName()));
        } else if (holder instanceof SituationItemTempHolder) {
        } else if (holder instanceof SituationItemHolder) {
            SituationItemHolder tmpHolder = ((SituationItemHolder) holder);
            tmpHolder.mStuName.setText(model.getStuName());
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            tmpHolder.mLineView.setVisibility(model.isShowLine() ? View.VISIBLE : View.INVISIBLE);
            // Only the flags "0" and "1" set an image; any other value leaves whatever image the
            // view already had.
            if (TextUtils.equals("0", model.getAttentionFlag())) {
                tmpHolder.mIvSignAttentived.setImageResource(R.drawable.icon_attentived_nor);
            } else if (TextUtils.equals("1", model.getAttentionFlag())) {
                tmpHolder.mIvSignAttentived.setImageResource(R.drawable.icon_attentived);
            }
            // All icons are hidden first because holders are reused; otherwise icons from an
            // earlier student would stay visible beside the matching ones.
            hideSituationIcons(tmpHolder);
            showSituationIcons(tmpHolder, model);
            // Listeners are replaced on every bind and capture this model, so a tap reports the
            // student bound now, not an earlier one.
            tmpHolder.mIvSignAttentived.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemImgClick(model);
                    }
                }
            });

            tmpHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(model);
                    }
                }
            });
        }
    }

    private void hideSituationIcons(SituationItemHolder tmpHolder) {
        tmpHolder.mIvSituation1.setVisibility(View.GONE);
        tmpHolder.mIvSituation2.setVisibility(View.GONE);
        tmpHolder.mIvSituation3.setVisibility(View.GONE);
        tmpHolder.mIvSituation4.setVisibility(View.GONE);
        tmpHolder.mIvSituation5.setVisibility(View.GONE);
    }

    /**
     * A non-empty general type list takes precedence and may show several icons. Only when that
     * list is null or empty does the single type choose at most one icon.
     */
    private void showSituationIcons(SituationItemHolder tmpHolder, StudentSituationModel model) {

        List<String> generalTypes = model.getGeneralType();
        if (generalTypes != null && !generalTypes.isEmpty()) {
            // Slots are fixed per code: "1" or "6" show slot 1, "2" or "7" slot 2, and "3", "4"
            // and "5" slots 3 to 5.
            if (generalTypes.contains("1") || generalTypes.contains("6")) {
                tmpHolder.mIvSituation1.setImageResource(R.drawable.icon_improve);
                tmpHolder.mIvSituation1.setVisibility(View.VISIBLE);
            }
            if (generalTypes.contains("2") || generalTypes.contains("7")) {
                tmpHolder.mIvSituation2.setImageResource(R.drawable.icon_decline);
                tmpHolder.mIvSituation2.setVisibility(View.VISIBLE);
            }
            if (generalTypes.contains("3")) {
                tmpHolder.mIvSituation3.setImageResource(R.drawable.icon_float);
                tmpHolder.mIvSituation3.setVisibility(View.VISIBLE);
            }
            if (generalTypes.contains("4")) {
                tmpHolder.mIvSituation4.setImageResource(R.drawable.icon_critical);
                tmpHolder.mIvSituation4.setVisibility(View.VISIBLE);
            }
            if (generalTypes.contains("5")) {
                tmpHolder.mIvSituation5.setImageResource(R.drawable.icon_stable);
                tmpHolder.mIvSituation5.setVisibility(View.VISIBLE);
            }
            // Codes "8" and "9" reuse slots 4 and 5 with other icons and are checked last, so they
            // win: ["4", "8"] leaves slot 4 showing icon_stable, not icon_critical.
            if (generalTypes.contains("8")) {
                tmpHolder.mIvSituation4.setImageResource(R.drawable.icon_stable);
                tmpHolder.mIvSituation4.setVisibility(View.VISIBLE);
            }
            if (generalTypes.contains("9")) {
                tmpHolder.mIvSituation5.setImageResource(R.drawable.icon_float);
                tmpHolder.mIvSituation5.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(model.getType())) {
            if ("1".equals(model.getType())) {
                tmpHolder.mIvSituation1.setImageResource(R.drawable.icon_improve);
                tmpHolder.mIvSituation1.setVisibility(View.VISIBLE);
            }
            if ("2".equals(model.getType())) {
                tmpHolder.mIvSituation2.setImageResource(R.drawable.icon_decline);
                tmpHolder.mIvSituation2.setVisibility(View.VISIBLE);
            }
            if ("3".equals(model.getType())) {
                tmpHolder.mIvSituation3.setImageResource(R.drawable.icon_float);
                tmpHolder.mIvSituation3.setVisibility(View.VISIBLE);
            }
            if ("4".equals(model.getType())) {
                tmpHolder.mIvSituation4.setImageResource(R.drawable.icon_critical);
                tmpHolder.mIvSituation4.setVisibility(View.VISIBLE);
            }
            if ("5".equals(model.getType())) {
                tmpHolder.mIvSituation5.setImageResource(R.drawable.icon_stable);
                tmpHolder.mIvSituation5.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * May be null; both click handlers check for that before calling back.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder for placeholder rows; bindItem sets nothing on it.
     */
    static class SituationItemTempHolder extends RecyclerView.ViewHolder {
        public SituationItemTempHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for divider rows, which bindItem does not touch.
     */
    static class LineItemHolder extends RecyclerView.ViewHolder {
        public LineItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a section title; only the type name is bound.
     */
    static class SituationTitleHolder extends RecyclerView.ViewHolder {

        private final TextView mTypeName;
        private final View mDivline;

        public SituationTitleHolder(View itemView) {
            super(itemView);
            mTypeName = (TextView) itemView.findViewById(R.id.type_name);
            mDivline = itemView.findViewById(R.id.diving_line);
        }
    }

    /**
     * Student row holder; views are looked up once here, so rebinding needs no further
     * findViewById calls.
     */
    static class SituationItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvSignAttentived;
        private final TextView mStuName;
        private final ImageView mIvSituation1;
        private final ImageView mIvSituation2;
        private final ImageView mIvSituation3;
        private final ImageView mIvSituation4;
        private final ImageView mIvSituation5;
        private final View mLineView;

        public SituationItemHolder(View itemView) {
            super(itemView);
            mIvSignAttentived = (ImageView) itemView.findViewById(R.id.iv_sign_attentived);
            mStuName = (TextView) itemView.findViewById(R.id.tv_stuName);
            mIvSituation1 = (ImageView) itemView.findViewById(R.id.iv_situation1);
            mIvSituation2 = (ImageView) itemView.findViewById(R.id.iv_situation2);
            mIvSituation3 = (ImageView) itemView.findViewById(R.id.iv_situation3);
            mIvSituation4 = (ImageView) itemView.findViewById(R.id.iv_situation4);
            mIvSituation5 = (ImageView) itemView.findViewById(R.id.iv_situation5);
            mLineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Empty-state holder whose hint names the section's type.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {
        private final TextView mEmptyHint;

        public EmptyHolder(View itemView) {
            super(itemView);
            mEmptyHint = (TextView) itemView.findViewById(R.id.empty_hint);
        }
    }

    /**
     * Row taps go to onItemClick and attention-mark taps go to onItemImgClick, each with the bound
     * model.
     */
    public interface OnItemClickListener {
        public void onItemClick(StudentSituationModel model);

        public void onItemImgClick(StudentSituationModel model);
    }

}
