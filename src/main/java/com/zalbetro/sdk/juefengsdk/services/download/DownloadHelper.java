/*
 * A singleton that tracks update downloads by app id, runs each download on its own thread, and
 * reports to a single current listener. startDownload creates or reuses the DownloadInfo, marks it
 * waiting (1) and starts download. download streams from DonwLoadHelper into filePath for as long
 * as currentState stays 2. pauseDownload sets 3, so the loop stops at its next check and keeps
 * currentPosition for a later resume. DownloadInfo objects are shared between the caller and the
 * download threads, while listeners only receive snapshots. The formatting helpers and installApk
 * support the screen that shows and finishes the download.
 */
package com.zalbetro.sdk.juefengsdk.services.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbetro.sdk.juefengsdk.services.bean.DownloadInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.InitBean;
import com.zalbetro.sdk.juefengsdk.services.http.DonwLoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏更新包下载：状态 0 未下载，1 等待，2 下载中，3 暂停，4 完成（安装），5 失败。
 * 在后台线程下载，监听器在该线程收到进度和状态。
 */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * 按 appId 保存的下载任务
     */
    public Map<String, DownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * volatile because addListener and removeListener write this field, while notifyListeners
     * reads it on download threads. Only the latest non-null listener is kept.
     */
    private volatile DownloadListener listener;

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 只通知最新打开的初始化界面：之前的界面（如初始化失败后再次初始化）不再收到进度
     */
    public void addListener(DownloadListener listener) {
        // A null listener is ignored, so startDownload(initBean, null) keeps the current listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 关闭的界面不再收到进度；之后打开的界面不受影响
     */
    public void removeListener(DownloadListener listener) {
        // This is a reference comparison: a stale screen that removes itself after a newer one
        // registered leaves the newer listener in place.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * 开始或继续下载（暂停后从 currentPosition 处续传）
     */
    public void startDownload(InitBean initBean, DownloadListener listener) {
        addListener(listener);
        // A task already stored under this app id is reused along with its currentPosition, so the
        // new thread resumes rather than starting over.
        DownloadInfo info = downloads.get(initBean.getData().getAppId());
        if (info == null) {
            info = DownloadInfo.createFromAppInfo(initBean);
            downloads.put(info.id, info);
        }
        // The state is set to waiting before the thread starts, so a pause issued right away is
        // seen by download's waiting check.
        info.currentState = 1;
        notifyListeners(info, false);
        final DownloadInfo task = info;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }).start();
    }

    public void pauseDownload(InitBean initBean) {
        DownloadInfo info = downloads.get(initBean.getData().getAppId());
        if (info != null) {
            // Only the state changes here. A running loop sees 3 before its next read, closes the
            // file and sends no further notice. A task paused while still waiting is never moved
            // to 2.
            info.currentState = 3;
            notifyListeners(info, false);
        }
    }

    private void download(DownloadInfo info) {
        InputStream in = DonwLoadHelper.download(info.downloadUrl, info);
        // A null stream counts as a failed request: the task becomes 5 and keeps its position for
        // a retry.
        if (in == null) {
            info.currentState = 5;
            notifyListeners(info, false);
            return;
        }
        try {
            // 等待时被暂停则不再下载
            if (info.currentState == 1) {
                info.currentState = 2;
                notifyListeners(info, false);
            }
            // Opens in append mode when resuming from a nonzero position and truncates otherwise,
            // so a fresh start never keeps stale bytes.
            FileOutputStream out = new FileOutputStream(new File(info.filePath), info.currentPosition != 0);
            byte[] buffer = new byte[8192];
            long time = System.currentTimeMillis();
            int len;
            // The state is checked before each read, so after a pause at most the buffer already
            // read is written.
            while (info.currentState == 2 && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                info.currentPosition += len;
                // 每秒报告一次进度，相邻两次的差即为每秒速度
                if (System.currentTimeMillis() - time >= 1000L) {
                    time = System.currentTimeMillis();
                    notifyListeners(info, true);
                }
            }
            out.close();
            in.close();
            // Only a loop that ended at end of stream still has state 2 here, because a pause
            // leaves 3 and sends no notice. For example, with size "1048576", 1048576 bytes gives
            // 4 and 1000000 bytes gives 5.
            if (info.currentState == 2) {
                // 流提前结束（未到总大小）算作失败，可续传
                info.currentState = info.currentPosition >= Integer.parseInt(info.size) ? 4 : 5;
                notifyListeners(info, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O error or an unparsable size ends as 5. The bytes already counted stay in
            // currentPosition, so startDownload can resume from there.
            info.currentState = 5;
            notifyListeners(info, false);
        }
    }

    /**
     * 监听器会转到主线程再读取，所以交给它此刻状态和进度的副本
     */
    private void notifyListeners(DownloadInfo info, boolean progress) {
        DownloadInfo copy = new DownloadInfo();
        copy.id = info.id;
        copy.size = info.size;
        copy.filePath = info.filePath;
        copy.currentPosition = info.currentPosition;
        copy.currentState = info.currentState;
        // Read once into a local, so a concurrent removeListener cannot clear the field between
        // the null check and the call.
        DownloadListener current = listener;
        if (current == null) {
            return;
        }
        if (progress) {
            // Only the once-per-second tick in download passes true. Every state change goes to
            // onDownloadStateChanged.
            current.onDownloadProgressChanged(copy);
        } else {
            current.onDownloadStateChanged(copy);
        }
    }

    /**
     * 安装下载好的apk
     */
    public void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 每秒下载的字节数，如 "512.00KB/s"
     */
    public String formatSpeed(int bytes) {
        return formatSize(bytes) + "/s";
    }

    /**
     * 已下载/总大小，如 "1.50MB/10.00MB"
     */
    public String formatProgress(int current, String size) {
        // size is the total byte count as a decimal string, and a non-numeric value throws
        // NumberFormatException.
        return formatSize(current) + "/" + formatSize(Integer.parseInt(size));
    }

    private String formatSize(int bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Values of 1048576 bytes or more use MB, and smaller ones use KB, each with two decimals.
        // For example, 1572864 gives "1.50MB", 524288 gives "512.00KB" and 0 gives "0.00KB".
        return bytes >= 1048576 ? decimalFormat.format(bytes / 1048576.0F) + "MB" : decimalFormat.format(bytes / 1024.0F) + "KB";
    }

    /**
     * Progress ticks, running, failed and finished notices arrive on the download thread. Waiting
     * and paused notices come on the thread that called startDownload or pauseDownload. Each call
     * receives a fresh snapshot.
     */
    public interface DownloadListener {

        void onDownloadProgressChanged(DownloadInfo downloadInfo);

        void onDownloadStateChanged(DownloadInfo downloadInfo);
    }
}
