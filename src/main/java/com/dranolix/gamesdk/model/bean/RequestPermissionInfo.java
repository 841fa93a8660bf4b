/*
 * Bundles an Activity, an array of permission names and an int request code into one object that
 * can be passed along as a unit.
 */
package com.dranolix.gamesdk.model.bean;

import android.app.Activity;

public class RequestPermissionInfo {

    private Activity activity;
    private String[] permissions;
    private int requestCode;

    /**
     * The array is stored as given and getPermissions returns that same array, so later changes
     * the caller makes to it show through.
     */
    public RequestPermissionInfo(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
