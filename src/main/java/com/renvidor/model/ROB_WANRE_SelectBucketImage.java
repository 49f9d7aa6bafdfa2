package com.renvidor.model;

/**
 * An image bucket entry; ROB_WANRE_Utils.imageUri is a list of these.
 */
public class ROB_WANRE_SelectBucketImage {
}
