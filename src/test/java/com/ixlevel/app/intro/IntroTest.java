/*
 * Launches the intro screen in Robolectric through AppHost, checks that its pager and its dot tabs
 * hold the same three pages and stay in step, then taps enter and expects the screen to finish and
 * start Login. The host is created inside the test and stopped in tearDown, so tearDown relies on
 * the test having set it.
 */
package com.ixlevel.app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.ui.intro.IntroActivity;
import com.ixlevel.app.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the intro pages with their dots; enter goes to Login. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void pagesWithDotsThenEnterGoesToLogin() throws Exception {
        host = new AppHost();
        Activity intro = host.launch(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)).get();
        ViewPager pager = intro.findViewById(ViewIds.viewPager);
        TabLayout dots = intro.findViewById(ViewIds.tabLayout);
        // Both counts come from the screen itself, the pager's adapter and the tab strip, so
        // adding a page to one without the other fails here.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());
        // Moving the pager to index 2 must move the dot selection to the same zero-based index,
        // while getCurrentPage is expected to count from one, so the last of the three pages reads
        // as 3.
        pager.setCurrentItem(2);
        assertEquals(2, dots.getSelectedTabPosition());
        assertEquals(3, ((IntroActivity) intro).getCurrentPage());

        intro.findViewById(ViewIds.enterBtn).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
