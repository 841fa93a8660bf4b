/*
 * Keeps permission requests from overlapping by running them one at a time. A caller asks
 * requestPermissions whether to issue its own request. When one is already pending, the call is
 * queued instead and the caller is told not to request. The activity's onRequestPermissionsResult
 * then clears the pending flag and issues the next queued request for the same activity class. The
 * static list and the isInRequestPermission flag are shared by every activity in the process.
 */
package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dranolix.gamesdk.model.bean.RequestPermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 做6.0动态权限申请填坑的作用：
 * 当申请权限时，就安排上申请权限的队列，一个一个的来处理完成权限的申请
 */
public class OUniActivityCompat {
    private static String TAG = "OUniActivityCompat";

    //维护一个申请权限的队列，用于出现多重申请而出现的情况
    private static List<RequestPermissionInfo> mRequestPermissionsList = new ArrayList<>();
    /**
     * Matches by activity class name, not by instance, so entries queued by an earlier instance of
     * the same activity class are also returned, in queue order.
     */
    private static List<RequestPermissionInfo> getCurActivityAllRequestPermissionInfo(Activity activity){
        List<RequestPermissionInfo> result = new ArrayList<>();
        for(RequestPermissionInfo requestPermissionInfo : mRequestPermissionsList){
            if(requestPermissionInfo!=null) {
                if(requestPermissionInfo.getActivity().getClass().getName().equals(activity.getClass().getName())){
                    result.add(requestPermissionInfo);
                }
            }
        }
        return result;
    }
    //判断申请信息是否存在列表中
    private static boolean isExist(RequestPermissionInfo requestPermissionInfo){
        // True if any queued entry has the same activity class name, the same request code and the
        // same permissions in the same order. Order matters because the arrays are compared as
        // joined strings, so {A,B} and {B,A} differ.
        boolean b = false;
        for(RequestPermissionInfo requestPermissionInfo2 : mRequestPermissionsList){
            if(requestPermissionInfo2!=null) {
                if(requestPermissionInfo2.getActivity()!=null && requestPermissionInfo.getActivity()!=null) {
                    if (requestPermissionInfo2.getActivity().getClass().getName().equals(requestPermissionInfo.getActivity().getClass().getName())) {
                        if (stringArrat2String(requestPermissionInfo2.getPermissions()).equals(stringArrat2String(requestPermissionInfo.getPermissions()))) {
                            if (requestPermissionInfo2.getRequestCode() == requestPermissionInfo.getRequestCode()) {
                                b = true;
                            }
                        }
                    }
                }
            }
        }

        return b;
    }

    /**
     * The queue is dropped and replaced with an empty one here.
     */
    public static void onDestroy(){
        // Empties and replaces the shared queue, so requests still waiting from any activity are
        // never issued.
        if(mRequestPermissionsList!=null){
            mRequestPermissionsList.clear();
            mRequestPermissionsList = new ArrayList<>();
        }
    }

    /**
     * Set when a request is let through or issued from the queue, and cleared when a result
     * arrives.
     */
    private static boolean isInRequestPermission = false;

    /**
     * 某个界面有申请多个权限的时候，此方法就会多次回调了，因此要处理好下一个申请时机
     */
    public static synchronized void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Cleared first, so that when nothing is queued the next requestPermissions call goes
        // straight through.
        isInRequestPermission = false;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
            Log.i(TAG, "收到权限申请结果 onRequestPermissionsResult activity="+activity.getClass().getName()+" requestCode=" + requestCode + " permissions=" + stringArrat2String(permissions));
            //判断本次申请是否还有其他下一个的权限申请
            List<RequestPermissionInfo> curActivityAllRequestPermissionInfoList = getCurActivityAllRequestPermissionInfo(activity);
            // Queued requests are issued only on API 23 and above; on older versions the queue is
            // left as it is.
            if (curActivityAllRequestPermissionInfoList.size()>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RequestPermissionInfo requestPermissionInfo = curActivityAllRequestPermissionInfoList.get(0);
                // Removed before it is issued, so the next result does not issue the same request
                // again.
                mRequestPermissionsList.remove(requestPermissionInfo);
                String[] permissions2 = requestPermissionInfo.getPermissions();
                int requestCode2 = requestPermissionInfo.getRequestCode();
                Log.i(TAG, "延迟申请权限准备执行申请activity="+activity.getClass().getName()+" requestCode=" + requestCode2 + " permissions=" + stringArrat2String(permissions2));
                // A new request is now pending, so calls made before its result arrives are queued
                // behind it.
                isInRequestPermission = true;
                ActivityCompat.requestPermissions(activity, permissions2, requestCode2);
            }else{
                Log.i(TAG, "权限申请全部完成!");
            }
        }
    }

    /**
     * 结果：是否需要真正的申请权限
     * @param activity 当前activity
     * @param permissions 权限组
     * @param requestCode 申请标识
     */
    public static synchronized boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns false for a finishing or destroyed activity, or for a null or empty permission
        // array, so the caller makes no request in those cases.
        if( activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
            if(permissions!=null && permissions.length>0){

                RequestPermissionInfo requestPermissionInfo = new RequestPermissionInfo(activity, permissions, requestCode);
                // Queued only while another request is pending; the caller gets false and should
                // not request now.
                if(!isExist(requestPermissionInfo) && isInRequestPermission) {
                    mRequestPermissionsList.add(requestPermissionInfo);
                    Log.i(TAG, "正在申请权限中，延迟其他权限申请activity="+activity.getClass().getName()+" requestCode=" + requestCode + " permissions=" + stringArrat2String(permissions));
                }else{
                    // The caller is told to issue the request itself; marking it pending makes
                    // later calls wait for its result.
                    isInRequestPermission = true;
                    Log.i(TAG, "开始进行权限申请activity="+activity.getClass().getName()+" requestCode=" + requestCode + " permissions=" + stringArrat2String(permissions));
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Joins with commas and no trailing comma, e.g. {"a","b","c"} gives "a,b,c" and a single
     * element gives just that element. Null and empty arrays both give "".
     */
    private static String stringArrat2String(String[] permissions){
        if(permissions==null){
            return "";
        }
        StringBuilder temp_temp = new StringBuilder();
        if(permissions!=null && permissions.length>0){
            for(int i=0; i<permissions.length; i++){
                temp_temp.append(i<permissions.length-1?(permissions[i] + ","):permissions[i]);
            }
        }
        return temp_temp.toString();
    }
}
