/*
 * Builds signed requests to a cloud storage HTTP service: it uploads a local file, and it starts,
 * polls and lists document-to-image conversions. Each request carries an appKey, an expiry time in
 * milliseconds and a token from TokenEncrypt.create, which signs the full request URL with the app
 * secret. NetWorks sends the request and returns an Observable of the raw string result.
 * Configuration lives in static fields and in the shared Options map: the static block fills
 * Options at class load, the singleton constructor checks and rewrites those values, and
 * initFileServerManagerUrl replaces both. Upload URLs are built from the SCHEME and HOST fields,
 * while the conversion calls read the normalized host from Options.
 */
package com.iflytek.icola.lib_base.net.cy_storage;

import android.util.Log;

import com.iflytek.app.framework.utils.FileUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.cy_storage.sdk.ConverterType;
import com.iflytek.icola.lib_base.net.cy_storage.sdk.Option;
import com.iflytek.icola.lib_base.net.cy_storage.sdk.Options;
import com.iflytek.icola.lib_base.net.cy_storage.utils.CyStorageUtils;
import com.iflytek.icola.lib_base.net.cy_storage.utils.TokenEncrypt;
import com.iflytek.icola.lib_base.net.interfaces.IUploadProgressListener;
import com.iflytek.icola.lib_base.net.service.CyStorageServiceManager;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;

/**
 * Used as a lazily created singleton, but all configuration is static, so initFileServerManagerUrl
 * affects every caller whether or not the instance exists yet.
 */
public class IflytekFileServerUploadManager {


    public static final String TAG = "UploadManager";

    private static final String SDK = "cystorage-newclass-java";

    private static final String defauleVersion = "1.0.0";


    /**
     * Measured in seconds, so this is one hour; the conversion calls multiply it by 1000 and add
     * the 3,600,000 ms to the current time.
     */
    private static final int DURATION = 60 * 60;

    //测试地址
    private static String SCHEME = "https://";
    private static String HOST = "storage-test.example";
    private static String APP_KEY = "test";
    private static String APP_SECRET = "";


    private static IflytekFileServerUploadManager sIflytekFileServerUploadManager;

    static {
        // Runs once at class load, before any instance exists, so Options already holds these
        // values when the conversion methods first read them.
        Options.setOption(Option.APPKEY, APP_KEY);
        Options.setOption(Option.APPSECRET, APP_SECRET);
        Options.setOption(Option.HOST, HOST);
        Options.setOption(Option.DURATION, DURATION);
        Options.setOption(Option.SDK, SDK);
        // The version comes from the jar manifest's implementation version when there is one;
        // Options refuses null, so the default is needed when the manifest has none.
        if (IflytekFileServerUploadManager.class.getPackage().getImplementationVersion() != null) {
            Options.setOption(Option.VERSION, IflytekFileServerUploadManager.class.getPackage().getImplementationVersion());
        } else {
            Options.setOption(Option.VERSION, defauleVersion);
        }
    }

    private IflytekFileServerUploadManager() {
        // Runs the checking setters again on the current static values, which also rewrites HOST
        // in Options into its normalized form.
        init();
    }

    /**
     * Double-checked locking, so the instance is created once even when several threads call this
     * at the same time.
     */
    public static IflytekFileServerUploadManager getIflytekFileServerUploadManager() {
        if (sIflytekFileServerUploadManager == null) {
            synchronized (IflytekFileServerUploadManager.class) {
                if (sIflytekFileServerUploadManager == null) {
                    sIflytekFileServerUploadManager = new IflytekFileServerUploadManager();
                }
            }
        }
        return sIflytekFileServerUploadManager;
    }

    private void init() {
        setHost(HOST);
        setAppKey(APP_KEY);
        setAppSecret(APP_SECRET);
    }

    /**
     * @param filePath 文件绝对路径
     */
    public Observable<Result<String>> uploadCommon(final String filePath) {
        // For a.b.jpg the split gives the name a.b and the type .jpg. A name with no dot keeps
        // the whole name and an empty type.
        File file = new File(filePath);
        int dotIndex = file.getName().lastIndexOf(".");

        //去掉后缀名后的文件名
        String fileName = dotIndex < 0 ? file.getName() : file.getName().substring(0, dotIndex);
        //文件后缀
        String fileType = dotIndex < 0 ? "" : file.getName().substring(dotIndex, file.getName().length());
        String filePath1 = APP_KEY + "/" + FileUtils.encodeFileName(fileName) + fileType;
        // Expiry is one hour ahead in epoch milliseconds as a decimal string; at a clock of 1000
        // ms the value is "3601000".
        String expires = String.valueOf(System.currentTimeMillis() + (60 * 60 * 1000));
        // The token signs this URL with its query in the order appKey, expires, filePath, while
        // the request itself goes to url2 and carries the same values in maps.
        String url = SCHEME + HOST + "/v2/files/upload?" + "appKey=" + APP_KEY + "&expires=" + expires + "&filePath=" + filePath1;
        Map<String, String> maps = new HashMap<>();
        maps.put("expires", "" + expires);
        maps.put("appKey", APP_KEY);
        maps.put("filePath", filePath1);
        maps.put("token", TokenEncrypt.create(url, APP_SECRET));

        List<File> files = new ArrayList<>();
        files.add(file);
        List<String> fileKeys = new ArrayList<>();
        fileKeys.add("file");

        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Cystorage-Version", "2.3.11");
        headers.put("accept-encoding", "gzip");
        headers.put("user-agent", "unirest-java/1.3.11");
        // The header holds the full name with its extension, form-URL-encoded by setFilename.
        headers.put("X-Cystorage-Filename", setFilename(file.getName()).get("X-Cystorage-Filename"));
        headers.put("appname","new_class");

        String url2 = SCHEME + HOST + "/v2/files/upload";


        // This listener only logs progress and failure; the caller gets the outcome only through
        // the returned Observable.
        return NetWorks.getInstance().uploadMultiFileWithProgress(files, fileKeys, maps, headers, url2, new IUploadProgressListener() {

            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                Log.d(TAG, "onProgress: " + currentBytes + "=============" + totalBytes);
            }

            @Override
            public void failed() {
                Log.e(TAG, "failed: 上传失败" );
            }

        });
    }

    /**
     * Works like the single-argument upload, except the stored path uses the raw file name with no
     * encoding and the caller's listener receives progress.
     */
    public Observable<Result<String>> uploadCommon(final String filePath, final IUploadProgressListener iUploadProgressListener) {
        File file = new File(filePath);

        String filePath1 = APP_KEY + "/" +  file.getName();
        String expires = String.valueOf(System.currentTimeMillis() + (60 * 60 * 1000));
        String url = SCHEME + HOST + "/v2/files/upload?" + "appKey=" + APP_KEY + "&expires=" + expires + "&filePath=" + filePath1;
        Map<String, String> maps = new HashMap<>();
        maps.put("expires", "" + expires);
        maps.put("appKey", APP_KEY);
        maps.put("filePath", filePath1);
        maps.put("token", TokenEncrypt.create(url, APP_SECRET));

        List<File> files = new ArrayList<>();
        files.add(file);
        List<String> fileKeys = new ArrayList<>();
        fileKeys.add("file");

        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Cystorage-Version", "2.3.11");
        headers.put("accept-encoding", "gzip");
        headers.put("user-agent", "unirest-java/1.3.11");
        headers.put("X-Cystorage-Filename", setFilename(file.getName()).get("X-Cystorage-Filename"));
        headers.put("appname", "new_class");

        String url2 = SCHEME + HOST + "/v2/files/upload";


        return NetWorks.getInstance().uploadMultiFileWithProgress(files, fileKeys, maps, headers, url2, iUploadProgressListener);
    }

    /**
     * @param contextId 文件 contextId
     * @param fileName  文件名
     */
    public Observable<Result<String>> convert(String contextId, String fileName) {
        // Picks the conversion from the file name. For example, a Word name maps to WORD2IMG and
        // is sent as convType "8". A name that matches none of the four checks throws a
        // RuntimeException at call time, before any Observable exists.
        Map<String, String> params = new HashMap<>();
        params.put("contextId", contextId);
        ConverterType convType;
        if (StringUtils.isWord(fileName)) {
            convType = ConverterType.WORD2IMG;
        } else if (StringUtils.isPPT(fileName)) {
            convType = ConverterType.PPT2IMG;
        } else if (StringUtils.isExcel(fileName)) {
            convType = ConverterType.EXCEL2IMG;
        } else if (StringUtils.isPdf(fileName)) {
            convType = ConverterType.PDF2IMG;
        } else {
            throw new RuntimeException("不支持转换");
        }
        params.put("convType", "" + convType.getCode());
        params.put("convParams", "multiOutput=true");

        params.put("appKey", APP_KEY);

        String expiresTime = String.valueOf(System.currentTimeMillis() + DURATION * 1000);
        params.put("expires", "" + expiresTime);
        //?后面按照 key 的字母序升序排序
        String urlStr = String.format("%s/v2/converts/start", Options.getOption(Option.HOST));
        // The signed string is the host path plus the parameters sorted by key, built before the
        // token is added. The signature therefore covers contextId, convType, convParams, appKey
        // and expires, but not the token itself.
        String realPathStr = String.format("%s?%s", urlStr, CyStorageUtils.getSortParametersValue(params));
        String token = TokenEncrypt.create(realPathStr, (String) Options.getOption(Option.APPSECRET));
        params.put("token", token);
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().startConvert(urlStr, params));
    }

    /**
     * @param taskId 转换任务 id
     */
    public Observable<Result<String>> getConvert(String taskId) {
        // The taskId is placed in the URL path, so the token signed over realPathStr covers it
        // along with the sorted query.
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", APP_KEY);
        long expires = System.currentTimeMillis() + DURATION * 1000;
        params.put("expires", String.valueOf(expires));
        params.put("checkApp", "true");
        String urlStr = String.format("%s/v2/converts/%s/get", Options.getOption(Option.HOST), taskId);
        String realPathStr = String.format("%s?%s", urlStr, CyStorageUtils.getSortParametersValue(params));
        String token = TokenEncrypt.create(realPathStr, (String) Options.getOption(Option.APPSECRET));
        params.put("token", token);

        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");
        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(urlStr, params, headers));
    }

    /**
     * @param contextId 文件 contextId
     * @param page      页码
     * @param limit     每页数量
     */
    public Observable<Result<String>> getConvertList(String contextId, int page, int limit) {
        // The page and limit values are sent and signed as decimal strings, together with
        // contextId and checkApp "true".
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", APP_KEY);
        params.put("expires", String.valueOf(System.currentTimeMillis() + DURATION * 1000));
        params.put("contextId", contextId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("checkApp", String.valueOf(true));

        //get请求 ?后面按照 key 的字母序升序排序
        String urlStr = String.format("%s/v2/converts/list", Options.getOption(Option.HOST));
        String realPathStr = String.format("%s?%s", urlStr, CyStorageUtils.getSortParametersValue(params));
        String token = TokenEncrypt.create(realPathStr, (String) Options.getOption(Option.APPSECRET));
        params.put("token", token);

        //添加请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("appname", "new_class");

        return NetWorks.getInstance().commonSendRequest(CyStorageServiceManager.getCyStorageService().getConvert(urlStr, params, headers));
    }


    //设置url的filename，滤过非法字符
    private Map<String, String> setFilename(String filename) {
        // URLEncoder uses form encoding, so "a b.jpg" becomes "a+b.jpg". The raw name is used only
        // if UTF-8 is reported unsupported. Callers read the single key from the returned map.
        Map<String, String> headers = new HashMap<>();
        try {
            String encodeFileName = URLEncoder.encode(filename, "UTF-8");
            headers.put("X-Cystorage-Filename", encodeFileName);
        } catch (UnsupportedEncodingException e) {
            headers.put("X-Cystorage-Filename", filename);
        }
        return headers;
    }

    private static void setHost(String host) {
        if (StringUtils.isEmpty(host)) {
            throw new RuntimeException("empty host is not allowed");
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = String.format("http://%s", host);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.lastIndexOf("/"));
        }

        Options.setOption(Option.HOST, host);
    }

    private static void setAppKey(String appKey) {
        // An empty key throws a RuntimeException and leaves Options unchanged.
        if (StringUtils.isEmpty(appKey)) {
            throw new RuntimeException("empty appKey is not allowed");
        }
        Options.setOption(Option.APPKEY, appKey);
    }


    private static void setAppSecret(String appSecret) {
        // An empty secret throws a RuntimeException and leaves Options unchanged.
        if (StringUtils.isEmpty(appSecret)) {
            throw new RuntimeException("empty appSecret is not allowed");
        }
        Options.setOption(Option.APPSECRET, appSecret);
    }

    public static void initFileServerManagerUrl(String schemeUrl, String hostUrl, String appKey, String appSecret) {
        // The static fields are reassigned before the setters run. If a setter throws on an empty
        // value, the fields and any Options entries written earlier keep their new values.
        SCHEME = schemeUrl;
        HOST = hostUrl;
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        setHost(hostUrl);
        setAppKey(appKey);
        setAppSecret(appSecret);
    }
}
