/*
 * A Dialog configured by a Builder that can build only once. applyBuilder sets the content view, a
 * transparent background, optional full-screen size, dismissal on outside touch, click listeners
 * by view id and finally the customization hook. If a data helper is bound and its data is not
 * loaded or is refreshable, show registers this dialog as its listener, reloads and marks the show
 * as pending. onDataLoadSuccess then calls show again. The showOnce option stores a flag in shared
 * preferences when the dialog is dismissed, and later shows return early while that flag is set.
 */
package com.iflytek.ztf.ui.review.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.LoadingDialog;

import java.util.List;

public class CustomDialog extends Dialog implements BaseCustomDialogDataHelper.DataLoadListener {
    /**
     * True from a deferred show until the load finishes or the dialog is dismissed.
     */
    private boolean pendingShow;
    private LoadingDialog loadingDialog;
    public CustomDialog(@NonNull Context context) {
        this(context,0);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private Builder builder;

    public void applyBuilder(Builder builder) {
        this.builder = builder;
        setupContent();
    }

    private void setupContent() {
        if (builder != null) {
            if (builder.contentView != null) {
                // The no-title feature must be requested before setContentView adds content. With
                // neither kind of content view set, no title feature is requested.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(builder.contentView);

            } else if (builder.contentViewResId != -1) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(View.inflate(getContext(), builder.contentViewResId, null));
            }
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            if (builder.isFullScreen) {
                setFullScreenLayout();
            }
            if (builder.canceledOnTouchOutside) {
                setCanceledOnTouchOutside(true);
            }
            if (builder.viewClickEventArray != null) {

                for (int index = 0; index < builder.viewClickEventArray.size(); index++) {
                    int viewId = builder.viewClickEventArray.keyAt(index);
                    View.OnClickListener clickListener = builder.viewClickEventArray.valueAt(index);
                    View viewById = findViewById(viewId);
                    // Ids missing from the layout and null listeners are skipped without error.
                    if (viewById != null&&clickListener!=null) {
                        viewById.setOnClickListener(clickListener);
                    }
                }
            }
            // Runs last, so the customization finds the content view already in place.
            if (builder.customization != null) {
                builder.customization.customize(this, builder);
            }
        }

    }

    private void setFullScreenLayout() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // Starts a reload instead of showing. The data helper later calls onDataLoadSuccess, which
        // calls show again.
        if(builder!=null&&builder.dataHelper!=null&&(!builder.dataHelper.isLoaded()||builder.dataHelper.isRefreshable())){
            pendingShow=true;
            builder.dataHelper.setDataLoadListener(this);
            builder.dataHelper.reload();
        }else{
            // A dialog already dismissed once under this key is not shown again.
            if (builder!=null&&builder.showOnce&&SharedPrefsUtils.getBoolean2(builder.showOnceDialogKey,false)){
                return;
            }
            super.show();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // A full-screen window covers the whole screen, so there is no outside area to touch.
        // Instead, a click on the content root dismisses the dialog.
        if (builder != null && builder.isFullScreen) {
            if (cancel) {
                findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.this.dismiss();
                    }
                });
            } else {
                findViewById(android.R.id.content).setOnClickListener(null);
            }
        }
        super.setCanceledOnTouchOutside(cancel);
    }

    public interface DataTypeCustomization<T> extends TypeCustomization{
        void setData(T data);
        T getData();
    }

    public interface TypeCustomization {
        void customize(CustomDialog dialog, Builder builder);
    }

    public static class Builder {
        private int contentViewResId = -1;
        private View contentView;
        private SparseArray<View.OnClickListener> viewClickEventArray;
        private boolean canceledOnTouchOutside;
        private boolean isFullScreen;
        /**
         * Set to -1 here and not read anywhere else.
         */
        private float exitAlpha = -1;

        private TypeCustomization customization;
        private BaseCustomDialogDataHelper dataHelper;


        private boolean isBuilded;
        private boolean showOnce;
        private String showOnceDialogKey;


        public Builder isFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            contentViewResId = -1;
            return this;
        }

        /**
         * Setting either form of content view clears the other, so the last call decides which one
         * applies.
         */
        public Builder setContentView(int layoutId) {
            contentViewResId = layoutId;
            contentView = null;
            return this;
        }

        public Builder bindEvent(int viewId, View.OnClickListener onClickListener) {
            if (viewClickEventArray == null) {
                viewClickEventArray = new SparseArray<>();
            }
            // A second listener for the same id replaces the first.
            viewClickEventArray.put(viewId, onClickListener);
            return this;
        }

        public Builder bindEvent(List<Integer> viewIdList, View.OnClickListener onClickListener) {
            if (viewClickEventArray == null) {
                viewClickEventArray = new SparseArray<>();
            }
            if(viewIdList!=null){
                for (Integer integer : viewIdList) {
                    viewClickEventArray.put(integer, onClickListener);
                }
            }
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder bindDataHelper(BaseCustomDialogDataHelper dataHelper){
            this.dataHelper=dataHelper;
            return this;
        }

        public Builder customize(TypeCustomization customization) {
            this.customization = customization;
            return this;
        }

        public Builder showOnce(boolean showOnce,String showOnceDialogKey){
            this.showOnce=showOnce;
            this.showOnceDialogKey=showOnceDialogKey;
            return this;
        }

        public Dialog build(Context context) {
            return build(context,0);
        }
        public Dialog build(Context context,int themeRes) {
            // A Builder holds a single dialog's configuration, so a second build throws instead of
            // creating another dialog from it.
            if (isBuilded) {
                throw new RuntimeException("you have builded once before, every builder only can build once!");
            }
            CustomDialog dialog = new CustomDialog(context,themeRes);
            dialog.applyBuilder(this);
            isBuilded = true;
            return dialog;
        }


        public void showDialog(Context context) {
            showDialog(context,0);
        }

        public  void showDialog(Context context,int themeRes){
            // Checks the show-once flag before building, so no dialog is created when it is
            // already set.
            if (!showOnce||!SharedPrefsUtils.getBoolean2(showOnceDialogKey,false)){
                build(context,themeRes).show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears pendingShow first, so a load that finishes after the dialog closes does not open
        // it again.
        pendingShow=false;
        super.dismiss();
        // Records the show-once flag on every dismissal; Dialog.cancel also ends here.
        if(builder!=null&&builder.showOnce){
            SharedPrefsUtils.putBoolean2(builder.showOnceDialogKey,true);
        }
    }

    @Override
    public void onDataLoadSuccess() {
        // Any exception thrown by show is caught and ignored, so a failed show never reaches the
        // data helper's callback.
        try {
            if(getContext()!=null&&pendingShow){
                show();
            }
            pendingShow=false;
        }catch (Exception e){

        }
    }

    @Override
    public void onDataLoadFail() {
        // The dialog is not shown when loading fails.
        pendingShow=false;
    }
}
