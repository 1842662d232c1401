/*
 * Wraps the shared Retrofit client in RxJava chains: it builds multipart upload requests, sends
 * them through one common chain that turns failed results into normalised errors, and hands
 * downloads to a download queue. init must run once with a Context before getInstance returns a
 * usable instance. Failures travel as exceptions: ServerResultFunc throws for error results and
 * non-successful responses, and HttpResultFunc maps each error through ExceptionEngine before the
 * subscriber sees it.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;

import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.icola.lib_base.net.download.DownloadWorkerByUrlConnection;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.interfaces.IUploadProgressListener;
import com.iflytek.icola.lib_base.net.service.UploadService;
import com.iflytek.icola.lib_base.net.vo.MultiUploadRequest;
import com.iflytek.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class NetWorks extends RetrofitUtils {

    /**
     * 86400 seconds is one day, the max-stale bound in CACHE_CONTROL_CACHE, which accepts a cached
     * response up to a day stale without the network; max-age=0 in CACHE_CONTROL_NETWORK refuses
     * an unrevalidated cached copy.
     */
    protected static final long CACHE_STALE_SEC = 86400L;
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";

    private static Context mContext;
    private static NetWorks instance;

    /**
     * 在应用程序入口中初始化
     */
    public static void init(Context context) {
        // Only the application context is kept, so the static field does not pin an Activity.
        mContext = context.getApplicationContext();
        instance = new NetWorks();
    }

    public <T> Observable<Result<T>> commonSendRequest(Observable<Result<T>> o) {
        // map runs before onErrorResumeNext so exceptions thrown by ServerResultFunc are also
        // converted by HttpResultFunc; work runs and is disposed on the io scheduler and results
        // arrive on the Android main thread.
        return o.map(new ServerResultFunc())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same conversion as commonSendRequest but with no scheduler, so it runs and emits on
     * whichever thread subscribes.
     */
    public <T> Observable<Result<T>> syncSendRequest(Observable<Result<T>> o) {
        return o.map(new ServerResultFunc())
                .onErrorResumeNext(new HttpResultFunc());
    }

    /**
     * Download responses stay on the io scheduler end to end, so the body is consumed off the main
     * thread.
     */
    private Observable<Result<ResponseBody>> sendDownloadRequst(Observable<Result<ResponseBody>> o) {
        return o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


    public static NetWorks getInstance() {
        return instance;
    }



    private class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable e) {
            return Observable.error(ExceptionEngine.handleException(e));
        }
    }

    /**
     * Turns a Result that carries a failure into a thrown exception: a transport error is rethrown
     * if it is an Exception (other Throwables fall through), and a received response outside the
     * 2xx range becomes an HttpException. Anything else passes unchanged.
     */
    private class ServerResultFunc<T extends BaseResponse> implements Function<Result<T>, Result<T>> {

        @Override
        public Result<T> apply(@NonNull Result<T> result) throws Exception {
            Throwable error = result.error();
            if (result.isError() && null != error) {
                if (error instanceof Exception) {
                    throw (Exception) error;
                }

            }

            Response<T> response = result.response();
            if (response != null && !response.isSuccessful()) {
                throw new HttpException(response);
            }
            return result;
        }
    }

    public Observable<Result<UploadFileResponse>> uploadMultiFile(Map<String, File> fileMap, String url, MultiUploadRequest params) {
        return uploadMultiFile(fileMap,url,params.getParams());
    }

    public Observable<Result<UploadFileResponse>> uploadMultiFile(Map<String, File> fileMap, String url, Map<String,String> map) {
        Set<String> fileKeys = fileMap.keySet();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String key : fileKeys) {
            File f = fileMap.get(key);
            // Each map entry becomes one form part named by its key, carrying the file's own name
            // and raw bytes as octet-stream.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), f);
            builder.addFormDataPart(key, f.getName(), requestBody);
        }
        return commonSendRequest(getRetrofit().create(UploadService.class).uploadMultiFile(builder.build().parts(), url, map));
    }


    public Observable<Result<UploadFileResponse>> uploadFileWithProgress(File file, String url, Map<String, String> map, IUploadProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // Only the file part is wrapped, so the listener reports progress of the file bytes.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody,listener);

        builder.addFormDataPart("file", file.getName(), progressRequestBody);
        return commonSendRequest(getRetrofit().create(UploadService.class).uploadMultiFile(builder.build().parts(), url, map));
    }



    public Observable<Result<String>> uploadMultiFileWithProgress(List<File> filePathList,List<String> fileKeyList, Map<String, String> params, Map<String, String> heads, String url, IUploadProgressListener listener) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<Map.Entry<String, String>> paramsSet = params.entrySet();
        for (Map.Entry<String, String> entry : paramsSet) {
            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < filePathList.size(); i++) {

            // Files are paired with keys by index, so fileKeyList needs at least as many entries
            // as filePathList; names pass through getValueEncoded first.
            multipartBuilder.addFormDataPart(fileKeyList.get(i), getValueEncoded(filePathList.get(i).getName()), RequestBody.create(MediaType.parse("multipart/form-data"), filePathList.get(i)));
        }

        // The whole multipart body is wrapped, so reported progress also counts the text parts
        // added above.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuilder.build(), listener);

        UploadService uploadService = getRetrofit().create(UploadService.class);
        return commonSendRequest(uploadService.uploadMultiFile(url, progressRequestBody, heads));
    }



    /**
     * Returns "null" for null input, strips newlines, then URL-encodes the whole name in UTF-8
     * only if some character is a control character or outside ASCII; e.g. "a b.txt" is returned
     * as is, while a name with a Chinese character comes back percent-encoded with spaces as "+".
     */
    private static String getValueEncoded(final String value) {
        if (value == null) {
            return "null";
        }
        String result = null;
        result = value.replace("\n", "");
        for (int i = 0, length = result.length(); i < length; i++) {
            char c = result.charAt(i);
            if (c <= '\u001F' || c >= '\u007F') {
                try {
                    return URLEncoder.encode(result, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public boolean downloadWithUrl(String url, String dir, String fileName, IDownloadProgressListener listener){
        return downloadWithUrl(url,dir,fileName,0,listener);
    }



    /**
     * Builds a DownloadInfo and a URLConnection worker and returns what the DownloadManager
     * singleton reports on enqueue; the shorter overload passes 0 threads.
     */
    public boolean downloadWithUrl(String url, String dir, String fileName, int threadNum, IDownloadProgressListener listener){
        DownloadInfo downloadInfo = new DownloadInfo(dir,fileName, threadNum, url);
        DownloadWorkerByUrlConnection worker = new DownloadWorkerByUrlConnection(downloadInfo, listener);
        return DownloadManager.getDownloadManager().enqueue(worker);
    }

}
