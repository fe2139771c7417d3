package com.ixlevel.app.profile;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.setting.SettingFragment;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The way in: launcher → splash → Main signed in → the home avatar (profile) → settings; and what a user looks at and taps. */
abstract class Screens {
    static final String SARA = "989121111111", REZA = "989122222222", MINA = "989123333333";
    AppHost host;
    FragmentActivity main;

    @Before
    public void up() throws Exception { host = new AppHost(); }

    @After
    public void down() { host.stop(); }

    void start(String phone) throws Exception {
        SignedIn.as(host.server, phone);
        main = (FragmentActivity) host.launchNext(host.launch(host.launcherIntent()).get()).get();
    }

    HomeFragment home() { return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName()); }

    ProfileFragment profile(String phone) throws Exception {
        start(phone);
        assertTrue(AppHost.await(() -> home().getView() != null));
        return open(home().getView().findViewById(ViewIds.userImgV), ProfileFragment.class);
    }

    SettingFragment settings(String phone) throws Exception {
        return open(profile(phone).getView().findViewById(ViewIds.settingBtn), SettingFragment.class);
    }

    View editProfile(String phone) throws Exception {
        View e = open(profile(phone).getView().findViewById(ViewIds.userNameTv), com.ixlevel.app.gender.EditProfileFragment.class).getView();
        assertTrue(AppHost.await(() -> e.findViewById(ViewIds.loadingView).getVisibility() != View.VISIBLE));
        return e;
    }

    /** Taps the view and waits for the screen it opens on top. */
    <T extends Fragment> T open(View v, Class<T> cls) throws InterruptedException {
        tap(v);
        assertTrue(AppHost.await(() -> top(cls) != null));
        return top(cls);
    }

    <T extends Fragment> T top(Class<T> cls) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        Fragment f = fs.isEmpty() ? null : fs.get(fs.size() - 1);
        return cls.isInstance(f) && f.getView() != null ? cls.cast(f) : null;
    }

    /** A user's tap: waits out the app's double-tap guard (the view clickable again), then clicks. */
    static void tap(View v) throws InterruptedException {
        assertTrue(AppHost.await(v::isClickable));
        v.performClick();
    }

    static EditText field(View root, int id) { return root.findViewById(id).findViewById(ViewIds.editText); }

    static View text(View root, String s) {
        return find(root, v -> v instanceof TextView t && t.getText().toString().contains(s));
    }

    static int rows(View root) {
        RecyclerView rv = (RecyclerView) find(root, v -> v instanceof RecyclerView);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Scrolls the shown list under root item by item until a view with the text is there; that view. */
    static View reveal(View root, String s) {
        RecyclerView rv = (RecyclerView) find(root, v -> v instanceof RecyclerView && v.isShown());
        for (int i = 0; rv != null && text(rv, s) == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return text(root, s);
    }

    /** The settings row with this label, its section opened first when closed. */
    static View row(View settings, int section, int list, String label) throws InterruptedException {
        RecyclerView rv = settings.findViewById(list);
        if (rv.getHeight() == 0) tap(settings.findViewById(section));
        assertTrue(AppHost.await(() -> rv.getHeight() > 0 && text(rv, label) != null));
        View v = text(rv, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** A view of the dialog shown now, once there is one. */
    View dialogView(int id) throws InterruptedException {
        View[] found = new View[1];
        AppHost.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment d && d.getDialog() != null && d.getDialog().isShowing()) found[0] = d.getDialog().findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the camera (1010) or gallery pick the screen started with a small picture, as those apps do. */
    void answerPhoto(boolean camera) throws Exception {
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        File f = new File(main.getCacheDir(), camera ? "images/image.png" : "picked.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
    }

    /** Another app on the device that takes this action for this scheme (a dialer, a browser). */
    static void installHandler(String action, String scheme) throws Exception {
        ComponentName c = new ComponentName("org.example." + scheme, "Handler");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /** A field of a user as the stand-in keeps it, as text; null when absent. */
    String stored(String user, String key) {
        JsonElement e = host.server.user(user) == null ? null : host.server.user(user).get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
