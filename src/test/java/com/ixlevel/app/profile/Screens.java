package com.ixlevel.app.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.function.Predicate;

/** The way in for the profile jobs: launcher → splash → Main signed in → the home avatar; and finders over views. */
abstract class Screens {
    AppHost host;
    FragmentActivity main;

    @Before
    public void up() throws Exception {
        host = new AppHost();
    }

    @After
    public void down() {
        host.stop();
    }

    FragmentActivity start(String phone) throws Exception {
        SignedIn.as(host.server, phone);
        Activity splash = host.launch(host.launcherIntent()).get();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        main = (FragmentActivity) host.launch(next[0]).get();
        return main;
    }

    /** Signs in, starts Main and taps the home avatar; the profile with its tickets loaded. */
    ProfileFragment profile(String phone) throws Exception {
        start(phone);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
        assertTrue(AppHost.await(() -> home.getView() != null));
        home.getView().findViewById(ViewIds.userImgV).performClick();
        assertTrue(AppHost.await(() -> top(ProfileFragment.class) != null));
        return top(ProfileFragment.class);
    }

    static final String SARA = "989121111111", REZA = "989122222222", MINA = "989123333333";

    /** Scrolls the first list under root item by item until a view with the text shows; that view. */
    static View reveal(View root, String s) throws InterruptedException {
        RecyclerView rv = (RecyclerView) find(root, v -> v instanceof RecyclerView && v.isShown());
        for (int i = 0; rv != null && text(rv, s) == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return text(root, s);
    }

    /** Signs in, opens the profile and taps its settings button. */
    com.ixlevel.app.setting.SettingFragment settings(String phone) throws Exception {
        tap(profile(phone).getView().findViewById(ViewIds.settingBtn));
        assertTrue(AppHost.await(() -> top(com.ixlevel.app.setting.SettingFragment.class) != null));
        return top(com.ixlevel.app.setting.SettingFragment.class);
    }

    /** The settings row with this label, its section opened first when it is closed. */
    static View row(View settings, int section, int list, String label) throws InterruptedException {
        RecyclerView rv = settings.findViewById(list);
        if (rv.getHeight() == 0 && section != 0) tap(settings.findViewById(section));
        assertTrue(AppHost.await(() -> rv.getHeight() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount() && text(rv, label) != null));
        View v = text(rv, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Another app on the device that handles this action for this scheme (a dialer, a browser). */
    static void installHandler(String action, String scheme) throws Exception {
        android.content.ComponentName c = new android.content.ComponentName("org.example." + scheme, "Handler");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        android.content.IntentFilter f = new android.content.IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, f);
    }

    /** A user's tap: waits out the app's double-tap guard (the view turns clickable again), then clicks. */
    static void tap(View v) throws InterruptedException {
        assertTrue(AppHost.await(v::isClickable));
        v.performClick();
    }

    /** A view of the dialog now shown (a DialogFragment's), once there is one. */
    View dialogView(int id) throws InterruptedException {
        View[] found = new View[1];
        AppHost.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof androidx.fragment.app.DialogFragment d && d.getDialog() != null && d.getDialog().isShowing())
                    found[0] = d.getDialog().findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    /** A small picture file, as a camera or the gallery would give. */
    static void writePhoto(java.io.File f) throws java.io.IOException {
        f.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    <T extends Fragment> T top(Class<T> cls) {
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        Fragment f = fs.isEmpty() ? null : fs.get(fs.size() - 1);
        return cls.isInstance(f) && f.getView() != null ? cls.cast(f) : null;
    }

    static View find(View v, Predicate<View> p) {
        if (v == null || p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static View text(View root, String s) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    static int rows(View root, int id) {
        RecyclerView rv = find(root, v -> v instanceof RecyclerView && (id == 0 || v.getId() == id)) instanceof RecyclerView r ? r : null;
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
