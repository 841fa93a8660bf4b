/*
 * Builds the customer-service home screen. onCreate reads the service-center data and a
 * close-button flag from the arguments. onCreateView then inflates a landscape or portrait layout
 * and fills an ExpandableListView with one group per FAQ type and one child row per question
 * title. Tapping a question pushes a WebFragment with that question's title and URL onto the
 * hosting Float$TransPluginActivity, and the right title text pushes a FeedbackFragment. List
 * positions map straight back to faqList, so groups and children must be built in the same order
 * as that list.
 */
package com.norlatro.layout.feedback2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.web.WebFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服首页: the FAQ of ServiceCenterBean (arg key_data) by type; a question opens its page, the right
 * text opens the feedback form.
 */
public class ServiceHomeFragment extends BaseFragment2 {

    /**
     * The single map key that both group and child rows use; the adapter's from-arrays read it
     * into text1.
     */
    private static final String KEY_NAME = "name";

    private ServiceCenterBean serviceCenterBean;
    private boolean showCloseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the key is absent or there are no arguments, and initView then shows
            // an empty list.
            serviceCenterBean = (ServiceCenterBean) bundle.getSerializable("key_data");
            showCloseButton = bundle.getBoolean("is_show_close_btn", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the orientation captured globally at SDK start, not by this
        // fragment's current configuration.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_home_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_home");
        }
        // mContentView must be inflated before these calls, since initView looks up the FAQ list
        // inside it.
        initBaseView();
        initView();
        return mContentView;
    }

    private void initView() {
        setTitleText("客服中心");
        // The back action pops the child fragment stack only when the arguments asked for a close
        // button.
        if (showCloseButton) {
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }
        setRightTextAndListener("意见反馈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(new FeedbackFragment());
            }
        });

        // Copied into a final local so the child-click listener indexes the same items the adapter
        // shows; a null bean or null list gives zero groups.
        final List<ServiceCenterBean.FaqInfo> faqList = new ArrayList<>();
        if (serviceCenterBean != null && serviceCenterBean.getFaqInfoList() != null) {
            faqList.addAll(serviceCenterBean.getFaqInfoList());
        }
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // Example: two types with 3 and 0 questions give groups of size 2 and children
        // [[q1,q2,q3],[]].
        for (ServiceCenterBean.FaqInfo faqInfo : faqList) {
            groups.add(row(faqInfo.getTypeName()));
            List<Map<String, String>> questions = new ArrayList<>();
            // A type with a null problem list still gets a group with an empty child list, which
            // keeps group indexes aligned with faqList.
            if (faqInfo.getProblemInfoList() != null) {
                for (ServiceCenterBean.ProblemInfo problemInfo : faqInfo.getProblemInfoList()) {
                    questions.add(row(problemInfo.getTitle()));
                }
            }
            children.add(questions);
        }
        ExpandableListView faqListView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_service_faq_list");
        faqListView.setAdapter(new SimpleExpandableListAdapter(getContext(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{KEY_NAME}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{KEY_NAME}, new int[]{android.R.id.text1}));
        faqListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index faqList and its problem list directly
                // because the adapter data was built in the same order; a click can only land on
                // an existing child row, so that type's problem list is non-null here.
                ServiceCenterBean.ProblemInfo problemInfo = faqList.get(groupPosition).getProblemInfoList().get(childPosition);
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", problemInfo.getTitle());
                bundle.putString("url", problemInfo.getUrl());
                // The opened web page is told to show its own close button.
                bundle.putBoolean("is_show_close_btn", true);
                fragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Wraps one display string as a row map under KEY_NAME; a null name is stored as is.
     */
    private static Map<String, String> row(String name) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_NAME, name);
        return map;
    }
}
