/*
 * Host callbacks for ROB_WANRE_PrefetchData: the loaded list, or connectivity status.
 */
package com.renvidor.wbservice;

public interface ROB_WANRE_onDataLoad {
    public void onlistLoaded(String[] urlList);

    public void isInternetAvailable(boolean isAvailable);
}
