/*
 * Callbacks a download host implements; ROB_WANRE_DownloadData calls the completion, interruption
 * and no-network ones.
 */
package com.renvidor.wbservice;

public interface ROB_WANRE_MyDownloadListener {
    public void onDownloadStarted(String url);
    public void onDownloadCompleted(String url);
    public void onDownloadInterrupted();

    public void isInternetNotAvailable();

}
