/*
 * Drives the topic picture on the marking screen. loadExamPicture shows a trace image when the
 * topic trace holds mark content, and the topic images otherwise; updateQuestionInfo reloads the
 * topic images and queues a preload of the next topic's images on a shared handler. The class is
 * its own Universal Image Loader listener: it hides the view when a load starts, shows it and
 * reports the bitmap size on completion, and shows a toast on failure. The loading flag records
 * that the trace image was chosen, and refresh uses it to switch back to the topic images.
 */
package com.iflytek.mark.ui.mark.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.SingleHandlerThread;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.PaperTopicsItem;
import com.iflytek.mark.ui.mark.model.QuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TopicDetailTopicImageIds;
import com.iflytek.mark.ui.mark.model.TopicInfo;
import com.iflytek.mark.ui.mark.model.TopicTraceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowExamPictureHelper implements ImageLoadingListener {

    private Context context = null;
    private ImageView imageView = null;
    /**
     * Display options with loading and failure placeholders, shared by every load here and by the
     * single-image preload.
     */
    DisplayImageOptions options = null;
    private ShowExamPictureHelperListener listener = null;
    /**
     * The question being shown; the UI callbacks read it, and so does preloadTask on the shared
     * handler.
     */
    BaseQuestionDetailInfo questionInfo = null;

    private boolean loading = false;

    public ShowExamPictureHelper(Context context) {
        this.context = context;
        options = ImageLoaderHelper.getDisplayOptionsWithLoading(
                R.drawable.img_loading, R.drawable.img_failure);
    }

    public void setListener(ShowExamPictureHelperListener listener) {
        this.listener = listener;
    }

    public void setImageView(ImageView imageView, ImageView exceptionView) {
        this.imageView = imageView;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * 显示题图
     */
    public void loadExamPicture(BaseQuestionDetailInfo questionInfo) {
        this.questionInfo = questionInfo;
        if (imageView != null && questionInfo != null) {

            TopicTraceInfo traceInfo = questionInfo.getTopicInfo() == null ? null
                    : questionInfo.getTopicInfo().getTrace();
            if (traceInfo != null) {
                List<String> markContent = traceInfo.getMarkContent();
                if (markContent != null && markContent.size() > 0) {
                    // Only the first mark content entry is used, and an empty entry falls through
                    // to the topic images.
                    int pos = 0;
                    if (pos < markContent.size()) {
                        String content = markContent.get(pos);
                        if (!TextUtils.isEmpty(content)) {
                            loading = true;
                            String url = content;
                            // When a base path is present it is put directly in front of the
                            // content, with no separator added.
                            if (questionInfo.getBasePath() != null) {
                                url = questionInfo.getBasePath() +content;
                            }
                            ImageLoader.getInstance().displayImage(url, imageView, options, this);
                            return;
                        }
                    }
                }
            }

            // When no usable trace exists, the topic images load instead and loading is cleared.
            loading = false;
            loadTopicImage(0);
        }
    }

    public void refresh() {
        // loading is true only after a trace image was chosen, so refresh does nothing once topic
        // images are showing; updateQuestionInfo also clears the flag.
        if (loading) {
            // 当前显示的是痕迹图时，重新加载题图
            updateQuestionInfo(questionInfo);
            loading = false;
        }
    }

    /**
     * 显示题图
     */
    private void loadTopicImage(int index) {
        List<TopicDetailTopicImageIds> topicImageIds = null;
        // Any image at all needs a teacher topic, topic info and detail; exactly one image loads
        // through MarkImageLoader.loadImage.
        if (questionInfo != null && questionInfo.getTeacherTopic() != null && questionInfo.getTopicInfo() != null) {
            if (questionInfo.getTopicInfo().getDetail() != null) {
                topicImageIds = questionInfo.getTopicInfo().getDetail()
                        .getTopicImageIds();
            }
            if (topicImageIds != null && topicImageIds.size() == 1
                    && topicImageIds.size() > index) {
                String url = topicImageIds.get(index).getTopicImageIds();
                MarkImageLoader.loadImage(questionInfo, url, imageView, options, this);
                return;
            }
        }

        // More than one image is loaded as a group. An empty list, missing detail or missing
        // teacher topic loads nothing and fires no callback.
        if (topicImageIds != null && topicImageIds.size() > 1) {
            List<String> urls = new ArrayList<String>();
            for (TopicDetailTopicImageIds detailTopicImageIds : topicImageIds) {
                urls.add(detailTopicImageIds.getTopicImageIds());
            }
            loadTopicImageList(urls);
        }
    }

    public void updateQuestionInfo(BaseQuestionDetailInfo questionInfo) {
        loading = false;
        this.questionInfo = questionInfo;
        if (imageView != null) {
            // 加载题图
            loadTopicImage(0);

            // The preload is posted to the single handler thread's handler after the current load
            // has been started.
            preloadNextTopic();
        }
    }

    private boolean isComposition(List<PaperTopicsItem> topics) {
        if (topics != null && topics.size() > 0) {
            PaperTopicsItem item = topics.get(0);
            // A paper counts as a composition only when its first topic's category code is
            // "Composition".
            return StringUtils2.isEqual(item.getCategoryCode(), "Composition");
        }
        return false;
    }

    private void preloadNextTopic() {
        SingleHandlerThread.getInstance().getHandler()
                .post(preloadTask);
    }

    private void loadTopicImageList(List<String> urls) {
        // A null question info counts as not a composition.
        boolean isComposition = questionInfo != null && isComposition(questionInfo.getPaperTopics());
        MarkImageLoader.loadImages(questionInfo, urls, isComposition, imageView, options, this);
    }

    /**
     * 隐藏图片
     */
    private void hideImage() {
        imageView.setVisibility(View.INVISIBLE);
    }

    private void showLoadFailure() {
        if (listener != null) {
            listener.onImageLoadingFailed();
        }
        // The listener is told first, then a toast shows for 2000 ms.
        CustomToast.showWithDuration(context, "试题图片加载失败！", 2000);
    }

    private void showImage(float width, float height) {
        imageView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onImageLoadingSuccess(width, height);
        }
    }

    public interface ShowExamPictureHelperListener {

        public void onImageLoadingFailed();

        public void onImageLoadingSuccess(float width, float height);
    }
    
    private Runnable preloadTask = new Runnable() {

        @Override
        public void run() {
            // Only a QuestionDetailInfo has a next topic; other kinds skip preloading.
            if (questionInfo != null && questionInfo instanceof QuestionDetailInfo) {
                TopicInfo nextTopicInfo = ((QuestionDetailInfo)questionInfo).getNextTopicInfo();
                if (nextTopicInfo != null && nextTopicInfo.getDetail() != null) {
                    List<TopicDetailTopicImageIds> list = nextTopicInfo.getDetail().getTopicImageIds();
                    if (list != null && list.size() > 0) {
                        // Several images are preloaded without display options, and a single image
                        // uses the shared options; no listener is given, so nothing here uses the
                        // results.
                        if (list.size() > 1) {
                            for (TopicDetailTopicImageIds detailTopicImageIds : list) {
                                ImageLoader.getInstance().loadImage(detailTopicImageIds.getTopicImageIds(), (ImageLoadingListener) null);
                            }
                        } else {
                            String url = list.get(0).getTopicImageIds();
                            ImageLoader.getInstance().loadImage(url, options, null);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The view stays invisible until onLoadingComplete shows it, so a failed load leaves it
        // hidden.
        hideImage();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showLoadFailure();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Reports the loaded bitmap's width and height in pixels.
        showImage(loadedImage.getWidth(), loadedImage.getHeight());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
