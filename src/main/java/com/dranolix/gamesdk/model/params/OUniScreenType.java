package com.dranolix.gamesdk.model.params;

/**
 * 游戏屏幕方向类型 <br>
 */
public class OUniScreenType {

    /** 横屏游戏 */
    public static int SCREEN_LAND = 1;
    /** 竖屏游戏 */
    public static int SCREEN_PORT = 2;
}
