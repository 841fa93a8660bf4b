/*
 * Shows the details of one feedback ticket, identified by the "FEEDBACK_ID" argument. onCreate
 * reads the id. onCreateView inflates the layout for the current orientation, then runs
 * initBaseView, initView and initData in that order. initView binds every widget and attaches an
 * adapter to an empty reply list. initData shows the loading state and asks FeedbackDetailsLoader
 * for the details. On success its callback hands the bean to showDetails, which fills the text
 * fields, reveals the optional role, service, image and reply sections, and builds up to five
 * thumbnails. onDestroy cancels the loader and recycles the thumbnail views that showProblemImages
 * added.
 */
package com.norlatro.layout.feedback2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.feedback.FeedbackDetailsLoader;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackDetailsFragment extends BaseFragment2 {

    /**
     * Read from the arguments in onCreate and passed to the loader in initData.
     */
    private int feedbackId;
    /**
     * Kept as a field so onDestroy can cancel the pending task.
     */
    private FeedbackDetailsLoader feedbackLoader;

    private TextView problemTypeText;
    private TextView problemContentText;
    private LinearLayout picsLayout;
    private LinearLayout problemImageLayout;
    private ImageView problemImageShadow;
    private TextView emailText;
    private TextView serviceNameText;
    private LinearLayout serviceNameLayout;
    private ImageView serviceNameShadow;
    private TextView roleNameText;
    private LinearLayout roleNameLayout;
    private ImageView roleNameShadow;
    private LinearLayout replyRecordLayout;
    private ImageView replyRecordShadow;

    /**
     * The same list instance is given to replyAdapter. showDetails refills it in place, because
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<FeedbackDetailsBean.FeedbackAnswers> replyAnswers;
    private ReplyAdapter replyAdapter;

    public FeedbackDetailsFragment() {
    }

    /**
     * 显示反馈详情
     */
    private void showDetails(FeedbackDetailsBean feedbackDetails)
    {
        // Called only from the loader callback, so every view field must already be bound by
        // initView.
        problemTypeText.setText(feedbackDetails.getProblemType());
        problemContentText.setText(feedbackDetails.getFeedbackContent());
        emailText.setText(ValidateUtils.formatEmail(feedbackDetails.getFeedbackEmail()));

        //反馈角色名称
        if (!TextUtils.isEmpty(feedbackDetails.getFeedbackRoleName()))
        {
            // The role and service rows are only ever made visible here. When the value is empty,
            // they keep whatever visibility the layout declares.
            roleNameLayout.setVisibility(View.VISIBLE);
            roleNameShadow.setVisibility(View.VISIBLE);
            roleNameText.setText(feedbackDetails.getFeedbackRoleName());
        }

        //反馈服务名称
        if (!TextUtils.isEmpty(feedbackDetails.getFeedbackServiceName()))
        {
            serviceNameLayout.setVisibility(View.VISIBLE);
            serviceNameShadow.setVisibility(View.VISIBLE);
            serviceNameText.setText(feedbackDetails.getFeedbackServiceName());
        }

        //是否有图片
        String pics = feedbackDetails.getFeedbackPics();
        showProblemImages(pics);

        //是否有回复记录
        if (feedbackDetails.getFeedbackAnswersList() != null && feedbackDetails.getFeedbackAnswersList().size() > 0)
        {
            // Clearing before adding stops a repeated load from duplicating replies.
            replyAnswers.clear();
            replyAnswers.addAll(feedbackDetails.getFeedbackAnswersList());
            replyRecordLayout.setVisibility(View.VISIBLE);
            replyRecordShadow.setVisibility(View.VISIBLE);

            // Without this notification the ListView would not learn that the shared list changed.
            replyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载反馈详情
     */
    private void initData()
    {
        // hideEmptyLayout is called before either branch, so a success or a failure both leave the
        // loading state first.
        showLoading();
        feedbackLoader = new FeedbackDetailsLoader(getContext());
        feedbackLoader.loadDetails(feedbackId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                hideEmptyLayout();
                // Result code 1 is treated as success, with obj cast to FeedbackDetailsBean. Any
                // other code shows obj's text, or a default retry message when obj is null.
                if (resultCode == 1)
                {
                    showDetails((FeedbackDetailsBean) obj);
                }else {
                    String msg = "(MixSDK)反馈详情获取失败，请稍后再试";
                    if (obj != null) msg = obj.toString();
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void initView()
    {
        problemTypeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_problem_type_text");
        problemContentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_show_problem_text");
        picsLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_pics_layout");
        problemImageLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_image_layout");
        problemImageShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_image_layout_shadow");
        emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_show_email");
        serviceNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_service_name");
        serviceNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_service_name_layout");
        serviceNameShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_service_name_layout_shadow");
        roleNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_role_name");
        roleNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_role_name_layout");
        roleNameShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_role_name_layout_shadow");
        replyRecordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_layout");
        replyRecordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_layout_shadow");
        ListView replyRecordList = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_reply_record_list");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("反馈详情");

        setRightTextAndListener("在线客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //跳转到在线客服
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                // AppConstants.sessionId is passed as the page URL for the WebFragment.
                bundle.putString("url", AppConstants.sessionId);
                bundle.putBoolean("is_show_close_btn", true);
                fragment.setArguments(bundle);
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
            }
        });

        // The adapter starts on an empty list and is filled later by showDetails.
        replyAnswers = new ArrayList<>();
        replyAdapter = new ReplyAdapter(replyAnswers);
        // The list is created after setBackOnClickListener and the title calls, but it must exist
        // before initData can deliver answers into it.
        replyRecordList.setVerticalScrollBarEnabled(false);
        replyRecordList.setAdapter(replyAdapter);
    }

    private void showProblemImages(String pics)
    {
        if (!TextUtils.isEmpty(pics))
        {
            final List<String> imageUrls = new ArrayList<>();
            // The pics value is treated as a JSON-like array string. Brackets and double quotes
            // are stripped, then the rest is split on commas, so ["u1","u2"] becomes u1,u2 and
            // then the two URLs u1 and u2.
            pics = pics.replace("[", "").replace("]", "").replace("\"", "");  //去除[ 和 ] 和双引号
            if (pics.contains(","))
            {
                imageUrls.addAll(Arrays.asList(pics.split(",")));   //分割
            }else if (!pics.isEmpty())
            {
                // A single URL with no comma is added whole; a string that was only brackets and
                // quotes adds nothing.
                imageUrls.add(pics);
            }
            if (imageUrls.size() > 0)
            {
                problemImageLayout.setVisibility(View.VISIBLE);
                problemImageShadow.setVisibility(View.VISIBLE);
                int size = 0; //最多显示5张
                // Only the first five URLs get thumbnails; later URLs stay in imageUrls and can
                // still be reached in the photo viewer.
                if (imageUrls.size() > 5) {
                    size = 5;
                }else{
                    size = imageUrls.size();
                }
                for (int i = 0;i < size;i ++)
                {
                    final int position = i;
                    // Each thumbnail is built in its own try, so an exception on one URL skips
                    // only that image.
                    try {
                        RoundImageView imageView = new RoundImageView(getContext());
                        imageView.setRadius(DensityUtils.dip2px(getContext(), 5.0F));
                        int widthScreen;
                        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {  //适配横竖屏
                            // The usable row width depends on orientation. With a 1080 px portrait
                            // screen and dip2px(80) = 240, the calculation is 1080*5/6 = 900 and
                            // (900 - 240)/5 = 132 px per square thumbnail. Integer division drops
                            // the remainder.
                            widthScreen = DensityUtils.getScreenWidth(getContext())* 3/4 - DensityUtils.dip2px(getContext(), 65.0F);
                        } else {
                            widthScreen = DensityUtils.getScreenWidth(getContext()) * 5/6;
                        }
                        // The 100 dp or 80 dp deduction leaves room for the 5 dp right margins and
                        // the surrounding padding before the width is split into five squares.
                        int width = (widthScreen - DensityUtils.dip2px(getContext(), AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 100.0F : 80.0F))/5;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 5.0F);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().loadImage(imageUrls.get(i),imageView, true);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is a final copy of i, so each thumbnail opens the
                                // viewer at its own index over the full URL list.
                                DialogManager2.getInstance().showPhotoViewDialog(getContext(), position, imageUrls);
                            }
                        });
                        picsLayout.addView(imageView);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Returning here skips the hiding below once at least one URL was found.
                return;
            }
        }
        // Reached when pics is empty or parses to no URLs, so the image section and its shadow are
        // hidden.
        problemImageLayout.setVisibility(View.GONE);
        problemImageShadow.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, so a missing id is requested as 0.
        feedbackId = getArguments().getInt("FEEDBACK_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details_land");
        }else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details");
        }
        // initBaseView and initView need mContentView set just above, and initData must come after
        // initView because its callback writes into the bound views and replyAnswers.
        initBaseView();
        initView();
        initData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding details request and drops the loader reference.
        if (feedbackLoader != null)
        {
            feedbackLoader.cancelTask();
            feedbackLoader = null;
        }
        if (picsLayout != null)
        {
            for (int i = 0;i < picsLayout.getChildCount();i ++)
            {
                // Every child is cast to RoundImageView, matching the views that showProblemImages
                // adds to picsLayout.
                RoundImageView imageView = (RoundImageView) picsLayout.getChildAt(i);
                imageView.recycle();
            }
        }
    }

    private class ReplyAdapter extends BaseAdapter
    {
        private final List<FeedbackDetailsBean.FeedbackAnswers> answers;

        ReplyAdapter(List<FeedbackDetailsBean.FeedbackAnswers> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return answers == null ? 0 : answers.size();
        }

        @Override
        public Object getItem(int i) {
            return getAnswer(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row layout is inflated only when no recycled view is offered, and its holder
            // is cached in the tag so later rebinds skip the widget lookups.
            if (view == null)
            {
                view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_details");
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }
            final FeedbackDetailsBean.FeedbackAnswers details = getAnswer(i);
            holder.contentText.setText(details.getContent());
            holder.timeText.setText(details.getCreatedTime());
            return view;
        }

        /**
         * There is no bounds check here; the code relies on the ListView asking only for positions
         * below getCount.
         */
        public FeedbackDetailsBean.FeedbackAnswers getAnswer(int i)
        {
            return answers.get(i);
        }

        class ViewHolder
        {
            TextView titleText;
            TextView contentText;
            TextView timeText;

            ViewHolder(View v)
            {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(v,"mixsdk_record_title");
                contentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(v,"mixsdk_record_content");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(v,"mixsdk_record_time");
            }
        }
    }
}
