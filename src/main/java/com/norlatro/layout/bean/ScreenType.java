/*
 * Integer codes for screen orientation: landscape is 1, portrait 2.
 */
package com.norlatro.layout.bean;

public class ScreenType {

    public static int SCREEN_LAND = 1;  // 横屏
    public static int SCREEN_PORT = 2;  // 竖屏

}
