/*
 * Runs the signed-in main screen from the launcher through AppHost. The tests cover Home and back
 * handling, the fallback to login when there is no token, the feed's rows and its new-post badge,
 * a category opening the show-more grid, and search with suggestions, sorting, paging, the nearest
 * sort and the empty state. Helpers find Home by its screen-name tag, find a TextView by exact
 * text, return the topmost fragment only if it has a given type, and count a CollectionView's
 * adapter items. Waits on network or rendering poll with AppHost.await, and the main looper is
 * idled directly where timed work must run first.
 */
package com.ixlevel.app.home;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.components.collectionView.CollectionView;
import com.ixlevel.app.dialog.general.DialogGeneralFragment;
import com.ixlevel.app.network.ApiServiceFactory;
import com.ixlevel.app.showmore.ShowMoreListFragment;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.main.MainActivityRoot;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** J10–J13: the main screen, the home feed, search and the show-more list, from the launcher, signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppHost host;

    @Before
    public void up() throws Exception {
        host = new AppHost();
    }

    @After
    public void down() {
        host.stop();
    }

    /** Launcher → splash → the screen the splash starts; signed in that is Main with Home. */
    private FragmentActivity start() throws Exception {
        // The launcher intent opens the splash, and launchNext launches whatever the splash
        // started; the result is cast so its fragment manager can be reached.
        return (FragmentActivity) host.launchNext(host.launch(host.launcherIntent()).get()).get();
    }

    private static HomeFragment home(FragmentActivity main) {
        // A throwaway HomeFragment supplies the screen name that Home is tagged with; null comes
        // back while Home is not added.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
    }

    private static View text(View root, String s) {
        // contentEquals compares characters, so a non-String CharSequence with the same text still
        // matches; null means no such TextView lies under root.
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    private static <T extends Fragment> T top(FragmentActivity a, Class<T> cls) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // Only the last fragment in the manager's list is checked; an empty list, or a top
        // fragment of another type, gives null.
        Fragment f = fs.isEmpty() ? null : fs.get(fs.size() - 1);
        return cls.isInstance(f) ? cls.cast(f) : null;
    }

    private static int gridCount(View root) {
        // Returns 0 while the grid or its adapter does not exist yet, so polling callers keep
        // waiting instead of throwing.
        CollectionView cv = (CollectionView) root.findViewById(ViewIds.collectionView);
        RecyclerView.Adapter<?> a = cv == null ? null : cv.getRecyclerView().getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void mainOpensHomeAndBackTwiceLeaves() throws Exception {
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        assertTrue(main instanceof MainActivityRoot);
        assertNotNull(home(main));
        // The first back is absorbed and Main keeps running; only the second back finishes it.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutTokenMainSendsToLogin() throws Exception {
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        // The token is removed after Main is already up, so only the next launch of Main finds
        // none.
        AppConfigCenter.getInstance().user().setOAuth2(null);
        Activity again = host.launch(new Intent(main, MainActivityRoot.class)).get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The newest row of posts/other/sections, the feed's last. */
    private static View newestRow(HomeFragment home) throws Exception {
        // The feed is complete at eight rows and the newest row is the last (index 7), so this
        // waits for every row before returning it.
        assertTrue(AppHost.await(() -> home.getContainerLayout().getChildCount() == 8));
        return home.getContainerLayout().getChildAt(7);
    }

    @Test
    public void feedShowsBothRequestsSectionsTheNewBadgeAndACardOpensItsPost() throws Exception {
        SignedIn.as(host.server, "989121111111");
        // First launch: no previous open, so nothing counts as new; the home then stores this open's date.
        assertEquals(View.GONE, newestRow(home(start())).findViewById(ViewIds.newCountTv).getVisibility());
        // Showing Home stored a non-empty last-open date, even though nothing was counted as new.
        assertFalse(AppConfigCenter.getInstance().appConfig().getLastDateOpenApp().isEmpty());
        // As if that open were some days ago: two of the newest posts came after it.
        AppConfigCenter.getInstance().appConfig().setLastDateOpenApp("2025-04-28T00:00:00.000Z");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        TextView badge = newestRow(home).findViewById(ViewIds.newCountTv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // trim drops the padding around the badge text before it is compared.
        assertEquals("2 جدید", badge.getText().toString().trim());
        View feed = home.getContainerLayout();
        assertNotNull(text(feed, "تازه‌ها"));
        assertNotNull(text(feed, "کجا غذا بخوریم؟"));
        // Row 0 holds the pinned cards. Clicking the first card's clickable view must add a
        // fragment, which the count before and after the click shows.
        View pinned = home.getContainerLayout().getChildAt(0);
        RecyclerView cards = pinned.findViewById(ViewIds.recyclerView);
        assertTrue(cards.getAdapter().getItemCount() > 1);
        int before = main.getSupportFragmentManager().getFragments().size();
        find(cards.getChildAt(0), View::hasOnClickListeners).performClick();
        assertTrue(AppHost.await(() -> main.getSupportFragmentManager().getFragments().size() > before));
    }

    @Test
    public void categoryOpensTheShowMoreGrid() throws Exception {
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        newestRow(home);
        // Row 4 is the categories row; newestRow is called above only to wait until all eight rows
        // exist.
        RecyclerView categories = home.getContainerLayout().getChildAt(4).findViewById(ViewIds.recyclerView);
        find(categories.getChildAt(0), View::hasOnClickListeners).performClick();
        assertTrue(AppHost.await(() -> {
            ShowMoreListFragment list = top(main, ShowMoreListFragment.class);
            // The grid must hold more than two items before the show-more list counts as loaded.
            return list != null && gridCount(list.getView()) > 2;
        }));
    }

    /** Focusing the field opens search mode. */
    private static EditText searchField(FragmentActivity main) throws Exception {
        EditText field = main.findViewById(ViewIds.searchEdt);
        field.requestFocus();
        return field;
    }

    private static RecyclerView grid(HomeFragment home) {
        return home.getCollectionView().getRecyclerView();
    }

    /** Back straight after the field opens search: the feed stays shown once both animations have run. */
    @Test
    public void searchClosedAtOnceLeavesTheFeedShown() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a user taps: a field that lets go of focus does not take it back
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        newestRow(home);
        searchField(main);
        main.onBackPressed();
        // Running the main looper 400 ms lets the open and close animations both finish before the
        // feed's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, home.getContainerLayout().getVisibility());
    }

    @Test
    public void searchSuggestsWhileTypingThenShowsTheGridAndSortsIt() throws Exception {
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        searchField(main).setText("تور");
        RecyclerView suggestions = home.getSuggestionRecyclerView();
        // two experiences by name, and two categories (رستوران holds تور)
        assertTrue(AppHost.await(() -> suggestions.isShown() && suggestions.getChildCount() == 4));
        // A category suggestion is searched as text.
        find(suggestions, v -> v.hasOnClickListeners() && text(v, "تور شهری") != null).performClick();
        RecyclerView grid = grid(home);
        // Three children: the sort row at index 0, then two results.
        assertTrue(AppHost.await(() -> grid.isShown() && grid.getChildCount() == 3 && text(grid, "پیشنهاد ما") != null));
        // Choosing the suggestion replaces the typed text with the suggestion's own text.
        assertEquals("تور شهری", ((EditText) main.findViewById(ViewIds.searchEdt)).getText().toString());
        assertNotNull(text(grid.getChildAt(1), "تور بازار بزرگ تهران"));
        // The sort row opens the sheet; the best sellers come first.
        find(grid.getChildAt(0), View::hasOnClickListeners).performClick();
        RecyclerView sorts = main.findViewById(ViewIds.sortRecyclerView);
        // The sheet holds six sort options.
        assertTrue(AppHost.await(() -> sorts.getChildCount() == 6));
        text(sorts, "پرفروش‌ترین").performClick();
        // After the sort, the sort row shows the chosen option's label and a different result
        // comes first.
        assertTrue(AppHost.await(() -> grid.getChildCount() == 3 && text(grid.getChildAt(0), "پرفروش‌ترین") != null
                && text(grid.getChildAt(1), "تور شبانه‌ی لاله‌زار") != null));
        // The sort searches twice; both answers come before the next search, so neither lands on its grid.
        assertTrue(AppHost.await(() -> ApiServiceFactory.INSTANCE.getDispatcher().runningCallsCount() == 0));
        // Idling after the dispatcher empties hands those late answers to the main thread now,
        // before the next search begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Without text every experience comes, ten a page; the end of the grid loads the next page (the least sold).
        main.findViewById(ViewIds.clearBtn).performClick();
        ((EditText) main.findViewById(ViewIds.searchEdt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter count is checked instead of the attached children, since a full page holds
        // more items than fit on screen.
        assertTrue(AppHost.await(() -> grid.getAdapter().getItemCount() == 12 && text(grid, "پیشنهاد ما") == null));
        assertTrue(AppHost.await(() -> {
            // The scroll is repeated on each poll until the next page has loaded and its item is
            // bound.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return text(grid, "پخت نان سنگک") != null;
        }));
    }

    @Test
    public void nearestSortWaitsForGpsThenPutsTheNearestFirst() throws Exception {
        // Granting fine location while GPS is off makes the nearest sort reach the GPS prompt
        // instead of sorting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        searchField(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = grid(home), sorts = main.findViewById(ViewIds.sortRecyclerView);
        assertTrue(AppHost.await(() -> grid.isShown() && text(grid, "پیشنهاد ما") != null));
        find(grid.getChildAt(0), View::hasOnClickListeners).performClick();
        assertTrue(AppHost.await(() -> sorts.getChildCount() == 6));
        // GPS off: the prompt; "later" keeps the applied sort.
        text(sorts, "نزدیک‌ترین").performClick();
        DialogGeneralFragment[] prompt = new DialogGeneralFragment[1];
        assertTrue(AppHost.await(() -> (prompt[0] = (DialogGeneralFragment) main.getSupportFragmentManager().findFragmentByTag("DialogGeneral")) != null
                && prompt[0].getView() != null));
        prompt[0].requireView().findViewById(ViewIds.noBtn).performClick();
        // Declining the prompt moves the radio check back to the sort that was applied before.
        assertTrue(AppHost.await(() -> ((RadioButton) text(sorts, "پیشنهاد ما")).isChecked() && !((RadioButton) text(sorts, "نزدیک‌ترین")).isChecked()));
        assertNotNull(text(grid.getChildAt(0), "پیشنهاد ما"));
        // GPS on and a fix at Darband: the Darband walk comes first.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.82);
        here.setLongitude(51.42);
        ((MainActivityRoot) main).onLocationChanged(here);
        text(sorts, "نزدیک‌ترین").performClick();
        assertTrue(AppHost.await(() -> text(grid.getChildAt(0), "نزدیک‌ترین") != null && text(grid.getChildAt(1), "کوه‌پیمایی صبحگاهی دربند") != null));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyState() throws Exception {
        SignedIn.as(host.server, "989121111111");
        FragmentActivity main = start();
        HomeFragment home = home(main);
        EditText field = searchField(main);
        field.setText("زیردریایی");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = grid(home);
        // A search with no results still shows one child: the empty-state view with its message.
        assertTrue(AppHost.await(() -> grid.isShown() && grid.getChildCount() == 1 && text(grid, "چیزی پیدا نکردم") != null));
    }
}
