/*
 * Builds backup image URLs by appending the file name after an original URL's last slash to a
 * fixed base, then loads them when an original image fails. showBackUpPicture loads one backup
 * into the ImageView and reports through tempLoadinglistener, or through originLoadinglistener on
 * failure. showBackUpPictureList runs a fresh LoadMarkPictureHelper over the backup list and
 * forwards its result. ShowBackUpPicturesInfo carries the per-display state these calls share.
 */
package com.iflytek.app.framework.httphelper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 原图加载失败时加载备份图片的工具类<br>
 * 
 * 该类是一个异步类并不保证真实加载的图片就是原图<br>
 * 
 */
public class ShowPicturesInfoUtis {
    private static final String BACK_URL = "http://203.0.113.2/image/crop/";

    /** 获取最后一个/符号后面的xxxx.jpg */
    private static String getPictureName(String url) {
        String pictureName = null;
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("/");
            // index > 0 rejects both a missing slash and a leading one: "a/b/c.jpg" gives "c.jpg",
            // "/c.jpg" and "abc" give null, and "a/" gives an empty string.
            if (index > 0) {
                pictureName = url.substring(index + 1);
            }
        }
        return pictureName;
    }
    
    /** 获取备份的地址 */
    private static String getBackUpPictureUrl(String url) {
    	// Prepends BACK_URL to getPictureName, so it is null or empty under the same conditions.
    	String pictureName = getPictureName(url);
    	return TextUtils.isEmpty(pictureName) ? pictureName : BACK_URL + pictureName;
    }
    
    /** 获取备份列表中的图片地址 */
    private static List<String> getBackUpPicturesUrl(List<String> urLList) {
    	// Holds one entry per input URL, null or empty entries included, so the result is empty
    	// only when the input list is empty.
    	List<String> backupUrlList = new ArrayList<String>();
    	for (String url : urLList) {
    		backupUrlList.add(getBackUpPictureUrl(url));
    	}
    	return backupUrlList;
    }
 
    /**
     * originLoadingListener and tempLoadingListener are called without null checks, so callers
     * must supply both.
     */
    private static void loadPicture(final String url, final ImageView imageView, DisplayImageOptions options, 
    		final ImageLoadingListener originLoadingListener, final ImageLoadingListener tempLoadingListener) {
        String backPicUrl = null;
    	if (!TextUtils.isEmpty(url)) {
    		backPicUrl = getBackUpPictureUrl(url);
    	}
        
    	// Both the original and the derived URL must be non-empty; otherwise the failure goes
    	// straight to originLoadingListener with a null FailReason.
    	if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(backPicUrl)) {
            // 加载备份图片
            ImageLoadingListener loadLis = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					originLoadingListener.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The bitmap is set on the ImageView before the listener hears of it, and the
					// listener gets the stored view rather than the loader's.
					imageView.setImageBitmap(loadedImage);
					tempLoadingListener.onLoadingComplete(imageUri, imageView, loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			};
	        ImageLoader.getInstance().loadImage(backPicUrl, options, loadLis);
    	} else { // 备份图片url非法
    		originLoadingListener.onLoadingFailed(url, imageView, null);
    	}
    }
    
   
    /**
     * 每次显示所需要的信息
     * 
     * 
     */
    public static class ShowBackUpPicturesInfo {
    	/**
    	 * url is used by showBackUpPicture, and urLList by showBackUpPictureList.
    	 */
    	public String url = null;
    	public List<String> urLList = null;
    	public ImageView imageView = null;
    	public ImageLoadingListener originLoadinglistener = null;
    	public LoadMarkPictureHelper.LoadMarkPictureHelperListener loadMarkPictureHelperListener = null;
    	public ImageLoadingListener tempLoadinglistener = null;
    	public DisplayImageOptions options = null;
    	// 加载器用于加载图片列表
    	public LoadMarkPictureHelper helper = null;
    	
    	public void showBackUpPicture() {
    		loadPicture(url, imageView, options, originLoadinglistener, tempLoadinglistener);
    	}
    	
    	public void showBackUpPictureList() {
    		List<String> backupUrlList = getBackUpPicturesUrl(urLList);
   		 	// Only an empty urLList gets here, because the backup list has one entry per input.
   		 	if (backupUrlList == null || backupUrlList.isEmpty()) {
   		 		// 备份图片列表为空，通知加载失败
   		 		originLoadinglistener.onLoadingFailed(null, imageView, null);
   		 		return;
   		 	}

   		 	if (helper != null) {
   		 		// Detaching the old helper keeps late callbacks from an earlier list from reaching
   		 		// these listeners, since the helper checks for a null listener.
   		 		helper.setListener(null);
   		 	}
   		 	helper = new LoadMarkPictureHelper();
            // 备份图片列表加载结果回调
            helper.setListener(new LoadMarkPictureHelper.LoadMarkPictureHelperListener() {
                   public void onLoadPictureSuccess() {
                         // Success goes to loadMarkPictureHelperListener and failure to
                         // originLoadinglistener; neither is null-checked.
                         loadMarkPictureHelperListener.onLoadPictureSuccess();
                   }
               
                   public void onLoadPictureFailuer() {
                         originLoadinglistener.onLoadingFailed(null, imageView, null);
                   }
             });
             helper.loadPictures(backupUrlList);
    	}
    }
}
