/*
 * Opens a stream to a URL for a resumable download. A nonzero saved position in the DownloadInfo
 * asks for the remaining bytes; otherwise the full response length is stored back into it.
 */
package com.zalbetro.sdk.juefengsdk.services.http;

import com.zalbetro.sdk.juefengsdk.services.bean.DownloadInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载帮助类，可以通过url进行断点下载。
 */
public class DonwLoadHelper {


    public static InputStream download(String path, DownloadInfo info) {

        URL url;
        InputStream inputStream = null;
        try {
            url = new URL(path);
             //建立一个URL连接。

            URLConnection conn = url.openConnection();
             //并且设置了指向那个文件的指针，
            if (info.currentPosition != 0) {
                // For example, position 500 and size 2000 send bytes=500-2000, so the server
                // returns only the rest.
                conn.addRequestProperty("Range", "bytes=" + info.currentPosition + "-" + info.size);
                inputStream = conn.getInputStream();
            } else {

                inputStream = conn.getInputStream();



                int downloadSize = conn.getContentLength();

                // getContentLength gives -1 when the length is unknown, and then size keeps its
                // old value.
                if (downloadSize > 0){
                    info.size = downloadSize+ "";
                }

            }


        } catch (Exception e) {
            // Failures are only printed, so the caller gets null when no stream was opened.
            e.printStackTrace();
        }
        return inputStream;
    }
}
