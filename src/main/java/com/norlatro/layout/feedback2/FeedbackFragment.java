/*
 * Builds and runs a feedback form inside a host plugin activity. Widgets are looked up by resource
 * name, and the user picks a problem category from a drop-down, types a description, attaches up
 * to five photos and enters email, server and role names. Pressing submit validates the fields in
 * a fixed order and shows a loading dialog. It then uploads each attached bitmap one after
 * another, collects the returned URLs and sends everything through a feedback loader. Photos live
 * both as tiles in picsLayout and as bitmaps in mBitmapList, and the add and close handlers update
 * both together.
 */
package com.norlatro.layout.feedback2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.ImageUploadTask;
import com.norlatro.layout.feedback.FeedbackQueryLoader;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.BitmapUtils;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * 类的介绍：意见反馈
 */
public class FeedbackFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Created on the first submit and reused afterwards; onDestroy cancels its task and drops it.
     */
    private FeedbackQueryLoader feedbackLoader; // 任务
    private EditText problemEdit, emailEdit, serviceNameEdit, roleNameEdit;
    private LinearLayout picsLayout;
    /**
     * 0 means no category has been picked yet, which blocks submit; the picker stores the list
     * index plus one, so the six entries map to 1 through 6.
     */
    private int problemType; //问题类型
    private PullBoxLayout pullBoxLayout; // 问题联动框
    /**
     * Reassigned on every addPicView call, so it refers to the image view of the most recently
     * built tile.
     */
    private RoundImageView bitmapView;
    /**
     * Compressed bitmaps for attached photos in the order they were picked; uploads walk it
     * starting at index 0.
     */
    private List<Bitmap> mBitmapList; // 照片数组
    private ImageUploadTask uploader; // 上传任务
    /**
     * Rebuilt as a fresh list on each submit that has pictures and filled in upload order; set to
     * null when there are none.
     */
    private List<String> uploadedUrls; // 上传到服务器的图片URL

    /**
     * Clears the four text fields each time the base class lazy load runs; the chosen category and
     * attached photos are not reset here.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (roleNameEdit != null) {
            roleNameEdit.setText("");
        }
        if (serviceNameEdit != null) {
            serviceNameEdit.setText("");
        }
        if (problemEdit != null) {
            problemEdit.setText("");
        }
        if (emailEdit != null) {
            emailEdit.setText("");
        }
    }

    /**
     * Must run after mContentView is assigned, because every widget lookup searches it by name; it
     * ends by wiring the length counter, the category picker and the first picture tile.
     */
    public void initView() {
        //问题类型选择器
        LinearLayout pullLayout = (LinearLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_select_problem");
        final TextView hintProblem = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_problem_text");

        //问题描述输入框
        problemEdit = (EditText) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_edit_problem_view");
        //添加图片
        picsLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_add_pics_layout");
        TextView editProblemNum = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_edit_problem_num");

        //邮箱
        emailEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_edit_email");
        //服务器名称
        serviceNameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_edit_service_name");
        //游戏角色名称
        roleNameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_edit_role_name");

        //在线客服
        TextView onlineService = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_online_service");

        //提交按钮
        TextView submitTxt = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_commit");
        // The fragment itself handles submit clicks, and validation happens in onClick below.
        submitTxt.setOnClickListener(this);

        onlineService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                // The online support page receives AppConstants.sessionId as its url argument.
                bundle.putString("url", AppConstants.sessionId);
                bundle.putBoolean("is_show_close_btn",true); // 显示关闭按钮
                // The cast that follows assumes the host activity is a Float$TransPluginActivity.
                webFragment.setArguments(bundle);
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(webFragment);
            }
        });

        // 后退回调监听
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                // The text fields are emptied after the host has gone back from this fragment.
                clearInputs();
            }
        });
        // 反馈记录页跳转功能
        setTitleText("意见反馈");
        setRightTextAndListener("反馈记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordFragment recordFragment = new RecordFragment();
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(recordFragment);
            }
        });
        // 问题输入框输入限制和提示
        bindLengthCounter(problemEdit, editProblemNum);
        bindProblemPicker(pullLayout, hintProblem, buildProblemList());
        // Builds the first tile, the add button, sized from the current screen width.
        initAddPicsLayout();
    }


    /**
     * Sends the trimmed fields and uploadedUrls, which is null when no photos were attached; the
     * callback dismisses the loading dialog first and then shows either the success dialog or a
     * toast.
     */
    private void doSubmit() {
        if (feedbackLoader == null) {
            feedbackLoader = new FeedbackQueryLoader(getContext());
        }

        feedbackLoader.loadQuery(problemType, problemEdit.getText().toString().trim(), uploadedUrls, serviceNameEdit.getText().toString().trim(),
                roleNameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, final Object result) {
                        DialogManager2.getInstance().dismissLoadingDialog();
                        // A result code of 1 means success; any other code shows the returned
                        // message, or a default text when the result is null.
                        if (resultCode == 1) {
                            DialogManager2.getInstance().showCommitSucceedDialog(getContext(), new ActionCallBack() {
                                @Override
                                public void onActionResult(int resultCode, Object object) {
                                    // When the success dialog reports back, the host goes back one
                                    // fragment and the text fields are cleared.
                                    if (getActivity() instanceof Float$TransPluginActivity) {
                                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                                    }
                                    clearInputs();
                                }
                            });
                        } else {
                            ToastUtils.show(result != null ? result.toString() : "(MixSDK)意见反馈失败，请稍后再试");
                        }
                    }
                });
    }

    private void submitFeedback() {
        // The loading dialog stays up across all uploads and is dismissed in the doSubmit callback
        // or on a failed upload.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
        // With no pictures the feedback is sent directly, and uploadedUrls is null.
        if (mBitmapList != null && mBitmapList.size() > 0) {
            //构建上传工具
            if (uploader == null) {
                uploader = new ImageUploadTask(getContext());
            }
            // Each submit sends only the pictures it uploads itself.
            uploadedUrls = new ArrayList<>();
            // Uploads run one at a time; uploadPicAt moves to the next index from its own
            // callback.
            uploadPicAt(0);
        } else {
            uploadedUrls = null;
            doSubmit();
        }
    }

    private void initAddPicsLayout() {
        // The tile width is the screen width minus fixed margins, split five ways. For example,
        // landscape at 1920px with dip2px mapping 1dp to 3px: 1920*3/4 = 1440, minus 195 = 1245,
        // minus 300 = 945, so each tile is 189px. Portrait at 1080px: 1080*5/6 = 900, minus 240 =
        // 660, giving 132px.
        int containerWidth = ((AppConstants.screenOrientation == ScreenType.SCREEN_LAND) ?  DensityUtils.getScreenWidth(getContext()) * 3 / 4 : DensityUtils.getScreenWidth(getContext()) * 5 / 6) ;
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            containerWidth -= DensityUtils.dip2px(getContext(), 65);
        } else {
            containerWidth -= 0;
        }
        containerWidth -= DensityUtils.dip2px(getContext(), AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 100 : 80);

        final int childWidth = (containerWidth) / 5;
        // Starts empty, together with the first add tile built next.
        mBitmapList = new ArrayList<Bitmap>();
        addPicView(null, childWidth);
    }

    /**
     * Builds one square tile and inserts it into picsLayout. A null or empty path, or an empty
     * layout, yields the add tile, whose click opens the photo picker. Otherwise the file is
     * decoded, compressed, stored in mBitmapList and shown with a close button. Each successful
     * pick calls this method again with the chosen path.
     */
    private void addPicView(final String path, final int childWidth) {
        final View bitmapLayout = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_layout_bitmap");
        bitmapView = (RoundImageView) ReflectResource.getInstance(getContext()).getWidgetView(bitmapLayout,
                "mixsdk_bitmap");
        //设置圆角
        bitmapView.setRadius(DensityUtils.dip2px(getContext(), 5));
        final ImageView closeView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(bitmapLayout,
                "mixsdk_close_bitmap");
        // Captured before this tile is inserted; the close handler checks it when deciding whether
        // to drop the bitmap from the list.
        final int childCountBefore = picsLayout.getChildCount();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(childWidth, childWidth);
        LinearLayout.LayoutParams bitmapLayoutParams = new LinearLayout.LayoutParams(childWidth, childWidth);
        bitmapLayoutParams.rightMargin = DensityUtils.dip2px(getContext(),5);
        bitmapView.setLayoutParams(params);
        bitmapLayout.setLayoutParams(bitmapLayoutParams);
        // The first tile ever added is the add button even if a path is given, because the child
        // count is checked before the path.
        if (picsLayout.getChildCount() <= 0 || TextUtils.isEmpty(path)) {
            closeView.setVisibility(View.GONE);
            bitmapView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_add_feedback_icon"));
            bitmapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager2.getInstance().showBottomSheetDialog(getContext(), false, new SelectBottomSheetDialog.SelectPhoto() {
                        @Override
                        public void cancel() {
                            ToastUtils.show("(MixSDK)取消选择了");
                        }

                        @Override
                        public void failure(int errorcoede, String msg) {
                            ToastUtils.show("(MixSDK)" + msg);
                        }

                        @Override
                        public void succeed(String selectPath, Uri imgUri) {
                            addPicView(selectPath,childWidth);
                        }
                    });
                }
            });
        }else{
            closeView.setVisibility(View.VISIBLE);
            // The decoded file goes through BitmapUtils.compressBitmap with 1024, and the returned
            // bitmap is both displayed and later uploaded.
            final Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(path), 1024);
            mBitmapList.add(bitmap);
            bitmapView.setImageBitmap(bitmap);
            // Tapping a photo tile does nothing; only its close button reacts.
            bitmapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picsLayout.removeView(bitmapLayout);
                    // Trace: with five photo tiles and no add tile, removing one leaves 4 children
                    // while the list still holds 5, so the add tile is rebuilt and placed at index
                    // 0. The list removal runs after this check so that the size still reads 5
                    // here.
                    if(picsLayout.getChildCount() == 4 && mBitmapList.size() == 5){
                        //图片已满时删除一张，重新补上添加按钮
                        addPicView(null, childWidth);
                    }
                    // Photo tiles are only built once the add tile exists, so childCountBefore is
                    // above zero for them and the bitmap is dropped from the list.
                    if(childCountBefore > 0){
                        mBitmapList.remove(bitmap);
                    }
                }
            });
        }
        //只能显示5张图片，多了的话就删除第一个
        if(picsLayout.getChildCount() == 5){
            picsLayout.removeViewAt(0);
            picsLayout.addView(bitmapLayout,4);
        }else if(picsLayout.getChildCount() == 4 && TextUtils.isEmpty(path)){
            picsLayout.addView(bitmapLayout,0);//第一个是添加图片区域
        } else {
            picsLayout.addView(bitmapLayout,picsLayout.getChildCount());
        }
    }

    /**
     * Uploads the bitmap at position and, on success, records its URL and then either moves to
     * position + 1 or calls doSubmit after the last one. For two photos: index 0 succeeds, then
     * index 1 succeeds, and size 2 equals 1 + 1, so doSubmit runs with two URLs.
     */
    private void uploadPicAt(final int position) {
        uploader.uploadImage(mBitmapList.get(position), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                if (resultCode == 1) {
                    //上传成功，保存URL
                    String picUrl = (String) object;
                    uploadedUrls.add(picUrl);
                    if (mBitmapList.size() == position + 1) {
                        //全部上传完成
                        doSubmit();
                    } else {
                        //上传下一张
                        uploadPicAt(position + 1);
                    }
                } else {
                    // A failed upload ends this submit.
                    DialogManager2.getInstance().dismissLoadingDialog();
                    ToastUtils.show(object != null ? object.toString() : "(MixSDK)图片上传失败，请稍后再试");
                }
            }
        });

    }

    /**
     * Checks run in order and only the first failure is shown: category, non-empty description,
     * description longer than 10 characters after trimming (so 10 fails and 11 passes), non-empty
     * email, then email format. Only when all of them pass does it submit, returning before the
     * toast.
     */
    @Override
    public void onClick(View v) {
        String tips = "";
        if (problemType == 0) {
            tips = "(MixSDK)请选择问题类型";
        } else if (TextUtils.isEmpty(problemEdit.getText().toString().trim())) {
            tips = "(MixSDK)请输入问题描述";
        } else if (problemEdit.getText().toString().trim().length() <= 10) {
            tips = "(MixSDK)请填写10字以上的问题描述";
        } else if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            tips = "(MixSDK)请输入邮箱";
        } else if (!ValidateUtils.isEmail(emailEdit.getText().toString().trim())) {
            tips = "(MixSDK)请输入正确的邮箱";
        } else{
            //提交数据
            submitFeedback();
            return;
        }
        ToastUtils.show(tips);
    }

    /**
     * Chooses the landscape or portrait layout from AppConstants.screenOrientation, then
     * initializes the base view before initView, which reads widgets out of mContentView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(AppConstants.screenOrientation == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback");
        }
        //初始化View
        initBaseView();
        initView();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending feedback request before the loader reference is released.
        if (feedbackLoader != null) {
            feedbackLoader.cancelTask();
            feedbackLoader = null;
        }

        // Only the image view held in bitmapView, from the last tile built, has recycle called.
        if (bitmapView != null)
            bitmapView.recycle();
    }

    /**
     * The first entry starts flagged as selected for the drop-down display, while problemType
     * stays 0 until the user actually picks an entry.
     */
    private List<PullBoxInfo> buildProblemList() {
        List<PullBoxInfo> problemList = new ArrayList<>();
        problemList.add(new PullBoxInfo("登录问题", true));
        problemList.add(new PullBoxInfo("游戏问题", false));
        problemList.add(new PullBoxInfo("充值问题", false));
        problemList.add(new PullBoxInfo("账号找回", false));
        problemList.add(new PullBoxInfo("投诉受理", false));
        problemList.add(new PullBoxInfo("其 他", false));
        return problemList;
    }

    /**
     * The popup is created on the first tap and reused after that; each tap toggles it using
     * isShow. A pick stores position + 1 in problemType and restyles the hint with the chosen
     * text. It also clears every select flag before setting the picked one, so exactly one entry
     * is marked.
     */
    private void bindProblemPicker(LinearLayout pullLayout, final TextView hintProblem, final List<PullBoxInfo> problemList) {
        pullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首次点击时创建下拉框
                if (pullBoxLayout == null) {
                    pullBoxLayout = new PullBoxLayout(getContext(), true);
                    pullBoxLayout.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo entity, int position) {
                            problemType = position + 1;
                            hintProblem.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_273358"));
                            hintProblem.setTextSize(16);
                            hintProblem.setText(entity.getMessage());
                            for (int i = 0; i < problemList.size(); i++) {
                                problemList.get(i).setSelect(false);
                            }
                            problemList.get(position).setSelect(true);
                        }
                    });
                }

                if (pullBoxLayout.isShow) {
                    pullBoxLayout.dismiss();
                } else {
                    // The list is passed again on each show, with the anchor view's width and a
                    // row height of 40dp in landscape or 45dp in portrait.
                    pullBoxLayout.setListData(problemList, v.getWidth(), DensityUtils.dip2px(getContext(), AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 40 : 45));
                    pullBoxLayout.show(v);
                }
            }
        });
    }

    /*
     * 监听输入文本长度
     * */
    private void bindLengthCounter(final EditText editText, final TextView counter) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only updates the label, so 42 typed characters show as 42/300; it
                // does not block or trim input.
                counter.setText(String.format(Locale.getDefault(), "%d/%d", s.toString().length(), 300));
            }
        });
    }

    /**
     * 不可见时隐藏选择框
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (pullBoxLayout != null && pullBoxLayout.isShow) {
                pullBoxLayout.dismiss();
            }
        }
    }

    /**
     * Empties the four text fields, skipping any that were never looked up; photos, uploadedUrls
     * and problemType keep their values.
     */
    private void clearInputs() {
        if (null != problemEdit) {
            problemEdit.setText("");
        }
        if (null != emailEdit) {
            emailEdit.setText("");
        }
        if (null != serviceNameEdit) {
            serviceNameEdit.setText("");
        }
        if (null != roleNameEdit) {
            roleNameEdit.setText("");
        }
    }
}
