/*
 * Shows an exam image that can be zoomed and drawn on, with a layer of score boxes and a badge
 * icon on top, and links them for marking one question at a time. loadQuestion clears old strokes
 * and score boxes, passes the question to the picture helper and sets the badge. When the helper
 * reports that the image has loaded, the view fits the drawer scales to the image's aspect ratio,
 * signals the shared Handler and fetches saved marking traces over HTTP, then splits them into
 * strokes and score boxes. Touches keep the overlay centred on the image, and getMarkBitmap
 * flattens the image and strokes into one bitmap. setHandler must be called before any image
 * loads, because both helper callbacks send messages through that Handler.
 */
package com.iflytek.mark.ui.mark.widget.markview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpClient;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpResponseHandler;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageDialog;
import com.iflytek.app.framework.widget.VDHRelativeLayout;
import com.iflytek.app.framework.widget.photoview.listener.OnPhotoTouchListener;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.helper.ShowExamPictureHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.model.PaintMarkType;
import com.iflytek.mark.ui.mark.model.TopicTraceInfo;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;
import com.iflytek.mark.ui.mark.widget.photoview.CanvasPhotoView;
import com.iflytek.mark.ui.mark.widget.photoview.OnScaleListener;
import com.iflytek.mark.ui.mark.widget.photoview.draw.DrawModes;
import com.iflytek.mark.ui.mark.widget.photoview.draw.MarkDrawer;
import com.iflytek.mark.ui.mark.widget.toolview.ToolView;
import com.iflytek.mark.ui.mark.widget.vdlview.PhotoVDHRelativeLayout;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MarkImageView extends CBaseViewEx implements OnPhotoTouchListener {

    private View markLayout;
    private VDHRelativeLayout markContainer;
    private PhotoVDHRelativeLayout photoLayout;
    CanvasPhotoView photoView = null;
    private ImageView excellentImage = null;

    BaseQuestionDetailInfo questionInfo = null;
    private ShowExamPictureHelper pictureHelper = null;
    private LoadingDialog loadingDialog;
    Handler handler = null;
    /**
     * Topic whose drawer, brush and overlay scales were last computed; adjustScale recomputes them
     * only when the topic differs, and both resetTopicNum and hiding the view clear it to force a
     * recompute.
     */
    private String topicNum = null;
    /**
     * Displayed image width at the last scale-listener call; it starts at 0, so the first zoom
     * past the view width reports true.
     */
    private float lastWidth = 0;

    private OnScaleListener scaleListener;

    public MarkImageView(Context context) {
        this(context, null);
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mark_image_view_layout;
    }

    @Override
    protected void initViews() {
        markLayout = findViewById(R.id.lay_mark_view);
        markContainer = (VDHRelativeLayout) findViewById(R.id.vdl_mark_image_view);
        photoView = (CanvasPhotoView) findViewById(R.id.mark_content_img);
        // Routes photo touches to onPhotoTouch and drawing touches to onCanvasTouch.
        photoView.getAttacher().setOnPhotoTouchListener(this);
        photoLayout = (PhotoVDHRelativeLayout) findViewById(R.id.photo_vdh_layout);
        photoLayout.setPhotoView(photoView);
        excellentImage = (ImageView) findViewById(R.id.mark_excellent_img);
        excellentImage.setVisibility(View.INVISIBLE);

        pictureHelper = new ShowExamPictureHelper(getContext());
        pictureHelper.setImageView(photoView, null);
        pictureHelper.setListener(helperListener);

        // The view starts ready to draw, with zoom and pan gestures unlocked.
        enableMarking();
    }

    public VDHRelativeLayout getMarkContainer(){
        return markContainer;
    }

    public void setScaleListener(OnScaleListener listener) {
        scaleListener = listener;
    }

    public void resetTopicNum(){
        topicNum = null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void loadQuestion(BaseQuestionDetailInfo questionInfo, ToolView toolView) {
        this.questionInfo = questionInfo;
        String nowTopicNum = questionInfo.getTopicNum();
        // Strokes and score boxes from the previous question are removed before the new image
        // loads; the new question's traces only arrive later, through the helper's success
        // callback.
        photoView.clearMarks();
        photoLayout.clearAll();
        pictureHelper.updateQuestionInfo(this.questionInfo);

        // 拉取题目，更新优秀错误
        updateSuperiorityMark(questionInfo.getTopicInfo().getTrace(), toolView);
    }

    public PhotoVDHRelativeLayout getPhotoLayout() {
        return photoLayout;
    }

    public void setMarkLayoutVisibility(int visibility){
        markLayout.setVisibility(visibility);
    }

    public void drawMark(String typeOfMark, String scoreValue, float locationX, float locationY) {
        // Callers pass canvas coordinates (loadMarksFromJson uses toCanvasX/Y); they are converted
        // to screen positions before the text box is added to the overlay.
        float x = getMarkController().toScreenX(locationX);
        float y = getMarkController().toScreenY(locationY);
        photoLayout.addTextView(typeOfMark, scoreValue, x, y);
    }

    public void showState(boolean isAll, String typeOfMark) {
        // true removes every score box; false removes only those tagged with typeOfMark.
        if (isAll) {
            photoLayout.clearAll();
        }else{
            photoLayout.removeByTag(typeOfMark);
        }
    }

    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
        // Clearing the topic here makes the next image load recompute scales, even when the same
        // topic is shown again.
        if(visibility != View.VISIBLE){
            topicNum = null;
        }
    }

    /**
     *  更新优秀的数据
     */
    private void updateSuperiorityMark(TopicTraceInfo traceInfo, ToolView toolView){
        // The trace's superiority string picks the badge: "superiority1" gives good,
        // "typicalError" gives error, and a missing trace or any other value gives no badge.
        boolean isMarkGood = false;
        boolean isMarkError = false;
        if(traceInfo != null && ! TextUtils.isEmpty(traceInfo.getSuperiority())){
            String superiority = traceInfo.getSuperiority();
            isMarkGood = TextUtils.equals(superiority, "superiority1");
            isMarkError = TextUtils.equals(superiority, "typicalError");
        }
        updateMarkIcon(toolView, isMarkGood, isMarkError);
    }

    @Override
    public void onPhotoTouch(View view, MotionEvent event) {
        // The overlay is recentred on the image's display rect on every touch, so score boxes
        // follow panning and zooming.
        RectF rect = photoView.getDisplayRect();
        float x = rect.centerX();
        float y = rect.centerY();
        photoLayout.setCenter(x, y);
        if(scaleListener != null) {
            float width = rect.width();
            // The listener fires only when the width crosses the view width. With a view 1000 wide
            // and lastWidth 0: a width of 1200 reports true and stores 1200, 1100 reports nothing,
            // and 900 reports false and stores 900. lastWidth changes only when a report is made.
            if(width != lastWidth){
                int measure = getWidth();
                if(width > measure){
                    if(lastWidth <= measure){
                        lastWidth = width;
                        scaleListener.onScaleListener(true);
                    }
                }else{
                    if(lastWidth > measure){
                        lastWidth = width;
                        scaleListener.onScaleListener(false);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCanvasTouch(MotionEvent event) {
        // Drawing touches go to the photo view, which passes them to its drawer.
        photoView.notifyMarkTouch(event);
    }

    public void onResetScale() {

    }

    public void enableMarking() {
        photoView.setGestureLocked(false);
        getMarkController().setMode(DrawModes.MODE_DRAW);
    }

    public void disableMarking() {
        // Locking gestures stops zooming and panning while marking is disabled.
        photoView.setGestureLocked(true);
        getMarkController().setMode((byte) 0x64);
    }

    public void confirmClearMarks() {
        // The dialog appears only when strokes exist; the left or middle button clears them, and
        // the right button closes it with no change.
        boolean exists = getMarkController().hasWriteMarks();
        if (exists) {
            MessageDialog dialog = MessageDialog.createWithListener(getContext(), "要清空所有笔迹吗?",
                    new MessageDialog.MessageDialogListener() {
                @Override
                public void onLeftOrMidleClick(View v) {
                    photoView.clearMarks();
                }

                @Override
                public void onRightClick(View v) {

                }
            });
            dialog.show();
        }
    }

    public void updateMarkIcon(ToolView toolView, boolean isMarkGood, boolean isMarkError){
        String type;
        // When both flags are true, the good badge wins. The type string sent to the tool view
        // follows the same precedence, with "normal0" when neither flag is set.
        if (isMarkGood) {
            excellentImage.setImageResource(R.drawable.ic_mark_good);
            excellentImage.setVisibility(View.VISIBLE);
            type = "superiority1";
        } else if (isMarkError) {
            excellentImage.setImageResource(R.drawable.ic_mark_error);
            excellentImage.setVisibility(View.VISIBLE);
            type = "typicalError";
        } else {
            excellentImage.setVisibility(View.GONE);
            type = "normal0";
        }
        toolView.setTypicalState(isMarkGood, isMarkError, type);
    }

    public MarkDrawer getMarkController() {
        return photoView.getDrawer();
    }

    public CanvasPhotoView getCanvasPhotoView() {
        return photoView;
    }

    /**
     * Returns the drawer's strokes followed by the score boxes the overlay collects for the given
     * topic.
     */
    public List<PaintMark> getPaintMarks(String topicNum) {
        // 获取笔迹
        List<PaintMark> marks = getMarkController().getMarks();

        // 获取评分框
        List<PaintMark> scores = photoLayout.collectMarks(topicNum);
        for(PaintMark mark : scores){
            marks.add(mark);
        }
        return marks;
    }

    /**
     * Returns null when the view is not measured yet, the image has no drawable or constant state,
     * copying the image runs out of memory, the drawer has neither a stroke bitmap nor a preview
     * bitmap, or the result cannot be allocated.
     */
    public Bitmap getMarkBitmap() {
        MarkDrawer controller = getMarkController();
        final int canvasWidth = photoView.getWidth();
        final int canvasHeight = photoView.getHeight();
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return null;
        }
        Drawable drawable = photoView.getDrawable();
        if (drawable == null || drawable.getConstantState() == null) {
            return null;
        }
        Bitmap imgBitmap = null;
        try {
            imgBitmap = drawDrawableToBitmap(drawable, canvasWidth, canvasHeight);
        } catch (OutOfMemoryError E) {
            System.gc();
            return null;
        }

        Bitmap markBitmap = controller.getBitmap();
        Bitmap previewBitmap = controller.getPreviewBitmap();

        if (markBitmap == null && previewBitmap == null) {
            return null;
        }
        Bitmap b = null;
        try {
            // Layers are drawn bottom-up onto white: image, strokes, then preview. RGB_565 has no
            // alpha, so transparent areas come out white.
            b = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError E) {
            b = null;
            System.gc();
        }
        if (b != null) {
            Canvas canvas = new Canvas(b);
            canvas.drawColor(Color.WHITE);
            if (imgBitmap != null) {
                canvas.drawBitmap(imgBitmap, 0f, 0f, null);
            }
            if (markBitmap != null) {
                canvas.drawBitmap(markBitmap, 0f, 0f, null);
            }
            if (previewBitmap != null) {
                canvas.drawBitmap(previewBitmap, 0f, 0f, null);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        // 释放掉图片资源
        if (imgBitmap != null && !imgBitmap.isRecycled()) {
            imgBitmap.recycle();
        }

        return b;
    }

    private Bitmap drawDrawableToBitmap(Drawable drawable, int width, int height) {
        // A new drawable from the constant state is drawn, so calling setBounds does not move the
        // drawable the photo view is showing.
        Drawable picDrawable = drawable.getConstantState().newDrawable();

        // A drawable that is not opaque gets an ARGB_8888 bitmap so its transparency is kept until
        // it is drawn over white.
        Bitmap bmpTaohua = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmpTaohua);
        canvas.drawColor(Color.WHITE);
        RectF rect = photoView.getDisplayRect();

        // Bounds come from the current display rect, so the bitmap matches the image's on-screen
        // position and zoom and lines up with the stroke layers.
        picDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        picDrawable.draw(canvas);

        return bmpTaohua;
    }

    public void loadMarksFromJson(String json) {
        // Existing strokes are cleared before parsing, so a parse failure leaves the view with no
        // strokes.
        photoView.clearMarks();
        Gson gson = new Gson();
        List<PaintMark> marks;
        try {
            Type type = new TypeToken<ArrayList<PaintMark>>() {
            }.getType();
            marks = gson.fromJson(json, type);
        } catch (Exception e) {
            return;
        }
        String markType = PaintMarkType.SCORE_MARK.getType();
        List<PaintMark> scores = new ArrayList<>();
        List<PaintMark> strokes = new ArrayList<>();
        // Score marks become overlay text boxes; every other type is handed to the photo view as a
        // stroke.
        for (PaintMark mark : marks) {
            String type = mark.getType();
            if (TextUtils.equals(type, markType)) {
                scores.add(mark);
            } else {
                strokes.add(mark);
            }
        }
        photoView.setMarks(strokes);
        MarkDrawer mMarkDrawer = getMarkController();
        int counts = scores.size();
        for (int i = 0; i < counts; i += 1) {
            PaintMark mark = scores.get(i);
            String type = mark.getType();
            if(TextUtils.equals(type, PaintMarkType.SCORE_MARK.getType())){
                // Stored x and y are fractions of the image size, and the drawer's data
                // coordinates run from 0 to 10000. For example, 0.25 becomes 2500.
                drawMark(mark.getNum(), mark.getContent(), mMarkDrawer.toCanvasX(mark.getX() * 10000), mMarkDrawer.toCanvasY(mark.getY() * 10000));
            }
        }
    }


    /**
     * Both callbacks dereference handler, so setHandler must have been called; failure and success
     * send different empty messages.
     */
    private ShowExamPictureHelper.ShowExamPictureHelperListener helperListener = new ShowExamPictureHelper.ShowExamPictureHelperListener() {
        @Override
        public void onImageLoadingFailed() {
            handler.sendEmptyMessage(1000);
        }

        @Override
        public void onImageLoadingSuccess(float width, float height) {
            // The scale is set before traces are requested, so score boxes loaded from them are
            // placed with the new scale.
            adjustScale(width, height);
            handler.sendEmptyMessage(1001);
            loadTraceScript(questionInfo);
        }
    };


    private void loadTraceScript(final BaseQuestionDetailInfo info){
        // Each link in the chain is null-checked; when no trace script URL exists, no request is
        // made.
        String url = null;
        if(info != null && info.getTopicInfo() != null && info.getTopicInfo().getTrace() != null
                && info.getTopicInfo().getTrace().getTraceScript() != null){
            url = info.getTopicInfo().getTrace().getTraceScript().getFullUrl();
        }
        if(!TextUtils.isEmpty(url)){
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                    // A response is applied only if the question it was fetched for is still the
                    // current one, so a late reply for a replaced question is dropped.
                    if(info == questionInfo && responseData != null && responseData.length > 0){
                        loadMarksFromJson(new String(responseData));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
                    CustomToast.showText(getContext(), "阅卷痕迹加载失败…");
                }
            });
        }
    }

    /**
     *  调整缩放比例
     */
    private void adjustScale(float width, float height) {
        // Example: a view 1000×500 (ratio 2) showing an 800×800 image (ratio 1) gives scale 2. The
        // drawer becomes (2, 1), the scale is trimmed to 1.99, and brush and overlay use 1.99. A
        // ratio quotient of 6.02 becomes 6.01, then 4.808 after the ×0.8 step. When the view is
        // relatively narrower, for example 500×500 with a 1000×500 image, the drawer becomes (1,
        // 2) and the brush keeps the current photo scale.
        float scale = photoView.getScale();
        float canvasWidth = photoView.getWidth();
        float canvasHeight = photoView.getHeight();
        String topicNum = ScoreTopicUtils.getTopicNum(questionInfo);
        if(!TextUtils.equals(topicNum, this.topicNum)){
            this.topicNum = topicNum;
            if ((canvasWidth / canvasHeight) > (width / height)) {
                scale = (canvasWidth / canvasHeight) / (width / height);
                getMarkController().setScale(scale, 1F);
                if ((scale - 0.01f) > 1) {
                    scale = scale - 0.01f;
                }
                if (scale > 5) {
                    scale = scale * 0.8f;
                }
            } else {
                getMarkController().setScale(1F, (width / height) / (canvasWidth / canvasHeight));
            }
            getMarkController().setBrushScale(getContext(), scale);
            photoLayout.setScale(scale);
        }
        // This step runs on every load, even when the topic is unchanged, and then scale is the
        // photo view's current scale. The zoom is applied only when the view is relatively wider
        // than the image, clamped to the attacher's minimum and maximum, pivoted at the top-left
        // corner and not animated.
        if ((canvasWidth / canvasHeight) > (width / height)) {
            if (scale > photoView.getAttacher().getMaxScale()) {
                scale = photoView.getAttacher().getMaxScale();
            }
            if (scale < photoView.getAttacher().getMinScale()) {
                scale = photoView.getAttacher().getMinScale();
            }
            photoView.setScale(scale, 0, 0, false);
        }
    }
}
