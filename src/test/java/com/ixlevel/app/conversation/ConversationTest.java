/*
 * Signs a user in against the host's server, opens the intro conversation activity by its class
 * name, and checks the last two balloons in its list. It then presses skip, which must finish the
 * intro and start Main. setUp builds a fresh AppHost for the test and tearDown stops it.
 */
package com.ixlevel.app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.R;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.conversion.BackgroundConversion;
import com.ixlevel.app.ui.main.MainActivityRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37: the intro conversation, started by its manifest entry, shows the server's messages in turn; skip opens Main. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void introShowsTheServersMessagesInTurnAndSkipOpensMain() throws Exception {
        SignedIn.as(host.server, "989121111111");
        // The component is named by a string, not a class literal, so the next assertion is what
        // proves the manifest declares it; a missing entry fails there rather than at launch.
        Intent start = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.ixlevel.app.ui.conversation.ConversationActivity"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0));
        Activity intro = host.launch(start).get();

        RecyclerView list = intro.findViewById(ViewIds.recyclerView);
        // The newest balloon is the last child, so n=1 is polled first; once it matches, the
        // balloon before it (n=2) is read without waiting.
        assertTrue(AppHost.await(() -> "بیشتر دوست داری چه تجربه‌هایی ببینی؟".equals(balloon(list, 1))));
        assertEquals("سلام! خوش اومدی.", balloon(list, 2));

        intro.findViewById(R.id.skipBtn).performClick();
        assertTrue(intro.isFinishing());
        // The shadow returns the intent that skip started, which is then checked by class name.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivityRoot.class.getName(), next.getComponent().getClassName());
        // Launching the recorded intent proves it really produces a MainActivityRoot.
        assertTrue(host.launch(next).get() instanceof MainActivityRoot);
    }

    /** The text of the n-th balloon from the end of the list. */
    private static String balloon(RecyclerView list, int n) {
        // Counts back from the currently attached children: with five attached, n=1 reads
        // getChildAt(4) and n=2 reads getChildAt(3). n must not exceed the attached count.
        return ((BackgroundConversion) list.getChildAt(list.getChildCount() - n).findViewById(R.id.backgroundConversion)).getText();
    }
}
