/*
 * Shows one zoomable image taken from its arguments. In thumb mode it loads through ImgLoader;
 * otherwise Glide loads the URL and keeps the decoded Bitmap in mOriImgBitmap. That bitmap is the
 * state shared between the Glide callback, the long-press handler and saveImage, and saving is
 * possible only once it is set. Taps on or outside the photo go to the registered
 * OnPhotoClickListener. A long press can open a bottom sheet whose single item writes the bitmap
 * into the public Pictures folder and asks the media scanner to index it.
 */
package com.iflytek.icola.lib_imgpreview.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SdCardUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.utils.HomeworkFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends BaseMvpFragment {

    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";

    ImageItem mImageItem;
    PhotoView mImageView;
    /**
     * This is set only in origin mode and only when Glide delivers a bitmap-backed drawable.
     * Otherwise it stays null and saving is not offered.
     */
    Bitmap mOriImgBitmap;

    ProgressBar mLoadingBar;

    OnPhotoClickListener mOnPhotoClickListener;

    public static ImageDetailFragment newInstance(ImageItem imageItem) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        // Passing the item through arguments lets it survive fragment recreation, since the
        // framework restores arguments.
        bundle.putParcelable(EXTRA_IMAGE_ITEM, imageItem);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_fragment_image_detail;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments, mImageItem stays null.
        if (args != null) {
            mImageItem = args.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = mRootView.findViewById(R.id.image);
        mLoadingBar = mRootView.findViewById(R.id.loading);
    }

    @Override
    public void initEvent() {
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mOnPhotoClickListener != null) {
                    mOnPhotoClickListener.onClick();
                }
            }
        });
        // Taps outside the drawable count the same as taps on it, so both call the one listener.
        mImageView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {

            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                if (mOnPhotoClickListener != null) {
                    mOnPhotoClickListener.onClick();
                }
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saving is offered only when the item is in origin mode, the bitmap has loaded,
                // and getImageOri does not name an existing local file.
                if (!mImageItem.showThumb && mOriImgBitmap != null && !new File(mImageItem.getImageOri()).exists()) {
                    BottomDialogFragment.Builder builder = new BottomDialogFragment.Builder();
                    builder.addDialogItem(new BottomDialogFragment.DialogItem("保存图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveImage();
                        }
                    })).build().show(getChildFragmentManager(), "BottomDialogFragment");
                }
                // This returns true even when no sheet is shown, so the long press is always
                // consumed.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = mImageItem.getImageOri();
        if (mImageItem.showThumb) {
            ImgLoader.INSTANCE.loadImage(url, mImageView);
        } else {
            Glide.with(mActivity)
                    .load(url)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Other drawable types, such as animated ones, leave mOriImgBitmap
                            // null.
                            if (resource instanceof GlideBitmapDrawable) {
                                mOriImgBitmap = ((GlideBitmapDrawable) resource).getBitmap();
                            }
                            mImageView.setImageDrawable(resource);
                            mLoadingBar.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            // PhotoView's attacher must recompute its matrix for the new
                            // drawable's size, or zoom and bounds would use the previous image.
                            mImageView.getAttacher().update();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The fallback image is shown, and mOriImgBitmap stays null, so saving
                            // remains unavailable.
                            mImageView.setImageResource(R.mipmap.teac_img_load_def);
                            mLoadingBar.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.getAttacher().update();
                        }
                    });
        }
    }

    /**
     * The checks run in order (bitmap loaded, write permission, free space), and the file is
     * written only if all three pass. Each failing check shows a message and returns early.
     */
    final void saveImage() {
        if (mOriImgBitmap == null) {
            ToastHelper.showToast(getActivity(), "原图未加载完成，请重新加载");
            dismissAllowingStateLoss();
            return;
        }
        if (!PermissionRequest.hasPermission(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastHelper.showToast(getActivity(), "");
            DialogFragmentHelper.showFragmentDialog(CommonDialog.newInstance("无法保存图片", "您可以在“设置”中管理访问权限",
                    "", "确定", true), getChildFragmentManager(), "permission");
            return;
        }
        // The space check uses the bitmap's uncompressed size. A 1000×800 ARGB_8888 bitmap counts
        // as 3,200,000 bytes.
        if (!SdCardUtil.canWriteData(mOriImgBitmap.getByteCount())) {
            DialogFragmentHelper.showFragmentDialog(CommonDialog.newInstance("存储容量几乎已满", "您可以在“设置”中管理存储容量",
                    "", "确定", true), getChildFragmentManager(), "permission");
            return;
        }
        String url = mImageItem.getImageOri();
        String subStr = "";
        // For web URLs the extension comes from MimeTypeMap; for other strings it comes from
        // FileUtil's path parsing.
        if (StringUtils.isWebUrlString(url)) {
            subStr = MimeTypeMap.getFileExtensionFromUrl(url);
        } else {
            subStr = FileUtil.getExtension(url);
        }
        // Only "png" keeps PNG encoding. Anything else, including an empty extension, is saved as
        // a JPEG with a "jpg" name.
        boolean isPng = "png".equalsIgnoreCase(subStr);
        if (!isPng) {
            subStr = "jpg";
        }
        // The name is the MD5 of the URL, so saving the same URL again writes to the same file.
        String fileName = MD5.getMD5Code(url) + "." + subStr;
        File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String destPath = new File(parentFile, fileName).getAbsolutePath();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(destPath);
            // Quality 100 applies to JPEG; PNG is lossless and ignores it.
            mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    100, output);
            ToastHelper.showToast(getActivity(), "图片已保存至" + parentFile.getAbsolutePath() + "文件夹");
            // The scan broadcast makes the new file appear in gallery apps. The URI comes from
            // HomeworkFileProvider.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = HomeworkFileProvider.getFileUri(mActivity, new File(destPath));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e1) {
            MyLogUtil.e(TAG, "saveImage Exception!", e1);
            ToastHelper.showToast(getActivity(), "图片保存失败！");
        } finally {
            // The stream is closed on both paths, and a failure to close is only printed.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * The adapter calls this both in getItem and in instantiateItem, so a later value replaces an
     * earlier one.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.mOnPhotoClickListener = onPhotoClickListener;
    }

    /**
     * This callback has no arguments, so the receiver cannot tell which page or which kind of tap
     * fired it.
     */
    public interface OnPhotoClickListener {
        void onClick();
    }
}
