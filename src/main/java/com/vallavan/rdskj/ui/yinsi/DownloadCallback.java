/*
 * Receives a download's progress text, saved file path or failure message.
 */
package com.vallavan.rdskj.ui.yinsi;

public interface DownloadCallback<E> {
    void percentage(String percentage);
    void success(String path);
    void failure(String msg);
}
