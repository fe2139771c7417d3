/*
 * Signs a seeded user in by calling BackendServer over plain HttpURLConnection, outside the app's
 * network stack, and stores the result in AppConfigCenter as the app does. as() first posts the
 * phone, then posts the code the server recorded for it, then binds the returned user and its
 * OAuth2 tokens; post() is the shared JSON request helper.
 */
package com.ixlevel.app;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.repository.model.LoginModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Signs a seeded user in through the stand-in (phone, then the code it sent) and stores the result as the app does. */
public final class SignedIn {
    private SignedIn() {}

    public static void as(BackendServer server, String phone) throws Exception {
        // This request has to come first, because it makes the server issue the code that
        // lastCodeFor reads on the next line.
        post(server, "users/auth/phone", "{\"phone\":\"" + phone + "\"}");
        JsonObject reply = post(server, "users/auth/code", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCodeFor(phone) + "\"}");
        LoginModel login = new Gson().fromJson(reply.get("data"), LoginModel.class);
        login.getUser().bindToConfigApp();
        AppConfigCenter.getInstance().user().setOAuth2(login.getOAuth2());
    }

    private static JsonObject post(BackendServer server, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        // getInputStream throws an IOException on an error status, so a refused sign-in fails the
        // calling test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
