package com.ixlevel.app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.comment.post.view.PostCommentFragment;
import com.ixlevel.app.dialog.general.DialogGeneralFragment;
import com.ixlevel.app.festival.FestivalFragment;
import com.ixlevel.app.ui.gallery.GalleryNormalFragment;
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment;
import com.ixlevel.app.post.detail.contract.PostFragment;
import com.ixlevel.app.ui.insidePages.post.information.PostInformationFragment;
import com.ixlevel.app.ui.insidePages.post.sections.about.PostAboutFragment;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixlevel.app.map.MapSelectLocationFragment;
import com.ixlevel.app.permission.PermissionLocationFragment;
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import java.util.List;
import java.util.function.Predicate;

/** J14–J18: post pages, gallery, festival, map and contact rows, from the launcher or a link, signed in. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    private AppHost host;

    @Before
    public void up() throws Exception {
        host = new AppHost();
        SignedIn.as(host.server, "989121111111");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a user taps
    }

    @After
    public void down() {
        host.stop();
    }

    private FragmentActivity start(Intent intent) throws Exception {
        Activity splash = host.launch(intent).get();
        Intent[] next = new Intent[1];
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return (FragmentActivity) host.launch(next[0]).get();
    }

    /** Main opened by a link ixlevel://app/{path}, through the activity the manifest gives it to. */
    private FragmentActivity link(String path) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("ixlevel://app/" + path));
        android.content.pm.ActivityInfo t = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo;
        return start(i.setClassName(t.packageName, t.name));
    }

    private static HomeFragment home(FragmentActivity main) throws Exception {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
        assertTrue(AppHost.await(() -> home.getContainerLayout().getChildCount() == 7));
        return home;
    }

    /** Taps card i of Home's section s and waits for its page to load. */
    private static PostFragment openCard(FragmentActivity main, int s, int i) throws Exception {
        RecyclerView cards = home(main).getContainerLayout().getChildAt(s).findViewById(ViewIds.recyclerView);
        cards.scrollToPosition(i);
        AppHost.await(() -> cards.findViewHolderForAdapterPosition(i) != null);
        find(cards.findViewHolderForAdapterPosition(i).itemView, View::hasOnClickListeners).performClick();
        return loaded(main);
    }

    private static PostFragment loaded(FragmentActivity main) throws Exception {
        assertTrue(AppHost.await(() -> top(main) instanceof PostFragment && tabRows(top(main), PostAboutFragment.class) + tabRows(top(main), PostInformationFragment.class) > 0));
        return (PostFragment) top(main);
    }

    static Fragment top(FragmentActivity a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        return fs.isEmpty() ? null : fs.get(fs.size() - 1);
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static TextView text(View root, String s) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText()));
    }

    static String shown(Fragment f, int id) {
        TextView t = f.requireView().findViewById(id);
        return t.isShown() ? t.getText().toString() : null;
    }

    /** Rows in the post page's tab of the given class, -1 without that tab. */
    static int tabRows(Fragment page, Class<? extends Fragment> tab) {
        for (Fragment c : page.getChildFragmentManager().getFragments())
            if (tab.isInstance(c) && c.getView() != null) {
                RecyclerView r = c.getView().findViewById(ViewIds.recyclerView);
                return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
            }
        return -1;
    }

    static String tabs(Fragment page) {
        TabLayout t = (TabLayout) find(page.requireView(), v -> v instanceof TabLayout);
        StringBuilder b = new StringBuilder();
        for (int i = 0; t != null && i < t.getTabCount(); i++) b.append(i == 0 ? "" : "|").append(t.getTabAt(i).getText());
        return b.toString();
    }

    static int slides(Fragment page) {
        ViewPager p = page.requireView().findViewById(ViewIds.viewPagerImageSlider);
        return p.getAdapter() == null ? 0 : p.getAdapter().getCount();
    }

    /** An app on this device that takes ACTION_VIEW/ACTION_DIAL of the scheme, as a browser, a map or the dialer would. */
    static void handled(String action, String scheme) {
        ComponentName c = new ComponentName("other.app", "other.app." + scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /** Lets the main looper's clock pass the 1.5 s in which a tapped button stays shut. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J14: Home cards open place, article and route pages with their header, slider, rates and tabs; links open a collection and an event. */
    @Test
    public void cardsAndLinksOpenPostPages() throws Exception {
        FragmentActivity main = start(host.launcherIntent());
        PostFragment place = openCard(main, 6, 0);
        assertEquals("کافه نادری", shown(place, ViewIds.toolbarTitleTv));
        assertEquals("انقلاب", shown(place, ViewIds.neighborhoodBtn));
        assertNotNull(text(place.requireView(), "4.6"));
        assertEquals(1, slides(place));
        assertEquals("نظرات|اطلاعات|درباره‌ی مکان", tabs(place));
        assertEquals(5, tabRows(place, PostInformationFragment.class)); // 2 information, features, contact, map
        assertEquals(2, tabRows(place, PostAboutFragment.class)); // title, text
        ((TabLayout) find(place.requireView(), v -> v instanceof TabLayout)).getTabAt(0).select();
        AppHost.await(() -> false);
        assertEquals(4, tabRows(place, PostCommentFragment.class)); // the write button, the count, 2 comments
        place.requireView().findViewById(ViewIds.toolbarBackImgBtn).performClick();

        PostFragment article = openCard(main, 5, 0);
        assertEquals("قصه‌ی کافه نادری", shown(article, ViewIds.toolbarTitleTv));
        assertNotNull(text(article.requireView(), "پاتوق صادق هدایت"));
        assertEquals("نظرات|اطلاعات", tabs(article));
        assertEquals(6, tabRows(article, PostInformationFragment.class)); // the linked place's title and rows
        article.requireView().findViewById(ViewIds.toolbarBackImgBtn).performClick();

        PostFragment route = openCard(main, 5, 2);
        assertEquals("مسیر تهران قدیم", shown(route, ViewIds.toolbarTitleTv));
        assertEquals("نظرات|اطلاعات|درباره", tabs(route));
        assertEquals(4, tabRows(route, PostInformationFragment.class)); // 3 stations, map
        assertEquals(6, tabRows(route, PostAboutFragment.class)); // title, text, header, 3 stops

        PostFragment collection = loaded(link("posts/collection/co-weekend"));
        assertEquals("نظرات|درباره‌ی مجموعه", tabs(collection));
        assertEquals(8, tabRows(collection, PostAboutFragment.class)); // title, text, header, 3 posts, 2 descriptions
        PostFragment event = loaded(link("posts/event/ev-photo"));
        assertEquals("به پایان رسیده", shown(event, ViewIds.isExpiredTv));
        assertEquals("نظرات|اطلاعات|درباره‌ی رویداد", tabs(event));
    }

    /** J14: share sends PUT share and offers a chooser with the post's text; direction sends PUT direction and opens the map there. */
    @Test
    public void shareAndDirection() throws Exception {
        handled(Intent.ACTION_VIEW, "http");
        PostFragment place = openCard(start(host.launcherIntent()), 6, 1);
        place.requireView().findViewById(ViewIds.shareBtn).performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(AppHost.await(() -> (chooser[0] = started()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("دیزی‌سرای تجریش"));
        assertTrue(AppHost.await(() -> host.server.post("pl-dizi").has("shares")));

        place.requireView().findViewById(ViewIds.bottomButtonLy).findViewById(ViewIds.locationBtn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=35.804,51.427", started().getDataString());
        assertTrue(AppHost.await(() -> host.server.post("pl-dizi").has("directions")));

        PostFragment article = loaded(link("posts/article/ar-cafes")); // its directions lead to the place it tells of
        article.requireView().findViewById(ViewIds.bottomButtonLy).findViewById(ViewIds.locationBtn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=35.6941,51.4168", started().getDataString());
    }

    /** J14: a page that fails to load offers retry, and retry loads it. */
    @Test
    public void failedPageRetries() throws Exception {
        FragmentActivity main = start(host.launcherIntent());
        home(main);
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl().replace("/api/v3/", "/missing/"));
        RecyclerView cards = home(main).getContainerLayout().getChildAt(6).findViewById(ViewIds.recyclerView);
        find(cards.getChildAt(0), View::hasOnClickListeners).performClick();
        assertTrue(AppHost.await(() -> top(main) instanceof PostFragment && top(main).requireView().findViewById(ViewIds.retryGroup).isShown()));
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl());
        top(main).requireView().findViewById(ViewIds.retryBtn).performClick();
        assertEquals("کافه نادری", shown(loaded(main), ViewIds.toolbarTitleTv));
    }

    static <T extends Fragment> T shownFragment(FragmentActivity a, Class<T> cls) throws Exception {
        assertTrue(AppHost.await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.getView() != null)));
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).reduce((x, y) -> y).get());
    }

    /** Row i of the page's tab of the given class, scrolled to as a user would. */
    static View tabRow(Fragment page, Class<? extends Fragment> tab, int i) throws Exception {
        Fragment c = page.getChildFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        RecyclerView r = c.requireView().findViewById(ViewIds.recyclerView);
        r.scrollToPosition(i);
        assertTrue(AppHost.await(() -> r.findViewHolderForAdapterPosition(i) != null));
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** J15: the slider opens the gallery at the tapped item; the top and bottom pagers follow each other; a route stop's photo opens its gallery. */
    @Test
    public void sliderAndCardOpenTheGallery() throws Exception {
        FragmentActivity main = link("posts/place/pl-golestan");
        PostFragment place = loaded(main);
        ViewPager slider = place.requireView().findViewById(ViewIds.viewPagerImageSlider);
        find(slider, v -> v != slider && v.hasOnClickListeners()).performClick();
        GalleryNormalFragment gallery = shownFragment(main, GalleryNormalFragment.class);
        assertEquals("کاخ گلستان", shown(gallery, ViewIds.toolbarTitleTv));
        ViewPager top = gallery.requireView().findViewById(ViewIds.viewPagerTop), bottom = gallery.requireView().findViewById(ViewIds.viewPagerBottom);
        assertEquals(2, top.getAdapter().getCount());
        assertEquals(top.getCurrentItem(), bottom.getCurrentItem());
        int other = 1 - top.getCurrentItem();
        top.setCurrentItem(other);
        assertEquals(other, bottom.getCurrentItem());
        bottom.setCurrentItem(1 - other);
        assertEquals(1 - other, top.getCurrentItem());
        find(bottom, v -> Integer.valueOf(other).equals(v.getTag())).performClick();
        assertEquals(other, top.getCurrentItem());
        gallery.requireView().findViewById(ViewIds.toolbarCloseBtn).performClick();

        PostFragment route = loaded(link("posts/route/rt-old-tehran"));
        Activity routeMain = route.requireActivity();
        tabRow(route, PostAboutFragment.class, 3).findViewById(ViewIds.photo1ImgV).performClick();
        gallery = shownFragment((FragmentActivity) routeMain, GalleryNormalFragment.class);
        assertEquals("کاخ گلستان", shown(gallery, ViewIds.toolbarTitleTv));
        assertEquals(2, ((ViewPager) gallery.requireView().findViewById(ViewIds.viewPagerTop)).getAdapter().getCount());
    }

    /** J16: a festival link opens its page: header with the days left, its rows, its comments; a row's card opens its post; more info opens the web page. */
    @Test
    public void festivalPage() throws Exception {
        FragmentActivity main = link("posts/festival/fe-spring");
        FestivalFragment festival = shownFragment(main, FestivalFragment.class);
        assertTrue(AppHost.await(() -> "11".equals(shown(festival, ViewIds.daysTv))));
        assertEquals("جشنواره‌ی بهار تهران", shown(festival, ViewIds.toolbarTitleTv));
        assertEquals("دو هفته موسیقی، هنر و غذا", shown(festival, ViewIds.toolbarDescriptionTv));
        View rows = festival.requireView().findViewById(ViewIds.mainLinearLayout);
        assertNotNull(text(rows, "برنامه‌های جشنواره"));
        assertNotNull(text(rows, "غذاهای جشنواره"));
        assertTrue(AppHost.await(() -> text(rows, "برنامه‌ها خیلی متنوع است.") != null));
        assertNotNull(text(rows, "1نفر"));

        festival.requireView().findViewById(ViewIds.moreInformationBtn).performClick();
        WebViewFragment web = shownFragment(main, WebViewFragment.class);
        assertEquals(host.server.baseUrl().replace("/api/v3/", "") + "/pages/festival-spring", web.requireArguments().getString("url"));
        web.requireActivity().onBackPressed();
        AppHost.await(() -> false);

        View card = text(rows, "کنسرت موسیقی سنتی");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        assertEquals("کنسرت موسیقی سنتی", shown(loaded(main), ViewIds.toolbarTitleTv));
    }

    /** J18: website and Instagram ask first and open on yes only; several phones open the list that dials; one phone dials. */
    @Test
    public void contactRows() throws Exception {
        handled(Intent.ACTION_VIEW, "https");
        handled(Intent.ACTION_DIAL, "tel");
        FragmentActivity main = link("posts/place/pl-golestan");
        PostFragment place = loaded(main);
        tabRow(place, PostInformationFragment.class, 5).findViewById(ViewIds.webSiteBtn).performClick();
        DialogGeneralFragment ask = shownFragment(main, DialogGeneralFragment.class);
        ask.requireView().findViewById(ViewIds.noBtn).performClick();
        later();
        assertEquals(null, started());
        tabRow(place, PostInformationFragment.class, 5).findViewById(ViewIds.webSiteBtn).performClick();
        shownFragment(main, DialogGeneralFragment.class).requireView().findViewById(ViewIds.yesBtn).performClick();
        assertEquals("https://golestanpalace.example", started().getDataString());

        tabRow(place, PostInformationFragment.class, 5).findViewById(ViewIds.instagramBtn).performClick();
        shownFragment(main, DialogGeneralFragment.class).requireView().findViewById(ViewIds.yesBtn).performClick();
        assertEquals("https://instagram.com/golestan.palace", started().getDataString());

        tabRow(place, PostInformationFragment.class, 5).findViewById(ViewIds.phoneBtn).performClick();
        RecyclerView phones = shownFragment(main, DialogGeneralFragment.class).requireView().findViewById(ViewIds.recyclerView);
        assertTrue(AppHost.await(() -> phones.getChildCount() == 2));
        find(phones.getChildAt(1), View::hasOnClickListeners).performClick();
        assertEquals("tel:02133113336", started().getDataString());

        PostFragment naderi = loaded(link("posts/place/pl-naderi"));
        assertTrue(!tabRow(naderi, PostInformationFragment.class, 3).findViewById(ViewIds.webSiteBtn).isEnabled());
        tabRow(naderi, PostInformationFragment.class, 3).findViewById(ViewIds.phoneBtn).performClick();
        assertEquals("tel:02166701872", started().getDataString());
    }

    /**
     * Play services' map renderer does not run here: a map view hands its callbacks a GoogleMap whose renderer only
     * records what it is asked to draw, as a device's would draw it.
     */
    @Implements(MapView.class)
    public static class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {
        final List<String> drawn = new ArrayList<>();
        private GoogleMap map;

        @Implementation protected void onCreate(Bundle state) {}
        @Implementation protected void onResume() {}
        @Implementation protected void onPause() {}
        @Implementation protected void onDestroy() {}
        @Implementation protected void onLowMemory() {}

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            if (map == null) map = new GoogleMap(renderer(IGoogleMapDelegate.class, drawn));
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    static <T> T renderer(Class<T> type, List<String> drawn) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (drawn != null && m.getName().startsWith("add")) drawn.add(m.getName() + (a[0] instanceof MarkerOptions ? " " + ((MarkerOptions) a[0]).getPosition() : ""));
            if (drawn != null && m.getName().equals("setMyLocationEnabled")) drawn.add("myLocation " + a[0]);
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r.isPrimitive() && r != void.class) return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : r == double.class ? (Object) 0d : (Object) 0;
            return r.isInterface() ? renderer(r, null) : null;
        }));
    }

    /** What MapsInitializer does with Play services: hands the bitmap and camera factories their renderer. */
    static void mapsInitialized() throws Exception {
        for (Class<?> f : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class})
            for (Method m : f.getMethods())
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == void.class && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface())
                    m.invoke(null, renderer(m.getParameterTypes()[0], null));
    }

    static List<String> drawn(Fragment f) {
        return ((ShadowMapView) Shadow.extract(f.requireView().findViewById(ViewIds.mapView))).drawn;
    }

    /** Taps the map row once its map is ready and returns the map screen it opens. */
    static MapSelectLocationFragment openMap(FragmentActivity main, View row) throws Exception {
        View hidden = row.findViewById(ViewIds.hiddenBtn);
        assertTrue(AppHost.await(hidden::hasOnClickListeners));
        hidden.performClick();
        return shownFragment(main, MapSelectLocationFragment.class);
    }

    /** J17: a place's map row opens one location with routing; a route's opens its stations; an order's opens its place. */
    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void mapRowsAndOrderOpenTheMap() throws Exception {
        mapsInitialized();
        handled(Intent.ACTION_VIEW, "http");
        FragmentActivity main = link("posts/place/pl-golestan");
        MapSelectLocationFragment map = openMap(main, tabRow(loaded(main), PostInformationFragment.class, 6));
        assertEquals("مسیریابی", shown(map, ViewIds.actionBtn));
        assertTrue(AppHost.await(() -> drawn(map).contains("addMarker lat/lng: (35.68,51.4203)")));
        map.requireView().findViewById(ViewIds.actionBtn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=35.68,51.4203", started().getDataString());

        FragmentActivity routeMain = link("posts/route/rt-old-tehran");
        MapSelectLocationFragment route = openMap(routeMain, tabRow(loaded(routeMain), PostInformationFragment.class, 3));
        assertTrue(AppHost.await(() -> drawn(route).size() == 6));
        assertEquals(List.of("addMarker lat/lng: (35.68,51.4203)", "addMarker lat/lng: (35.6797,51.4213)", "addMarker lat/lng: (35.6941,51.4168)",
                "addPolyline", "addPolyline", "addPolyline"), drawn(route));
        assertTrue(!route.requireView().findViewById(ViewIds.actionBtn).isShown());

        FragmentActivity orderMain = link("orders/ord-1001");
        Fragment order = shownFragment(orderMain, TicketBoughtFragment.class);
        MapSelectLocationFragment place = openMap(orderMain, order.requireView());
        assertTrue(AppHost.await(() -> drawn(place).size() == 1));
    }

    /** J17: my location asks for the permission; refused, the permission screen explains; granted, the map shows the user's place. */
    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void myLocationAsksForThePermission() throws Exception {
        mapsInitialized();
        FragmentActivity main = link("posts/place/pl-golestan");
        MapSelectLocationFragment map = openMap(main, tabRow(loaded(main), PostInformationFragment.class, 6));
        map.requireView().findViewById(ViewIds.myLocationBtn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shownFragment(main, PermissionLocationFragment.class);
        assertTrue(!drawn(map).contains("myLocation true"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        later();
        map.requireView().findViewById(ViewIds.myLocationBtn).performClick();
        assertTrue(drawn(map).contains("myLocation true"));
    }
}
