/*
 * Shows a list of student groups, one StuGroupItemView per group, with the user whose id is
 * selectedUserId highlighted in each row. The adapter passes itself to every row view as its click
 * callback and relays each student click to the listener set here. Changing the selection re-binds
 * every row so the new highlight id reaches each view.
 */
package com.iflytek.lessoncoach.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.ui.main.widget.StuGroupItemView;

import java.util.List;

public class StuGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StuGroupItemAdapter.OnItemClickListener {
    protected Context context;
    public StuGroupItemAdapter.OnItemClickListener itemClickListener;
    protected LayoutInflater inflater = null;

    private List<List<Student>> groups = null;
    private String selectedUserId;

    /**
     * Build a Adapter
     *
     * @param context Adapter's context.
     */
    public StuGroupAdapter(Context context, List<List<Student>> list, String selectedUserId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, not copied, so edits to it appear only after a notify
        // call.
        groups = list;
        this.selectedUserId = selectedUserId;
    }

    @Override
    public void onClick(int position, Student student) {
        // Relays a student click from a row view; setOnItemClickListener must have run before the
        // first click arrives.
        itemClickListener.onClick(position, student);
    }

    /**
     * Notify data has been updated
     *
     * @param selectedUserId new selectedUserId
     */
    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
        // Marks each row changed, so with three groups rows 0, 1 and 2 are re-bound and receive
        // the new id in onBindViewHolder.
        for (int i = 0; i < groups.size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void setOnItemClickListener(StuGroupItemAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StuGroupItemView view = new StuGroupItemView(context, this, selectedUserId);
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The highlight id is set on every bind because recycled views may still hold the
        // selection they were created with.
        List<Student> student = groups.get(position);
        ((ItemViewHolder) holder).stuItemView.setHighlightId(selectedUserId);
        ((ItemViewHolder) holder).stuItemView.setStudents(student);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    /**
     * ItemViewHolder
     * reused for the entire adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private StuGroupItemView stuItemView;

        /**
         * Build a ItemViewHolder
         *
         * @param item              the group item view
         * @param itemClickListener adapter's single click listener.
         */
        public ItemViewHolder(StuGroupItemView item, StuGroupItemAdapter.OnItemClickListener itemClickListener) {
            super(item);
            this.stuItemView = item;
        }

    }
}
