/*
 * Copies the bytes at a URL into a local file in 8 KB chunks, on a new thread for each download()
 * call. The caller gets no result or callback, and a failure is only logged through LogUtil.error.
 */
package com.tencent.bugly.beta.download;

import com.tencent.bugly.proguard.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A download of url into file. download() fetches it on a background thread.
 */
public class DownloadTask {
    public final String url;
    public final File file;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both streams close when the copy ends or throws; FileOutputStream truncates any
                // existing file first.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    LogUtil.error("download failed: " + url + " " + e);
                }
            }
        }).start();
    }
}
