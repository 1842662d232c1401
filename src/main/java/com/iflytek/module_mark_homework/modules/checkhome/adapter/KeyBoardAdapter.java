/*
 * A RecyclerView adapter for a numeric keypad, with one cell per value in the keys array. Each
 * cell is a third of the parent's height. A tap reports the key's value, not its position, to an
 * optional listener.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * 自定义的数字键盘
 */
public class KeyBoardAdapter extends RecyclerView.Adapter<KeyBoardAdapter.KeyHolder> {

    /**
     * The values shown and reported, in display order; must be non-null because getItemCount reads
     * its length.
     */
    int keys[];
    private Context context;
    KeyOnItemClickListener keyOnItemClickListener = null;

    public KeyBoardAdapter(Context context, int[] keys) {
        this.keys = keys;
        this.context = context;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read when the holder is created; if the parent has not been measured yet, this is 0 and
        // the cells get no height.
        int height = parent.getHeight();
        KeyHolder keyHolder = new KeyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_keys,parent,false));
        // Dividing by 3 fits three rows of keys into the parent's height; for example, a 300-pixel
        // parent gives 100-pixel cells.
        keyHolder.itemView.getLayoutParams().height = height/3;
        return keyHolder;
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        // The empty-string concatenation turns the int into its decimal text.
        holder.keysTv.setText(keys[position] + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyOnItemClickListener != null) {
                    keyOnItemClickListener.keyItemClick(keys[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    public void setKeyOnItemClickListener(KeyOnItemClickListener keyOnItemClickListener){
        this.keyOnItemClickListener = keyOnItemClickListener;
    }

    public interface KeyOnItemClickListener{
        void keyItemClick(int key);
    }

    public class KeyHolder extends RecyclerView.ViewHolder {

        public TextView keysTv;

        public KeyHolder(View inflate) {
            super(inflate);

            keysTv = (TextView) inflate.findViewById(R.id.keys_tv);
        }
    }
}
