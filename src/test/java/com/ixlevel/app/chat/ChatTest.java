/*
 * Checks that the support chat screen, started straight by intent after a sign-in, gives the
 * stored user's locale, nickname, phone, email and id to the Crisp SDK, shows its toolbar title,
 * and finishes when the close button is tapped.
 */
package com.ixlevel.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import im.crisp.sdk.Crisp;

/**
 * J36: the support chat opens on the chat stand-in with the signed-in user's data. (The screen is started by the
 * intent that the settings row and the order pages send.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh AppHost for each test gives a new server and clears the config cached by the
        // previous test.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void chatOpensWithTheUsersDataAndCloses() throws Exception {
        // Sign-in comes before the launch so the stored user already exists when the chat screen
        // starts; the Crisp values asserted below are that seeded user's.
        SignedIn.as(host.server, "989121111111");
        Activity chat = host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).get();

        assertEquals("fa", Crisp.getInstance().getLocale());
        assertEquals("سارا احمدی", Crisp.User.getNickname());
        assertEquals("989121111111", Crisp.User.getPhone());
        assertEquals("sara@example.com", Crisp.User.getEmail());
        assertEquals("u-sara", Crisp.Session.getData().get("UserId"));
        assertEquals("گفتگوی آنلاین", ((TextView) chat.findViewById(ViewIds.toolbarTitleTv)).getText().toString());

        // The close click only asks the activity to finish, so isFinishing is true at once without
        // driving the lifecycle on.
        chat.findViewById(ViewIds.toolbarCloseBtn).performClick();
        assertTrue(chat.isFinishing());
    }
}
