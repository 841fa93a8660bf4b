/*
 * Keeps service-center data and a visibility flag in a process-wide singleton, and opens a
 * customer-service screen from that data. openService shows a toast when no data has been set.
 * Otherwise openServiceFragment chooses a fragment by service type and hands it to the activity.
 * That activity must be a Float$TransPluginActivity, or the cast throws ClassCastException. The
 * data comes only through setServiceCenterBean.
 */
package com.norlatro.layout.data;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.feedback2.ContactEmailFragment;
import com.norlatro.layout.feedback2.ContactImageFragment;
import com.norlatro.layout.feedback2.ServiceHomeFragment;

public class ServiceCenterManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ServiceCenterManager instance;

    /**
     * Only stored and returned in this class; nothing here reads it to decide anything.
     */
    private boolean serviceVisible = false;
    private ServiceCenterBean serviceCenterBean = null;

    private ServiceCenterManager() {
    }

    public static ServiceCenterManager getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterManager.class) {
                if (instance == null) {
                    instance = new ServiceCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开客服入口
     */
    public void openService(Activity activity) {
        if (serviceCenterBean != null) {
            openServiceFragment(activity, serviceCenterBean);
        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }
    }

    public void setServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }


    /**
     * 服务类型（0客服首页，1网页，2E-mail，3二维码）
     */
    private void openServiceFragment(Activity activity, ServiceCenterBean serviceCenterBean) {
        // The whole bean goes in under "key_data" for the FAQ home case. The other cases clear the
        // bundle and pass only the string they need.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", serviceCenterBean);
        Fragment fragment;

        switch (serviceCenterBean.getServiceType()) {
            case ServiceCenterBean.FAQ_TYPE:
                fragment = new ServiceHomeFragment();
                bundle.putBoolean("is_show_close_btn", true);
                fragment.setArguments(bundle);
                break;
            // The web page case passes a fixed title, the URL taken from getServiceTypeDesc, a
            // from_where value of 6 and a close button flag.
            case ServiceCenterBean.SERVICE_TYPE:
                bundle.clear();
                bundle.putString("title", "在线客服");
                bundle.putString("url", serviceCenterBean.getServiceTypeDesc());
                bundle.putInt("from_where", Integer.parseInt("6"));
                bundle.putBoolean("is_show_close_btn", true);
                fragment = new WebFragment();
                fragment.setArguments(bundle);
                break;
            // The email and QR-image cases navigate at once and return, so they skip the shared
            // navigation call after the switch.
            case ServiceCenterBean.TEXT_TYPE: {
                BaseFragment emailFragment = new ContactEmailFragment();
                bundle.clear();
                bundle.putString("email", serviceCenterBean.getServiceTypeDesc());
                emailFragment.setArguments(bundle);
                ((Float$TransPluginActivity) activity).goChildFragmentForword(emailFragment);
                return;
            }
            case ServiceCenterBean.IMAGE_TYPE: {
                BaseFragment imageFragment = new ContactImageFragment();
                bundle.clear();
                bundle.putString("qr_code_url", serviceCenterBean.getServiceTypeDesc());
                imageFragment.setArguments(bundle);
                ((Float$TransPluginActivity) activity).goChildFragmentForword(imageFragment);
                return;
            }
            // An unknown service type opens nothing and shows no message.
            default:
                return;
        }
        ((Float$TransPluginActivity) activity).goChildFragmentForword(fragment);

    }

    public boolean isServiceVisible() {
        return serviceVisible;
    }

    public void setServiceVisible(boolean serviceVisible) {
        this.serviceVisible = serviceVisible;
    }

    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }
}
