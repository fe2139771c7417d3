/*
 * Runs the purchase journeys in Robolectric from a launched splash: a seeded user is signed in on
 * the host's test server, Main opens with Home loaded, and the tests go through pinned
 * experiences, the tickets list, the order and receipt screens, the payment portal, and order
 * results reached by link, push or the profile. Helpers take the screen on top as the last
 * fragment in Main's fragment manager and read list rows by asking each RecyclerView adapter to
 * create and bind a holder, so rows never laid out can be checked too. Assertions compare against
 * the server's seed data and the orders it stores.
 */
package com.ixlevel.app.order;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.R;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.collection.mapping.TicketsListFragment;
import com.ixlevel.app.components.cEditText.CEditTextProperties;
import com.ixlevel.app.components.collectionView.CollectionView;
import com.ixlevel.app.experience.ExperienceFragment;
import com.ixlevel.app.feed.mapping.MyTicketsFragment;
import com.ixlevel.app.notification.model.PushNotificationModel;
import com.ixlevel.app.payment.ReceiptFragment;
import com.ixlevel.app.purchase.PurchaseFragment;
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment;
import com.ixlevel.app.ui.chat.ChatActivity;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;
import com.ixlevel.app.ui.splash.SplashActivity;
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** J23–J28: experience page, tickets list, order, pre-invoice and pay, order result, my tickets; from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private AppHost host;
    /**
     * Set by viaSplash on each call, so it holds the controller of the latest Main only.
     */
    private ActivityController<? extends Activity> mainController;

    @Before
    public void up() throws Exception {
        host = new AppHost();
    }

    @After
    public void down() {
        host.stop();
    }

    /** Signed in as Sara: launcher → splash → Main with Home loaded. */
    FragmentActivity main() throws Exception {
        // The session for the seeded number is set up before launching, so the splash is expected
        // to route to Main.
        SignedIn.as(host.server, "989121111111");
        return start();
    }

    FragmentActivity start() throws Exception {
        FragmentActivity main = viaSplash(host.launcherIntent());
        // Home counts as loaded once its container holds 8 children; a change in the seed or in
        // Home's sections changes this count.
        assertTrue(AppHost.await(() -> home(main).getContainerLayout().getChildCount() == 8));
        return main;
    }

    static HomeFragment home(FragmentActivity main) {
        // Home is found by the tag its screen name gives, so a new instance is built only to read
        // that name.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
    }

    /** The splash started by an intent, then the screen it starts. */
    FragmentActivity viaSplash(Intent intent) throws Exception {
        // launchNext takes the launched splash and returns the controller of the activity it
        // starts.
        mainController = host.launchNext(host.launch(intent).get());
        return (FragmentActivity) mainController.get();
    }

    /** A link as the system hands it to the activity the manifest names for it. */
    static Intent link(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ActivityInfo a = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo;
        return i.setClassName(a.packageName, a.name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T top(FragmentActivity a, Class<T> cls) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // Returns null for an empty list or when the last fragment is of another class, which lets
        // awaitTop keep polling.
        Fragment f = fs.isEmpty() ? null : fs.get(fs.size() - 1);
        return cls.isInstance(f) ? cls.cast(f) : null;
    }

    static <T extends Fragment> T awaitTop(FragmentActivity a, Class<T> cls) throws InterruptedException {
        // The fragment must also have its view, so callers can use requireView at once; the class
        // name is the failure message.
        assertTrue(cls.getSimpleName(), AppHost.await(() -> top(a, cls) != null && top(a, cls).getView() != null));
        return top(a, cls);
    }

    /** Taps the n-th card of Home's pinned row (the seed pins two experiences). */
    private ExperienceFragment openPinned(FragmentActivity main, int n) throws Exception {
        // Child 0 of Home's container is the pinned row; find returns the first view under the
        // n-th card that has a click listener, and that view is tapped.
        RecyclerView cards = home(main).getContainerLayout().getChildAt(0).findViewById(ViewIds.recyclerView);
        find(cards.getChildAt(n), View::hasOnClickListeners).performClick();
        return awaitTop(main, ExperienceFragment.class);
    }

    static RecyclerView collection(Fragment f) {
        return ((CollectionView) f.requireView().findViewById(ViewIds.collectionView)).getRecyclerView();
    }

    /** The layouts of a list's rows, in order. */
    static List<Integer> rows(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        // Uses the adapter rather than the attached children, so every row counts, including rows
        // off screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.getAdapter().getItemViewType(i));
        return out;
    }

    /** The row at a position as the list's adapter builds and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter a = rv.getAdapter();
        // A fresh holder is built outside the RecyclerView on each call, so attached views are not
        // reused; clicks on it run the listeners the adapter bound.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    static long count(RecyclerView rv, int layout) {
        // For rows of header, ticket, ticket, counting the ticket layout gives 2.
        return rows(rv).stream().filter(t -> t == layout).count();
    }

    /** Waits for the experience page's rows (its comments come last). */
    static RecyclerView rowsOf(ExperienceFragment page, int lastRow) throws InterruptedException {
        // The page's list is the first RecyclerView under it with an adapter set; the wait ends
        // once the given row layout appears.
        Predicate<View> list = v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null;
        assertTrue(AppHost.await(() -> find(page.requireView(), list) != null && rows((RecyclerView) find(page.requireView(), list)).contains(lastRow)));
        return (RecyclerView) find(page.requireView(), list);
    }

    static void tap(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
    }

    /** Home → the first pinned experience → its first ticket: the order screen, loaded. */
    PurchaseFragment order(FragmentActivity main) throws Exception {
        // The see-more-comments row marks the first experience's list as fully loaded before its
        // first ticket row is built and tapped.
        RecyclerView rv = rowsOf(openPinned(main, 0), R.layout.item_general_button_see_more_comments);
        row(rv, rows(rv).indexOf(R.layout.item_ticket)).findViewById(ViewIds.mainLayout).performClick();
        PurchaseFragment buy = awaitTop(main, PurchaseFragment.class);
        // The count reaching 1 shows the order screen has loaded.
        assertTrue(AppHost.await(() -> text(buy.requireView(), ViewIds.countTv).equals("1")));
        return buy;
    }

    @Test
    public void experiencePageShowsHeaderRowsCommentsAndActions() throws Exception {
        FragmentActivity main = main();
        ExperienceFragment page = openPinned(main, 0);
        RecyclerView rv = rowsOf(page, R.layout.item_general_button_see_more_comments);
        List<Integer> rows = rows(rv);
        // Title, price, comment count and section texts are the seed data of the first pinned
        // experience.
        assertEquals("تور بازار بزرگ تهران", text(page.requireView(), ViewIds.toolbarTitleTv));
        assertEquals("180,000", text(page.requireView(), ViewIds.priceTv));
        assertEquals(2, count(rv, R.layout.item_general_comment));
        assertEquals("درباره‌ی این تجربه", text(row(rv, rows.indexOf(R.layout.item_title_section_experience)), ViewIds.titleTv));
        assertTrue(text(row(rv, rows.indexOf(R.layout.item_cancel_law_experience)), ViewIds.titleTv).contains("۴۸ ساعت"));
        assertTrue(rows.contains(R.layout.item_ticket) && rows.contains(R.layout.item_show_all_tickets_experience));

        // The chat tap is read from Main's own queue of started activities.
        tap(page, ViewIds.chatBtn);
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(page, ViewIds.shareBtn);
        // Share is read from the application's queue, and each poll removes one intent, so the
        // wait passes over any other starts until the chooser appears.
        assertTrue(AppHost.await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        }));
        // A dialer that answers ACTION_DIAL with a tel scheme is registered so the phone tap can
        // resolve; the filter carries the default category, which implicit starts need.
        ComponentName dialer = new ComponentName("dialer", "dialer.Dial");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter tel = new IntentFilter(Intent.ACTION_DIAL);
        tel.addDataScheme("tel");
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(dialer, tel);
        // The contact row is built on its own, so its clicks go to the adapter's listeners.
        View contact = row(rv, rows.indexOf(R.layout.item_contact_experience));
        contact.findViewById(ViewIds.telTv).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        contact.findViewById(ViewIds.cancelLawTv).performClick();
        assertNotNull(awaitTop(main, WebViewFragment.class));

        // Two pops leave the web page and the first experience, back to Home.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        ExperienceFragment second = openPinned(main, 1);
        // The second experience has no comments: its list ends with the empty-comment row and
        // holds no comment rows.
        assertEquals(0, count(rowsOf(second, R.layout.item_empty_comment_experince), R.layout.item_general_comment));
        assertEquals("کارگاه سفالگری", text(second.requireView(), ViewIds.toolbarTitleTv));
    }

    @Test
    public void ticketsListShowsSellerPoliciesAndTicketsAndATicketOpensTheOrder() throws Exception {
        FragmentActivity main = main();
        ExperienceFragment page = openPinned(main, 0);
        rowsOf(page, R.layout.item_general_button_see_more_comments);
        tap(page, ViewIds.seeAllTickets);
        TicketsListFragment tickets = awaitTop(main, TicketsListFragment.class);
        RecyclerView rv = collection(tickets);
        assertTrue(AppHost.await(() -> rows(rv).contains(R.layout.item_ticket)));
        List<Integer> rows = rows(rv);
        // The header is row 0 and row 2 holds a seller policy title; the seed gives three tickets.
        assertEquals(R.layout.item_tickets_list_header, (int) rows.get(0));
        assertEquals("شهرگردی تهران", text(row(rv, 0), ViewIds.titleTv));
        assertEquals("زمان رسیدن : ", text(row(rv, 2), ViewIds.titleTv));
        assertEquals(3, count(rv, R.layout.item_ticket));

        // The last ticket is sold out: its buy button is off, and tapping its row must leave the
        // tickets list on top.
        View soldOut = row(rv, rows.lastIndexOf(R.layout.item_ticket));
        assertTrue(!soldOut.findViewById(ViewIds.buyBtn).isEnabled());
        soldOut.findViewById(ViewIds.mainLayout).performClick();
        assertTrue(top(main, TicketsListFragment.class) != null);
        // The first ticket opens the order, whose date comes from the seed.
        row(rv, rows.indexOf(R.layout.item_ticket)).findViewById(ViewIds.mainLayout).performClick();
        PurchaseFragment buy = awaitTop(main, PurchaseFragment.class);
        assertTrue(AppHost.await(() -> text(buy.requireView(), ViewIds.dateTv).contains("پنجشنبه ۲۵ اردیبهشت")));
    }

    @Test
    public void orderStartsAtTheMinimumCountsAndSavesTheCustomer() throws Exception {
        FragmentActivity main = main();
        PurchaseFragment buy = order(main);
        View v = buy.requireView();
        assertEquals("تور بازار بزرگ تهران", text(v, ViewIds.titleTv));
        // One ticket at 180,000 gives a total of 180,000; plus makes the count 2 and the total
        // 360,000.
        assertEquals("180,000 تومان ", text(v, ViewIds.totalPriceTv));
        // The name field is expected to be pre-filled from the signed-in user's profile.
        assertEquals("سارا احمدی", CEditTextProperties.INSTANCE.getInputText(v.findViewById(ViewIds.nameEdt)));
        tap(buy, ViewIds.plusBtn);
        assertEquals("360,000 تومان ", text(v, ViewIds.totalPriceTv));
        tap(buy, ViewIds.buyBtn);
        ReceiptFragment receipt = awaitTop(main, ReceiptFragment.class);
        assertEquals("2 نفر ", text(receipt.requireView(), ViewIds.countTv));
        // The order is read back from the test server by the presenter's id, to check what was
        // saved, not only what was shown.
        JsonObject saved = host.server.order(buy.getPresenter().orderId);
        assertEquals("2", saved.get("quantity").getAsString());
        assertEquals("سارا احمدی", saved.getAsJsonObject("customer").get("name").getAsString());
    }

    @Test
    public void receiptShowsTotalsAndPayOpensThePortalWhichLeavesTheOrderUnpaid() throws Exception {
        FragmentActivity main = main();
        PurchaseFragment buy = order(main);
        String id = buy.getPresenter().orderId;
        tap(buy, ViewIds.buyBtn);
        ReceiptFragment receipt = awaitTop(main, ReceiptFragment.class);
        View v = receipt.requireView();
        // The tax of 16,200 is 9 percent of 180,000, and the amount to pay is their sum, 196,200.
        assertEquals("180,000 تومان ", text(v, ViewIds.priceTotalTv));
        assertEquals("16,200 تومان ", text(v, ViewIds.priceTaxTv));
        assertEquals("196,200 تومان ", text(v, ViewIds.pricePayTv));
        RecyclerView portals = v.findViewById(ViewIds.recyclerView);
        // The seed offers two portals; the second is chosen, and its name appears at the end of
        // the portal address checked below.
        assertTrue(AppHost.await(() -> portals.getChildCount() == 2));
        find(portals.getChildAt(1), View::hasOnClickListeners).performClick();
        tap(receipt, ViewIds.cancelLawTv);
        assertNotNull(awaitTop(main, WebViewFragment.class));
        main.getSupportFragmentManager().popBackStackImmediate();

        tap(receipt, ViewIds.buyBtn);
        // Pay opens the portal as a VIEW intent whose address ends with the order id and the
        // chosen portal.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("order=" + id + "&portal=saman"));
        // Opening the portal address from the test, as a browser would, is expected to make the
        // test server mark the order FAILED.
        new URL(browser.getDataString()).openStream().close();
        assertEquals("FAILED", host.server.order(id).get("status").getAsString());
        // Main looper time runs 3 seconds ahead, then the pause and resume bring Main back to
        // front, after which the order screen is on top again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mainController.pause().resume();
        assertTrue(AppHost.await(() -> top(main, PurchaseFragment.class) != null));

        // A link to the order goes through a new splash and opens the order result, which shows
        // the failed state and its group.
        TicketBoughtFragment result = awaitTop(viaSplash(link("ixlevel://app/orders/" + id)), TicketBoughtFragment.class);
        assertTrue(AppHost.await(() -> text(result.requireView(), ViewIds.statusTv).equals("پرداخت ناموفق")));
        assertEquals(View.VISIBLE, result.requireView().findViewById(ViewIds.failedGroup).getVisibility());
    }

    @Test
    public void orderResultFromALinkAndAPushShowsStatusDetailsAndLinks() throws Exception {
        SignedIn.as(host.server, "989121111111");
        // The first seeded order is opened by link straight from the splash into its result.
        FragmentActivity main = viaSplash(link("ixlevel://app/orders/ord-1001"));
        TicketBoughtFragment paid = awaitTop(main, TicketBoughtFragment.class);
        View v = paid.requireView();
        assertTrue(AppHost.await(() -> text(v, ViewIds.statusTv).equals("پرداخت موفق")));
        assertEquals("۱۰:۰۰", text(v, ViewIds.hourTv));
        assertEquals("2 نفر ", text(v, ViewIds.countTv));
        assertEquals("میدان امام خمینی، سبزه‌میدان، سردر بازار", text(v, ViewIds.addressTv));
        // From the result, the experience button opens the page of that order's experience.
        tap(paid, ViewIds.insideExperienceBtn);
        ExperienceFragment page = awaitTop(main, ExperienceFragment.class);
        assertTrue(AppHost.await(() -> text(page.requireView(), ViewIds.toolbarTitleTv).equals("تور بازار بزرگ تهران")));

        // A push with the address of a second seeded order opens its result through a new splash.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("startFrom", "pushNotification")
                .putExtra("pushNotificationModel", new PushNotificationModel("t", "d", null, "ixlevel://app/orders/ord-1002", "false", "n-1"));
        TicketBoughtFragment canceled = awaitTop(viaSplash(push), TicketBoughtFragment.class);
        assertTrue(AppHost.await(() -> text(canceled.requireView(), ViewIds.statusTv).equals("کنسل شده")));
    }

    @Test
    public void myTicketsFromTheProfileListsTheOrdersAndOneOpensItsResult() throws Exception {
        SignedIn.as(host.server, "989122222222"); // Reza: three seeded orders, which a new one leaves in place
        // The attempt is made before Main starts, so the profile and the full list load it along
        // with the seeded orders.
        unpaidAttempt("tk-pottery-1");
        FragmentActivity main = start();
        home(main).requireView().findViewById(ViewIds.userImgV).performClick();
        ProfileFragment profile = awaitTop(main, ProfileFragment.class);
        RecyclerView mine = collection(profile);
        assertTrue(AppHost.await(() -> rows(mine).contains(R.layout.item_show_all_ticket)));
        // The profile shows only two of the orders and a show-all row.
        assertEquals(2, count(mine, R.layout.item_my_ticket));
        row(mine, rows(mine).indexOf(R.layout.item_show_all_ticket)).findViewById(ViewIds.btn).performClick();

        MyTicketsFragment all = awaitTop(main, MyTicketsFragment.class);
        RecyclerView rv = collection(all);
        // The full list must reach four orders, three seeded plus the new attempt, which is row 0.
        assertTrue(AppHost.await(() -> count(rv, R.layout.item_my_ticket) == 4));
        assertEquals("پرداخت ناموفق", text(row(rv, 0), ViewIds.statusTv));
        // Row 1, a seeded order, opens its result with the status the seed gives it.
        row(rv, 1).findViewById(ViewIds.cardView).performClick();
        TicketBoughtFragment result = awaitTop(main, TicketBoughtFragment.class);
        assertTrue(AppHost.await(() -> text(result.requireView(), ViewIds.statusTv).equals("کنسل شده")));
    }

    /** An earlier purchase that went to the bank's page and was not paid, made over the app's API as the signed-in user. */
    private void unpaidAttempt(String ticketId) throws Exception {
        // Posts a JSON order for the ticket with the signed-in user's bearer token, outside the
        // app's screens.
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + "orders").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + AppConfigCenter.getInstance().user().getOAuth2().getAccessToken());
        c.getOutputStream().write(("{\"ticketId\":\"" + ticketId + "\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; its data holds the new order with its list of
        // portals.
        JsonObject order = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        // Opening the first portal address as a browser would leaves the order unpaid.
        new URL(order.getAsJsonArray("portals").get(0).getAsJsonObject().get("url").getAsString()).openStream().close();
    }
}
