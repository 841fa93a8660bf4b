/*
 * Exercises the welfare centre, opened from the floating menu, for a player who is logged in and
 * has a role. setUp logs in, submits the role, opens the menu, taps the 福利 item and waits one
 * second for the list. The helpers read row states, the item's red dot and the first gear's action
 * in whichever detail page is showing. The tests cover applying for props up to the value limit,
 * keeping the list when the no-more footer is clicked or a detail page is left early, the count
 * buttons after the count field is cleared, and republishing a failed issue. The last test submits
 * the server-name form within its 2 to 8 character rule and reads the records. Several tests go
 * back to the list afterwards to find it refreshed.
 */
package com.norlatro.layout.servicename;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.drag;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.first;
import static com.norlatro.layout.LoggedInGame.item;
import static com.norlatro.layout.LoggedInGame.page;
import static com.norlatro.layout.LoggedInGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.view.welfare.ApplyWelfareView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Welfare centre (menu item "9") of a logged-in player with a role: list and red dot, details, server-name form and records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class WelfareCenterTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;
    private Float$TransPluginActivity menu;
    private ListView list;

    @Before
    public void setUp() {
        g = LoggedInGame.start();
        // The role is submitted before the menu opens; the detail page then shows it as
        // 当前角色：一区-剑客.
        MixSDK.submitRoleInfo("r1", "剑客", "s1", "一区", "10", null, null);
        SdkTestSupport.waitIdle();
        menu = g.openMenu();
        click(item(menu, "福利"));
        // Moves the clock 1000 ms so the list has loaded before it is looked up.
        SdkTestSupport.advance(1000);
        list = find(menu, "mixsdk_welfare_center_list");
    }

    /**
     * getChildAt counts only laid-out rows, so position must be a row that is on screen.
     */
    private String rowState(int position) {
        return text(list.getChildAt(position), "mixsdk_welfare_item_state");
    }

    /** The red dot of menu item "9". */
    private int redDot() {
        return item(menu, "福利").getIvRedView().getVisibility();
    }

    /**
     * Clicks the row as a tap would, with id 0, then waits for the detail page to show.
     */
    private void openDetail(int position) {
        list.performItemClick(list.getChildAt(position), position, 0);
        SdkTestSupport.waitIdle();
    }

    /**
     * Looked up on every call, so it always finds the action in the detail page currently showing
     * in the menu.
     */
    private View gearAction() {
        ListView gears = find(page(menu), "mixsdk_welfare_detail_list");
        return find(gears.getChildAt(0), "mixsdk_gear_action");
    }

    @Test
    public void listDetailAndPropApplicationClearTheRedDot() {
        SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "welfare_centre");
        // The list has 4 welfare entries once the no-more footer is left out of the count.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("可申请", rowState(0));
        assertEquals(View.VISIBLE, redDot());
        openDetail(0);
        View page = page(menu);
        assertEquals("首充返利", text(page, "mixsdk_welfare_detail_name"));
        assertEquals("当前角色：一区-剑客", text(page, "mixsdk_welfare_detail_role"));
        SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "welfare_detail");
        click(find(page, "mixsdk_welfare_detail_rule"));
        assertEquals("规则说明", text(page(menu), "mixsdk_tv_title"));
        menu.onBackPressed();
        SdkTestSupport.waitIdle();

        click(gearAction()); // 申请: props of the gear
        AlertDialog dialog = (AlertDialog) SdkTestSupport.latestDialog();
        ApplyWelfareView props = first(dialog.getWindow().getDecorView(), ApplyWelfareView.class);
        ListView rows = first(props, ListView.class);
        View gold = rows.getChildAt(1); // row 0 is the day
        // Three taps on add push gold past the value that may be chosen, so confirm only shows a
        // toast. One subtract brings the total back to 2.00 of 2.00, and the same button then
        // submits.
        click(find(gold, "mixsdk_apply_add"));
        click(find(gold, "mixsdk_apply_add"));
        click(find(gold, "mixsdk_apply_add"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("(MixSDK)已超出可选价值", ShadowToast.getTextOfLatestToast());
        click(find(gold, "mixsdk_apply_subtract"));
        assertEquals("已选价值：2.00 / 可选价值：2.00", ((TextView) props.getChildAt(0)).getText().toString());
        SdkTestSupport.savePicture(dialog.getWindow().getDecorView(), "welfare_props");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("(MixSDK)提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // After 100 ms the detail page has refreshed: the action is hidden and one issue counts as
        // issued.
        SdkTestSupport.advance(100);
        assertEquals(View.GONE, gearAction().getVisibility());
        assertEquals("待发放 0  发放中 0  已发放 1  发放失败 0", text((View) gearAction().getParent(), "mixsdk_gear_state"));

        // Back on the list, a drag of 600 on the refresh body reloads it. Row 0 now reads as ended
        // and the red dot is gone.
        menu.onBackPressed();
        drag(find(menu, "mixsdk_rlay_refresh_view_body"), 600);
        assertEquals("已结束", rowState(0));
        assertEquals(View.GONE, redDot());
    }

    @Test
    public void theNoMoreFooterAndADetailLeftEarlyKeepTheList() {
        // The list has exactly one footer, the no-more row. Clicking it at the last adapter
        // position, with a null view, must leave the centre page showing.
        assertEquals(1, list.getFooterViewsCount());
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        SdkTestSupport.waitIdle();
        assertEquals("福利中心", text(page(menu), "mixsdk_tv_title"));
        openDetail(0);
        // The action is clicked and back is pressed at once, before its props arrive. The menu
        // must still land on the welfare centre.
        gearAction().performClick(); // its props are still on the way
        menu.onBackPressed();
        SdkTestSupport.waitIdle();
        assertEquals("福利中心", text(page(menu), "mixsdk_tv_title"));
    }

    @Test
    public void clearedCountStillCountsWithTheButtons() {
        openDetail(0);
        click(gearAction());
        AlertDialog dialog = (AlertDialog) SdkTestSupport.latestDialog();
        View gold = first(first(dialog.getWindow().getDecorView(), ApplyWelfareView.class), ListView.class).getChildAt(1);
        EditText count = (EditText) find(gold, "mixsdk_et_apply_num");
        // After the field is emptied, subtract then add must leave the count at 1, so the buttons
        // still work from an empty field.
        count.setText("");
        click(find(gold, "mixsdk_apply_subtract"));
        click(find(gold, "mixsdk_apply_add"));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void failedIssueIsRepublished() {
        // Detail 3 has one failed issue, so its action reads 补发 and asks before republishing.
        openDetail(3);
        View row = (View) gearAction().getParent();
        assertEquals("待发放 0  发放中 0  已发放 0  发放失败 1", text(row, "mixsdk_gear_state"));
        assertEquals("补发", ((TextView) gearAction()).getText().toString());
        click(gearAction());
        AlertDialog dialog = (AlertDialog) SdkTestSupport.latestDialog();
        assertEquals("有1次发放失败，是否重新发放？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE)); // 一键补发
        assertEquals("(MixSDK)已重新发放", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.advance(100);
        // After 100 ms the failed issue counts as issued.
        assertEquals("待发放 0  发放中 0  已发放 1  发放失败 0", text((View) gearAction().getParent(), "mixsdk_gear_state"));
    }

    @Test
    public void serverNameFormKeepsTheLengthRuleAndItsSuccessRefreshesTheList() {
        // Detail 1 is the server-name welfare, and its action opens a form page in the menu.
        openDetail(1);
        click(gearAction());
        View form = page(menu);
        EditText name = find(form, "mixsdk_et_apply_sname_name");
        TextView hint = find(form, "mixsdk_tv_apply_sname_hint");
        // One character fails the lower bound of 2. The hint shows the rule and the form stays
        // open.
        name.setText("天");
        click(find(form, "mixsdk_tv_apply_submit"));
        assertEquals("不能少于2个字", hint.getText().toString());
        assertEquals(form, page(menu));
        name.setText("天下第一区服冠名称"); // cut at the upper bound (8)
        // Nine characters are typed and the field keeps the first eight.
        assertEquals("天下第一区服冠名", name.getText().toString());
        click(find(form, "mixsdk_tv_apply_submit"));
        assertEquals("(MixSDK)提交成功", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.advance(100);
        // After the submit and 100 ms, the detail page shows one approved application.
        assertEquals("区服冠名", text(page(menu), "mixsdk_welfare_detail_name"));
        assertEquals("审核通过 1  未通过 0", text((View) gearAction().getParent(), "mixsdk_gear_state"));
        ListView gears = find(page(menu), "mixsdk_welfare_detail_list");
        gears.performItemClick(gears.getChildAt(0), 0, 0); // the gear's records: the application
        SdkTestSupport.waitIdle();
        AlertDialog records = (AlertDialog) SdkTestSupport.latestDialog();
        // The first record row shows the submitted name, 审核中, an apply time and a status icon.
        View row = records.getListView().getChildAt(0);
        assertEquals("天下第一区服冠名", text(row, "mixsdk_welfare_service_name"));
        assertEquals("审核中", text(row, "mixsdk_welfare_err_msg"));
        assertFalse(text(row, "mixsdk_welfare_apply_time").isEmpty());
        assertNotNull(((ImageView) find(row, "mixsdk_iv_welfare_status")).getDrawable());
        records.dismiss();
        menu.onBackPressed(); // the list, refreshed as it shows again
        SdkTestSupport.advance(100);
        // Row 1 of the refreshed list now reads as ended.
        assertEquals("已结束", rowState(1));
    }
}
