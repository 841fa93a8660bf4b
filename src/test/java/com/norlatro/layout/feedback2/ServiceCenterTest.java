/*
 * Drives the floating menu's service item for a logged-in player under Robolectric. It checks the
 * page that each server service type selects, then follows one piece of feedback from the form to
 * its record and details. openService is the pivot: it closes the menu, sets the backend's service
 * type, reruns the service-centre set-up and reopens the menu, so the next assertions see the page
 * chosen by the newly set type. The menu field is shared by the helpers and replaced on every
 * openService call; loadedUrl, addPicture and the assertions all read it, so openService must run
 * before them.
 */
package com.norlatro.layout.feedback2;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.first;
import static com.norlatro.layout.LoggedInGame.item;
import static com.norlatro.layout.LoggedInGame.page;
import static com.norlatro.layout.LoggedInGame.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.manager.DialogManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Service centre (menu item "6") of a logged-in player: each service type, then feedback with a picture and its record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class ServiceCenterTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;
    /**
     * The menu activity currently open; it stays null until the first openService call and is
     * replaced by each later one.
     */
    private Float$TransPluginActivity menu;

    @Before
    public void setUp() {
        g = LoggedInGame.start();
    }

    /**
     * Robolectric's WebView shadow records the requested URL without loading anything, so this
     * checks which address the page asked for, using the first WebView on the current page.
     */
    private String loadedUrl() {
        return shadowOf(first(page(menu), WebView.class)).getLastLoadedUrl();
    }

    /** The server's service type as the SDK loads it after a login, then the menu's service item. */
    private void openService(String type) {
        // The item is opened on a freshly opened menu, so the page does not carry over from the
        // previous type.
        g.closeMenu();
        SdkTestSupport.backend().serviceType = type; // put back by SdkTestSupport.reset
        // Rerunning the service-centre set-up makes the SDK read the newly set type; waitIdle lets
        // that finish before the menu is reopened.
        DialogManager.getInstance().initServiceCenter(g.game);
        SdkTestSupport.waitIdle();
        menu = g.openMenu();
        click(item(menu, "客服"));
    }

    @Test
    public void eachServiceTypeOpensItsPage() {
        // Type 1 shows a web page with its own title.
        openService("1");
        assertEquals("在线客服", text(page(menu), "mixsdk_tv_title"));
        assertEquals("http://help.sdk-backend.example/kefu", loadedUrl());
        // Type 2 shows an e-mail address, and its copy button answers with a toast.
        openService("2");
        assertEquals("kefu@sdk-backend.example", text(page(menu), "mixsdk_email_text"));
        click(find(page(menu), "mixsdk_copy"));
        assertEquals("(MixSDK)复制成功", ShadowToast.getTextOfLatestToast());
        // Type 3 offers saving a picture; the 3000 ms advance lets the save finish before its
        // toast is read.
        openService("3");
        click(find(page(menu), "mixsdk_save_photos"));
        SdkTestSupport.advance(3000);
        assertEquals("(MixSDK)已保存至相册", ShadowToast.getTextOfLatestToast());
        // The picture lands under the app's external documents directory, and this single save
        // must leave exactly one file there.
        File album = new File(menu.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "NorlaTroSDK/ScreenShort");
        assertEquals(1, album.list().length);
        // Type 0 shows the FAQ as an expandable list grouped by type.
        openService("0");
        ExpandableListView faq = find(page(menu), "mixsdk_service_faq_list");
        faq.expandGroup(0);
        SdkTestSupport.advance(100);
        // Once group 0 is expanded, flat position 0 is its header, so child view 1 and position 1
        // are its first question.
        faq.performItemClick(faq.getChildAt(1), 1, 0); // the type's first question
        SdkTestSupport.waitIdle();
        assertEquals("忘记密码怎么办？", text(page(menu), "mixsdk_tv_title"));
        assertEquals("http://help.sdk-backend.example/faq/1", loadedUrl());
    }

    /** A problem type picked from the form's drop-down (0 = 登录问题). */
    private void pickProblemType(View form, int position) {
        // The drop-down opens as a PopupWindow outside the form, so its rows are reached through
        // Robolectric's latest popup.
        click(find(form, "mixsdk_select_problem"));
        ViewGroup rows = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "mixsdk_pull_box_layout");
        click(rows.getChildAt(position));
    }

    /** A picture chosen from the album through the form's add tile. */
    private void addPicture(View form) throws Exception {
        ViewGroup pictures = find(form, "mixsdk_add_pics_layout");
        // Child 0 of the pictures layout is the add tile; its bitmap view opens the chooser, whose
        // album button is then clicked by id.
        click(find(pictures.getChildAt(0), "mixsdk_bitmap"));
        click("mixsdk_photos");
        // A real 64x64 PNG is written to the cache so the Uri handed back below points at a file
        // the SDK can read.
        File file = new File(menu.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4894ff);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Choosing the album must start an ACTION_PICK for result; answering that intent with
        // RESULT_OK and the file's Uri plays the user's pick.
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        SdkTestSupport.waitIdle();
    }

    @Test
    public void feedbackWithAPictureThenItsRecordAndDetails() throws Exception {
        // The feedback form is reached from the type-0 FAQ page through the title bar's right
        // button.
        openService("0");
        click(find(page(menu), "mixsdk_tv_right")); // 意见反馈
        View form = page(menu);
        // Position 1 in the drop-down is the game problem type asserted next.
        pickProblemType(form, 1);
        assertEquals("游戏问题", text(form, "mixsdk_problem_text"));
        ((EditText) find(form, "mixsdk_edit_email")).setText("player@example.com");
        // Committing with no description is refused with a toast before any picture is added.
        click(find(form, "mixsdk_commit"));
        assertEquals("(MixSDK)请输入问题描述", ShadowToast.getTextOfLatestToast());

        addPicture(form);
        ViewGroup pictures = find(form, "mixsdk_add_pics_layout");
        assertEquals(2, pictures.getChildCount()); // add tile and the picture
        ((EditText) find(form, "mixsdk_edit_problem_view")).setText("进入副本后画面一直黑屏无法操作");
        ((EditText) find(form, "mixsdk_edit_service_name")).setText("一区");
        ((EditText) find(form, "mixsdk_edit_role_name")).setText("剑客");
        click(find(form, "mixsdk_commit"));
        click("mixsdk_affirm"); // submitted
        // Confirming the submission returns the menu to the service centre page.
        assertEquals("客服中心", text(page(menu), "mixsdk_tv_title"));

        // The first press leaves the service centre for the feedback form; the second, pressed on
        // that form, opens the records.
        click(find(page(menu), "mixsdk_tv_right"));
        click(find(page(menu), "mixsdk_tv_right")); // 反馈记录
        ListView records = find(page(menu), "mixsdk_record_list");
        // The records fill in later, so time is advanced before counting; footers are subtracted
        // so only record rows count.
        SdkTestSupport.advance(100);
        assertEquals(1, records.getAdapter().getCount() - records.getFooterViewsCount());
        assertEquals("游戏问题", text(records.getChildAt(0), "mixsdk_record_type"));
        assertEquals("已回复", text(records.getChildAt(0), "mixsdk_record_reply"));
        records.performItemClick(records.getChildAt(0), 0, 0);
        SdkTestSupport.waitIdle();
        View details = page(menu);
        assertEquals("进入副本后画面一直黑屏无法操作", text(details, "mixsdk_show_problem_text"));
        assertEquals("一区", text(details, "mixsdk_show_service_name"));
        assertEquals("剑客", text(details, "mixsdk_show_role_name"));
        ViewGroup shown = find(details, "mixsdk_pics_layout");
        // One picture was attached, so the details page shows one thumbnail.
        assertEquals(1, shown.getChildCount());
        assertEquals("游戏问题", text(details, "mixsdk_problem_type_text"));
        // The e-mail is shown masked: the first three characters of the local part, four
        // asterisks, then the domain.
        assertEquals("pla****@example.com", text(details, "mixsdk_show_email"));
        ListView replies = find(details, "mixsdk_reply_record_list");
        assertEquals("您好，问题已收到，我们会尽快处理。", text(replies.getChildAt(0), "mixsdk_record_content"));
        // Tapping the thumbnail opens a dialog, which is checked by its class's simple name.
        click(shown.getChildAt(0));
        assertEquals("PhotoViewDialog", SdkTestSupport.latestDialog().getClass().getSimpleName());
    }
}
