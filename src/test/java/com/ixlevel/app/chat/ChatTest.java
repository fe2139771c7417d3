package com.ixlevel.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.appConfig.model.UserConfigModel;
import com.ixlevel.app.repository.model.OAuth2Model;
import com.ixlevel.app.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import im.crisp.sdk.Crisp;

/**
 * J36: the support chat opens on the chat stand-in with the signed-in user's data. (The settings row that opens it
 * is not in the build yet, so the screen is started by its intent, as that row does.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs the phone in over HTTP at the stand-in and stores the user and tokens where the app keeps them. */
    private void signIn(String phone) throws Exception {
        post("users/auth/phone", "{\"phone\":\"" + phone + "\"}");
        JsonObject data = post("users/auth/code", "{\"phone\":\"" + phone + "\",\"code\":\"" + host.server.lastCodeFor(phone) + "\"}");
        JsonObject u = data.getAsJsonObject("user");
        UserConfigModel user = AppConfigCenter.getInstance().user();
        user.setId(u.get("_id").getAsString());
        user.setName(u.get("name").getAsString());
        user.setPhone(u.get("phone").getAsString());
        user.setEmail(u.has("email") ? u.get("email").getAsString() : null);
        user.setOAuth2(new Gson().fromJson(data.get("oAuth2"), OAuth2Model.class));
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void chatOpensWithTheUsersDataAndCloses() throws Exception {
        signIn("989121111111");
        Activity chat = host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).get();

        assertEquals("fa", Crisp.getInstance().getLocale());
        assertEquals("سارا احمدی", Crisp.User.getNickname());
        assertEquals("989121111111", Crisp.User.getPhone());
        assertEquals("sara@example.com", Crisp.User.getEmail());
        assertEquals("u-sara", Crisp.Session.getData().get("UserId"));
        assertEquals("گفتگوی آنلاین", ((TextView) chat.findViewById(ViewIds.toolbarTitleTv)).getText().toString());

        chat.findViewById(ViewIds.toolbarCloseBtn).performClick();
        assertTrue(chat.isFinishing());
    }
}
