/*
 * Drives the comment features end to end through the real screens: a seeded user signs in, the app
 * launches from its launcher intent (optionally with a deep link), the splash hands over to the
 * main activity, and each test navigates by tapping views found in the tree. Helpers share the
 * main field, find views by their text, and lay RecyclerViews out at a fixed tall size so every
 * row binds. AppHost.await waits for network results. Server state is arranged with call() and
 * checked through BackendServer, so each test works from the seeded data.
 */
package com.ixlevel.app.comment;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.collection.CommentsFullPageFragment;
import com.ixlevel.app.comment.post.view.PostCommentFragment;
import com.ixlevel.app.components.collectionView.CollectionView;
import com.ixlevel.app.dialog.general.DialogGeneralFragment;
import com.ixlevel.app.experience.ExperienceFragment;
import com.ixlevel.app.experience.adapter.items.ExperienceAdapter;
import com.ixlevel.app.festival.FestivalFragment;
import com.ixlevel.app.mycomments.MyCommentsFragment;
import com.ixlevel.app.post.adapter.PostRecyclerAdapter;
import com.ixlevel.app.post.detail.contract.PostFragment;
import com.ixlevel.app.registration.username.UsernameFragment;
import com.ixlevel.app.setting.SettingFragment;
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** J19–J22: a post's comments tab, writing a comment, the full-page comments and my comments, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    /**
     * Phone numbers of seeded users; the tests rely on their seeded comments, and MINA's record
     * has no username.
     */
    private static final String SARA = "989121111111", REZA = "989122222222", MINA = "989123333333";
    private AppHost host;
    /**
     * Set by start(); top, awaitTop, home and menuAndConfirm all read fragments from it, so start
     * must run first.
     */
    private FragmentActivity main;

    @Before
    public void up() throws Exception {
        // A new host per test means a new server and a cleared AppConfigCenter cache.
        host = new AppHost();
    }

    @After
    public void down() {
        // stop waits for running calls and evicts pooled connections before the next test's server
        // can reuse the port.
        host.stop();
    }

    /** Launcher (or a link given to the launcher's activity) → splash → Main, signed in as {@code phone}. */
    private void start(String phone, String... link) throws Exception {
        // The sign-in comes before the launch so the splash finds an access token, which
        // handleDeepLink requires before it follows a link.
        SignedIn.as(host.server, phone);
        Intent in = host.launcherIntent();
        // A link turns the intent into ACTION_VIEW aimed at the launcher's own activity, so the
        // splash takes its deep-link branch; only the first extra argument is used.
        if (link.length > 0) in = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])).setComponent(in.getComponent());
        // launch runs the splash, and launchNext waits for the activity it starts and launches
        // that; the cast expects a FragmentActivity, as the fragment helpers need.
        main = (FragmentActivity) host.launchNext(host.launch(in).get()).get();
    }

    private static View text(View root, String s) {
        // Matches with contains, so a short digit such as "1" also matches any longer text that
        // holds it; the first match in tree order wins.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    private <T extends Fragment> T top(Class<T> cls) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list counts as the top one; the result is null for
        // another class or a view not yet created, so awaitTop keeps waiting until the page has
        // its view.
        Fragment f = fs.isEmpty() ? null : fs.get(fs.size() - 1);
        return cls.isInstance(f) && f.getView() != null ? cls.cast(f) : null;
    }

    private <T extends Fragment> T awaitTop(Class<T> cls) throws Exception {
        // Asserts the page appeared within await's ten seconds, then reads it again because the
        // lambda's result is not kept.
        assertTrue(AppHost.await(() -> top(cls) != null));
        return top(cls);
    }

    /** Lays the list out tall enough that every row is on screen, as a user scrolling through it sees each. */
    private static RecyclerView showAll(RecyclerView list) {
        // Measuring and laying out by hand makes RecyclerView bind rows for the whole 30000-pixel
        // height now, without waiting for a frame; rows below that height would stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    private static int count(RecyclerView list) {
        // -1 stands for a list with no adapter yet, so await conditions comparing against a real
        // count stay false until one is attached.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
        // The layout comes first because an unbound row has no view holder, and itemView would
        // then be read from null.
        return showAll(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private View home() {
        // The home fragment is tagged with its screen name, so a throwaway instance is built only
        // to read that name; requireView throws if home has no view.
        return main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName()).requireView();
    }

    /** A tap on a text: the nearest view from it up that listens for taps takes it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Clicks the nearest view, itself or an ancestor, that has a listener, because the text
        // view itself may not listen for taps.
        v.performClick();
    }

    /** The "see more" row of a page's list whose adapter is {@code adapter} → the full-page comments; returns its list. */
    private RecyclerView seeMore(Fragment page, Class<?> adapter) throws Exception {
        // The list and its row are looked up again on each poll, because the page's RecyclerView
        // may not exist yet when polling starts.
        Supplier<View> more = () -> {
            View rv = find(page.getView(), v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()));
            return rv == null ? null : text(showAll((RecyclerView) rv), "بیشتر ببین");
        };
        assertTrue(AppHost.await(() -> more.get() != null));
        // more.get() is evaluated again here; the awaited value is not kept.
        tap(more.get());
        // Waits for the full-page comments screen to be on top and returns the list inside its
        // CollectionView.
        return collection(awaitTop(CommentsFullPageFragment.class));
    }

    private static RecyclerView collection(Fragment f) {
        return ((CollectionView) f.requireView().findViewById(ViewIds.collectionView)).getRecyclerView();
    }

    /** Home → the food row's card {@code name} → its post page → the comments tab; returns the tab's list. */
    private RecyclerView commentsTab(String name) throws Exception {
        View home = home();
        // contentEquals needs the whole card title to match, unlike text(), so a name that is only
        // part of another title does not match.
        Predicate<View> named = v -> v instanceof TextView && name.contentEquals(((TextView) v).getText());
        // The row is the first RecyclerView under home that holds the named card; it is looked up
        // on every poll because home's rows fill in after loading.
        Supplier<View> row = () -> find(home, v -> v instanceof RecyclerView && find(v, named) != null);
        assertTrue(AppHost.await(() -> row.get() != null));
        tap(find(row.get(), named));
        PostFragment post = awaitTop(PostFragment.class);
        assertTrue(AppHost.await(() -> find(post.getView(), v -> v instanceof TabLayout) != null));
        TabLayout tabs = (TabLayout) find(post.getView(), v -> v instanceof TabLayout);
        // The comments tab is expected at index 0, and this assertion fails before the click if
        // the tab order differs.
        assertEquals("نظرات", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).view.performClick();
        Fragment[] tab = new Fragment[1];
        // The tab's fragment is a child of PostFragment, not of main's manager, and it is awaited
        // until its view exists; the one-element array carries it out of the lambda.
        assertTrue(AppHost.await(() -> (tab[0] = post.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostCommentFragment).findFirst().orElse(null)) != null && tab[0].getView() != null));
        return tab[0].requireView().findViewById(ViewIds.recyclerView);
    }

    /** Opens a comment row's menu, taps its one entry (report or delete) and confirms the dialog. */
    private void menuAndConfirm(RecyclerView list, int i) throws Exception {
        // row() lays the list out before the menu click, so the view holder cast on the next line
        // exists.
        row(list, i).findViewById(ViewIds.menuImgBtn).performClick();
        ((CommentViewHolder) list.findViewHolderForAdapterPosition(i)).getPopup().getListView().performItemClick(null, 0, 0);
        // performItemClick at position 0 picks the popup's first entry; the confirm dialog is then
        // awaited under the tag "dialog" until its view exists, and only then is yes clicked.
        assertTrue(AppHost.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogGeneralFragment
                && main.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null));
        main.getSupportFragmentManager().findFragmentByTag("dialog").requireView().findViewById(ViewIds.yesBtn).performClick();
    }

    /** Taps the list's write button and answers the question pages in order (an empty answer is left blank). */
    private CommentFragment write(RecyclerView list, String... answers) throws Exception {
        // Waits up to ten seconds for a clickable write button; the result is not asserted, and
        // the next line finds the button by id alone.
        AppHost.await(() -> find(showAll(list), v -> v.getId() == ViewIds.btn && v.isClickable()) != null);
        find(list, v -> v.getId() == ViewIds.btn).performClick();
        CommentFragment page = awaitTop(CommentFragment.class);
        View pager = page.requireView().findViewById(ViewIds.viewPager);
        // Each question page's field is tagged commentEdittext_ with an index; waiting for the
        // highest index, answers.length - 1, makes sure every field used below exists.
        assertTrue(AppHost.await(() -> pager.findViewWithTag("commentEdittext_" + (answers.length - 1)) != null));
        // Answers fill the tags in reverse order: with two answers, answers[0] goes to
        // commentEdittext_1 and answers[1] to commentEdittext_0, and save is clicked after each
        // one.
        for (int q = 0; q < answers.length; q++) {
            ((EditText) pager.findViewWithTag("commentEdittext_" + (answers.length - 1 - q))).setText(answers[q]);
            page.requireView().findViewById(ViewIds.saveBtn).performClick();
        }
        return page;
    }

    /** A request straight to the server as the user signed in last (what another device of the user would do). */
    private void call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Uses the token of whoever SignedIn.as stored last, so a test that wants another user's
        // requests must make them before start() signs a different user in.
        c.setRequestProperty("Authorization", "Bearer " + AppConfigCenter.getInstance().user().getOAuth2().getAccessToken());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // Any status other than 200 fails the test at once, so a setup request the server refuses
        // stops the test here.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void commentsTabShowsTheCountAndPagesOn() throws Exception {
        // REZA signs in first so that the ten posts below carry his token; start then switches to
        // SARA.
        SignedIn.as(host.server, REZA);
        for (int i = 1; i <= 10; i++)
            call("POST", "posts/place/pl-naderi/comments", "{\"comment\":[{\"_id\":\"q-1\",\"answer\":\"نظر شماره " + i + "\"}]}");
        start(SARA);
        RecyclerView list = commentsTab("کافه نادری");
        // Twelve comments exist (ten new, two seeded), so the header reads 12 while the first page
        // holds only ten of them.
        assertTrue(AppHost.await(() -> count(list) == 12));       // write button, count header, a first page of 10
        assertNotNull(text(row(list, 1), "12"));
        assertNotNull(text(row(list, 2), "نظر شماره"));
        // showAll lays out the whole list, which brings its end into view and loads the next page:
        // 12 + 2 = 14 rows, the last being an older seeded comment.
        assertTrue(AppHost.await(() -> count(showAll(list)) == 14)); // the end of the list brings the next page
        assertNotNull(text(row(list, 13), "کیک ناپلئونی"));
    }

    @Test
    public void reportKeepsTheRowAndDeletingOwnDropsRowAndCount() throws Exception {
        start(SARA);
        RecyclerView list = commentsTab("کافه نادری");
        // Four rows: the write button, the count header, SARA's comment at index 2 and REZA's at
        // index 3.
        assertTrue(AppHost.await(() -> count(list) == 4));
        assertNotNull(text(row(list, 2), "حیاطش عالی"));         // Sara's own, newest first
        menuAndConfirm(list, 3);                                  // Reza's: report
        // The report is checked on the server, where the place's second comment gains a reports
        // field, while the list keeps all four rows.
        assertTrue(AppHost.await(() -> host.server.comments("pl-naderi").get(1).has("reports")));
        assertEquals(4, count(list));
        menuAndConfirm(list, 2);                                  // Sara's: delete
        // After the delete the row goes and the header drops to 1; because text() matches with
        // contains, that check only shows some header text holds the digit.
        assertTrue(AppHost.await(() -> count(list) == 3));
        assertEquals(1, host.server.comments("pl-naderi").size());
        assertNotNull(text(row(list, 1), "1"));
        assertNotNull(text(row(list, 2), "کیک ناپلئونی"));
    }

    @Test
    public void deletingACommentAlreadyGoneShowsTheErrorAndKeepsTheRow() throws Exception {
        start(SARA);
        RecyclerView list = commentsTab("کافه نادری");
        assertTrue(AppHost.await(() -> count(list) == 4));
        // cm-2 is deleted straight on the server first, so the app's own delete of the row at
        // index 2 then finds it gone.
        call("DELETE", "posts/place/pl-naderi/comments/cm-2", null);
        menuAndConfirm(list, 2);
        // The error text is searched across the whole window; afterwards the row stays, and its
        // loading layout is hidden again.
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "پیدا نشد") != null));
        assertEquals(4, count(list));
        assertEquals(View.GONE, row(list, 2).findViewById(ViewIds.loadingLayout).getVisibility());
    }

    @Test
    public void writtenCommentShowsFirstUnderTheCount() throws Exception {
        start(SARA);
        RecyclerView list = commentsTab("کافه نادری");
        assertTrue(AppHost.await(() -> count(list) == 4));
        // The first answer goes to commentEdittext_1 and the second to commentEdittext_0,
        // following write()'s reversed order.
        write(list, "چای خوبی داشت", "شیرینی");
        // Five rows and no CommentFragment on top mean the comment was saved and the page closed;
        // the header then reads 3.
        assertTrue(AppHost.await(() -> count(list) == 5 && top(CommentFragment.class) == null));
        assertNotNull(text(row(list, 1), "3"));
        assertNotNull(text(row(list, 2), "چای خوبی داشت"));
        assertNotNull(text(row(list, 2), "شیرینی"));
        // The new comment is first in the server's list and holds both answers in its comment
        // array.
        assertEquals(2, host.server.comments("pl-naderi").get(0).getAsJsonArray("comment").size());
    }

    @Test
    public void emptyRowGivesWayToTheFirstCommentAndReturnsWhenItIsDeleted() throws Exception {
        start(SARA);
        RecyclerView list = commentsTab("دیزی‌سرای تجریش");
        // This place starts with no comments, so its list has only the write button and the empty
        // row.
        assertTrue(AppHost.await(() -> count(list) == 2));        // write button and the empty row
        write(list, "", "آبگوشت");
        assertTrue(AppHost.await(() -> count(list) == 3));
        assertNotNull(text(row(list, 1), "1"));
        assertNotNull(text(row(list, 2), "آبگوشت"));
        menuAndConfirm(list, 2);
        // Deleting the only comment brings the empty row back: the count returns to 2 and the
        // server's list for the place is empty.
        assertTrue(AppHost.await(() -> count(list) == 2 && host.server.comments("pl-dizi").isEmpty()));
        assertNull(text(row(list, 1), "آبگوشت"));
    }

    @Test
    public void blankAnswersAreRefusedAndAnAnswerOverItsLimitLocksSave() throws Exception {
        start(SARA);
        RecyclerView list = commentsTab("دیزی‌سرای تجریش");
        // A lone space and an empty string are both refused; the refusal message is awaited, and
        // the server stays without comments.
        CommentFragment page = write(list, " ", "");
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "هنوز جوابی ثبت نکردی") != null));
        assertTrue(host.server.comments("pl-dizi").isEmpty());
        View save = page.requireView().findViewById(ViewIds.saveBtn);
        EditText second = page.requireView().findViewById(ViewIds.viewPager).findViewWithTag("commentEdittext_0");
        // The second question's field is commentEdittext_0 under write()'s reversed order; 201
        // characters is one over its limit and disables save, and 200 enables it again.
        second.setText("خ".repeat(201));                            // the second question allows 200
        assertFalse(save.isEnabled());
        second.setText("خ".repeat(200));
        assertTrue(save.isEnabled());
    }

    @Test
    public void userWithoutUsernameChoosesOneThenComments() throws Exception {
        start(MINA);
        RecyclerView list = commentsTab("کافه نادری");
        assertTrue(AppHost.await(() -> count(list) == 4));
        // MINA has no username, so the write button opens UsernameFragment instead of the question
        // pages.
        find(showAll(list), v -> v.getId() == ViewIds.btn).performClick();
        UsernameFragment name = awaitTop(UsernameFragment.class);
        ((EditText) name.requireView().findViewById(ViewIds.usernameEdt)).setText("mina_r");
        name.requireView().findViewById(ViewIds.saveBtn).performClick();
        // Saving the username goes back to PostFragment, and the server's user record now holds
        // the chosen name.
        assertTrue(AppHost.await(() -> top(PostFragment.class) != null));
        assertEquals("mina_r", host.server.user("u-mina").get("username").getAsString());
        write(list, "اولین نظر من", "");
        assertTrue(AppHost.await(() -> count(list) == 5));
        // The new comment's row shows the chosen username.
        assertNotNull(text(row(list, 2), "mina_r"));
    }

    @Test
    public void experienceSeeMoreOpensAllItsCommentsAndDeleteFollows() throws Exception {
        start(REZA);
        // The experience card is found on home by its title and tapped, which opens
        // ExperienceFragment.
        assertTrue(AppHost.await(() -> text(home(), "تور بازار بزرگ تهران") != null));
        tap(text(home(), "تور بازار بزرگ تهران"));
        ExperienceFragment page = awaitTop(ExperienceFragment.class);
        RecyclerView list = seeMore(page, ExperienceAdapter.class);
        // Five rows: the write button, the count header and three comments, with REZA's newest at
        // index 2.
        assertTrue(AppHost.await(() -> count(list) == 5));         // write button, count header, three comments
        assertNotNull(text(row(list, 1), "3"));
        assertNotNull(text(row(list, 4), "راوی خیلی خوش‌صحبت بود"));
        menuAndConfirm(list, 2);                                  // Reza's newest
        assertTrue(AppHost.await(() -> count(list) == 4));
        assertNotNull(text(row(list, 1), "2"));
        assertEquals(2, host.server.comments("ex-bazaar").size());
        // The experience page's own list is read before the full page closes, so its row count can
        // be compared after the reload.
        RecyclerView rows = (RecyclerView) find(page.getView(), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ExperienceAdapter);
        int before = count(rows);
        // Closing the full-page comments returns to ExperienceFragment, which reloads with two
        // comments and one row fewer, because the see-more row is gone.
        top(CommentsFullPageFragment.class).requireView().findViewById(ViewIds.toolbarCloseBtn).performClick();
        // the page reloads: two comments, and no "see more" row after them
        assertTrue(AppHost.await(() -> top(ExperienceFragment.class) != null && text(showAll(rows), "2نفر") != null
                && count(rows) == before - 1));
    }

    @Test
    public void festivalSeeMoreOpensItsComments() throws Exception {
        // This deep link, handed to the launcher's activity, opens the festival page after the
        // splash.
        String festival = "ixlevel://app/posts/festival/fe-spring";
        start(SARA, festival);
        // its one comment shows whole on the page, so there is nothing more to see
        FestivalFragment page = awaitTop(FestivalFragment.class);
        // The supplier looks up the page's PostRecyclerAdapter list on each use, since it may not
        // exist when polling starts.
        Supplier<RecyclerView> rows = () -> (RecyclerView) find(page.getView(), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PostRecyclerAdapter);
        assertTrue(AppHost.await(() -> rows.get() != null && text(showAll(rows.get()), "برنامه‌ها خیلی متنوع است") != null));
        assertNull(text(rows.get(), "بیشتر ببین"));
        // with two more comments the page shows two of the three, and "see more" opens them all
        call("POST", "posts/festival/fe-spring/comments", "{\"comment\":[{\"_id\":\"q-1\",\"answer\":\"غذاهایش خوب بود\"}]}");
        // Both posts carry SARA's token, the last one stored; start then runs again so the
        // festival page reloads with three comments.
        call("POST", "posts/festival/fe-spring/comments", "{\"comment\":[{\"_id\":\"q-1\",\"answer\":\"صف‌ها کمی طولانی بود\"}]}");
        start(SARA, festival);
        RecyclerView list = seeMore(awaitTop(FestivalFragment.class), PostRecyclerAdapter.class);
        assertTrue(AppHost.await(() -> count(list) == 5));          // write button, count header, its three comments
        assertNotNull(text(row(list, 4), "برنامه‌ها خیلی متنوع است"));
        write(list, "موسیقی زنده عالی بود", "");
        // After writing, the full page stays on top and gains a row; the header reads 4, the new
        // comment comes first, and the oldest moves to index 5.
        assertTrue(AppHost.await(() -> count(list) == 6 && top(CommentsFullPageFragment.class) != null));
        assertNotNull(text(row(list, 1), "4"));
        assertNotNull(text(row(list, 2), "موسیقی زنده عالی بود"));
        assertNotNull(text(row(list, 5), "برنامه‌ها خیلی متنوع است"));
    }

    @Test
    public void myCommentsListsEachWithItsPostAndDeleteRemovesBoth() throws Exception {
        start(SARA);
        // The profile is reached through the user image on home, and settings through the
        // profile's settings button.
        home().findViewById(ViewIds.userImgV).performClick();
        awaitTop(ProfileFragment.class).requireView().findViewById(ViewIds.settingBtn).performClick();
        SettingFragment settings = awaitTop(SettingFragment.class);
        RecyclerView account = settings.requireView().findViewById(ViewIds.accountRecyclerView);
        // The account list is laid out until the row with that text appears, and then that row is
        // tapped.
        assertTrue(AppHost.await(() -> text(showAll(account), "نظرهای من") != null));
        tap(text(account, "نظرهای من"));
        RecyclerView list = collection(awaitTop(MyCommentsFragment.class));
        // Seven rows: a title, then each of three comments followed by its post's row.
        assertTrue(AppHost.await(() -> count(list) == 7));         // title, then three comments each followed by its post
        assertNotNull(text(row(list, 3), "حیاطش عالی"));
        assertNotNull(text(row(list, 4), "کافه نادری"));
        // Deleting the comment at index 3 removes both it and its post row, leaving five rows and
        // no row for that place.
        menuAndConfirm(list, 3);
        assertTrue(AppHost.await(() -> count(list) == 5));
        assertNull(text(showAll(list), "کافه نادری"));
        assertNotNull(text(row(list, 3), "راوی خیلی خوش‌صحبت بود"));
        assertEquals(1, host.server.comments("pl-naderi").size());
    }
}
