/*
 * Holds an app id field that starts equal to its constant.
 */
package com.dorbevia.app;

public class Constant {
    public final static String WX_APP_ID_INIT = "YOUR_WX_APP_ID";
    public static String WX_APP_ID =WX_APP_ID_INIT;
}
