package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.feedback.FeedbackFragment;
import com.ixlevel.app.permission.PermissionLocationFragment;
import com.ixlevel.app.setting.SettingFragment;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J32 settings and J33 feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    private void opensPage(View s, String label, String url) throws Exception {
        tap(row(s, ViewIds.aboutUsLinearLayout, ViewIds.aboutUsRecyclerView, label));
        assertTrue(AppHost.await(() -> top(WebViewFragment.class) != null));
        WebViewFragment page = top(WebViewFragment.class);
        assertEquals(label, ((TextView) page.getView().findViewById(ViewIds.toolbarTitleTv)).getText().toString());
        assertEquals(url, shadowOf((android.webkit.WebView) page.getView().findViewById(ViewIds.webView)).getLastLoadedUrl());
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void settingsRowsFollowTheMenuAndDoTheirActions() throws Exception {
        installHandler(Intent.ACTION_DIAL, "tel");
        installHandler(Intent.ACTION_VIEW, "http");
        View s = settings(SARA).getView();
        assertEquals(6, ((RecyclerView) s.findViewById(ViewIds.accountRecyclerView)).getAdapter().getItemCount());

        tap(row(s, ViewIds.supportLinearLayout, ViewIds.supportRecyclerView, "تماس با پشتیبانی").findViewById(ViewIds.actionBtn));
        Intent dial = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:02188776655", dial.getDataString());

        View update = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "چک‌کردن به‌روزرسانی");
        assertTrue(AppHost.await(() -> text(update, "دانلود نسخه") != null));
        tap(update.findViewById(ViewIds.actionBtn));
        assertEquals(host.server.baseUrl().replace("/api/v3/", "/app/download"), shadowOf(main.getApplication()).getNextStartedActivity().getDataString());

        opensPage(s, "درباره\u200Cی ما", "https://app.example/about");
        opensPage(s, "چگونه تجربه بسازیم؟", "https://app.example/how-to");
        opensPage(s, "قوانین حریم شخصی", AppConfigCenter.getInstance().serverConfig().getPrivacyPolicyUrl());
        tap(row(s, ViewIds.aboutUsLinearLayout, ViewIds.aboutUsRecyclerView, "اشتراک‌گذاری اپلیکیشن"));
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void switchesKeepTheNotificationChoiceAndAskForLocation() throws Exception {
        View s = settings(SARA).getView();
        Switch notify = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "دریافت نوتیفیکیشن").findViewById(ViewIds.switchView);
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(AppConfigCenter.getInstance().appConfig().isNotificationEnableByUser());
        notify.performClick();
        assertTrue(AppConfigCenter.getInstance().appConfig().isNotificationEnableByUser());
        Switch location = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "دسترسی به مکان‌یاب").findViewById(ViewIds.switchView);
        assertFalse(location.isChecked());
        location.performClick();
        assertTrue(AppHost.await(() -> top(PermissionLocationFragment.class) != null));
    }

    @Test
    public void signOutAsksThenEndsTheSessionOnLogin() throws Exception {
        SettingFragment f = settings(MINA);
        assertEquals(2, ((RecyclerView) f.getView().findViewById(ViewIds.accountRecyclerView)).getAdapter().getItemCount());
        tap(f.getView().findViewById(ViewIds.signOutBtn));
        dialogView(ViewIds.yesBtn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(AppConfigCenter.getInstance().user().getOAuth2());
    }

    /** Feedback: save stays off for empty or blank text; the sent text reaches the server and its thanks shows with its action. */
    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        View s = settings(SARA).getView();
        tap(row(s, ViewIds.supportLinearLayout, ViewIds.supportRecyclerView, "فرم بازخورد"));
        assertTrue(AppHost.await(() -> top(FeedbackFragment.class) != null));
        View f = top(FeedbackFragment.class).getView();
        EditText text = f.findViewById(ViewIds.textEdt).findViewById(ViewIds.editText);
        assertFalse(f.findViewById(ViewIds.saveBtn).isEnabled());
        text.setText("   ");
        assertFalse(f.findViewById(ViewIds.saveBtn).isEnabled());
        text.setText(" نقشه‌ی مسیرها عالیه ");
        assertTrue(f.findViewById(ViewIds.saveBtn).isEnabled());
        tap(f.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> host.server.feedback().size() == 1 && top(FeedbackFragment.class) == null));
        assertEquals("نقشه‌ی مسیرها عالیه", host.server.feedback().get(0).get("content").getAsString());
        TextView thanks = (TextView) dialogView(ViewIds.yesBtn);
        assertEquals("خواهش", thanks.getText().toString());
    }
}
