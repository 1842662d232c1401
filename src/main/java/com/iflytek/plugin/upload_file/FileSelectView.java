/*
 * Shows the selected images and documents in a grid with a trailing "add" cell, uploads each added
 * item and tracks its upload status. setData, setMaxCount, setItemList or clearItems must run
 * first, since they create the list and the adapter that refreshItems, addItem and uploadItem rely
 * on. The adapter draws the same itemList and reports clicks to itemClickListener, which opens a
 * preview, retries a failed upload or removes the item, then tells the FileSelectViewListener.
 * refreshItems keeps the add cell correct and rebuilds localPaths after every change. Upload
 * callbacks find their item by local path and number and set status 3 on success or 2 on failure.
 */
package com.iflytek.plugin.upload_file;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.BaseUploadWorker;
import com.iflytek.icola.lib_base.net.upload.UploadManager;
import com.iflytek.icola.lib_base.net.upload.UploadWorkerFactory;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.plugin.download_file.DocPreviewActivity;

import java.util.ArrayList;

public class FileSelectView extends GridView {

    Context context;
    /**
     * Shared with the adapter; while below maxCount, its last entry is the add cell.
     */
    ArrayList<FileSelectViewItemInfo> itemList;
    FileSelectViewListener listener;
    private int maxCount = 9;
    private FileSelectViewAdapter adapter;
    /**
     * Incremented before each use in addItem, so the first added item gets number "2". It is not
     * reset by clearItems, so numbers do not repeat within one view.
     */
    private int sequence = 1;
    //需要查看大图的本地图片路径
    ArrayList<String> localPaths;

    /**
     * 数据适配器item子项的点击事件监听接口
     */
    FileSelectViewAdapter.FileSelectViewItemClickListener itemClickListener = new FileSelectViewAdapter.FileSelectViewItemClickListener() {

        //点击添加图片的回调方法
        @Override
        public void onClickAdd() {
            if (listener != null) {
                listener.onClickAdd();
            }
        }

        //点击图片的回调方法
        @Override
        public void onClickItem(int position) {
            FileSelectViewItemInfo itemInfo = itemList.get(position);
            if (itemInfo != null) {
                //文件类型100为图片
                if (itemInfo.getFileType() == 100) {
                    // Counts the images before this position, which gives this item's index in
                    // localPaths; for example in [doc, image, doc, image], clicking position 3
                    // gives 1.
                    int realCount = 0;
                    for (int i = 0; i < position; i++) {
                        FileSelectViewItemInfo itemInfoI = itemList.get(i);
                        if (itemInfoI.getFileType() == 100) {
                            realCount += 1;
                        }
                    }
                    // Statuses 0, 1 and 3 open the preview, while status 2 (failed) marks the item
                    // as uploading, redraws it and starts the upload again.
                    if (itemInfo.getStatus() == 0) {
                        ImagePreviewActivity.actionStart(context, realCount, localPaths);
                    } else if (itemInfo.getStatus() == 1) {
                        ImagePreviewActivity.actionStart(context, realCount, localPaths);
                    } else if (itemInfo.getStatus() == 2) {
                        itemInfo.setStatus(1);
                        refreshItems();
                        uploadItem(position);
                    } else if (itemInfo.getStatus() == 3) {
                        ImagePreviewActivity.actionStart(context, realCount, localPaths);
                    }
                } else {
                    // Non-image files follow the same status rules, but open the document preview
                    // with the item's name and local path.
                    if (itemInfo.getStatus() == 0) {
                        DocPreviewActivity.start(context,itemInfo.getFileName(),itemInfo.getLocalPath());
                    } else if (itemInfo.getStatus() == 1) {
                        DocPreviewActivity.start(context,itemInfo.getFileName(),itemInfo.getLocalPath());
                    } else if (itemInfo.getStatus() == 2) {
                        itemInfo.setStatus(1);
                        refreshItems();
                        uploadItem(position);
                    } else if (itemInfo.getStatus() == 3) {
                        DocPreviewActivity.start(context,itemInfo.getFileName(),itemInfo.getLocalPath());
                    }
                }
            }
            // The outer listener hears about every click, after the local handling.
            if (listener != null) {
                listener.onClickItem(position);
            }
        }

        //点击删除按钮的回调方法
        @Override
        public void onClickItemDelete(int position) {
            if (listener != null) {
                // The listener gets the item before it is removed, while the position still points
                // to it.
                listener.onClickItemDelete(position, itemList.get(position));
            }
            removeItem(position);
        }
    };

    public FileSelectView(Context context) {
        super(context);
        this.context = context;
    }

    public FileSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FileSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ArrayList<FileSelectViewItemInfo> getItemList() {
        return itemList;
    }

    public FileSelectViewListener getListener() {
        return listener;
    }

    public void setListener(FileSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * 上传文件相关的回调接口，主要有点击添加按钮、点击某个图片、点击某个删除按钮
     */
    public interface FileSelectViewListener {

        /**
         * 点击添加按钮
         */
        void onClickAdd();

        /**
         * 点击某个图片
         *
         * @param position
         */
        void onClickItem(int position);

        /**
         * 点击某个删除按钮
         *
         * @param position
         * @param itemInfo
         */
        void onClickItemDelete(int position, FileSelectViewItemInfo itemInfo);
    }

    /**
     * 控制不让gridview滑动需要添加的方法
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid lay out all rows at full height, so it does
        // not scroll by itself inside a scrolling parent. The shift by 2 keeps the size clear of
        // the two mode bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置gridview数据的方法
     * @param maxCount
     * @param itemList
     */
    public void setData(int maxCount,ArrayList<FileSelectViewItemInfo> itemList) {
        this.maxCount = maxCount;
        // The caller's list object is kept and changed in place: refreshItems appends or removes
        // the add cell in it.
        this.itemList = itemList;
        //初始化gridview适配器
        adapter = new FileSelectViewAdapter(context, this.itemList, this.maxCount);
        adapter.setClickListener(itemClickListener);
        setAdapter(adapter);
        refreshItems();
    }

    /**
     * 设置gridview数据的方法
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Besides setting the limit, this drops all current items and starts from an empty list.
        itemList = new ArrayList<>();
        //初始化gridview适配器
        adapter = new FileSelectViewAdapter(context, itemList, this.maxCount);
        adapter.setClickListener(itemClickListener);
        setAdapter(adapter);
        refreshItems();
    }


    /**
     * 刷新数据的方法
     * @param itemList
     */
    public void setItemList(ArrayList<FileSelectViewItemInfo> itemList) {
        this.itemList = itemList;
        //初始化gridview适配器
        adapter = new FileSelectViewAdapter(context, this.itemList, maxCount);
        adapter.setClickListener(itemClickListener);
        setAdapter(adapter);
        refreshItems();
    }

    /**
     * 清空图片的方法
     */
    public void clearItems() {
        // The old list object is left untouched; the grid switches to a new empty list.
        itemList = new ArrayList<>();
        //初始化gridview适配器
        adapter = new FileSelectViewAdapter(context, itemList, maxCount);
        adapter.setClickListener(itemClickListener);
        setAdapter(adapter);
        refreshItems();
    }

    /**
     * 刷新数据，出现+号图标的方法
     */
    public void refreshItems() {
        if (itemList != null && itemList.size() > 0) {
            // The add cell appears only while real items are fewer than maxCount. With maxCount 9
            // and 9 real items, one is appended (size 10), and the next check removes it again.
            // With 8 real items plus the add cell (size 9), nothing changes.
            if (itemList.size() <= maxCount &&
                    !itemList.get(itemList.size() - 1).isAdd()) {
                FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
                itemInfo.setAdd(true);
                // Set before the append, so it equals the number of real items.
                itemInfo.setNumber("" + itemList.size());
                itemList.add(itemInfo);
            }
            if (itemList.size() > maxCount &&
                    itemList.get(itemList.size() - 1).isAdd()) {
                itemList.remove(itemList.size() - 1);
            }
        } else {
            // An empty list gets just the add cell. itemList must already have been set by one of
            // the setters.
            FileSelectViewItemInfo itemInfo = new FileSelectViewItemInfo();
            itemInfo.setAdd(true);
            itemInfo.setNumber("" + itemList.size());
            itemList.add(itemInfo);
        }
        localPaths = new ArrayList<>();
        // Only image items go in, in list order, which keeps the realCount index in onClickItem
        // aligned.
        for(FileSelectViewItemInfo itemInfo:itemList){
            if(itemInfo.isAdd()){
            }else{
                if(itemInfo.getFileType() == 100){
                    localPaths.add("" + itemInfo.getLocalPath());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加图片的方法
     * @param itemInfo
     */
    public void addItem(FileSelectViewItemInfo itemInfo){
        int position;
        // The new item goes just before a trailing add cell, or at the end if there is none.
        // position records where it landed so uploadItem can find it.
        if (itemList != null && itemList.size() > 0) {
            if (!itemList.get(itemList.size() - 1).isAdd()) {
                position = itemList.size();
                sequence += 1;
                itemInfo.setNumber("" + sequence);
                itemList.add(itemInfo);
            } else {
                position = itemList.size() - 1;
                sequence += 1;
                itemInfo.setNumber("" + sequence);
                itemList.add(itemList.size() - 1, itemInfo);
            }
        } else {
            position = itemList.size();
            sequence += 1;
            itemInfo.setNumber("" + sequence);
            itemList.add(itemInfo);
        }
        // The upload starts before refreshItems. With maxCount 9, inserting the 9th item gives
        // size 10, and refreshItems then removes the add cell.
        uploadItem(position);
        refreshItems();
    }

    /**
     * 删除图片的方法
     * @param position
     */
    final void removeItem(int position) {
        // position indexes itemList directly. refreshItems brings the add cell back once the count
        // drops below maxCount.
        itemList.remove(position);
        refreshItems();
    }

    /**
     * 获取图片列表的除+图片外真实数量
     * @return
     */
    public int getRealItemCount(){
        if (itemList != null && itemList.size() > 0) {
            // Excludes only a trailing add cell. A null or empty list counts as 0.
            if (itemList.get(itemList.size() - 1).isAdd()) {
                return itemList.size() - 1;
            } else {
                return itemList.size();
            }
        }else{
            return 0;
        }
    }

    /**
     * 判断所有图片是否已经都上传完毕的方法
     * @return
     */
    public boolean isAllUploaded(){
        if (itemList != null && itemList.size() > 0){
            // True only if every non-add item has status 3. A null or empty list counts as fully
            // uploaded.
            for(FileSelectViewItemInfo itemInfo:itemList){
                if(itemInfo.isAdd()){
                }else{
                    if(itemInfo.getStatus() == 3){
                    }else{
                        return false;
                    }
                }
            }
            return true;
        }else{
            return true;
        }
    }

    /**
     * 上传图片的方法
     * @param position
     */
    final void uploadItem(int position){
        FileSelectViewItemInfo fileSelectViewItemInfo = itemList.get(position);
        // Marked as uploading and redrawn at once. The worker arrives asynchronously, and the
        // item's number must parse as a long because it becomes the upload id.
        fileSelectViewItemInfo.setStatus(1);
        adapter.notifyDataSetChanged();
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.setId(Long.valueOf(fileSelectViewItemInfo.getNumber()));
        uploadEntity.setLocal_path(fileSelectViewItemInfo.getLocalPath());
        uploadEntity.setResourceType(fileSelectViewItemInfo.getResourceType());
        UploadWorkerFactory.getInstance().asyncGetUploadWorker(uploadEntity, new UploadWorkerFactory.GetWorkerCallback() {
            @Override
            public void result(BaseUploadWorker uploadWorker) {
                if (uploadWorker == null) {
                    // Without a worker, the item stays at status 1 and only a toast is shown.
                    ToastHelper.showCommonToast(getContext(), "获取配置失败,请删除图片后重试");
                } else {
                    uploadWorker.uploadWorkerListener = new BaseUploadWorker.UploadWorkerListener() {
                        @Override
                        public void uploadSuccess(UploadEntity uploadEntity) {
                            // Items are matched by local path and number, not by position, because
                            // positions shift if items are removed during the upload. If the item
                            // was deleted, nothing matches and the result is ignored.
                            for (FileSelectViewItemInfo fileSelectViewItemInfo2 : itemList) {
                                if (!fileSelectViewItemInfo2.isAdd()
                                        && fileSelectViewItemInfo2.getLocalPath().equals(uploadEntity.getLocal_path())
                                        && fileSelectViewItemInfo2.getNumber().equals("" + uploadEntity.getId())) {
                                    fileSelectViewItemInfo2.setStatus(3);
                                    fileSelectViewItemInfo2.setResourceId(uploadEntity.getResourceId());
                                    fileSelectViewItemInfo2.setUploadedUrl(uploadEntity.getResourcePath());
                                }
                            }
                            refreshItems();
                        }

                        @Override
                        public void uploadFail(UploadEntity uploadEntity) {
                            for (FileSelectViewItemInfo fileSelectViewItemInfo2 : itemList) {
                                if (!fileSelectViewItemInfo2.isAdd()
                                        && fileSelectViewItemInfo2.getLocalPath().equals(uploadEntity.getLocal_path())
                                        && fileSelectViewItemInfo2.getNumber().equals("" + uploadEntity.getId())) {
                                    // Status 2 shows the retry control, and a click on the item
                                    // restarts the upload.
                                    fileSelectViewItemInfo2.setStatus(2);
                                }
                            }
                            refreshItems();
                        }
                    };
                    UploadManager.getUploadManager().enqueue(uploadWorker);
                }
            }
        });
    }
}
