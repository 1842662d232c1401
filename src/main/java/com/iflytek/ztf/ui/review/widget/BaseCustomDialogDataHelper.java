/*
 * Loads data for a dialog in the background and reports the result. A subclass implements loadData
 * and finishes by calling notifyLoadSuccess or notifyLoadFail. Each of these runs onPrepare and
 * then calls the registered listener, unless cancel was called after the last reload. reload
 * clears the cancel flag, runs onReset, marks the data unloaded and starts loadData again.
 */
package com.iflytek.ztf.ui.review.widget;

public abstract class BaseCustomDialogDataHelper<DT extends CustomDialog.DataTypeCustomization> {
    private boolean refreshable;
    private boolean loaded;
    private boolean cancelled;
    public boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    protected DT dataType;

    public BaseCustomDialogDataHelper(DT dataType){
        this.dataType=dataType;
    }

    public interface DataLoadListener {
        void onDataLoadSuccess();

        void onDataLoadFail();
    }

    protected final DT getDataType() {
        return dataType;
    }

    private DataLoadListener dataLoadListener;

    /**
     * Sets loaded before onPrepare and the callback, so a listener that checks isLoaded sees true.
     * It is set even after cancel; only the callback is skipped.
     */
    protected final void notifyLoadSuccess() {
        setLoaded(true);
        onPrepare();
        if (dataLoadListener != null && !cancelled) {
            dataLoadListener.onDataLoadSuccess();
        }
    }

    /**
     * Leaves the loaded flag as it is, so a failed reload keeps it false.
     */
    protected final void notifyLoadFail() {
        onPrepare();
        if (dataLoadListener != null && !cancelled) {
            dataLoadListener.onDataLoadFail();
        }
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void onReset() {

    }

    public void onPrepare() {
    }

    /**
     * Clears cancelled first, so a load started after an earlier cancel reports to the listener
     * again.
     */
    public void reload(){
        this.cancelled=false;
        onReset();
        loaded = false;
        loadData();
    }

    /**
     * Only blocks the listener callback. A load already in progress still runs, and its notify
     * call still runs onPrepare.
     */
    public void cancel() {
        onPrepare();
        this.cancelled=true;
    }

    /**
     * 去做异步加载数据操作
     * 在异步加载数据成功的回调
     * 调用 {@link #notifyLoadSuccess()}
     * 加载失败的调用调用 {@link #notifyLoadFail()}
     */
    public  abstract void loadData();

}
