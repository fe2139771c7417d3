package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.comment.CommentFragment;
import com.ixlevel.app.feed.mapping.MyTicketsFragment;
import com.ixlevel.app.gender.EditProfileFragment;
import com.ixlevel.app.registration.username.UsernameFragment;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.main.cardlist.HomeFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** J29 profile, J30 edit profile, J31 username, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    private static EditText field(View root, int id) {
        return root.findViewById(id).findViewById(ViewIds.editText);
    }

    private String stored(String user, String key) {
        JsonObject u = host.server.user(user);
        return u == null || !u.has(key) || u.get(key).isJsonNull() ? null : u.get(key).toString();
    }

    private EditProfileFragment editProfile(String phone) throws Exception {
        ProfileFragment p = profile(phone);
        tap(p.getView().findViewById(ViewIds.userNameTv));
        assertTrue(AppHost.await(() -> top(EditProfileFragment.class) != null
                && top(EditProfileFragment.class).getView().findViewById(ViewIds.loadingView).getVisibility() != View.VISIBLE));
        return top(EditProfileFragment.class);
    }

    @Test
    public void profileShowsUserTwoTicketsAndShowAllOpensTheList() throws Exception {
        ProfileFragment p = profile(REZA);
        assertEquals("reza.k", ((TextView) p.getView().findViewById(ViewIds.userNameTv)).getText().toString());
        assertTrue(AppHost.await(() -> rows(p.getView(), 0) == 3));
        ((RecyclerView) find(p.getView(), v -> v instanceof RecyclerView)).scrollToPosition(2);
        assertTrue(AppHost.await(() -> find(p.getView(), v -> v.getId() == ViewIds.btn) != null));
        tap(find(p.getView(), v -> v.getId() == ViewIds.btn));
        assertTrue(AppHost.await(() -> top(MyTicketsFragment.class) != null));
    }

    @Test
    public void cameraPhotoIsUploadedAndDeleteRemovesIt() throws Exception {
        ProfileFragment p = profile(SARA);
        tap(p.getView().findViewById(ViewIds.photoImageView));
        p.getPopupWindow().performItemClick(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePhoto(new File(main.getCacheDir(), "images/image.png"));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.await(() -> String.valueOf(stored("u-sara", "image")).contains("/statics/avatars/")));
        assertTrue(AppHost.await(() -> AppConfigCenter.getInstance().user().getImage().getUrl().contains("/statics/avatars/")));

        tap(p.getView().findViewById(ViewIds.photoImageView));
        p.getPopupWindow().performItemClick(2);
        assertTrue(AppHost.await(() -> stored("u-sara", "image") == null && AppConfigCenter.getInstance().user().getImage() == null));
    }

    @Test
    public void editProfileSuggestsNeighbourhoodsAndSavesTheChangedFields() throws Exception {
        EditProfileFragment e = editProfile(REZA);
        View v = e.getView();
        assertEquals("رضا کریمی", field(v, ViewIds.nameEdt).getText().toString());
        assertFalse(v.findViewById(ViewIds.saveBtn).isEnabled());
        field(v, ViewIds.neighborhoodEdt).setText("تج");
        RecyclerView hoods = v.findViewById(ViewIds.recyclerView);
        assertTrue(AppHost.await(() -> hoods.getChildCount() == 1 && text(hoods, "تجریش") != null));
        find(hoods.getChildAt(0), View::hasOnClickListeners).performClick();
        assertEquals("تجریش", field(v, ViewIds.neighborhoodEdt).getText().toString());
        field(v, ViewIds.usernameEdt).setText("reza.karimi");
        assertTrue(v.findViewById(ViewIds.saveBtn).isEnabled());
        tap(v.findViewById(ViewIds.saveBtn));

        assertTrue(AppHost.await(() -> top(ProfileFragment.class) != null));
        assertEquals("\"reza.karimi\"", stored("u-reza", "username"));
        assertTrue(stored("u-reza", "location").contains("nb-tajrish"));
        assertEquals("\"رضا کریمی\"", stored("u-reza", "name"));
        assertTrue(AppHost.await(() -> text(top(ProfileFragment.class).getView(), "reza.karimi") != null));
    }

    @Test
    public void galleryPhotoIsUploadedAndDeletingTheAccountEndsOnLogin() throws Exception {
        EditProfileFragment e = editProfile(MINA);
        tap(e.getView().findViewById(ViewIds.photoBtn));
        e.getListPopup().performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(main.getCacheDir(), "picked.png");
        writePhoto(photo);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppHost.await(() -> String.valueOf(stored("u-mina", "image")).contains("/statics/avatars/")));

        tap(e.getView().findViewById(ViewIds.removeAccountBtn));
        View confirm = dialogView(ViewIds.yesBtn);
        confirm.performClick();
        assertTrue(AppHost.await(() -> host.server.user("u-mina") == null));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Edit-profile checks: a one-letter name or username and a bad email are refused without a request; unchanged fields are not sent. */
    @Test
    public void editProfileChecksRefuseBadFieldsAndSendOnlyChangedOnes() throws Exception {
        EditProfileFragment e = editProfile(MINA);
        View v = e.getView();
        String[][] bad = {{"a", "", ""}, {"مینا رحیمی", "m", ""}, {"مینا رحیمی", "", "mina@"}};
        int[] errorAt = {ViewIds.nameEdt, ViewIds.usernameEdt, ViewIds.emailEdt};
        for (int i = 0; i < bad.length; i++) {
            field(v, ViewIds.nameEdt).setText(bad[i][0]);
            field(v, ViewIds.usernameEdt).setText(bad[i][1]);
            field(v, ViewIds.emailEdt).setText(bad[i][2]);
            tap(v.findViewById(ViewIds.saveBtn));
            int at = errorAt[i];
            assertTrue(AppHost.await(() -> ((com.ixlevel.app.components.cEditText.CEditText) v.findViewById(at)).getState() == 2));
        }
        assertEquals("\"مینا رحیمی\"", stored("u-mina", "name"));
        field(v, ViewIds.emailEdt).setText("mina@example.com");
        tap(v.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> "\"mina@example.com\"".equals(stored("u-mina", "email"))));
        assertNull(stored("u-mina", "location"));
        assertNull(stored("u-mina", "username"));
    }

    @Test
    public void userWithoutUsernameChoosesOneThenComments() throws Exception {
        start(MINA);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(new HomeFragment().getScreenName());
        assertTrue(AppHost.await(() -> home.getContainerLayout().getChildCount() > 0
                && ((RecyclerView) home.getContainerLayout().getChildAt(0).findViewById(ViewIds.recyclerView)).getChildCount() > 0));
        RecyclerView pinned = home.getContainerLayout().getChildAt(0).findViewById(ViewIds.recyclerView);
        find(pinned.getChildAt(0), View::hasOnClickListeners).performClick();
        String ask = "نظرت رو به بقیه بگو";
        assertTrue(AppHost.await(() -> main.getSupportFragmentManager().getFragments().size() > 1
                && main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1).getView() != null));
        View post = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1).getView();
        assertTrue(AppHost.await(() -> rows(post, 0) > 3));
        View button = reveal(post, ask);
        assertNotNull(button);
        tap(button);
        assertTrue(AppHost.await(() -> top(UsernameFragment.class) != null));
        UsernameFragment u = top(UsernameFragment.class);
        tap(u.getView().findViewById(ViewIds.saveBtn));                       // empty: refused, no request
        ((EditText) u.getView().findViewById(ViewIds.usernameEdt)).setText("reza.k");
        tap(u.getView().findViewById(ViewIds.saveBtn));                       // taken: refused by the server
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "قبلا انتخاب شده") != null));
        assertNull(stored("u-mina", "username"));
        ((EditText) u.getView().findViewById(ViewIds.usernameEdt)).setText("mina_r");
        tap(u.getView().findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> top(UsernameFragment.class) == null && "\"mina_r\"".equals(stored("u-mina", "username"))));
        tap(reveal(post, ask));
        assertTrue(AppHost.await(() -> top(CommentFragment.class) != null));
    }
}
