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

    private View list(View settings, String label, Class<? extends Fragment> cls, int rows) throws Exception {
        View v = open(row(settings, 0, ViewIds.accountRecyclerView, label), cls).getView();
        assertTrue(AppHost.await(() -> rows(v) >= rows));
        return v;
    }

    private void close(View list) throws InterruptedException {
        tap(list.findViewById(ViewIds.toolbarCloseBtn));
        assertTrue(AppHost.await(() -> !list.isAttachedToWindow()));
    }

    @Test
    public void myListsShowWhatTheUserSavedVisitedDiscoveredAndEarned() throws Exception {
        View s = settings(SARA).getView();
        View saved = list(s, "پست‌های ذخیره ‌شده", MySaveFragment.class, 4);
        assertTrue(text(saved, "مسیر تهران قدیم") != null);
        close(saved);
        close(list(s, "چک‌این‌های من", MyCheckinFragment.class, 2));
        close(list(s, "کشف‌های من", MyDiscoveriesFragment.class, 1));
        View badges = list(s, "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        assertTrue(AppHost.await(() -> text(badges, "خوش‌خوراک") != null && text(badges, "120") != null));
    }

    /** A pull to refresh loads the first page again in place of the list, not after it. */
    @Test
    public void pullToRefreshReloadsTheListInPlace() throws Exception {
        View badges = list(settings(SARA).getView(), "امتیاز و نشان‌های من", MyBadgesFragment.class, 3);
        CollectionView list = badges.findViewById(ViewIds.collectionView);
        int before = rows(badges);
        list.getSwipeRefreshLayout().setRefreshing(true);
        list.getRefreshListener().onRefresh();
        assertTrue(AppHost.await(() -> !list.getSwipeRefreshLayout().isRefreshing()));
        assertEquals(before, rows(badges));
    }
}
