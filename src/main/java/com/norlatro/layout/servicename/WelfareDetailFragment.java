/*
 * Shows one welfare activity for a selected role: onCreateView starts the detail and role-list
 * requests side by side, and choosing a role, the first one automatically, loads that role's gears
 * into the list. Each gear row shows counts that depend on its adapter item type and offers at
 * most one action: apply while applications remain, otherwise republish when issues failed.
 * Dialogs opened from rows and actions run their own tasks and, after a successful application or
 * any republish attempt, reload the gears. The gear list, role list and current role are state
 * shared by all these paths. A broadcast registered in onCreate and removed in onDestroy also
 * reloads the gears.
 */
package com.norlatro.layout.servicename;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.CustomizeTitleAdapter;
import com.norlatro.layout.adapter.RebateIssueAdapter;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.norlatro.layout.bean.welfare.CustomTitleItemBean;
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.bean.welfare.RebateTitleListInfo;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.view.welfare.ApplyWelfareView;
import com.norlatro.layout.welfare.ApplyTitleTask;
import com.norlatro.layout.welfare.CustomizeTitleListTask;
import com.norlatro.layout.welfare.FailPublicQueryTask;
import com.norlatro.layout.welfare.OneKeyRepublishTask;
import com.norlatro.layout.welfare.PropSelectListTask;
import com.norlatro.layout.welfare.PropSelfApplyTask;
import com.norlatro.layout.welfare.RebateDetailTask;
import com.norlatro.layout.welfare.RebateGearListTask;
import com.norlatro.layout.welfare.RebateIssueListTask;
import com.norlatro.layout.welfare.RebateTitleListTask;
import com.norlatro.layout.welfare.ServiceNameListTask;
import com.norlatro.layout.welfare.WelfareRoleListTask;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import broadcast.ServiceListRefreshAction;

/**
 * 福利活动详情: the activity (RebateDetailTask) with its rule page, the player's role, and the gears
 * of the activity for that role. A gear leads to what its data allows: applying (server name for
 * activity type 21, title for 22, prop self-select otherwise), its issue list, a republish of
 * failed issues, the title or server-name records.
 */
public class WelfareDetailFragment extends BaseFragment2 {

    /**
     * Argument key for the activity id; onCreate reads it with Bundle.getInt, which yields 0 when
     * the key is missing.
     */
    public static final String KEY_ACTIVE_ID = "activeId";
    /**
     * Activity types compared with getActiveType to route both the row click and the apply action.
     */
    private static final int TYPE_SERVER_NAME = 21;
    private static final int TYPE_TITLE = 22;
    /**
     * Every list request here asks only for page 1 with this size; no later pages are requested.
     */
    private static final int PAGE_SIZE = 50;

    private int activeId;
    private TextView nameText;
    private TextView timeText;
    private TextView ruleText;
    private TextView roleText;
    private GearAdapter gearAdapter;
    /**
     * Backing list of GearAdapter; loadGears replaces its contents and the row click handler reads
     * it by position.
     */
    private final List<RebateGearItemBean> gears = new ArrayList<>();
    /**
     * Filled by loadRoles; the picker and the automatic first choice index into it.
     */
    private final List<WelfareRoleItemBean> roles = new ArrayList<>();
    /**
     * Null until the role list arrives and one is chosen; loadGears returns early while it is
     * null, and the issue, apply, republish and record requests all read its ids.
     */
    private WelfareRoleItemBean currentRole;
    /**
     * Set from the detail reply; the rule link is only made visible when this is non-empty.
     */
    private String ruleUrl;
    /**
     * Kept from the detail reply for the server-name record query; null until the detail loads.
     */
    private String activeName;

    /**
     * These three tasks are kept so onDestroy can cancel them; tasks for the other actions are
     * created per use and not kept.
     */
    private RebateDetailTask detailTask;
    private WelfareRoleListTask roleTask;
    private RebateGearListTask gearTask;
    /**
     * Registered on the application context, so it outlives the view and is removed only in
     * onDestroy.
     */
    private BroadcastReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeId = getArguments().getInt(KEY_ACTIVE_ID);
        // Registered in onCreate rather than onCreateView so it happens once per fragment
        // instance, matching the single unregister in onDestroy.
        registerRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape takes the _land layout; any other orientation value uses the portrait one.
        // Both must define the widget ids initView looks up.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_detail_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_detail");
        }
        // Order matters: initView must bind the TextViews and adapter before the loads start,
        // because their callbacks write into them.
        initBaseView();
        initView();
        loadDetail();
        loadRoles();
        return mContentView;
    }

    private void initView() {
        setTitleText("福利详情");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        ReflectResource res = ReflectResource.getInstance(getContext());
        nameText = res.getWidgetView(mContentView, "mixsdk_welfare_detail_name");
        timeText = res.getWidgetView(mContentView, "mixsdk_welfare_detail_time");
        ruleText = res.getWidgetView(mContentView, "mixsdk_welfare_detail_rule");
        roleText = res.getWidgetView(mContentView, "mixsdk_welfare_detail_role");
        ListView gearList = res.getWidgetView(mContentView, "mixsdk_welfare_detail_list");
        // Hidden until the detail reply supplies a rule URL.
        ruleText.setVisibility(View.GONE);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDescriptionFragment.start((Float$TransPluginActivity) getActivity(), ruleUrl);
            }
        });
        roleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRolePicker();
            }
        });
        gearAdapter = new GearAdapter();
        gearList.setAdapter(gearAdapter);
        gearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing checks active type first, so a title or server-name gear opens its
                // records even if its item type is an issue row; only other gears with an
                // issue-row item type open the issue list, and the rest do nothing on click.
                RebateGearItemBean gear = gears.get(position);
                if (gear.getActiveType() == TYPE_TITLE) {
                    showTitleRecords(gear);
                } else if (gear.getActiveType() == TYPE_SERVER_NAME) {
                    showServiceNameRecords(gear);
                } else if (isIssueRow(gear)) {
                    showIssueList(gear);
                }
            }
        });
    }

    /**
     * A server-name application (ApplyServiceNameFragment) changes the gears: reload them.
     */
    private void registerRefresh() {
        // Any broadcast on this action just reloads the gears for the current role; the intent's
        // extras are not read.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadGears();
            }
        };
        // The action string is the class name of ServiceListRefreshAction, so a sender must use
        // that same name.
        IntentFilter filter = new IntentFilter(ServiceListRefreshAction.class.getName());
        Context appContext = getContext().getApplicationContext();
        // From API 33 the receiver's export state can be given; RECEIVER_NOT_EXPORTED stops other
        // apps from delivering to it, and older releases take the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(refreshReceiver, filter);
        }
    }

    private void loadDetail() {
        showLoading();
        detailTask = new RebateDetailTask(getContext());
        detailTask.loadRebateDetail(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Runs on both outcomes, before the result code is checked.
                hideEmptyLayout();
                if (code != 1) {
                    // Like every handler here, a failure is treated as carrying the message string
                    // in data.
                    ToastUtils.show((String) data);
                    return;
                }
                WelfareRebateDetailInfo detail = (WelfareRebateDetailInfo) data;
                activeName = detail.getActiveName();
                nameText.setText(activeName);
                // join drops empty parts: type name A with an empty time part gives A, and A with
                // B gives A B.
                timeText.setText(join(detail.getActiveTypeName(), detail.getActiveTimeType()));
                ruleUrl = detail.getActiveRuleUrl();
                // The rule link appears only when a URL came back, so
                // RuleDescriptionFragment.start is reached only with a non-empty URL.
                ruleText.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.GONE : View.VISIBLE);
            }
        }, activeId);
    }

    private void loadRoles() {
        roleTask = new WelfareRoleListTask(getContext());
        roleTask.loadWelfareRoleList(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                if (code != 1) {
                    roleText.setText("获取角色失败");
                    ToastUtils.show((String) data);
                    return;
                }
                // Clearing first makes a repeated load replace the list instead of appending
                // duplicates.
                roles.clear();
                roles.addAll((List<WelfareRoleItemBean>) data);
                if (roles.isEmpty()) {
                    roleText.setText("暂无角色，请先进入游戏创建角色");
                } else {
                    // Selecting the first role automatically is what triggers the first gear load.
                    selectRole(roles.get(0));
                }
            }
        });
    }

    private void showRolePicker() {
        // With zero or one role there is nothing to choose, so tapping the role text does nothing.
        if (roles.size() < 2) {
            return;
        }
        String[] names = new String[roles.size()];
        for (int i = 0; i < roles.size(); i++) {
            // Dialog labels come from toString, the same text selectRole shows after the choice.
            names[i] = roles.get(i).toString();
        }
        new AlertDialog.Builder(getContext()).setTitle("选择角色").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped label's index, equal to its index in roles because names was
                // built in the same order.
                selectRole(roles.get(which));
            }
        }).show();
    }

    private void selectRole(WelfareRoleItemBean role) {
        currentRole = role;
        roleText.setText("当前角色：" + role.toString());
        loadGears();
    }

    private void loadGears() {
        // Skips the request before any role is chosen or once getContext is null, for example when
        // a refresh broadcast arrives after the fragment is detached.
        if (currentRole == null || getContext() == null) {
            return;
        }
        RebateGearListRequestBody body = new RebateGearListRequestBody();
        body.setPlatId(AppConstants.appChannelCode);
        body.setRoleId(currentRole.getRole_id());
        body.setServerId(currentRole.getServer_num());
        body.setPlayerAccount(UserSession.getUserInfo().getUserName());
        body.setActiveId(activeId);
        body.setCurrentPage(1);
        body.setPageSize(PAGE_SIZE);
        // One task is reused for every gear load so onDestroy has a single task to cancel.
        if (gearTask == null) {
            gearTask = new RebateGearListTask(getContext());
        }
        gearTask.loadRebateGearList(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Cleared on both outcomes: a failed reload empties the list rather than leaving
                // rows from the previous load.
                gears.clear();
                if (code == 1) {
                    gears.addAll(((RebateGearListInfo) data).getList());
                } else {
                    ToastUtils.show((String) data);
                }
                // Notifying after every reply keeps the ListView in step with gears, which it
                // reads through GearAdapter.
                gearAdapter.notifyDataSetChanged();
            }
        }, body);
    }

    /**
     * Issue rows are the two item types that carry issue status counts, plain and cumulative; only
     * they get the issue list and the republish action.
     */
    private static boolean isIssueRow(RebateGearItemBean gear) {
        int type = gear.getAdapterItemType();
        return type == RebateGearItemBean.TYPE_FAFANG_STATUS || type == RebateGearItemBean.TYPE_FAFANG_STATUS_CUMULATE;
    }

    private void apply(RebateGearItemBean gear) {
        // Reached from a row's apply action, which the adapter offers while getUnApplyCount is
        // positive; type 21 passes the gear's bounds and id with the role's id, server name and
        // number to ApplyServiceNameFragment.
        if (gear.getActiveType() == TYPE_SERVER_NAME) {
            ApplyServiceNameFragment.open((Float$TransPluginActivity) getActivity(), gear.getNumUp(), gear.getNumDown(),
                    gear.getGearId(), currentRole.getRole_id(), currentRole.getServer_name(), currentRole.getServer_num());
        } else if (gear.getActiveType() == TYPE_TITLE) {
            showTitleApply(gear);
        } else {
            showPropApply(gear);
        }
    }

    /**
     * 发放列表; a row carrying activation codes copies them.
     */
    private void showIssueList(RebateGearItemBean gear) {
        RebateIssueListRequestBody body = new RebateIssueListRequestBody();
        body.setPlatId(AppConstants.appChannelCode);
        body.setRoleId(currentRole.getRole_id());
        body.setServerId(currentRole.getServer_num());
        body.setPlayerAccount(UserSession.getUserInfo().getUserName());
        body.setGearId(gear.getGearId());
        body.setCurrentPage(1);
        body.setPageSize(PAGE_SIZE);
        new RebateIssueListTask(getContext()).loadRebateIssueList(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // A failure shows its message; a reply arriving after the fragment lost its
                // context is dropped, since the dialog needs a context.
                if (code != 1 || getContext() == null) {
                    if (code != 1) {
                        ToastUtils.show((String) data);
                    }
                    return;
                }
                final ArrayList<RebateIssueItemBean> issues = ((RebateIssueListInfo) data).getList();
                // An empty list gives a toast instead of an empty dialog.
                if (issues.isEmpty()) {
                    ToastUtils.show("(MixSDK)暂无发放记录");
                    return;
                }
                new AlertDialog.Builder(getContext()).setTitle("发放记录")
                        .setAdapter(new RebateIssueAdapter(issues, getContext()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping a record copies its codes; a record without codes does
                                // nothing.
                                copyCodes(issues.get(which));
                            }
                        }).show();
            }
        }, body);
    }

    private void copyCodes(RebateIssueItemBean issue) {
        String codes = issue.getActivationCodes();
        // Prefers the ready-made string; otherwise joins the list with commas, so a list of A1 and
        // B2 gives A1,B2.
        if (TextUtils.isEmpty(codes) && issue.getActivationCodeList() != null) {
            codes = TextUtils.join(",", issue.getActivationCodeList());
        }
        if (TextUtils.isEmpty(codes)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is returned the copy is skipped, but the toast below still
        // shows.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("activation code", codes));
        }
        ToastUtils.show("(MixSDK)激活码已复制");
    }

    /**
     * 发放失败: shows the failure, then offers the one-key republish.
     */
    private void showRepublish(final RebateGearItemBean gear) {
        new FailPublicQueryTask(getContext()).queryFailPublic(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1 || getContext() == null) {
                    if (code != 1) {
                        ToastUtils.show((String) data);
                    }
                    return;
                }
                // The default text counts this gear's failed issues; for 3 failures it reads
                // 有3次发放失败，是否重新发放？.
                String msg = "有" + gear.getFailIssueCount() + "次发放失败，是否重新发放？";
                // Only data that is a ResultWrapper holding a FailPublicBean with a non-empty
                // message replaces the default text; any other shape keeps it.
                if (data instanceof ResultWrapper && ((ResultWrapper) data).getData() instanceof FailPublicBean) {
                    FailPublicBean bean = (FailPublicBean) ((ResultWrapper) data).getData();
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        msg = bean.getMsg();
                    }
                }
                new AlertDialog.Builder(getContext()).setTitle("发放失败").setMessage(msg)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("一键补发", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                republish(gear);
                            }
                        }).show();
            }
        }, activeId, currentRole.getRole_id(), currentRole.getServer_num());
    }

    private void republish(RebateGearItemBean gear) {
        new OneKeyRepublishTask(getContext()).oneKeyRepublish(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                ToastUtils.show(code == 1 ? "(MixSDK)已重新发放" : (String) data);
                // Reloaded on either outcome so the row's counts and action reflect the server
                // after the attempt.
                loadGears();
            }
        }, currentRole.getRole_id(), gear.getGearId(), currentRole.getServer_num());
    }

    /**
     * 道具自选: ApplyWelfareView, submitted while the chosen value is within the maximum.
     */
    private void showPropApply(final RebateGearItemBean gear) {
        new PropSelectListTask(getContext()).loadPropSelectList(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1 || getContext() == null) {
                    if (code != 1) {
                        ToastUtils.show((String) data);
                    }
                    return;
                }
                final ApplyWelfareView applyView = new ApplyWelfareView(getContext());
                applyView.setData((ApplyWelfareMaxValueInfo) data);
                // The positive button gets a null listener here and is rebound after show(), when
                // getButton returns it; a click then runs the checks without closing the dialog,
                // and only onApplied dismisses it on success.
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("申请福利").setView(applyView)
                        .setNegativeButton("取消", null).setPositiveButton("提交", null).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: nothing selected, then over the maximum value, then
                        // submit.
                        if (!applyView.hasSelection()) {
                            ToastUtils.show("(MixSDK)请选择道具");
                        } else if (applyView.isOverMax()) {
                            ToastUtils.show("(MixSDK)已超出可选价值");
                        } else {
                            submitProps(gear, applyView, dialog);
                        }
                    }
                });
            }
        }, gear.getGearId());
    }

    private void submitProps(RebateGearItemBean gear, ApplyWelfareView applyView, final AlertDialog dialog) {
        try {
            // Something in this call can throw JSONException; the submit is then abandoned with a
            // toast and the dialog stays open.
            new PropSelfApplyTask(getContext()).submitPropSelfApply(gear.getGearId(), applyView.getAwards(),
                    currentRole.getServer_num(), currentRole.getRole_id(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object data) {
                            onApplied(code, data, dialog);
                        }
                    });
        } catch (JSONException e) {
            ToastUtils.show("(MixSDK)提交失败，稍后再试");
        }
    }

    /**
     * 称号申请: pick a template, name the title.
     */
    private void showTitleApply(final RebateGearItemBean gear) {
        new RebateTitleListTask(getContext()).loadRebateTitleList(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1 || getContext() == null) {
                    if (code != 1) {
                        ToastUtils.show((String) data);
                    }
                    return;
                }
                final List<CustomTitleItemBean> templates = ((RebateTitleListInfo) data).getList();
                if (templates.isEmpty()) {
                    ToastUtils.show("(MixSDK)暂无可选称号");
                    return;
                }
                String[] names = new String[templates.size()];
                for (int i = 0; i < templates.size(); i++) {
                    names[i] = templates.get(i).getTitleTempName();
                    // Marks the first template as selected to match the dialog's initially checked
                    // item 0.
                    templates.get(i).setSelect(i == 0);
                }
                final EditText nameEdit = new EditText(getContext());
                nameEdit.setHint("称号名称");
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("申请称号")
                        .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Each choice resets all flags and sets only the chosen one, which
                                // the submit handler later searches for.
                                for (int i = 0; i < templates.size(); i++) {
                                    templates.get(i).setSelect(i == which);
                                }
                            }
                        }).setView(nameEdit).setNegativeButton("取消", null).setPositiveButton("提交", null).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show("(MixSDK)称号名称不能为空");
                            return;
                        }
                        // Starts from the first template and takes the flagged one; as exactly one
                        // flag is set, this is the checked item.
                        CustomTitleItemBean template = templates.get(0);
                        for (CustomTitleItemBean item : templates) {
                            if (item.isSelect()) {
                                template = item;
                            }
                        }
                        new ApplyTitleTask(getContext()).applyTitle(new ActionCallBack() {
                            @Override
                            public void onActionResult(int code, Object data) {
                                onApplied(code, data, dialog);
                            }
                        }, name, currentRole.getRole_id(), template.getTempId(), currentRole.getServer_num(), gear.getGearId());
                    }
                });
            }
        }, gear.getActiveType(), 1, PAGE_SIZE);
    }

    /**
     * 称号申请记录
     */
    private void showTitleRecords(RebateGearItemBean gear) {
        new CustomizeTitleListTask(getContext()).loadCustomizeTitleList(1, PAGE_SIZE, AppConstants.appChannelCode,
                currentRole.getServer_name(), currentRole.getServer_num(), gear.getActiveType(), -1, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        if (code != 1 || getContext() == null) {
                            if (code != 1) {
                                ToastUtils.show((String) data);
                            }
                            return;
                        }
                        CustomizeTitleListInfo info = (CustomizeTitleListInfo) data;
                        // A null list yields a null adapter, which showRecords treats like an
                        // empty one.
                        showRecords(info.getList() == null ? null : new CustomizeTitleAdapter(getContext(), info.getList()));
                    }
                });
    }

    /**
     * 区服冠名申请记录: the role's server-name applications for this activity.
     */
    private void showServiceNameRecords(RebateGearItemBean gear) {
        new ServiceNameListTask(getContext()).loadServiceNameList(currentRole.getServer_name(), currentRole.getServer_num(),
                gear.getActiveType(), activeName, 1, PAGE_SIZE, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        if (code != 1 || getContext() == null) {
                            if (code != 1) {
                                ToastUtils.show((String) data);
                            }
                            return;
                        }
                        ServiceNameListInfo info = (ServiceNameListInfo) data;
                        showRecords(info.getList() == null ? null : new ServiceNameAdapter(getContext(), info.getList()));
                    }
                });
    }

    private void showRecords(BaseAdapter records) {
        // No adapter or an empty one gives a toast instead of an empty dialog.
        if (records == null || records.isEmpty()) {
            ToastUtils.show("(MixSDK)暂无申请记录");
            return;
        }
        // The click listener is null, so the record rows only display.
        new AlertDialog.Builder(getContext()).setTitle("申请记录").setAdapter(records, null).show();
    }

    /**
     * Result of a prop or title application: 1 closes the form and reloads the gears, 2 carries a
     * FailPublicBean.
     */
    private void onApplied(int code, Object data, AlertDialog dialog) {
        // Code 1 dismisses the form and reloads the gears so the used application shows in the row
        // counts.
        if (code == 1) {
            ToastUtils.show("(MixSDK)提交成功");
            dialog.dismiss();
            loadGears();
        } else if (data instanceof FailPublicBean) {
            ToastUtils.show(((FailPublicBean) data).getMsg());
        }
    }

    private static String join(String first, String second) {
        // Example: A and B give A B, an empty first with B gives B with a leading space, and A
        // with null gives A.
        return (TextUtils.isEmpty(first) ? "" : first) + (TextUtils.isEmpty(second) ? "" : " " + second);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context it was registered on; nulling the field makes a
        // second pass skip it.
        if (refreshReceiver != null && getContext() != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        // Only the three kept tasks are cancelled; the per-action callbacks check getContext
        // instead.
        if (detailTask != null) {
            detailTask.cancelRequest();
        }
        if (roleTask != null) {
            roleTask.cancelRequest();
        }
        if (gearTask != null) {
            gearTask.cancelRequest();
        }
    }

    /**
     * One row a gear: its amount, its state, and the action its data allows.
     */
    private class GearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gears.size();
        }

        @Override
        public Object getItem(int position) {
            return gears.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled and only inflation is skipped, so every text, visibility and
            // listener below is set again on each call.
            if (convertView == null) {
                convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_welfare_gear");
            }
            ReflectResource res = ReflectResource.getInstance(getContext());
            TextView amountText = res.getWidgetView(convertView, "mixsdk_gear_amount");
            TextView stateText = res.getWidgetView(convertView, "mixsdk_gear_state");
            TextView actionText = res.getWidgetView(convertView, "mixsdk_gear_action");
            final RebateGearItemBean gear = gears.get(position);
            int type = gear.getAdapterItemType();
            // Cumulative types show the cumulative amount prefixed 累计; the others show the single
            // gear amount.
            boolean cumulate = type == RebateGearItemBean.TYPE_JUST_LINE_CUMULATE || type == RebateGearItemBean.TYPE_FAFANG_STATUS_CUMULATE;
            // Example: type name A with cumulative amount 100 gives A 累计100.
            amountText.setText(join(gear.getActiveTypeName(), cumulate ? "累计" + gear.getGearCumulateAmount() : gear.getGearAmount()));
            // Server-name rows show review counts, issue rows the four issue counts, and every
            // other row the remaining applications.
            if (type == RebateGearItemBean.TYPE_QFGM) {
                stateText.setText("审核通过 " + gear.getCheckSuccessCount() + "  未通过 " + gear.getCheckFailCount());
            } else if (isIssueRow(gear)) {
                stateText.setText("待发放 " + gear.getUnIssueCount() + "  发放中 " + gear.getIngIssueCount()
                        + "  已发放 " + gear.getSuccessIssueCount() + "  发放失败 " + gear.getFailIssueCount());
            } else {
                stateText.setText("可申请 " + gear.getUnApplyCount());
            }
            // Set on every call because a recycled row may have been hidden for a previous gear.
            actionText.setVisibility(View.VISIBLE);
            // Apply takes precedence: a gear with remaining applications and failed issues shows
            // only 申请.
            if (gear.getUnApplyCount() > 0) {
                actionText.setText("申请");
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apply(gear);
                    }
                });
            } else if (isIssueRow(gear) && gear.getFailIssueCount() > 0) {
                actionText.setText("补发");
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRepublish(gear);
                    }
                });
            } else {
                actionText.setVisibility(View.GONE);
                // Clearing the listener keeps a recycled, hidden view from acting on an earlier
                // gear.
                actionText.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
