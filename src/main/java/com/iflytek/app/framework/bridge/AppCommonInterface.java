/*
 * Exposes methods to JavaScript in a TbsWebView: reporting the network type, saving a base64 PNG
 * data URL into a .jpg-named file, and forwarding page events to LogInfoClient. Saving runs
 * through DownloadImageTask, whose background step decodes the bitmap and whose UI-thread step
 * checks that the target stays inside the save folder before writing. isInsideDirectory and
 * getBase64Img serve only that path.
 */
package com.iflytek.app.framework.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.AppDirectories;
import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppCommonInterface extends AppInterface {

    public final static int MSG_GOPAY = 0x0;

    /**
     * 传递参数paytype
     */
    public static final String PAYTYPE = "paytype";
    /**
     * JS回调函数名
     */
    public static final String JSCALLBACK = "jscallBack";
    public static final String PARAMS = "params";


    private Context mContext;
    private TbsWebView mWebView;

    public AppCommonInterface(Context context, TbsWebView pWebView) {
        super(context, pWebView);
        mContext = context;
        mWebView = pWebView;
    }


    /**
     * 获取网络状态
     *
     * @return 获取网络类型，可能的返回值，none,wifi,wwan
     */
    @JavascriptInterface
    public String getNetWorkState() {
        // Wi-Fi is checked first, so a device with both links reports wifi; none is returned when
        // neither check passes.
        String netType = "none";
        if (NetworkUtils.isWifiConnected(mContext)) {
            netType = "wifi";
        } else if (NetworkUtils.isMobileConnected(mContext)) {
            netType = "wwan";
        }
        return netType;
    }

    /**
     * 保存base64编码的图片
     */
    @JavascriptInterface
    public void saveImageWithUrl(String src, String fileName) {
        new DownloadImageTask(src, fileName).execute();
    }


    /**
     * 保存H5页面日志
     * obj 的key-value设置到mHashMap中
     */
    @JavascriptInterface
    public void saveActionLog(String eventId, String eventName, String obj) {
        // Pairs from the JSON string are copied in, skipping those with an empty key or value;
        // malformed JSON is ignored, so the event is still reported with whatever pairs were read
        // before the error.
        Map<String, String> mHashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject object = new JSONObject(obj);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mHashMap.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Put after the JSON pairs, so it overwrites any userId sent by the page.
        mHashMap.put("userId", GlobalVariables.getUserId());

        // Nothing is reported unless both eventId and eventName are non-empty.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventName)) {
            LogInfoClient.getInstance().report(eventId, eventName, mHashMap);
        }
    }


    /**
     * 异步将base64图片保存为文件
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {

        String source;
        Bitmap bitmap = null;
        String picName;

        public DownloadImageTask(String src, String fileName) {
            this.picName = fileName;
            this.source = src;
        }

        @Override
        protected String doInBackground(String... params) {
            // Decoding runs off the UI thread, and the bitmap is kept in the field for
            // onPostExecute.
            bitmap = getBase64Img(source);
            CustomToast.showWithDuration(mContext, "正在保存", Toast.LENGTH_SHORT);
            return source;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The name from JavaScript is appended as given, so the containment check below is
            // what rejects names like ../x that resolve outside the save folder.
            String imagePath = AppDirectories.getSaveImageDir() + picName + ".jpg";
            if (bitmap != null && isInsideDirectory(AppDirectories.getSaveImageDir(), imagePath)) {
                BitmapUtils.saveBitmap(bitmap, imagePath);
                CustomToast.showWithDuration(mContext, "图片保存在" + imagePath, Toast.LENGTH_SHORT);
            } else {
                CustomToast.showWithDuration(mContext, "保存失败", Toast.LENGTH_SHORT);
            }
            // Drops the task's reference to the bitmap once saving is done.
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * 判断文件路径是否位于指定目录之内
     */
    private static boolean isInsideDirectory(String dir, String path) {
        // Both paths are canonicalised so that .. segments and symlinks are resolved before
        // comparing. Example: dir /a/b and path /a/b/../c.jpg give /a/b/ and /a/c.jpg, so the
        // result is false; the added separator also keeps /a/bc.jpg from matching /a/b. Any
        // IOException counts as outside.
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 将base64编码转化为bitmap格式图片
     */
    private Bitmap getBase64Img(String base64Img) {
        Bitmap bitmap = null;
        if (null == base64Img || base64Img.length() == 0) {
            return bitmap;
        }
        // Assumes the input starts with this PNG data URL header and cuts its length, 22
        // characters, without checking the text; shorter input makes substring throw and yields
        // null, and input of exactly that length leaves nothing to decode.
        String header = "data:image/png;base64,";
        int i = header.length();
        try {
            base64Img = base64Img.substring(i);
        } catch (Exception e) {
            return bitmap;
        }
        if (null == base64Img || base64Img.length() == 0)
            return bitmap;
        byte[] bytes = Base64.decode(base64Img.getBytes(), Base64.DEFAULT);
        // BitmapFactory returns null for bytes it cannot decode, which onPostExecute then reports
        // as a failed save.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }
}
