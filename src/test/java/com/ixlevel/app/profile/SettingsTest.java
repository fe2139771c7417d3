/*
 * Tests the settings screen and the screens it opens, starting from profile(phone) in Screens. The
 * support, settings and about rows are found with row, which opens a closed section first; each
 * test then checks either the intent the app started, read through the application's shadow, or
 * the state in AppConfigCenter or on the server. The account rows open the user's lists, which are
 * checked by row count and by one known item.
 */
package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.collection.switchmaps.MyDiscoveriesFragment;
import com.ixlevel.app.components.collectionView.CollectionView;
import com.ixlevel.app.feedback.FeedbackFragment;
import com.ixlevel.app.list.MyBadgesFragment;
import com.ixlevel.app.list.sections.MyCheckinFragment;
import com.ixlevel.app.listing.MySaveFragment;
import com.ixlevel.app.permission.PermissionLocationFragment;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J32 settings, J33 feedback, J34 my lists (from the settings' account rows), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    /**
     * Takes the next started activity off the application's shadow, so each call returns a new
     * intent or null.
     */
    private Intent started() { return shadowOf(main.getApplication()).getNextStartedActivity(); }

    /**
     * Opens an about row in a web page, checks that the toolbar title is the row label and that
     * the WebView loaded the url, then pops back so the next row is looked up on settings.
     */
    private void opensPage(View s, String label, String url) throws Exception {
        View page = open(row(s, ViewIds.aboutUsLinearLayout, ViewIds.aboutUsRecyclerView, label), WebViewFragment.class).getView();
        assertTrue(text(page.findViewById(ViewIds.toolbarTitleTv), label) != null);
        assertEquals(url, shadowOf((WebView) page.findViewById(ViewIds.webView)).getLastLoadedUrl());
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void settingsRowsFollowTheMenuAndDoTheirActions() throws Exception {
        // Registers activities that accept the dial and view intents, so those intents have
        // something to resolve to.
        installHandler(Intent.ACTION_DIAL, "tel");
        installHandler(Intent.ACTION_VIEW, "http");
        View s = settings(SARA).getView();
        // SARA's account section has six rows, while MINA's has two, as the sign-out test shows.
        assertEquals(6, ((RecyclerView) s.findViewById(ViewIds.accountRecyclerView)).getAdapter().getItemCount());
        // The support-call row's action button dials the support number as a tel: Uri.
        tap(row(s, ViewIds.supportLinearLayout, ViewIds.supportRecyclerView, "تماس با پشتیبانی").findViewById(ViewIds.actionBtn));
        assertEquals("tel:02188776655", started().getDataString());
        View update = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "چک‌کردن به‌روزرسانی");
        // The update row shows its download label only after the check finishes, so the test waits
        // for it.
        assertTrue(AppHost.await(() -> text(update, "دانلود نسخه") != null));
        tap(update.findViewById(ViewIds.actionBtn));
        assertTrue(started().getDataString().endsWith("/app/download"));
        opensPage(s, "درباره\u200Cی ما", "https://app.example/about");
        opensPage(s, "چگونه تجربه بسازیم؟", "https://app.example/how-to");
        // The privacy row loads the url from the server config, not a fixed one.
        opensPage(s, "قوانین حریم شخصی", AppConfigCenter.getInstance().serverConfig().getPrivacyPolicyUrl());
        // The share row is tapped directly, not through an action button, and it starts
        // ACTION_SEND.
        tap(row(s, ViewIds.aboutUsLinearLayout, ViewIds.aboutUsRecyclerView, "اشتراک‌گذاری اپلیکیشن"));
        assertEquals(Intent.ACTION_SEND, started().getAction());
    }

    @Test
    public void switchesKeepTheNotificationChoiceAndAskForLocation() throws Exception {
        View s = settings(SARA).getView();
        Switch notify = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "دریافت نوتیفیکیشن").findViewById(ViewIds.switchView);
        // The notification switch starts on, and each click flips the user's flag in the app
        // config at once, with no wait needed.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(AppConfigCenter.getInstance().appConfig().isNotificationEnableByUser());
        notify.performClick();
        assertTrue(AppConfigCenter.getInstance().appConfig().isNotificationEnableByUser());
        Switch location = row(s, ViewIds.settingLinearLayout, ViewIds.settingRecyclerView, "دسترسی به مکان‌یاب").findViewById(ViewIds.switchView);
        // Location starts off; switching it on opens the location-permission screen.
        assertFalse(location.isChecked());
        location.performClick();
        assertTrue(AppHost.await(() -> top(PermissionLocationFragment.class) != null));
    }

    @Test
    public void signOutAsksThenEndsTheSessionOnLogin() throws Exception {
        View s = settings(MINA).getView();
        assertEquals(2, ((RecyclerView) s.findViewById(ViewIds.accountRecyclerView)).getAdapter().getItemCount());
        tap(s.findViewById(ViewIds.signOutBtn));
        dialogView(ViewIds.yesBtn).performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the one-element array holds the intent the wait
        // found.
        assertTrue(AppHost.await(() -> (next[0] = started()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Signing out clears the user's OAuth2 token.
        assertNull(AppConfigCenter.getInstance().user().getOAuth2());
    }

    /** Save stays off for empty or blank text; the text goes to the server and its thanks shows as an alert with its action. */
    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        View s = settings(SARA).getView();
        View f = open(row(s, ViewIds.supportLinearLayout, ViewIds.supportRecyclerView, "فرم بازخورد"), FeedbackFragment.class).getView();
        EditText text = field(f, ViewIds.textEdt);
        assertFalse(f.findViewById(ViewIds.saveBtn).isEnabled());
        // Spaces alone still leave save disabled.
        text.setText("   ");
        assertFalse(f.findViewById(ViewIds.saveBtn).isEnabled());
        text.setText(" نقشه‌ی مسیرها عالیه ");
        tap(f.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> host.server.feedback().size() == 1 && top(FeedbackFragment.class) == null));
        // The text was typed with a space before and after, and the server receives it without
        // them.
        assertEquals("نقشه‌ی مسیرها عالیه", host.server.feedback().get(0).get("content").getAsString());
        // The thank-you alert is found through its yes button.
        assertTrue(text(dialogView(ViewIds.yesBtn), "خواهش") != null);
    }


    /**
     * Section id 0 is passed because row taps the section only when the list has zero height, and
     * the account list is laid out already; the wait ends when the opened list has exactly the
     * given number of rows.
     */
    private View list(View settings, String label, Class<? extends Fragment> cls, int rows) throws Exception {
        View v = open(row(settings, 0, ViewIds.accountRecyclerView, label), cls).getView();
        assertTrue(AppHost.await(() -> rows(v) == rows));
        return v;
    }

    private void close(View list) throws InterruptedException {
        tap(list.findViewById(ViewIds.toolbarCloseBtn));
        // The list counts as closed once its view leaves the window.
        assertTrue(AppHost.await(() -> !list.isAttachedToWindow()));
    }

    @Test
    public void myListsShowWhatTheUserSavedVisitedDiscoveredAndEarned() throws Exception {
        View s = settings(SARA).getView();
        // The expected counts are 4 saved posts, 4 check-ins, 2 discoveries and 3 badges, each
        // with one named item to check.
        assertTrue(text(list(s, "پست‌های ذخیره ‌شده", MySaveFragment.class, 4), "مسیر تهران قدیم") != null);
        close(top(MySaveFragment.class).getView());
        assertTrue(text(list(s, "چک‌این‌های من", MyCheckinFragment.class, 4), "کافه نادری") != null);
        close(top(MyCheckinFragment.class).getView());
        assertTrue(text(list(s, "کشف‌های من", MyDiscoveriesFragment.class, 2), "کافه کوچه") != null);
        close(top(MyDiscoveriesFragment.class).getView());
        View badges = list(s, "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        // The badge list must show both a badge name and a score of 120.
        assertTrue(AppHost.await(() -> text(badges, "خوش‌خوراک") != null && text(badges, "120") != null));
    }

    /** A pull to refresh loads the first page again in place of the list, not after it. */
    @Test
    public void pullToRefreshReloadsTheListInPlace() throws Exception {
        View badges = list(settings(SARA).getView(), "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        CollectionView list = badges.findViewById(ViewIds.collectionView);
        int before = rows(badges);
        // Sets the refreshing state and calls the listener directly, the same as a pull gesture.
        list.getSwipeRefreshLayout().setRefreshing(true);
        list.getRefreshListener().onRefresh();
        assertTrue(AppHost.await(() -> !list.getSwipeRefreshLayout().isRefreshing()));
        // The count after the refresh matches the one before, so the first page replaced the list;
        // appending it would have given 6 rows instead of 3.
        assertEquals(before, rows(badges));
    }
}
