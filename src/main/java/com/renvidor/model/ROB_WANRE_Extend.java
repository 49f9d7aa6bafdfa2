package com.renvidor.model;

import java.util.ArrayList;

/**
 * The selected photos, as media-store content URI strings, in slide order.
 */
public class ROB_WANRE_Extend {
    public static ArrayList<String> Final_Selected_Image = new ArrayList<>();
    public static String Temp_URL;
    public static int Temp_Position;
}
