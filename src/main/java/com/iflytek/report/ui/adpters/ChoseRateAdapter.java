/*
 * Lists rate choices in a RecyclerView: preset rows (CONTENT_TYPE) show a name and a check state,
 * and the custom row (OTHER_TYPE) also lets the user type a start and end score. Check state and
 * typed scores are written straight into the shared entity list, and each check change calls
 * notifyDataSetChanged so every row is rebound from that list. Checking rules keep the custom row
 * apart from the presets: touching a preset unchecks the first custom entity, and touching the
 * custom row unchecks every preset. Afterwards getCheckedEntities collects the checked entities
 * and fills in the custom row's fractional range.
 */
package com.iflytek.report.ui.adpters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.entity.ChoseRateEntity;
import com.iflytek.report.ui.widget.StateView;

import java.util.ArrayList;
import java.util.Locale;

public class ChoseRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller through setEntities; null means no rows. The listeners
     * and watchers below change these entities in place.
     */
    ArrayList<ChoseRateEntity> entities;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type comes from getItemViewType, which is the entity's own type, so each entity
        // picks its layout and holder class.
        if (viewType == ChoseRateEntity.CONTENT_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_adapter_item, parent, false);
            holder = new ChoseRateHolder(view);
        } else if (viewType == ChoseRateEntity.OTHER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_adapter_item2, parent, false);
            holder = new ChoseRateHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a null list, for which getItemCount returns 0.
        if (getItemCount() > 0) {
            ChoseRateEntity entity = entities.get(position);
            if (holder instanceof ChoseRateHolder) {
                ChoseRateHolder choseRateHolder = (ChoseRateHolder) holder;
                choseRateHolder.mRateName.setText(entity.getRateName());
                // STATE_SELECTED is checked, STATE_NORMAL is unchecked
                choseRateHolder.mRateState.setState( entity.isChecked() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
                // The listener is replaced on every bind so it captures the entity at this
                // position, not one from an earlier bind of a recycled holder.
                choseRateHolder.mRateState.setOnStateChangeListener(new StateView.OnStateChangeListener() {
                    @Override
                    public void onChange(StateView view, int state) {
                        entity.setChecked(state == StateView.STATE_SELECTED );
                        // The loop stops at the first OTHER_TYPE entity, so only that one is
                        // unchecked; presets never clear each other, so several can be checked
                        // together.
                        for(ChoseRateEntity choseRateBean:entities){
                            if (choseRateBean.getType() == ChoseRateEntity.OTHER_TYPE) {
                                choseRateBean.setChecked(false);
                                break;
                            }
                        }
                        // A full refresh is needed so the custom row redraws its cleared state.
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof ChoseRateHolder2) {
                ChoseRateHolder2 holder2 = (ChoseRateHolder2) holder;
                holder2.mRateName.setText("自定义");
                // The watchers from the previous bind are detached before setText; otherwise they
                // would fire on the new text and write it into whatever entity they captured
                // earlier.
                holder2.mStartRate.removeTextChangedListener(holder2.mStartWatcher);
                holder2.mEndRate.removeTextChangedListener(holder2.mEndWatcher);
                // Scores are shown as plain integers, e.g. 60 becomes "60".
                holder2.mStartRate.setText(String.format(Locale.CHINA,"%d",entity.getStartScore()));
                holder2.mEndRate.setText(String.format(Locale.CHINA,"%d",entity.getEndScore()));
                // Uses the same state mapping as the preset row: STATE_SELECTED is checked, STATE_NORMAL is
                // unchecked.
                holder2.mRateState.setState( entity.isChecked() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
                holder2.mRateState.setOnStateChangeListener(new StateView.OnStateChangeListener() {
                    @Override
                    public void onChange(StateView view, int state) {
                        entity.setChecked(state == StateView.STATE_SELECTED );
                        // Unlike the preset listener, this clears every CONTENT_TYPE entity, so
                        // checking or unchecking the custom row leaves all presets unchecked.
                        for(ChoseRateEntity choseRateBean:entities){
                            if (choseRateBean.getType() == ChoseRateEntity.CONTENT_TYPE) {
                                choseRateBean.setChecked(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // The watcher is rebuilt on every bind so it captures this entity. It is stored on
                // the holder so the next bind can remove it.
                holder2.mStartWatcher = new NumTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The name first falls back to the custom label and is replaced only when
                        // a number is parsed.
                        entity.setRateName("自定义");
                        String numText = editable.toString();
                        // A leading zero followed by more digits, e.g. "05", clears the field and
                        // stores 0. The setText call runs this watcher again with empty text,
                        // which also stores 0.
                        if(numText.startsWith("0")&&numText.trim().length()>1){
                            holder2.mStartRate.setText("");
                            entity.setStartScore(0);
                        }
                        else if (!TextUtils.isEmpty(numText)) {

                            // This relies on the field holding digits only; parseInt throws
                            // NumberFormatException on anything else.
                            int num = Integer.parseInt(numText);
                            // A start above 100 resets to 0. Typing "150" sets the text to "0",
                            // which runs this watcher again with "0". The cursor then moves to the
                            // end and 0 is stored.
                            if(num>100){
                                holder2.mStartRate.setText("0");
                                holder2.mStartRate.setSelection(holder2.mStartRate.getText().length());
                                num=0;
                            }
                            // Builds a label such as "60%~85%" from the new start and the stored
                            // end score.
                            String currentName = String.format(Locale.CHINA, "%s~", num + "%");
                            currentName+=entity.getEndScore()+"%";
                            entity.setRateName(currentName);
                            entity.setStartScore(num);
                        }
                        else {
                            entity.setStartScore(0);
                        }
                    }
                };
                holder2.mStartRate.addTextChangedListener(holder2.mStartWatcher);
                holder2.mEndWatcher = new NumTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        entity.setRateName("自定义");
                        String numText = editable.toString();
                        // Follows the same leading-zero rule as the start field: "07" clears the
                        // text and stores 0.
                        if(numText.startsWith("0")&&numText.trim().length()>1){
                            holder2.mEndRate.setText("");
                            entity.setEndScore(0);
                        }
                        else if (!TextUtils.isEmpty(numText)) {

                            int num = Integer.parseInt(numText);
                            // An end above 100 is clamped rather than reset: "150" becomes "100"
                            // with the cursor at the end, and the label becomes e.g. "60%~100%".
                            if(num>100){
                                num = 100;
                                holder2.mEndRate.setText(String.valueOf(num));
                                holder2.mEndRate.setSelection(holder2.mEndRate.getText().length());
                            }
                            String currentName = String.format(Locale.CHINA, "%s~", entity.getStartScore() + "%");
                            currentName+=num+"%";
                            entity.setRateName(currentName);
                            entity.setEndScore(num);
                        }else{
                            entity.setEndScore(0);
                        }
                    }
                };
                holder2.mEndRate.addTextChangedListener(holder2.mEndWatcher);
            }

        }
    }


    /**
     * An empty TextWatcher, so the anonymous watchers above only need to override
     * afterTextChanged.
     */
    class NumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the entity's type as the view type, which onCreateViewHolder matches against
        // CONTENT_TYPE and OTHER_TYPE.
        return entities.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Stores the caller's list reference itself rather than a copy, then redraws all rows.
     */
    public void setEntities(ArrayList<ChoseRateEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    private static class ChoseRateHolder extends RecyclerView.ViewHolder{

        private final TextView mRateName;
        private final StateView mRateState;

        public ChoseRateHolder(View view) {
            super(view);
            mRateName = (TextView) view.findViewById(R.id.rate_name);
            mRateState = (StateView) view.findViewById(R.id.rate_state);
        }
    }

    static class ChoseRateHolder2 extends RecyclerView.ViewHolder{

        private final TextView mRateName;
        private final StateView mRateState;
        final EditText mStartRate;
        final EditText mEndRate;
        /**
         * The current watchers for this holder's fields, kept so onBindViewHolder can remove them
         * before rebinding.
         */
        TextWatcher mStartWatcher;
        TextWatcher mEndWatcher;

        public ChoseRateHolder2(View view) {
            super(view);
            mRateName = (TextView) view.findViewById(R.id.rate_name);
            mStartRate = (EditText) view.findViewById(R.id.edit_start_rate);
            mEndRate = (EditText) view.findViewById(R.id.edit_end_rate);
            mRateState = (StateView) view.findViewById(R.id.rate_state);
        }
    }


    /**
     * Returns null when there are no entities. Otherwise it returns a list, possibly empty, of the
     * checked entities in list order.
     */
    public ArrayList<ChoseRateEntity> getCheckedEntities(){
        ArrayList<ChoseRateEntity> choseRateEntities = null;
        if(getItemCount()>0){
            choseRateEntities = new ArrayList<>();

            for (ChoseRateEntity entity:entities){
                if(entity.isChecked()){
                    // Only the custom row gets a range computed here. Its scores are percentages
                    // turned into fractions, e.g. start 60 and end 85 give "0.6~0.85".
                    if (entity.getType() == ChoseRateEntity.OTHER_TYPE) {
                        String rateRange=null;
                        int startScore = entity.getStartScore();
                        int endScore = entity.getEndScore();
                        rateRange=String.format(Locale.CHINA,"%s~%s", startScore / 100.f,  endScore/ 100.f);
                        entity.setRateRange(rateRange);
                    }
                    choseRateEntities.add(entity);
                }
            }
        }
        return choseRateEntities;
    }
}
