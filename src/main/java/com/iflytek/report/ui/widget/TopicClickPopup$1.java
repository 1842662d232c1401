package com.iflytek.report.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Drives the popup's prompt view: a loading state on start, a failure prompt on failure or cancel,
 * and hidden once the image arrives.
 */
class TopicClickPopup$1 implements ImageLoadingListener {
  final TopicClickPopup popup;

  TopicClickPopup$1(TopicClickPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.IMAGELOADFAIL);
    popup.promptView.show();
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Hides the prompt only when it is showing.
    if (popup.promptView.isPromptShown() && popup.promptView != null) {
      popup.promptView.hide();
    }

  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    popup.promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.IMAGELOADFAIL);
    popup.promptView.show();
  }
}
