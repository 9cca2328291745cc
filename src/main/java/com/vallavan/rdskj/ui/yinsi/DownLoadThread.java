/*
 * Downloads the resource at a given URL on whichever thread runs it, streaming it into a
 * fixed-name file in the external storage root. It reports progress, the saved path or an error
 * message through a DownloadCallback. The read loop copies 1024-byte chunks and reports the
 * running total divided by the content length as a whole percent. Any exception in the try block
 * ends in the failure callback, and the finally block closes whichever streams were opened.
 */
package com.vallavan.rdskj.ui.yinsi;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class DownLoadThread implements Runnable {
    private DownloadCallback callback;
    private String dlUrl;

    DownLoadThread(String dlUrl,DownloadCallback callback){
        this.dlUrl=dlUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // 百分比格式
            DecimalFormat df = new DecimalFormat("0%");
            // 设置文件保存地址（SDCard，文件名字）
            File file = null;
            URL url = null;
            // 连接网络，获取连接
            url = new URL(this.dlUrl);
            // 创建url连接URLConnection
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // This can be -1 when the server sends no length, and it is the divisor for every
            // percentage.
            int length = urlConn.getContentLength();
            Log.e("文件总大小",length+"");
            is = urlConn.getInputStream();
            // The storage check runs after the input stream is already open, so an unmounted card
            // still leaves that stream for the finally block to close.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.e("sam", "SD卡可写");
                File sdcardDir = Environment.getExternalStorageDirectory();
                file = new File(sdcardDir, "csdn_client.apk");
                // An existing file is reused, and FileOutputStream truncates it, so the old
                // contents are overwritten.
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
            } else {
                Log.e("sam", "SD卡不存在或者不可读写");
                throw new IOException("SD卡不存在或者不可读写");
            }
            byte[] buf = new byte[1024];
            int next = 0;// 本次读取的字节数
            int progress = 0;
            while ((next = is.read(buf)) != -1) { // 文件内容获取
                if (fos != null) {
                    fos.write(buf, 0, next);// 写入文件
                    progress += next;
                    // The "0%" pattern multiplies by 100 and shows no decimals, e.g. 512 of 2048
                    // bytes gives 0.25, formatted as "25%".
                    callback.percentage(df.format((float) progress / length));
                }
            }
            if (file != null) {
                callback.success(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message can be null, so the callback may receive null.
            callback.failure(e.getMessage());
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
