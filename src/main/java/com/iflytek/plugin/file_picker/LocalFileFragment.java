/*
 * Shows one tab's files in a list, where the tab index passed to newInstance is the file type it
 * asks LocalFileManager for. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. It calls notifyDataSetChanged when a matching file is found or when any selection
 * changes. The data itself is added by LocalFileActivity; this fragment only redraws.
 */
package com.iflytek.plugin.file_picker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.plugin.file_picker.adapter.LocalFileAdapter;
import com.iflytek.plugin.file_picker.event.FileSelectEvent;
import com.iflytek.plugin.file_picker.event.FileWrapper;
import com.iflytek.plugin.file_picker.util.LocalFileManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalFileFragment extends BaseMvpFragment {
    private static final String ARG_TYPE = "type";

    private RecyclerView recyclerView;
    private LocalFileAdapter adapter;

    private int fileType;

    public static LocalFileFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        LocalFileFragment fragment = new LocalFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_local_file;
    }

    @Override
    public void initData() {
        // newInstance always sets this argument; a fragment created any other way has null
        // arguments and fails here.
        fileType = getArguments().getInt(ARG_TYPE);
        // The adapter is built once, over the list the manager returns for this type. Later events
        // only call notifyDataSetChanged on it.
        adapter = new LocalFileAdapter(mActivity, LocalFileManager.INSTANCE.getList(fileType));
    }

    @Override
    public void initView() {
        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching an adapter whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    // type 0 lists every file, so it refreshes on any find
    @Subscribe
    public void subscribeFileFoundEvent(FileWrapper fileWrapper) {
        // Posts come from the activity's main-thread onNext, and EventBus delivers on the posting
        // thread by default, so this adapter refresh runs on the main thread.
        if (fileType == 0 || fileWrapper.getModel().getFileType() == fileType) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void subscribeFileSelectEvent(FileSelectEvent event) {
        // Every selection change redraws the whole page, whichever tab the selection came from.
        adapter.notifyDataSetChanged();
    }
}
