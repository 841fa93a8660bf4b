package com.norlatro.layout.servicename;

import android.os.Bundle;

import com.norlatro.layout.activity.Float$TransPluginActivity;

/**
 * Opens the pages of a welfare activity from the welfare list.
 */
public class ActivityNavigator {

    /**
     * 打开福利活动详情
     */
    public static void openDetail(Float$TransPluginActivity activity, int activeId) {
        WelfareDetailFragment fragment = new WelfareDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WelfareDetailFragment.KEY_ACTIVE_ID, activeId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }
}
