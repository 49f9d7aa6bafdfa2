/*
 * Plain holder pairing a path with a flag for whether it is available.
 */
package com.renvidor.wbservice;

public class ROB_WANRE_HsItem {
    public String path;
    public boolean isAvailable;

    public ROB_WANRE_HsItem(String path, boolean isAvailable){
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
