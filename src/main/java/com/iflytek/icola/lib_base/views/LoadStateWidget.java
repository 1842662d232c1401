/*
 * Shows a loading, error, empty or custom placeholder in place of a separate content view, and
 * brings that content view back when loading ends. Both constructors read the messages and,
 * optionally, the network-error image, then inflate one child layout holding a loading image, a
 * state image, a message text and a refresh text. Each show method toggles those children, hides
 * the view registered through setContextView, makes this widget visible and records the state in
 * showType; hideState reverses this. A click listener set on the widget is wrapped so that it is
 * not called while loading is shown.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;

public class LoadStateWidget extends LinearLayout {

    /**
     * State codes kept in showType; the click wrapper only compares against SHOW_TYPE_LOADING, and
     * SHOW_TYPE_INIT stays until the first show or hide call.
     */
    private static final int SHOW_TYPE_INIT = 0;
    private static final int SHOW_TYPE_LOADING = 1;
    private static final int SHOW_TYPE_NORMAL = 3;
    private static final int SHOW_TYPE_ERROR = 5;
    private static final int SHOW_TYPE_REFRESH = 9;

    int showType = SHOW_TYPE_INIT;
    private ImageView errorImage;
    private TextView errorText;
    private TextView tv_refresh;
    private Dialog loadDialog = null;
    /**
     * Only netImgId can be replaced by an XML attribute; the empty and fail images are fixed
     * unless showCustomView or the three-argument refresh method supplies one.
     */
    private int netImgId = R.mipmap.teac_common_load_net_error;
    private int emptyImgId = R.mipmap.teac_common_load_empty_error;
    private int failImgId = R.mipmap.teac_common_load_fail_error;
    private String netMessage;
    private String serveMessage;
    private Context mContext;
    /**
     * Hidden while any state is shown and made visible again in hideState; when null, only the
     * widget's own visibility changes.
     */
    private View contextView;
    View.OnClickListener childClickListener;
    private ImageView iv_loading;
    private View errorView;

    public LoadStateWidget(Context context) {
        super(context);
        this.mContext = context;
        netMessage = getResources().getString(R.string.teac_load_state_net_error);
        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        initView();
    }

    /**
     * Attribute values win, and an absent or empty message attribute falls back to the built-in
     * string, so neither message ends up empty; the first serveMessage assignment is overwritten
     * by the attribute read.
     */
    public LoadStateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.teac_LoadStateWidget);
        netMessage = attributes.getString(R.styleable.teac_LoadStateWidget_teac_load_state_net_message);
        serveMessage = attributes.getString(R.styleable.teac_LoadStateWidget_teac_load_state_serve_message);
        netImgId = attributes.getResourceId(R.styleable.teac_LoadStateWidget_teac_load_state_net_img_id, netImgId);
        attributes.recycle();
        if (TextUtils.isEmpty(netMessage)) {
            netMessage = getResources().getString(R.string.teac_load_state_net_error);
        }
        if (TextUtils.isEmpty(serveMessage)) {
            serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        }
        initView();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The caller's listener is kept aside and the wrapper is registered instead; a null
        // argument still installs the wrapper, so the widget stays clickable and clicks do
        // nothing.
        childClickListener = l;
        super.setOnClickListener(onDoubleClickListener);
    }

    public void setContextView(View contextView) {
        this.contextView = contextView;
    }

    private OnClickListener onDoubleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped only while loading; in every other state, including
            // SHOW_TYPE_INIT, they reach the caller's listener.
            if (null != childClickListener && showType != SHOW_TYPE_LOADING) {
                childClickListener.onClick(v);
            }
        }
    };

    private void initView() {
        setGravity(Gravity.CENTER);

        // Inflating with this as parent but attachToRoot false gives the child layout params from
        // the layout file's root; it is then added as the widget's child, centered by the gravity
        // above.
        errorView = LayoutInflater.from(mContext).inflate(R.layout.teac_custom_load_state_widget, this, false);
        iv_loading = errorView.findViewById(R.id.iv_loading);
        errorImage = errorView.findViewById(R.id.iv_errorImage);
        errorText = errorView.findViewById(R.id.tv_errorMsg);
        tv_refresh = errorView.findViewById(R.id.tv_refresh);
        addView(errorView);
    }

    //加载中
    public void showEmbedLoading() {
        showEmbedLoading("");
    }

    //加载中
    public void showEmbedLoading(String text) {
        iv_loading.setVisibility(VISIBLE);
        errorImage.setVisibility(GONE);
        tv_refresh.setVisibility(GONE);
        // An empty or null text is replaced by the built-in loading message.
        if (TextUtils.isEmpty(text)) {
            text = "正在努力加载哦~";
        }
        // 默认状态加载中
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            //界面已销毁时不加载动图
            if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                ImgLoader.INSTANCE.loadGifImage(R.drawable.tea_common_embed_loading, R.drawable.tea_loading_bg, R.drawable.tea_loading_bg, iv_loading);
            }
            errorText.setText(text);
        }
        showType = SHOW_TYPE_LOADING;
    }

    //请求错误
    public void showError() {
        // 判断是否有网络
        if (NetUtils.isNetworkAvailable(mContext)) {
            // 请求错误
            showFailError();
        } else {
            // 网络错误
            showNetworkError();
        }
    }

    //网络错误
    public void showNetworkError() {
        // Uses netImgId and netMessage, both possibly customised by the XML constructor; as
        // SHOW_TYPE_ERROR, widget clicks reach the caller's listener.
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(netImgId);
            errorText.setText(netMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    //数据错误
    public void showFailError() {
        // Same as the network error but with the fixed fail image and serveMessage; showError
        // chooses between the two by checking network availability.
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(failImgId);
            errorText.setText(serveMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    /**
     * msg is shown as given, with no fallback for null or empty text, and the state counts as an
     * error for click handling.
     */
    public void showEmptyView(String msg) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(emptyImgId);
            errorText.setText(msg);
        }
        showType = SHOW_TYPE_ERROR;
    }

    //说明 :自定义view
    public void showCustomView(@DrawableRes int imgId, String errorMsg) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(imgId);
            errorText.setText(errorMsg);
        }
        showType = SHOW_TYPE_ERROR;
    }

    //正常状态
    public void hideState() {
        if (contextView != null) {
            contextView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            this.setVisibility(GONE);
        }
        // loadDialog is dismissed only if it has been set and is showing.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
        showType = SHOW_TYPE_NORMAL;
    }

    //请求错误，刷新
    public void showErrorViewWithRefresh(View.OnClickListener onClickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        // The refresh text gets its own listener, separate from the widget-wide one; other show
        // methods hide it again but leave that listener attached.
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(onClickListener);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(failImgId);
            // A fixed string resource, not serveMessage, is shown here.
            errorText.setText(R.string.teac_load_state_fail_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }

    //网络错误，刷新
    public void showNetErrorViewWithRefresh(View.OnClickListener onClickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(onClickListener);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(netImgId);
            // A fixed string resource is used, so a custom netMessage from XML is not shown in
            // this state.
            errorText.setText(R.string.teac_load_state_net_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }

    //请求错误，刷新
    public void showErrorViewWithRefresh(@DrawableRes int imgId, String errorMsg, View.OnClickListener onClickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(onClickListener);
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            this.setVisibility(VISIBLE);
            errorImage.setImageResource(imgId);
            errorText.setText(errorMsg);
        }
        // SHOW_TYPE_REFRESH also lets widget clicks through to the caller's listener.
        showType = SHOW_TYPE_REFRESH;
    }

}
