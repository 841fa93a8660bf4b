/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.permission_new;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.pudding.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Checks the permissions, asks the system for the missing ones (the overlay permission through its
 * settings page) and sorts them into the lists onComplete receives. The system's answer comes back
 * to a headless Fragment this class adds to the Activity, so no Activity has to forward it.
 * onTips(index, ...) may return a text shown before asking: index 0 before the first request, 1, 2...
 * after each refusal the system still allows asking again.
 */
public class UsesPermission {
    private static final String FRAGMENT_TAG = "com.pudding.permission_new.UsesPermission";

    private final Activity activity;
    private final Context context;
    private final String[] permissions;

    private final ArrayList<String> agreeList = new ArrayList<String>();
    private final ArrayList<String> refuseList = new ArrayList<String>();
    private final ArrayList<String> deniedList = new ArrayList<String>();
    private final ArrayList<String> neverAskList = new ArrayList<String>();
    private final ArrayList<String> needVersionList = new ArrayList<String>();

    public UsesPermission(Activity activity, Context context, String... permissions) {
        this.activity = activity;
        this.context = context != null ? context : activity;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public void run() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                agreeList.add(permission);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android 6 a permission not granted at install can't be asked for.
                needVersionList.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            complete();
        } else if (activity == null || activity.isFinishing()) {
            deniedList.addAll(missing);
            complete();
        } else {
            ask(0, missing);
        }
    }

    /**
     * agree: granted; refuse: refused at the tip before asking; denied: not asked, no Activity to ask
     * from; neverAsk: refused for good (the system won't ask again, or after a refusal no tip offered
     * to ask again or the user declined it); needVersion: can't be asked for on this Android version.
     */
    protected void onComplete(ArrayList<String> agreeList, ArrayList<String> refuseList, ArrayList<String> deniedList,
                              ArrayList<String> neverAskList, ArrayList<String> needVersionList) {
        Logger.d("UsesPermission agree=" + agreeList + " refuse=" + refuseList + " denied=" + deniedList
                + " neverAsk=" + neverAskList + " needVersion=" + needVersionList);
    }

    /** The text shown before asking, or null to ask without one. */
    protected String onTips(int index, ArrayList<String> deniedPermissions, boolean shouldShowRationale) {
        StringBuilder names = new StringBuilder();
        for (String permission : deniedPermissions) {
            names.append(names.length() > 0 ? "、" : "").append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        return "需要以下权限才能继续使用：" + names;
    }

    private boolean isGranted(String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void ask(final int index, final ArrayList<String> missing) {
        boolean rationale = false;
        for (String permission : missing) {
            rationale |= activity.shouldShowRequestPermissionRationale(permission);
        }
        String tip = onTips(index, missing, rationale);
        if (tip == null) {
            if (index == 0) {
                request(index, missing);
            } else {
                neverAskList.addAll(missing);
                complete();
            }
            return;
        }
        new AlertDialog.Builder(activity).setMessage(tip).setCancelable(false)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(index, missing);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        (index == 0 ? refuseList : neverAskList).addAll(missing);
                        complete();
                    }
                }).show();
    }

    private void request(int index, ArrayList<String> missing) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.owner = this;
        fragment.index = index;
        fragment.asked = missing;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** The system has answered for asked: sorts them, and asks again for those it still allows. */
    void onResult(int index, ArrayList<String> asked) {
        ArrayList<String> again = new ArrayList<String>();
        for (String permission : asked) {
            if (isGranted(permission)) {
                agreeList.add(permission);
            } else if (!Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                    && activity.shouldShowRequestPermissionRationale(permission)) {
                again.add(permission);
            } else {
                neverAskList.add(permission);
            }
        }
        if (again.isEmpty()) {
            complete();
        } else {
            ask(index + 1, again);
        }
    }

    private void complete() {
        onComplete(agreeList, refuseList, deniedList, neverAskList, needVersionList);
    }

    /** Asks the system from inside the Activity and receives its answer. */
    public static class PermissionFragment extends Fragment {
        UsesPermission owner;
        int index;
        ArrayList<String> asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            ArrayList<String> runtime = new ArrayList<String>(asked);
            runtime.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (runtime.isEmpty()) {
                askOverlay();
            } else {
                requestPermissions(runtime.toArray(new String[runtime.size()]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Logger.d("UsesPermission result " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            if (asked.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                askOverlay();
            } else {
                done();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            done();
        }

        private void askOverlay() {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName())), 2);
        }

        private void done() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.onResult(index, asked);
        }
    }
}
