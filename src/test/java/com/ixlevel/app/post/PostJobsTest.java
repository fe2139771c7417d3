/*
 * Robolectric journeys through post pages, the gallery, festivals, contact rows and the map, for a
 * signed-in user. The journeys start from Home cards or ixlevel links, and the responses come from
 * the AppHost server. The static helpers locate the top fragment, a tab's recycler rows and shown
 * texts, and they wait on each condition through AppHost.await. handled registers outside
 * activities so that view and dial intents resolve. started reads the intents the app fires. For
 * map tests, ShadowMapView and the renderer proxy record marker, polyline and my-location calls in
 * a per-view list that the tests compare. mapsInitialized must run before any map is drawn.
 */
package com.ixlevel.app.post;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.amplitude.api.Amplitude;
import com.google.android.material.tabs.TabLayout;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.comment.post.view.PostCommentFragment;
import com.ixlevel.app.dialog.general.DialogGeneralFragment;
import com.ixlevel.app.events.AnalyticsConstants;
import com.ixlevel.app.festival.FestivalFragment;
import com.ixlevel.app.map.MapSelectLocationFragment;
import com.ixlevel.app.permission.PermissionLocationFragment;
import com.ixlevel.app.post.detail.contract.PostFragment;
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment;
import com.ixlevel.app.ui.gallery.GalleryNormalFragment;
import com.ixlevel.app.ui.insidePages.post.information.PostInformationFragment;
import com.ixlevel.app.ui.insidePages.post.sections.about.PostAboutFragment;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J14–J18: post pages, gallery, festival, map and contact rows, from Home or a link, signed in. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    private AppHost host;

    @Before
    public void up() throws Exception {
        host = new AppHost();
        // The session is registered on the host's server before any activity launches, so every
        // request in these tests is made as this signed-in number.
        SignedIn.as(host.server, "989121111111");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a user taps
    }

    @After
    public void down() {
        host.stop();
    }

    private FragmentActivity start(Intent intent) throws Exception {
        // The entry activity is launched first, and the activity it then starts is returned, so
        // callers land on the screen after the entry one.
        return (FragmentActivity) host.launchNext(host.launch(intent).get()).get();
    }

    /** Main as a link ixlevel://app/{path} opens it, through the activity the manifest gives the link to. */
    private FragmentActivity link(String path) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("ixlevel://app/" + path));
        // The package manager picks the activity from the manifest's filters, and naming it makes
        // the intent explicit. If no filter matches the link, resolveActivity gives null and this
        // line throws.
        android.content.pm.ActivityInfo a = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo;
        return start(i.setClassName(a.packageName, a.name));
    }

    /** Card i of Home's section s. */
    private static View card(FragmentActivity main, int s, int i) throws Exception {
        // A new HomeFragment is built only to read the screen name under which Home is tagged.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
        // Home counts as loaded only when all 8 sections are attached, so section indexes are
        // stable after this wait.
        assertTrue(AppHost.await(() -> home.getContainerLayout().getChildCount() == 8));
        RecyclerView cards = home.getContainerLayout().getChildAt(s).findViewById(ViewIds.recyclerView);
        cards.scrollToPosition(i);
        assertTrue(AppHost.await(() -> cards.findViewHolderForAdapterPosition(i) != null));
        // The item root is searched for a view with a click listener, so the click goes to the
        // card's clickable part.
        return find(cards.findViewHolderForAdapterPosition(i).itemView, View::hasOnClickListeners);
    }

    private static PostFragment open(FragmentActivity main, int s, int i) throws Exception {
        card(main, s, i).performClick();
        return loaded(main);
    }

    private static PostFragment loaded(FragmentActivity main) throws Exception {
        // rows gives -1 for a missing tab, so the sum needs real rows. For example, a missing
        // About (-1) plus 1 Information row gives 0, which still counts as not loaded.
        assertTrue(AppHost.await(() -> top(main) instanceof PostFragment && rows(top(main), PostAboutFragment.class) + rows(top(main), PostInformationFragment.class) > 0));
        return (PostFragment) top(main);
    }

    static Fragment top(FragmentActivity a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top. The result is null
        // when there are none.
        return fs.isEmpty() ? null : fs.get(fs.size() - 1);
    }

    static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) throws Exception {
        assertTrue(AppHost.await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.getView() != null)));
        // The reduce keeps the last instance of the class, which is the most recently added one.
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).reduce((x, y) -> y).get());
    }

    static View text(View root, String s) {
        // The text must match exactly and the view must be shown, so hidden copies of the same
        // text are skipped.
        return find(root, v -> v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText()));
    }

    static String text(Fragment f, int id) {
        TextView t = f.requireView().findViewById(id);
        // Returning null for a hidden view lets tests assert that a label is not displayed.
        return t.isShown() ? t.getText().toString() : null;
    }

    static View view(Fragment f, int... ids) {
        View v = f.requireView();
        // Each id is looked up inside the view found for the previous one, so the ids form a path
        // from the outer container to the inner view.
        for (int id : ids) v = v.findViewById(id);
        return v;
    }

    /** The recycler of the page's tab of the given class, or null. */
    static RecyclerView tab(Fragment page, Class<? extends Fragment> cls) {
        Fragment c = page.getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().orElse(null);
        // The first child fragment of the class is used. Null comes back both when the tab is
        // absent and when it has no view yet.
        return c == null || c.getView() == null ? null : c.getView().findViewById(ViewIds.recyclerView);
    }

    static int rows(Fragment page, Class<? extends Fragment> cls) {
        RecyclerView r = tab(page, cls);
        // The result is -1 without a tab, 0 without an adapter, and otherwise the adapter's item
        // count.
        return r == null ? -1 : r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** Row i of a tab, scrolled to. */
    static View row(Fragment page, Class<? extends Fragment> cls, int i) throws Exception {
        RecyclerView r = tab(page, cls);
        // Scrolling first makes the recycler bind the holder, since
        // findViewHolderForAdapterPosition is null for positions not laid out.
        r.scrollToPosition(i);
        assertTrue(AppHost.await(() -> r.findViewHolderForAdapterPosition(i) != null));
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static String tabs(Fragment page) {
        TabLayout t = (TabLayout) find(page.requireView(), v -> v instanceof TabLayout);
        StringBuilder b = new StringBuilder();
        // Tab titles are joined with "|", so three tabs read "a|b|c".
        for (int i = 0; i < t.getTabCount(); i++) b.append(i == 0 ? "" : "|").append(t.getTabAt(i).getText());
        return b.toString();
    }

    /** An app on the device that takes the action for the scheme, as a browser, a map or the dialer does. */
    static void handled(String action, String scheme) throws Exception {
        // The component is declared under another package, so intents the app sends out resolve to
        // it and not to the app itself.
        ComponentName c = new ComponentName("other.app", "other.app." + scheme);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        // The activity must exist in the package manager before a filter can be attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /** Lets the 1.5 s pass in which a tapped button stays shut. */
    static void later() {
        // 1,600 ms is 100 ms past the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    static Intent started() {
        // Each call removes the next recorded started intent, and null means nothing more was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J14: Home cards open place, article and route pages (header, slider, rates, tabs with rows); links open a collection and an event. */
    @Test
    public void cardsAndLinksOpenPostPages() throws Exception {
        FragmentActivity main = start(host.launcherIntent());
        // Section 6, card 0 is the place Naderi in the server data.
        PostFragment place = open(main, 6, 0);
        assertEquals("کافه نادری", text(place, ViewIds.toolbarTitleTv));
        assertEquals("انقلاب", text(place, ViewIds.neighborhoodBtn));
        assertNotNull(text(place.requireView(), "4.6"));
        // The slider's adapter holds one page, so this place has one image.
        assertEquals(1, ((ViewPager) view(place, ViewIds.viewPagerImageSlider)).getAdapter().getCount());
        assertEquals("نظرات|اطلاعات|درباره‌ی مکان", tabs(place));
        assertEquals(5, rows(place, PostInformationFragment.class)); // 2 information, features, contact, map
        assertEquals(2, rows(place, PostAboutFragment.class)); // title, text
        ((TabLayout) find(place.requireView(), v -> v instanceof TabLayout)).getTabAt(0).select();
        // Comments load only when their tab is selected, so the wait comes after select.
        assertTrue(AppHost.await(() -> rows(place, PostCommentFragment.class) == 4)); // write button, count, 2 comments
        // Going back brings Home forward again for the next open.
        view(place, ViewIds.toolbarBackImgBtn).performClick();

        PostFragment article = open(main, 5, 0);
        assertNotNull(text(article.requireView(), "پاتوق صادق هدایت"));
        assertEquals("نظرات|اطلاعات", tabs(article));
        assertEquals(6, rows(article, PostInformationFragment.class)); // the linked place's title and rows
        view(article, ViewIds.toolbarBackImgBtn).performClick();

        // Card 2 of section 5 is the route.
        PostFragment route = open(main, 5, 2);
        assertEquals("مسیر تهران قدیم", text(route, ViewIds.toolbarTitleTv));
        assertEquals("نظرات|اطلاعات|درباره", tabs(route));
        assertEquals(4, rows(route, PostInformationFragment.class)); // 3 stations, map
        assertEquals(6, rows(route, PostAboutFragment.class)); // title, text, header, 3 stops

        // Collections and events are reached only by link.
        PostFragment collection = loaded(link("posts/collection/co-weekend"));
        assertEquals("نظرات|درباره‌ی مجموعه", tabs(collection));
        assertEquals(8, rows(collection, PostAboutFragment.class)); // title, text, header, 3 posts, 2 descriptions
        PostFragment event = loaded(link("posts/event/ev-photo"));
        // The event's end has passed, so the expired label is shown.
        assertEquals("به پایان رسیده", text(event, ViewIds.isExpiredTv));
        assertEquals("نظرات|اطلاعات|درباره‌ی رویداد", tabs(event));
    }

    /** J14: share sends PUT share and offers a chooser with the post's text; direction sends PUT direction and opens the map, for a linked article at its place. */
    @Test
    public void shareAndDirection() throws Exception {
        // Without an http handler the direction intent would have no target.
        handled(Intent.ACTION_VIEW, "http");
        PostFragment place = open(start(host.launcherIntent()), 6, 1);
        view(place, ViewIds.shareBtn).performClick();
        // The lambda cannot assign a local variable, so the first started intent is kept in a
        // one-slot array.
        Intent[] chooser = new Intent[1];
        assertTrue(AppHost.await(() -> (chooser[0] = started()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("دیزی‌سرای تجریش"));
        // The shared intent's type follows its content: image/png when a picture stream is
        // attached, text/plain otherwise.
        assertEquals(shared.hasExtra(Intent.EXTRA_STREAM) ? "image/png" : "text/plain", shared.getType());
        // The share is also reported to the server, which marks the post pl-dizi as shared.
        assertTrue(AppHost.await(() -> host.server.post("pl-dizi").has("shares")));

        view(place, ViewIds.bottomButtonLy, ViewIds.locationBtn).performClick();
        // The map intent carries the place's coordinates as the destination.
        assertEquals("http://maps.google.com/maps?daddr=35.804,51.427", started().getDataString());
        // The direction request is recorded on the same post.
        assertTrue(AppHost.await(() -> host.server.post("pl-dizi").has("directions")));

        view(loaded(link("posts/article/ar-cafes")), ViewIds.bottomButtonLy, ViewIds.locationBtn).performClick();
        // For an article, direction uses the coordinates of the place it links to.
        assertEquals("http://maps.google.com/maps?daddr=35.6941,51.4168", started().getDataString());
    }

    /** J14: a page that fails to load offers retry, and retry loads it. */
    @Test
    public void failedPageRetries() throws Exception {
        FragmentActivity main = start(host.launcherIntent());
        // The card is found while the base URL still works, so Home is loaded before the URL is
        // broken.
        View card = card(main, 6, 0);
        // Replacing the API path with a missing one makes the post request fail, so the page shows
        // its retry group.
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl().replace("/api/v3/", "/missing/"));
        card.performClick();
        assertTrue(AppHost.await(() -> top(main) instanceof PostFragment && view(top(main), ViewIds.retryGroup).isShown()));
        // The working URL must be restored before retry, or the retry fails too.
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl());
        view(top(main), ViewIds.retryBtn).performClick();
        assertEquals("کافه نادری", text(loaded(main), ViewIds.toolbarTitleTv));
    }

    /** J15: the slider opens the gallery; its top and bottom pagers follow each other; a route stop's photo opens its gallery. */
    @Test
    public void sliderAndCardOpenTheGallery() throws Exception {
        FragmentActivity main = link("posts/place/pl-golestan");
        ViewPager slider = (ViewPager) view(loaded(main), ViewIds.viewPagerImageSlider);
        // The slider itself is excluded so the click reaches the clickable image inside it.
        find(slider, v -> v != slider && v.hasOnClickListeners()).performClick();
        GalleryNormalFragment gallery = shown(main, GalleryNormalFragment.class);
        assertEquals("کاخ گلستان", text(gallery, ViewIds.toolbarTitleTv));
        ViewPager top = (ViewPager) view(gallery, ViewIds.viewPagerTop), bottom = (ViewPager) view(gallery, ViewIds.viewPagerBottom);
        assertEquals(2, top.getAdapter().getCount());
        // The counter reads "1/2", which shows the first of the place's 2 images.
        assertNotNull(find(top, v -> v instanceof TextView && "1/2".contentEquals(((TextView) v).getText())));
        assertEquals(top.getCurrentItem(), bottom.getCurrentItem());
        // With 2 images, other is the index not shown: 0 becomes 1 and 1 becomes 0.
        int other = 1 - top.getCurrentItem();
        top.setCurrentItem(other);
        assertEquals(other, bottom.getCurrentItem());
        // Bottom items are tagged with their index, so tapping index 1 − other moves the top pager
        // back to where it started.
        find(bottom, v -> Integer.valueOf(1 - other).equals(v.getTag())).performClick();
        assertEquals(1 - other, top.getCurrentItem());
        view(gallery, ViewIds.toolbarCloseBtn).performClick();

        FragmentActivity routeMain = link("posts/route/rt-old-tehran");
        // Row 3 of the route's About tab is the first stop (after title, text and header), and its
        // photo opens that stop's gallery.
        row(loaded(routeMain), PostAboutFragment.class, 3).findViewById(ViewIds.photo1ImgV).performClick();
        gallery = shown(routeMain, GalleryNormalFragment.class);
        assertEquals("کاخ گلستان", text(gallery, ViewIds.toolbarTitleTv));
        assertEquals(2, ((ViewPager) view(gallery, ViewIds.viewPagerTop)).getAdapter().getCount());
    }

    /** J14: a superplace's about tab lists its child places; a tap opens the child's page and logs it as a click. */
    @Test
    public void childPlaceOpensItsPage() throws Exception {
        FragmentActivity main = link("posts/place/pl-golestan");
        PostFragment golestan = loaded(main);
        View child = null;
        // The About rows are scanned until one shows the child's name. If none does, child stays
        // null and the next line throws.
        for (int i = 0; child == null && i < rows(golestan, PostAboutFragment.class); i++)
            child = text(row(golestan, PostAboutFragment.class, i), "عمارت شمس‌العماره");
        while (!child.hasOnClickListeners()) child = (View) child.getParent();
        child.performClick();
        assertTrue(AppHost.await(() -> top(main) instanceof PostFragment && top(main) != golestan));
        assertEquals("عمارت شمس‌العماره", text(loaded(main), ViewIds.toolbarTitleTv));
        // Events are read as strings made of the event name, a space and JSON parameters, so the
        // prefix selects the tap events.
        String tap = AnalyticsConstants.AnalyticsKeys.INSTANCE.getEventConfig().getName() + " ";
        // The reduce keeps the last matching event, which is the one from this tap.
        String event = Amplitude.getInstance().getEvents().stream().filter(e -> e.startsWith(tap)).reduce((a, b) -> b).get();
        assertEquals(AnalyticsConstants.INSTANCE.getACTION_CLICK(),
                new JSONObject(event.substring(event.indexOf(' ') + 1)).getString(AnalyticsConstants.INSTANCE.getActionParam()));
    }

    /** J16: a festival link opens its page: header with the days left, rows, its comments; more info opens the web page; a row's card opens its post. */
    @Test
    public void festivalPage() throws Exception {
        FragmentActivity main = link("posts/festival/fe-spring");
        FestivalFragment festival = shown(main, FestivalFragment.class);
        // The days-left count depends on the festival data, so the wait lasts until it reads 11.
        assertTrue(AppHost.await(() -> "11".equals(text(festival, ViewIds.daysTv))));
        assertEquals("جشنواره‌ی بهار تهران", text(festival, ViewIds.toolbarTitleTv));
        assertEquals("دو هفته موسیقی، هنر و غذا", text(festival, ViewIds.toolbarDescriptionTv));
        View rows = view(festival, ViewIds.mainLinearLayout);
        assertNotNull(text(rows, "برنامه‌های جشنواره"));
        assertNotNull(text(rows, "غذاهای جشنواره"));
        // The festival's comments arrive later than its rows, so that text is awaited.
        assertTrue(AppHost.await(() -> text(rows, "برنامه‌ها خیلی متنوع است.") != null));
        assertNotNull(text(rows, "1نفر"));

        view(festival, ViewIds.moreInformationBtn).performClick();
        WebViewFragment web = shown(main, WebViewFragment.class);
        // The web page is addressed on the same host as the API, with the API path replaced by the
        // festival's page path.
        assertEquals(host.server.baseUrl().replace("/api/v3/", "/pages/festival-spring"), web.requireArguments().getString("url"));
        // Going back to the festival lets its rows load the event card.
        main.onBackPressed();
        assertTrue(AppHost.await(() -> text(rows, "کنسرت موسیقی سنتی") != null));
        View card = text(rows, "کنسرت موسیقی سنتی");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        assertEquals("کنسرت موسیقی سنتی", text(loaded(main), ViewIds.toolbarTitleTv));
    }

    /** J18: website and Instagram ask first and open on yes only; several phones open the list that dials; one phone dials. */
    @Test
    public void contactRows() throws Exception {
        handled(Intent.ACTION_VIEW, "https");
        handled(Intent.ACTION_DIAL, "tel");
        FragmentActivity main = link("posts/place/pl-golestan");
        PostFragment place = loaded(main);
        // Row 5 of this place's Information tab holds the contact buttons.
        row(place, PostInformationFragment.class, 5).findViewById(ViewIds.webSiteBtn).performClick();
        view(shown(main, DialogGeneralFragment.class), ViewIds.noBtn).performClick();
        // Waiting out the button lock makes sure a late start would have been recorded before
        // asserting that none happened.
        later();
        assertNull(started());
        row(place, PostInformationFragment.class, 5).findViewById(ViewIds.webSiteBtn).performClick();
        view(shown(main, DialogGeneralFragment.class), ViewIds.yesBtn).performClick();
        assertEquals("https://golestanpalace.example", started().getDataString());
        row(place, PostInformationFragment.class, 5).findViewById(ViewIds.instagramBtn).performClick();
        view(shown(main, DialogGeneralFragment.class), ViewIds.yesBtn).performClick();
        assertEquals("https://instagram.com/golestan.palace", started().getDataString());

        row(place, PostInformationFragment.class, 5).findViewById(ViewIds.phoneBtn).performClick();
        RecyclerView phones = (RecyclerView) view(shown(main, DialogGeneralFragment.class), ViewIds.recyclerView);
        // The dialog lists two numbers.
        assertTrue(AppHost.await(() -> phones.getChildCount() == 2));
        // Tapping the second number dials it directly.
        find(phones.getChildAt(1), View::hasOnClickListeners).performClick();
        assertEquals("tel:02133113336", started().getDataString());

        // Naderi's contact row is row 3. It has no website, and it has a single phone, which dials
        // without a list.
        View naderi = row(loaded(link("posts/place/pl-naderi")), PostInformationFragment.class, 3);
        assertTrue(!naderi.findViewById(ViewIds.webSiteBtn).isEnabled());
        naderi.findViewById(ViewIds.phoneBtn).performClick();
        assertEquals("tel:02166701872", started().getDataString());
    }

    /** Play services' map renderer cannot run here: a map view hands its callbacks a GoogleMap whose renderer records what it is asked to draw. */
    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        /**
         * Each map view keeps its own record, which drawn reads through the shadow.
         */
        final List<String> drawn = new ArrayList<>();
        private GoogleMap map;

        /**
         * These lifecycle calls do nothing, so the map's native view is never created.
         */
        @Implementation protected void onCreate(Bundle state) {}
        @Implementation protected void onResume() {}
        @Implementation protected void onPause() {}
        @Implementation protected void onDestroy() {}

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // The map is built once per view, and every later callback gets the same instance and
            // the same record.
            if (map == null) map = new GoogleMap(renderer(IGoogleMapDelegate.class, drawn));
            // The callback is posted to the main looper, so it runs after getMapAsync returns and
            // the tests must wait for drawing.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    /**
     * Builds a proxy for any interface. It can record calls into drawn, and returns false, zero,
     * null or a nested proxy for interface types.
     */
    static <T> T renderer(Class<T> type, List<String> drawn) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // An add call is recorded by its method name. A marker's position is added too, so a
            // marker at 35.68, 51.4203 records "addMarker lat/lng: (35.68,51.4203)".
            if (drawn != null && m.getName().startsWith("add")) drawn.add(m.getName() + (a[0] instanceof MarkerOptions ? " " + ((MarkerOptions) a[0]).getPosition() : ""));
            if (drawn != null && m.getName().equals("setMyLocationEnabled")) drawn.add("myLocation " + a[0]);
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            // Each branch is cast to Object, because otherwise the mixed numeric conditional would
            // be promoted to double and an int method would get a Double.
            if (r.isPrimitive() && r != void.class) return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : r == double.class ? (Object) 0d : (Object) 0;
            // Nested proxies get a null list, so only the map's own calls are recorded.
            return r.isInterface() ? renderer(r, null) : null;
        }));
    }

    /** What MapsInitializer does with Play services: hands the marker and camera factories their renderer. */
    static void mapsInitialized() throws Exception {
        // Every static method on the two factories that takes a single interface is handed a
        // proxy. This gives the factories something to call when markers or camera updates are
        // built.
        for (Class<?> f : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class})
            for (Method m : f.getMethods())
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface())
                    m.invoke(null, renderer(m.getParameterTypes()[0], null));
    }

    static List<String> drawn(Fragment f) {
        // The shadow is extracted from the fragment's map view to read what that view's map
        // recorded.
        return ((ShadowMapView) Shadow.extract(view(f, ViewIds.mapView))).drawn;
    }

    /** Taps a map once it is ready; returns the map screen it opens. */
    static MapSelectLocationFragment openMap(FragmentActivity main, View around) throws Exception {
        View hidden = around.findViewById(ViewIds.hiddenBtn);
        // The map's hidden button gets its listener only once the map is ready, so tapping it
        // earlier would do nothing.
        assertTrue(AppHost.await(hidden::hasOnClickListeners));
        hidden.performClick();
        return shown(main, MapSelectLocationFragment.class);
    }

    /** J17: a place's map row opens one location with routing; a route's opens its stations; an order's opens its place. */
    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void mapRowsAndOrderOpenTheMap() throws Exception {
        // The factories need their proxies before the map screen builds any marker.
        mapsInitialized();
        handled(Intent.ACTION_VIEW, "http");
        FragmentActivity main = link("posts/place/pl-golestan");
        // Row 6 of this place's Information tab is the map.
        MapSelectLocationFragment map = openMap(main, row(loaded(main), PostInformationFragment.class, 6));
        assertEquals("مسیریابی", text(map, ViewIds.actionBtn));
        assertTrue(AppHost.await(() -> drawn(map).contains("addMarker lat/lng: (35.68,51.4203)")));
        view(map, ViewIds.actionBtn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=35.68,51.4203", started().getDataString());

        FragmentActivity routeMain = link("posts/route/rt-old-tehran");
        MapSelectLocationFragment route = openMap(routeMain, row(loaded(routeMain), PostInformationFragment.class, 3));
        // The route draws three station markers and three polylines, six records in all.
        assertTrue(AppHost.await(() -> drawn(route).size() == 6));
        assertEquals(List.of("addMarker lat/lng: (35.68,51.4203)", "addMarker lat/lng: (35.6797,51.4213)", "addMarker lat/lng: (35.6941,51.4168)",
                "addPolyline", "addPolyline", "addPolyline"), drawn(route));
        // Routes show no action button.
        assertNull(text(route, ViewIds.actionBtn));

        FragmentActivity orderMain = link("orders/ord-1001");
        // The order's result page holds a map that opens with the order's place.
        MapSelectLocationFragment order = openMap(orderMain, shown(orderMain, TicketBoughtFragment.class).requireView());
        assertTrue(AppHost.await(() -> drawn(order).size() == 1));
    }

    /** J17: my location asks for the permission; refused, the permission screen explains; granted, the map shows the user's place. */
    @Test
    @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
    public void myLocationAsksForThePermission() throws Exception {
        mapsInitialized();
        FragmentActivity main = link("posts/place/pl-golestan");
        MapSelectLocationFragment map = openMap(main, row(loaded(main), PostInformationFragment.class, 6));
        view(map, ViewIds.myLocationBtn).performClick();
        // The map asks the activity for permission, and Robolectric keeps the last such request.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Delivering a refusal should bring up the permission screen and leave my-location off.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shown(main, PermissionLocationFragment.class);
        assertTrue(!drawn(map).contains("myLocation true"));

        // With the permission granted, the next tap needs no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The wait clears the button lock left by the first tap.
        later();
        view(map, ViewIds.myLocationBtn).performClick();
        assertTrue(drawn(map).contains("myLocation true"));
    }
}
