/*
 * Shows a prompt panel on top of or beneath the other children of this FrameLayout, with an image,
 * a text and an optional button, for a network error, empty content, a failed image load or
 * loading. The constructor sets default sizes from dimension resources, and initView then lets XML
 * attributes override them before filling the panel from either a custom text and image or a
 * preset chosen by type. Each show method calls hide first and may update the content through
 * updatePrompt or updatePromptModel. It then calls setVisibilityInternal, which adds the inflated
 * panel as a child through attachPromptView and starts the frame animation while exceptionType is
 * LOADING. The exceptionType field is shared state: it picks the preset content, and it decides
 * whether an animation starts.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.ViewUtils;

/**
 * 异常情况提示
 */
public class ExceptionalSituationPromptView extends FrameLayout implements View.OnClickListener {

    /**
     * 异常类型
     */
    public static enum ExceptionType {
        /**
         * The numbers match the promptType XML attribute; updateExceptionType maps that int to a
         * constant by comparing it with these values.
         */
        NETWORKERROR(0), EMPTYMESSAGE(1), IMAGELOADFAIL(2), LOADING(3);

        private int value = 0;

        private ExceptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    /**
     * 填项模型： 图片源id，提示语
     */
    public class PromptModel {
        /**
         * Not static, so a PromptModel needs an enclosing view instance. A null or empty button
         * string makes updatePromptModel hide the button.
         */
        private int imgSrcId;
        private String promptString;
        private String promptBtnString;

        public PromptModel() {
           
        }
        
        /**
         * Leaves promptBtnString null, so applying a model built here hides the button.
         */
        public PromptModel(int imgId, String prompstring) {
            imgSrcId = imgId;
            promptString = prompstring;
        }
        
        public PromptModel(int imgId, String prompstring, String btnString) {
            imgSrcId = imgId;
            promptString = prompstring;
            promptBtnString = btnString;
        }
        
        public String getPromptBtnString() {
            return promptBtnString;
        }

        public void setPromptBtnString(String promptBtnString) {
            this.promptBtnString = promptBtnString;
        }

        public int getImgSrcId() {
            return imgSrcId;
        }

        public void setImgSrcId(int imgSrcId) {
            this.imgSrcId = imgSrcId;
        }

        public String getPromptString() {
            return promptString;
        }

        public void setPromptString(String promptString) {
            this.promptString = promptString;
        }
    }

    /**
     * 点击接口
     */
    public static interface OnPromptClickListener {
        /**
         * Called from onClick, and only when the prompt button was the clicked view.
         */
        public void promptClick();
    }

    private ImageView promptImage;

    private TextView promptText;

    private Button promptButton;

    /**
     * Inflated without being attached, so it becomes a child only when attachPromptView adds it.
     */
    private View promptView;

    /**
     * The addView override uses this tag to recognise the panel among the children.
     */
    private final String VIEW_TAG = "PROMPT_VIEW";

    /**
     * Set by startLoadingAnimation and cleared by hide or by a non-loading model, so
     * isLoadingAnimating can check it.
     */
    private AnimationDrawable loadingAnimation;

    private OnPromptClickListener clickListener;
    
    /**
     * Chooses the preset in updatePrompt and whether setVisibilityInternal starts the animation;
     * the setImage methods set it to null when it was LOADING.
     */
    private ExceptionType exceptionType = ExceptionType.NETWORKERROR;
    
    /**
     * Remembers whether the panel should sit above the other children; each show passes it back to
     * attachPromptView, so the last choice of layer is kept.
     */
    private boolean attached = true;
    
    /**
     * Set to true by the addView override; while it is false, attachPromptView always adds the
     * panel.
     */
    private boolean promptViewAdded = false;

    // 提示显示相关属性
    private int textColor;

    /**
     * All sizes and paddings below are in pixels, taken from dimension resources or XML.
     */
    private float textSize;
    
    private float textPadding;

    private float imagePaddingTop;

    private float imagePaddingBottom;

    private float imageWidth;

    private float imageHeight;

    private float loadingWidth;

    private float loadingHeight;

    // 显示的提示类型
    private int promptType;

    // 显示的提示文本信息
    private String promptTextString;
    
    /**
     * Read from XML; when the attribute is absent it is null, and the button stays gone after
     * construction.
     */
    private String promptBtnString;

    // 提示图片
    private int imageSrc;

    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    /**
     * Defaults are set before initView because initView passes these fields as fallbacks when it
     * reads the styled attributes.
     */
    public ExceptionalSituationPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = Color.parseColor("#a5a9af");
        textSize = getResources().getDimensionPixelSize(R.dimen.px28);
        textPadding = getResources().getDimensionPixelSize(R.dimen.px10);
        imagePaddingTop = 0;
        imagePaddingBottom = 0;
        imageWidth = getResources().getDimensionPixelSize(R.dimen.px300);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.px250);
        loadingWidth = getResources().getDimensionPixelSize(R.dimen.px130);
        loadingHeight = getResources().getDimensionPixelSize(R.dimen.px95);
        // 0 equals NETWORKERROR's value, so the default preset is the network error.
        promptType = 0;
        imageSrc = R.drawable.excepion_network_error;
        initView(attrs);

    }

    /**
     * 初始化View
     * 
     * @param attrs
     */
    private void initView(AttributeSet attrs) {
        // The parent is passed only to produce suitable layout params; attachToRoot is false.
        promptView = LayoutInflater.from(getContext()).inflate(R.layout.exception_situation_prompt_view,
                this, false);
        promptView.setTag(VIEW_TAG);
        promptImage = (ImageView) promptView.findViewById(R.id.prompt_image);
        promptText = (TextView) promptView.findViewById(R.id.prompt_text);
        promptButton = (Button) promptView.findViewById(R.id.prompt_btn);
        // The button's clicks go to onClick, which forwards them to clickListener.
        promptButton.setOnClickListener(this);
        // Each attribute falls back to the current field value, so an attribute left out keeps the
        // constructor's default.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExceptionalSituationPromptView);
        textColor = a.getColor(R.styleable.ExceptionalSituationPromptView_promptTextColor, textColor);
        textSize = a.getDimension(R.styleable.ExceptionalSituationPromptView_promptTextSize, textSize);
        textPadding = a.getDimension(R.styleable.ExceptionalSituationPromptView_promptTextPadding, textPadding);
        imagePaddingTop = a.getDimension(
                R.styleable.ExceptionalSituationPromptView_promptImagePaddingTop, imagePaddingTop);
        imagePaddingBottom = a.getDimension(
                R.styleable.ExceptionalSituationPromptView_promptImagePaddingBottom,
                imagePaddingBottom);
        imageWidth = a.getDimension(
                R.styleable.ExceptionalSituationPromptView_promptImageWidth, imageWidth);
        imageHeight = a.getDimension(
                R.styleable.ExceptionalSituationPromptView_promptImageHeight, imageHeight);
        promptType = a.getInt(R.styleable.ExceptionalSituationPromptView_promptType, promptType);
        promptTextString = a.getString(R.styleable.ExceptionalSituationPromptView_promptTextString);
        promptBtnString = a.getString(R.styleable.ExceptionalSituationPromptView_promptBtnString);
        imageSrc = a.getResourceId(R.styleable.ExceptionalSituationPromptView_promptImageSrc,
                imageSrc);
        // The TypedArray must be recycled after the last read.
        a.recycle();

        promptText.setTextColor(textColor);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time; the cast drops any fraction.
        promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)textSize);
        promptText.setPadding((int)textPadding, (int)textPadding, (int)textPadding,
                (int)textPadding);
        promptImage.setPadding(0, (int) imagePaddingTop, 0, (int) imagePaddingBottom);
        updateImageLayoutParams();
        // With no custom text, the preset for promptType supplies both text and image, and
        // imageSrc is ignored; otherwise the custom image and text are used and promptType is
        // ignored.
        if (TextUtils.isEmpty(promptTextString)) {
            updateExceptionType();
        } else {
            ViewUtils.setImageResource(getContext(), promptImage, imageSrc);
            promptText.setText(promptTextString);
        }
        // Runs after the preset, so the XML button text decides visibility at construction and
        // hides the button that the network-error preset would show.
        if (!TextUtils.isEmpty(promptBtnString)) {
            promptButton.setText(promptBtnString);
            promptButton.setVisibility(VISIBLE);
        } else {
            promptButton.setVisibility(GONE);
        }
        
    }
    
    public Button getPromptButton(){
    	return promptButton;
    }

    /**
     * 
     * @Description 更新异常提示
     */
    private void updateExceptionType() {
        // A promptType value that matches no constant leaves exceptionType unchanged, which is
        // NETWORKERROR by default.
        if (ExceptionType.NETWORKERROR.getValue() == promptType) {
            exceptionType = ExceptionType.NETWORKERROR;
        } else if (ExceptionType.EMPTYMESSAGE.getValue() == promptType) {
            exceptionType = ExceptionType.EMPTYMESSAGE;
        } else if (ExceptionType.IMAGELOADFAIL.getValue() == promptType) {
            exceptionType = ExceptionType.IMAGELOADFAIL;
        } else if (ExceptionType.LOADING.getValue() == promptType) {
            exceptionType = ExceptionType.LOADING;
        }
        updatePrompt();
    }

    /**
     * 
     * @Description 按当前异常类型更新提示语和图片
     */
    private void updatePrompt() {
        // Pre-filled with network-error content, so the default branch still produces a full
        // model. Only NETWORKERROR sets button text, so the other types hide the button.
        PromptModel promptModel = new PromptModel();
        int src = R.drawable.excepion_network_error;
        String string = getResources().getString(R.string.exception_network_error);
        String btnText = getResources().getString(R.string.exception_btn_text);
        switch (exceptionType) {
            case NETWORKERROR:
                string = getResources().getString(R.string.exception_network_error);
                src = R.drawable.excepion_network_error;
                promptModel.setPromptBtnString(btnText);
                break;
            case EMPTYMESSAGE:
                string = getResources().getString(R.string.exception_empty_message);
                src = R.drawable.excepion_empty_message;
                break;
            case IMAGELOADFAIL:
                string = getResources().getString(R.string.exception_imageload_fail);
                src = R.drawable.exception_imageload_fail;
                break;
            case LOADING:
                string = getResources().getString(R.string.exception_loading);
                src = R.drawable.loading_small;
                break;
            default:
                break;
        }
        promptModel.setImgSrcId(src);
        promptModel.setPromptString(string);
        updatePromptModel(promptModel);
    }

    /**
     * Restores the configured image size; loading uses its own smaller size, so switching away
     * from loading must reapply this one.
     */
    private void updateImageLayoutParams() {
        ViewGroup.LayoutParams params = promptImage.getLayoutParams();
        params.height = (int) imageHeight;
        params.width = (int) imageWidth;
        promptImage.setLayoutParams(params);
    }

    /**
     * 设置异常类型
     * 
     * @param type
     * @Description
     */
    public void setExceptionType(ExceptionType type) {
        exceptionType = type;
        updatePrompt();
    }

    /**
     * 更新提示模型： 包括提示内容，图片
     * 
     * @param promptModel
     * @Description
     */
    public void updatePromptModel(PromptModel promptModel) {
        // Both the image id and the type must be loading. The panel gets an opaque white
        // background in the loading case and a transparent one otherwise, and it uses the loading
        // width and height. startLoadingAnimation later starts the image only if its drawable is
        // an AnimationDrawable.
        if (promptModel.getImgSrcId() == R.drawable.loading_small
                && (exceptionType == ExceptionType.LOADING)) {
            promptImage.setImageResource(R.drawable.loading_small);
            promptView.setBackgroundColor(0xffffffff);
            ViewGroup.LayoutParams params = promptImage.getLayoutParams();
            params.height = (int) loadingHeight;
            params.width = (int) loadingWidth;
            promptImage.setLayoutParams(params);
        } else {
            updateImageLayoutParams();
            // Drops the animation reference so isLoadingAnimating reports false after a
            // non-loading model is applied.
            loadingAnimation = null;
            promptView.setBackgroundColor(0);
            ViewUtils.setImageResource(getContext(), promptImage, promptModel.getImgSrcId());
        }
        // Empty text keeps the previous text instead of clearing it.
        if (!TextUtils.isEmpty(promptModel.getPromptString()) && promptText != null) {
            promptText.setText(promptModel.getPromptString());
        }
        // The button is shown only when the model carries button text; for example, a two-argument
        // model always hides it.
        if (!TextUtils.isEmpty(promptModel.getPromptBtnString())) {
            promptButton.setVisibility(VISIBLE);
            promptButton.setText(promptModel.getPromptBtnString());
        } else {
            promptButton.setVisibility(GONE);
        }
    }

    /**
     * 设置提示文本
     * 
     * @param text
     */
    public void setPromptText(String text) {
        if (!TextUtils.isEmpty(text) && promptText != null) {
            promptText.setText(text);
        }
    }
    
    /**
     * 设置提示文本资源
     * 
     * @param id
     */
    public void setPromptTextRes(int id) {
        // An id of 0 clears the text rather than trying to load resource 0.
        if (promptText != null) {
        	if(id != 0) {
        		 promptText.setText(id);
        	}else {
				promptText.setText(null);
			}
        }
    }

    /**
     * 设置提示文本颜色
     * 
     * @param color
     */
    public void setPromptTextColor(int color) {
        if (promptText != null) {
            promptText.setTextColor(color);
        }
    }

    /**
     * 设置提示文本字体大小
     * 
     * @param size
     */
    public void setPromptTextSize(int size) {
        if (promptText != null) {
            // The size is treated as pixels, not scaled pixels.
            promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置提示文本padding
     * 
     * @param padding
     */
    public void setPromptTextPadding(int padding) {
        if (promptText != null) {
            promptText.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 设置提示图片大小
     * 
     * @param width
     * @param height
     */
    public void setImageSize(int width, int height) {
        if (promptImage != null) {
            // Applies until the next updatePromptModel call, which resets the size to the
            // configured or loading values.
            ViewGroup.LayoutParams params = promptImage.getLayoutParams();
            params.height = height;
            params.width = width;
            promptImage.setLayoutParams(params);
        }
    }

    /**
     * 设置提示图决padding
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setImagePadding(int left, int top, int right, int bottom) {
        if (promptImage != null) {
            promptImage.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置图标相对父布局margin， 居中：gravity必须为center
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setImageMargin(int left, int top, int right, int bottom) {
        if (promptImage != null) {
            // The cast requires the image's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) promptImage
                    .getLayoutParams();
            if (params != null) {
                params.setMargins(left, top, right, bottom);
            }
        }
    }

    /**
     * 设置提示图片资源
     * 
     * @param imageRes
     */
    public void setImageResource(int imageRes) {
        // Clearing LOADING keeps later show calls from treating the new image as the loading
        // animation.
        if (promptImage != null) {
            ViewUtils.setImageResource(getContext(), promptImage, imageRes);
            if (exceptionType == ExceptionType.LOADING) {
                exceptionType = null;
            }
        }
    }

    /**
     * 
     * @Description 获取ImageView
     * @return
     */
    public ImageView getPromptImage() {
        return promptImage;
    }

    /**
     * 设置图片setBitmap
     * 
     * @param bitmap
     * @Description
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && promptImage != null) {
            promptImage.setImageBitmap(bitmap);
            if (exceptionType == ExceptionType.LOADING) {
                exceptionType = null;
            }
        }
    }

    /**
     * 设置图片Drawable
     * 
     * @param resId
     * @Description
     */
    public void setImageDrawable(Drawable resId) {
        if (resId != null && promptImage != null) {
            promptImage.setImageDrawable(resId);
            if (exceptionType == ExceptionType.LOADING) {
                exceptionType = null;
            }
        }
    }

    /**
     * 设置提示 Button的值
     * 
     * @param text
     */

    public void setPromptButtonText(String text) {
        // Empty text leaves the button unchanged, and the button's visibility is never changed
        // here.
        if (!TextUtils.isEmpty(text)) {
            promptButton.setText(text);
        }
    }

    /**
     * 显示提示
     */
    public void show() {
        // Calling hide first stops any running loading animation before the panel is shown again.
        hide();
        if (promptView != null) {
            setVisibilityInternal(VISIBLE);
        }
    }

    /**
     * 显示指定异常类型提示
     * 
     * @param type
     */
    public void showWithType(ExceptionType type) {
        hide();
        if (promptView != null) {
            // The type is stored before updatePrompt because updatePrompt reads the field, and
            // setVisibilityInternal reads it again to decide on the animation.
            exceptionType = type;
            updatePrompt();
            setVisibilityInternal(VISIBLE);
        }
    }

    /**
     * 显示指定提示文本， 指定图片资源
     * 
     * @param text
     * @param imgRes
     * @Description
     */
    public void showWithText(String text, int imgRes) {
        hide();
        if (promptView != null) {
            // The image is replaced only together with non-empty text; with empty text, both the
            // earlier image and the earlier text stay.
            if (!TextUtils.isEmpty(text)) {
                PromptModel model = new PromptModel(imgRes, text);
                updatePromptModel(model);
            }
            setVisibilityInternal(VISIBLE);
        }
    }
    
    /**
     * 显示指定提示文本， 指定图片资源， 按钮文本及点击监听
     * 
     * @param text
     * @param imgRes
     * @param btnText
     * @param listener
     * @Description
     */
    public void showWithButtonListener(String text, int imgRes, String btnText, OnPromptClickListener listener) {
        hide();
        if (promptView != null) {
            if (!TextUtils.isEmpty(text)) {
                PromptModel model = new PromptModel(imgRes, text);
                updatePromptModel(model);
            }
            // The listener is stored and the panel moved to the top only when button text is
            // given; otherwise any earlier listener stays.
            if (!TextUtils.isEmpty(btnText)) {
                promptButton.setText(btnText);
                promptButton.setVisibility(VISIBLE);
                this.clickListener = listener;
                attachPromptView(true);
            }
            setVisibilityInternal(VISIBLE);
        }
    }
    
    /**
     * 显示指定提示文本， 指定图片资源及按钮文本
     * 
     * @param text
     * @param imgRes
     * @param btnText
     * @Description
     */
    public void showWithButton(String text, int imgRes, String btnText) {
        hide();
        if (promptView != null) {
            if (!TextUtils.isEmpty(text)) {
                PromptModel model = new PromptModel(imgRes, text);
                updatePromptModel(model);
            }
            if (!TextUtils.isEmpty(btnText)) {
                promptButton.setText(btnText);
                promptButton.setVisibility(VISIBLE);
                // Puts the panel above the other children, as showWithButtonListener does, but
                // keeps the current listener.
                attachPromptView(true);
            }
            setVisibilityInternal(VISIBLE);
        }
    }

    /**
     * 隐藏提示
     */
    public void hide() {
        // The panel is only set to GONE; it stays a child, so the next show needs no re-adding
        // unless the layer changes.
        if (promptView != null) {
            setVisibilityInternal(GONE);
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * 内部显示或隐藏
     * 
     * @param visibility
     * @Description
     */
    private void setVisibilityInternal(int visibility) {
        // The panel is attached before it is made visible; hiding never detaches it.
        if (visibility == View.VISIBLE) {
            attachPromptView(attached);
        }
        promptView.setVisibility(visibility);
        // Checked on every show, so a LOADING type whose image was not replaced animates again
        // after each hide.
        if (exceptionType == ExceptionType.LOADING) {
            startLoadingAnimation();
        }
    }

    private void startLoadingAnimation() {
        // Drawables other than AnimationDrawable are ignored, so loadingAnimation stays null for
        // them.
        Drawable drawable = promptImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) drawable;
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view, or with no listener set, are ignored.
        if(v == promptButton && clickListener != null){
            clickListener.promptClick();
        }
    }
    
    /**
     * 设置点击监听
     * 
     * @param listener
     * @Description
     */
    public void setOnPromptClickListener(OnPromptClickListener listener){
        this.clickListener = listener;
        // Setting a listener also moves the panel to the top layer.
        attachPromptView(true);
    }
    
    /**
     * 将提示View添加到最上层（attach 为 true 或已设置 clickListener 时），否则添加到最底层
     * @param attach
     */
    public void attachPromptView(boolean attach) {
        // Does nothing when the panel is already added in the requested layer; for example,
        // attachPromptView(true) after a show on top is a no-op.
        if(!promptViewAdded||attach!=attached){
            attached = attach;
            // When the view has children, the panel is removed and re-added: at index 0, below the
            // others, only when attach is false and no listener is set; otherwise it goes at the
            // end and is drawn on top.
            if(getChildCount() >0 && promptView != null){
                 removeView(promptView);
                 if(!attach && clickListener == null){
                     attached = false;
                     addView(promptView,0);
                 }else{
                     // After removeView the count can be 0 if the panel was the only child, so the
                     // plain addView is used.
                     if(getChildCount() > 0){
                         addView(promptView,getChildCount());
                     }else{
                         addView(promptView);
                     }
                     attached = true;
                 }
            }else{
                // With no children yet, the panel is simply appended and counts as on top.
                addView(promptView);
                attached = true;
            }
        }
    }
    
    /**
     * The other addView overloads of ViewGroup lead here, so this catches every way the panel is
     * added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if(child.getTag()!= null && child.getTag().equals(VIEW_TAG)){
            promptViewAdded = true;
        }
    }
    
    public boolean isPromptShown(){
       // isShown also needs every ancestor to be visible, not just the panel.
       return promptView != null && promptView.isShown();
    }
    
    public boolean isLoadingAnimating(){
        // True only while the panel is visible and the stored animation is still running.
        return isPromptShown() && loadingAnimation != null && loadingAnimation.isRunning();
    }
}
