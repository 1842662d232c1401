/*
 * Downloads a URL into a local file and can resume a partial file. isRunning prepares a task in
 * the Create state: it reads the content length, checks whether a two-byte Range request gets 206,
 * and opens the target file, keeping and appending to an existing file when ranges work.
 * onFinished runs the rest on a new thread. It prepares if still needed, starts a timer that
 * reports progress every second, fetches the body in 512 KiB ranged blocks or one plain GET,
 * closes the file, and passes the final status to onStatusChanged.
 */
package com.iflytek.app.framework.utils.update;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.update.model.NetworkStatus;
import com.iflytek.app.framework.utils.update.model.NetworkStatusReason;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadTask extends AbstractTask
{
    private static final String TAG = "DownloadTask";
    private String filePath;
    private long totalSize;
    /**
     * Bytes already in the file, including any kept from an earlier run, so progress and the next
     * block offset both count resumed data.
     */
    private long downloadedBytes;
    private long startOffset;
    /**
     * Set by checkRangeSupport; decides both whether an existing file is kept and whether download
     * fetches in blocks.
     */
    private boolean rangeSupported;

    public final static int CONNECT_TIMEOUT = 20000;
    private final static int PROCESS_INTERVAL = 1000;
    private final static int BUFFER_SIZE = 4096;
    private final static int BLOCK_SIZE = 512 * 1024;

    RandomAccessFile outputFile;
    Timer timer;
    ProcessTimerTask processTask;
    private HttpParams httpParams;

    public DownloadTask(String strUrl, String filePath, TaskProcessListener listener)
    {
        super(strUrl, listener);
        this.filePath = filePath;
    }

    /**
     * Opens a separate HttpURLConnection only to read the content length; getContentLength gives
     * -1 when the length is unknown, and isRunning treats that as a connection error.
     */
    private int fetchFileSize() throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        int size = conn.getContentLength();
        conn.disconnect();
        return size;
    }

    /**
     * Returns OK with outputFile open and positioned after any existing data, or an error reason.
     * With range support an existing file is kept and its length becomes the resume point; without
     * it the file is deleted and recreated empty, so the download starts from zero.
     */
    private NetworkStatusReason prepareFile(long lContenLength)
    {
        NetworkStatusReason reason = NetworkStatusReason.OK;
        File file;
        long fileSize = 0;

        try
        {
            file = new File(filePath);

            /*
             * 本地文件存在，但是服务器不支持断点续传则初始化本地文件
             */
            boolean createFile = true;
            if (file.exists())
            {
                if (!rangeSupported)
                {
                    file.delete();
                }
                else
                {
                    createFile = false;
                }
            }

            if (createFile)
            {
                file.createNewFile();
            }

            fileSize = file.length();
        }
        catch (IOException e)
        {
            Logger.e(TAG, String.format("createNewFile error!e.getMessage:%s", e.getMessage()));
            return NetworkStatusReason.IOError;
        }

        // A local file longer than the server's content cannot be resumed, so preparation fails
        // with LocalFileRangeError.
        if (fileSize > lContenLength)
        {
            reason = NetworkStatusReason.LocalFileRangeError;
        }
        else
        {
            try
            {
                outputFile = new RandomAccessFile(file, "rw");
                outputFile.seek(fileSize);
            }
            catch (Exception e)
            {
                Logger.e(TAG, String.format("new RandomAccessFile error!e.getMessage:%s", e.getMessage()));
                return NetworkStatusReason.IOError;
            }

            // Example: a 300,000-byte partial file sets both counters to 300,000, so the first
            // ranged block starts at that offset and progress starts above zero.
            startOffset = fileSize;
            downloadedBytes = fileSize;
            reason = NetworkStatusReason.OK;
        }

        return reason;
    }

    /**
     * Requests only bytes 0-1. A 206 reply means the server honours Range, while any other code or
     * any exception counts as unsupported. The connection is released on each path.
     */
    private boolean checkRangeSupport()
    {
        HttpClient client = new DefaultHttpClient(httpParams);
        HttpGet get = new HttpGet(url.toString());
        get.addHeader("RANGE", "bytes=" + 0 + "-1");
        try
        {
            HttpResponse httpResponse = client.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() != 206)
            {
                release(null, get, client);
                return false;
            }
        }
        catch (Exception e)
        {
            release(null, get, client);
            return false;
        }

        release(null, get, client);
        return true;
    }

    /**
     * Fetches one byte range and appends it to outputFile at its current position, advancing
     * downloadedBytes as it writes. Reads continue until the response ends or cancelled is set, so
     * the amount written follows what the server sends rather than size. Write failures give
     * IOError and read failures give NetError.
     */
    private NetworkStatusReason downloadBlock(byte buf[], long offset, long size)
    {
        InputStream input = null;
        HttpClient client = null;
        HttpRequestBase request = null;

        try
        {
            client = new DefaultHttpClient(httpParams);
            request = new HttpGet(url.toString());

            boolean bSupperRange = false;
            // A request for the whole file from offset 0 goes without a Range header and must
            // answer 200. Any other request carries an inclusive range and must answer 206: offset
            // 524288 with size 524288 gives bytes=524288-1048575.
            if (offset != 0 || totalSize != size)
            {
                request.addHeader("RANGE", "bytes=" + offset + "-" + (offset + size - 1));
                bSupperRange = true;
            }

            HttpResponse httpResponse = client.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() != (bSupperRange ? 206 : 200))
            {
                Logger.e(TAG, String.format("conn.getResponseCode():StatusCode:%d",
                        httpResponse.getStatusLine().getStatusCode()));
                release(input, request, client);
                return NetworkStatusReason.ServerRangeError;
            }

            input = httpResponse.getEntity().getContent();
        }
        catch (IOException e)
        {
            Logger.e(TAG, String.format("getFileBlock openConnection error!e.getMessage:%s", e.getMessage()));
            release(input, request, client);
            return NetworkStatusReason.ConnectionError;
        }

        try
        {
            int nread = 0;
            while (!cancelled)
            {
                nread = input.read(buf, 0, BUFFER_SIZE);
                if (-1 == nread)
                {
                    break;
                }

                try
                {
                    outputFile.write(buf, 0, nread);
                    downloadedBytes += nread;
                }
                catch (IOException e)
                {
                    release(input, request, client);
                    return NetworkStatusReason.IOError;
                }
            }
        }
        catch (IOException e)
        {
            release(input, request, client);
            return NetworkStatusReason.NetError;
        }

        release(input, request, client);
        return NetworkStatusReason.OK;
    }

    /**
     * Each block uses its own client, so its connection manager is shut down here rather than
     * reused; the request is aborted first to drop any unread body.
     */
    private void release(InputStream input, HttpRequestBase request, HttpClient client)
    {
        FileUtils.closeQuietly(input);
        if (request != null)
        {
            request.abort();
        }

        if (client != null)
        {
            ClientConnectionManager conMgr = client.getConnectionManager();
            if (conMgr != null)
            {
                conMgr.shutdown();
            }
        }
    }

    /**
     * Integer percentage truncated toward zero, e.g. 300 of 1,200 bytes gives 25; a zero total
     * size gives 0 instead of dividing by zero.
     */
    final int getProgress()
    {
        if (0L == totalSize)
            return 0;

        return (int) ((double) downloadedBytes / (double) totalSize * 100);
    }

    /**
     * Prepares the task and reports the outcome. Only a task in Create fetches the size, checks
     * ranges and opens the file. Success moves the task to Init with fresh timeouts and returns
     * true. Any other path, including a task already past Create, reports Fail with the current
     * reason and returns false.
     */
    @Override
    public boolean isRunning()
    {
        boolean bRet = false;

        NetworkStatusReason reason = info.getReason();
        NetworkStatus status = info.getStatus();
        if (NetworkStatus.Create == status)
        {
            totalSize = -1;
            try
            {
                totalSize = fetchFileSize();
            }
            catch (IOException e)
            {
                Logger.e(TAG, String.format("getFileTotalSize Error!e.getMessage:%s", e.getMessage()));
                reason = NetworkStatusReason.ConnectionError;
            }

            if (-1 == totalSize)
            {
                reason = NetworkStatusReason.ConnectionError;
            }
            else if (3L == totalSize)
            {
                reason = NetworkStatusReason.AccountException;
            }
            else
            {
                rangeSupported = checkRangeSupport();
                reason = prepareFile(totalSize);
            }
        }

        if (NetworkStatus.Create == status && NetworkStatusReason.OK == reason)
        {
            bRet = true;
            // The client parameters used by downloadBlock are built here, so download relies on a
            // successful prepare having run first.
            httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);

            status = NetworkStatus.Init;
            reason = NetworkStatusReason.OK;

            int nProcess = getProgress();
            updateProgress(nProcess, status, reason);
        }
        else
        {
            updateProgress(getProgress(), NetworkStatus.Fail, reason);
        }

        return bRet;
    }

    /**
     * Each block starts at the current downloadedBytes, and the loop runs until that reaches
     * totalSize. For example, 1,200,000 bytes with nothing local gives blocks of 524,288, 524,288
     * and a final 151,424. The first failing block ends the loop, and its reason is returned.
     */
    final NetworkStatusReason download()
    {
        NetworkStatusReason rlt = NetworkStatusReason.OK;
        byte[] data = new byte[BUFFER_SIZE];

        if (rangeSupported)
        {
            while (!cancelled && 0 != (totalSize - downloadedBytes))
            {
                long blockSize = 0;
                if ((downloadedBytes + BLOCK_SIZE) > totalSize)
                {
                    // 最后一个Block
                    blockSize = totalSize - downloadedBytes;
                }
                else
                {
                    // 常规Block
                    blockSize = BLOCK_SIZE;
                }

                rlt = downloadBlock(data, downloadedBytes, blockSize);
                if (NetworkStatusReason.OK != rlt)
                {
                    break;
                }
            }
        }
        else
        {
            // Without range support prepareFile left the file empty, so one request from offset 0
            // for totalSize fetches the whole body without a Range header.
            rlt = downloadBlock(data, 0, totalSize);
        }

        return rlt;
    }

    @Override
    public void onFinished()
    {
        // The whole sequence runs on a new thread, so the caller returns at once and the listener
        // is called from this thread and from the timer thread.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // A task already in Init skips preparation; a task in Create prepares here, and a
                // failed prepare has already reported Fail, so the thread just ends.
                if (NetworkStatus.Init != info.getStatus()
                        && !isRunning())
                {
                    return;
                }

                updateProgress(getProgress(), NetworkStatus.Process, NetworkStatusReason.OK);
                timer = new Timer();
                processTask = new ProcessTimerTask();
                timer.scheduleAtFixedRate(processTask, PROCESS_INTERVAL, PROCESS_INTERVAL);

                NetworkStatusReason reason = NetworkStatusReason.OK;
                NetworkStatus status = NetworkStatus.Success;
                reason = download();
                if (NetworkStatusReason.OK != reason)
                {
                    status = NetworkStatus.Fail;
                }

                // Cancellation wins over a failed download and is reported as Cancel with reason
                // OK.
                if (cancelled)
                {
                    status = NetworkStatus.Cancel;
                    reason = NetworkStatusReason.OK;
                }

                try
                {
                    // outputFile, opened by prepareFile, is closed here whether the download
                    // succeeded, failed or was cancelled; a close failure turns the outcome into
                    // Fail with IOError.
                    if (outputFile != null)
                    {
                        outputFile.close();
                    }
                }
                catch (IOException e)
                {
                    Logger.e(TAG, String.format("close file Error!e.getMessage:%s", e.getMessage()));
                    status = NetworkStatus.Fail;
                    reason = NetworkStatusReason.IOError;
                }

                onStatusChanged(status, reason);
            }
        });
        thread.start();
    }

    /**
     * Final notification. It cancels the progress timer started in onFinished so that no NotChange
     * tick follows, then sets the result to the target file path, even on failure or cancel.
     */
    @Override
    public void onStatusChanged(NetworkStatus status, NetworkStatusReason reason)
    {
        processTask.cancel();
        timer.cancel();

        info.setResult(filePath);

        int nProcess = getProgress();
        updateProgress(nProcess, status, reason);
    }

    /**
     * Runs on the Timer thread once per PROCESS_INTERVAL, sending progress alone while leaving
     * status and reason unchanged.
     */
    class ProcessTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            int nProcess = getProgress();
            updateProgress(nProcess, NetworkStatus.NotChange, NetworkStatusReason.NotChange);
        }
    }
}
