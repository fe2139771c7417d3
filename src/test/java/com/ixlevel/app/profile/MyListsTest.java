package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.collection.switchmaps.MyDiscoveriesFragment;
import com.ixlevel.app.components.collectionView.CollectionView;
import com.ixlevel.app.list.MyBadgesFragment;
import com.ixlevel.app.list.sections.MyCheckinFragment;
import com.ixlevel.app.listing.MySaveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: the user's saved posts, check-ins, discoveries and badges, from the settings' account rows. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends Screens {

    private <T extends Fragment> View open(View settings, String label, Class<T> cls, int rows) throws Exception {
        tap(row(settings, 0, ViewIds.accountRecyclerView, label));
        assertTrue(AppHost.await(() -> top(cls) != null && rows(top(cls).getView(), 0) >= rows));
        return top(cls).getView();
    }

    private void close(View list) throws InterruptedException {
        tap(list.findViewById(ViewIds.toolbarCloseBtn));
        AppHost.await(() -> !list.isAttachedToWindow());
    }

    @Test
    public void myListsShowWhatTheUserSavedVisitedDiscoveredAndEarned() throws Exception {
        View s = settings(SARA).getView();
        View saved = open(s, "پست‌های ذخیره ‌شده", MySaveFragment.class, 4);
        assertTrue(text(saved, "مسیر تهران قدیم") != null);
        close(saved);
        View checkins = open(s, "چک‌این‌های من", MyCheckinFragment.class, 2);
        close(checkins);
        View discoveries = open(s, "کشف‌های من", MyDiscoveriesFragment.class, 1);
        close(discoveries);
        View badges = open(s, "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        assertTrue(AppHost.await(() -> text(badges, "خوش‌خوراک") != null && text(badges, "120") != null));
    }

    /** A pull to refresh loads the first page again in place of the list, not after it. */
    @Test
    public void pullToRefreshReloadsTheListInPlace() throws Exception {
        View s = settings(SARA).getView();
        View badges = open(s, "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        CollectionView list = badges.findViewById(ViewIds.collectionView);
        int before = rows(badges, 0);
        list.getSwipeRefreshLayout().setRefreshing(true);
        list.getRefreshListener().onRefresh();
        assertTrue(AppHost.await(() -> !list.getSwipeRefreshLayout().isRefreshing()));
        assertEquals(before, rows(badges, 0));
    }
}
