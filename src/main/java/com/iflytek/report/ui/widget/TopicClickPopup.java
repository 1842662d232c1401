/*
 * Shows one image full screen in a dialog, where it can be zoomed, and reports loading and failure
 * through a prompt view. The constructor inflates the views and prepares the display options. Each
 * show() stretches the window over the whole screen and then asks the shared ImageLoader to fetch
 * imageUrl into the PhotoView. A static listener that holds the dialog receives the loader's
 * callbacks and switches the prompt between its loading, failed and hidden states. The close
 * button and dismissPopup both end the dialog.
 */
package com.iflytek.report.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TopicClickPopup extends Dialog implements View.OnClickListener {

    protected PopupWindow popupWindow;
    /**
     * 上下文环境 对象
     */
    protected Context context;
    /**
     * 用于显示图片
     */
    private PhotoView photoView;
    /**
     * Package-visible field that ImageLoadingPromptListener reads to show the loading and failure
     * states.
     */
    ExceptionalSituationPromptView promptView;

    private ImageView closeButton;
    /**
     * 显示图片地址
     */
    private String imageUrl;
    /**薄知内容*/
    protected ZkToolsView toolView;
    /**
     * Imageloader对象
     */
    private ImageLoader imageLoader;
    /**
     * Imageloader配置对象
     */
    private DisplayImageOptions displayOptions;

    public TopicClickPopup(Context context, String imageUrl) {
        super(context, R.style.AllScreenDialog);
        // This must come before setContentView, which initViews calls, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.imageUrl = imageUrl;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        View view = View.inflate(context, R.layout.topic_click_popup_window, null);
        photoView = (PhotoView) view.findViewById(R.id.photo_view);
        promptView = (ExceptionalSituationPromptView) view.findViewById(R.id.popup_window_prompt_view);

        // Lets the user zoom the image up to ten times its fitted size.
        photoView.setMaxScale(10.0f);

        closeButton = (ImageView) view.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(this);
        // When AppInfo.isZhiKeChannel() is true, the dialog shows the zk_report_activity layout
        // and hands the inflated image view to its ZkToolsView through showFragment; otherwise the
        // inflated view itself is the content.
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            // The dialog's findViewById can locate this view only after that layout has been set
            // as content.
            toolView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            toolView.showFragment(view);
        }else {
            setContentView(view);
        }

        initImageLoader();
    }

    /**
     * 图片加载形式配置
     */
    private void initImageLoader() {
        // Options used for each displayImage call. The view is cleared before loading, and results
        // are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, EXIF
        // orientation is honoured, and ImageScaleType.NONE leaves the bitmap unscaled so that
        // zooming keeps full detail.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory().memoryCacheExtraOptions(480, 800)
                .memoryCacheSizePercentage(60).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(displayOptions)
                .build();

        // Shared ImageLoader singleton; displayImage relies on it having been initialised with a
        // configuration.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 显示dialog
     */
    @Override
    public void show() {
        // The window exists once super.show() has run, so its attributes are adjusted afterwards.
        // MATCH_PARENT in both directions and zero decor padding let the image use the whole
        // screen.
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
        // The image is requested on every show, so reopening the dialog fetches it again, possibly
        // from the memory or disk cache.
        loadImage(imageUrl);
    }

    /**
     * 通过imageloader加载图片
     * @param url
     */
    private void loadImage(String url) {
        if (imageLoader != null) {
            // The listener gets this dialog so its callbacks can reach promptView.
            imageLoader.displayImage(url, photoView, displayOptions, new ImageLoadingPromptListener(this));
        }
    }

    /**
     * 关闭popupwindow
     */
    public void dismissPopup() {
        // Guarded so that calling it on a hidden dialog does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 是否正在展示
     * @return true 展示中 false 未展示中
     */
    @Override
    public boolean isShowing() {
        return super.isShowing();
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * Static nested class that reaches the dialog only through its popup field.
     */
    private static class ImageLoadingPromptListener implements ImageLoadingListener {
        final TopicClickPopup popup;

        ImageLoadingPromptListener(TopicClickPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Switches the prompt to its LOADING type; the prompt's visibility is left as it is.
            popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load shows the prompt in its image-load-failure state.
            popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.IMAGELOADFAIL);
            popup.promptView.show();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Hides the prompt after a successful load, but only if it is currently shown.
            if (popup.promptView.isPromptShown() && popup.promptView != null) {
                popup.promptView.hide();
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load is reported to the user the same way as a failed one.
            popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.IMAGELOADFAIL);
            popup.promptView.show();
        }
    }
}
