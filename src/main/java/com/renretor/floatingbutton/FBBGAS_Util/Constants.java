/*
 * Static, non-final shared values: a preferences file name, an ARGB color and a channel id.
 */
package com.renretor.floatingbutton.FBBGAS_Util;

public class Constants {
    public static String PREF_NAME = "Shared Pref FloatingBckBtn";


    public static int CommonColor = 0xffe9818b;
    public static String CHANNEL_ID = "07";
}
