/*
 * Builds relative storage paths under one root folder name, joining segments with the platform
 * separator.
 */
package com.norlatro.layout.constant;

import java.io.File;

public class PathConstants {
    public static String YL_FOLDER_PATH = "NorlaTroSDK";   // 根目录

    public static String crashFolder= "Crash";
    public static String logFolder= "Log";
    public static String publicFolder= "Public";
    public static String pictureFolder= "Picture";
    public static String resourceFolder= "Resource";
    /**
     * Derived paths are computed once, at class load. Changing YL_FOLDER_PATH or resourceFolder
     * later does not update this path or the ones built from it, such as
     * NorlaTroSDK/Resource/UnZip/lib.
     */
    public static String unzipFolderPath= YL_FOLDER_PATH+ File.separator+ resourceFolder+ File.separator +"UnZip";  // 解压目录
    public static String libFolderPath= unzipFolderPath+ File.separator +"lib";
    public static String assetsFolderPath= unzipFolderPath+ File.separator +"assets";
    public static String resApkName= "NorlaTroResApk.apk";  // 资源包名称
    public static String screenShotFolder= "ScreenShort";  // 截图存放目录

    public static String resApkPath= YL_FOLDER_PATH+ File.separator+ resourceFolder+ File.separator+ resApkName;   // 资源包路径

}
