package com.iflytek.lessoncoach.ui.main.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.StudentInfo;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.StickyHeaderAdapter;

import java.util.List;

/**
 * Shared base for the student list adapters, which also act as sticky header adapters. Every
 * adapter method here returns an empty default, so a subclass shows nothing until it overrides
 * them.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected LayoutInflater inflater = null;

    /**
     * Student rows keyed by position. TabletStuAdapter fills this with keys 0..n-1, each holding
     * one or two students.
     */
    protected SimpleArrayMap<Integer, List<Student>> studentMap;

    /**
     * data provider.
     *
     * @return Current provided {@link SimpleArrayMap}
     */
    public SimpleArrayMap<Integer, List<Student>> getStudentMap() {
        return studentMap;
    }

    /**
     * Replace old student map data with a new one.
     *
     * @param map Student map you wish to replace with
     */
    public void setStudentMap(SimpleArrayMap<Integer, List<Student>> map) {
        // Only swaps the reference and does not notify, so the caller must refresh the adapter
        // afterwards.
        this.studentMap = map;
    }

    /**
     * Build a Adapter
     *
     * @param context Adapter's context.
     */
    public BaseAdapter(Context context) {
        this.context = context;
        // The inflater is created once from the context and is used by subclasses to inflate
        // header views.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must override this whenever getItemCount can be above zero.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public long getHeaderId(int position) {
        // By default every row shares header id 0, which gives a single group.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Interface definition for a callback to be invoked when an item has been clicked.
     */
    public interface OnItemClickListener {
        /**
         * Called when an item has been clicked.
         *
         * @param view the Stu Item View which has been clicked
         * @param position The position of the stu item which has been clicked.
         * @param student The student data
         */
        void onItemClick(View view, int position, Student student);

        /**
         * Called when Attention in an item has been clicked.
         *
         * @param view the Stu Item View which Attention option has been clicked
         * @param position The position of the Attention Item which has been clicked.
         * @param student The student data
         */
        void onAttentionClick(View view, int position, Student student);
    }
    /**
     * setter method for onItemClickListener
     *
     * @param itemClickListener method we wish to set
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Update final data which shown on the adapter.
     *
     * @param studentInfo final data which shown on the adapter.
     */
    public abstract void updateData(StudentInfo studentInfo);
}
