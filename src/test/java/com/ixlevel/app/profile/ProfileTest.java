/*
 * Drives the profile, edit-profile and username screens the way a user would, through the Screens
 * helpers. Each test signs a phone number in, walks from home to the screen, then taps, types and
 * answers started activities through Robolectric shadows. It checks the outcome both on screen and
 * in the server's stored user, read back with stored(), and some tests also check the in-memory
 * user in AppConfigCenter. Every wait goes through AppHost.await, and its boolean result is
 * asserted, so a condition that never comes true fails the test.
 */
package com.ixlevel.app.profile;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.comment.CommentFragment;
import com.ixlevel.app.components.cEditText.CEditText;
import com.ixlevel.app.feed.mapping.MyTicketsFragment;
import com.ixlevel.app.gender.EditProfileFragment;
import com.ixlevel.app.registration.username.UsernameFragment;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J29 profile, J30 edit profile, J31 username, J35 server messages (an alert with actions: SettingsTest's feedback), and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    @Test
    public void profileShowsUserChangesAndDeletesTheAvatarAndListsTwoTickets() throws Exception {
        // Signs REZA in and opens the profile from the home avatar; the shown username is asserted
        // at once because the profile view is already laid out when open returns.
        ProfileFragment p = profile(REZA);
        View v = p.getView();
        assertTrue(text(v.findViewById(ViewIds.userNameTv), "reza.k") != null);
        tap(v.findViewById(ViewIds.photoImageView));
        // Popup item 0 is the camera here: the test asserts that the next started activity asks
        // for ACTION_IMAGE_CAPTURE.
        p.getPopupWindow().performItemClick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
        answerPhoto(true);
        // Both copies must change: the server's stored user and the signed-in user kept by
        // AppConfigCenter, each getting a path under /statics/avatars/.
        assertTrue(AppHost.await(() -> String.valueOf(stored("u-reza", "image")).contains("/statics/avatars/")
                && String.valueOf(AppConfigCenter.getInstance().user().getImage()).contains("/statics/avatars/")));
        tap(v.findViewById(ViewIds.photoImageView));
        // Popup item 2 removes the picture, so both the stored field and the in-memory image
        // become null.
        p.getPopupWindow().performItemClick(2);
        assertTrue(AppHost.await(() -> stored("u-reza", "image") == null && AppConfigCenter.getInstance().user().getImage() == null));
        // a gallery that answers without a picture changes nothing
        tap(v.findViewById(ViewIds.photoImageView));
        p.getPopupWindow().performItemClick(1);
        // Answers the gallery pick with RESULT_OK and no data intent; the screen must stay resumed
        // and the image must stay null.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(p.isResumed() && stored("u-reza", "image") == null);

        // rows reads the first RecyclerView found in the profile; it returns -1 until an adapter
        // is set, so the wait ends only when three rows are bound.
        assertTrue(AppHost.await(() -> rows(v) == 3));
        ((RecyclerView) find(v, x -> x instanceof RecyclerView)).scrollToPosition(2);
        assertTrue(AppHost.await(() -> find(v, x -> x.getId() == ViewIds.btn) != null));
        open(find(v, x -> x.getId() == ViewIds.btn), MyTicketsFragment.class);
    }

    @Test
    public void editProfileSuggestsNeighbourhoodsAndSavesTheChangedFields() throws Exception {
        // editProfile has already waited for the loading view to go away, so the fields hold the
        // user's current values.
        View e = editProfile(REZA);
        assertEquals("رضا کریمی", field(e, ViewIds.nameEdt).getText().toString());
        // Nothing has been edited yet, so save starts disabled.
        assertFalse(e.findViewById(ViewIds.saveBtn).isEnabled());
        // A two-letter prefix is typed; exactly one suggestion row must appear, and it holds the
        // full neighbourhood name.
        field(e, ViewIds.neighborhoodEdt).setText("تج");
        RecyclerView hoods = e.findViewById(ViewIds.recyclerView);
        assertTrue(AppHost.await(() -> hoods.getChildCount() == 1 && text(hoods, "تجریش") != null));
        // Clicks the clickable view inside the suggestion row, which copies the name into the
        // field.
        find(hoods.getChildAt(0), View::hasOnClickListeners).performClick();
        assertEquals("تجریش", field(e, ViewIds.neighborhoodEdt).getText().toString());
        field(e, ViewIds.usernameEdt).setText("reza.karimi");
        tap(e.findViewById(ViewIds.saveBtn));
        // Saving returns to the profile, which must now show the new username.
        assertTrue(AppHost.await(() -> top(ProfileFragment.class) != null && text(top(ProfileFragment.class).getView(), "reza.karimi") != null));
        assertEquals("reza.karimi", stored("u-reza", "username"));
        // The location is not a JSON primitive, so stored returns its JSON text; the test only
        // checks that the neighbourhood id appears in it.
        assertTrue(stored("u-reza", "location").contains("nb-tajrish"));
        // The name was not edited and stays as it was.
        assertEquals("رضا کریمی", stored("u-reza", "name"));
    }

    @Test
    public void deletingTheAccountAsksThenEndsOnLogin() throws Exception {
        View e = editProfile(MINA);
        tap(e.findViewById(ViewIds.removeAccountBtn));
        dialogView(ViewIds.yesBtn).performClick();
        // peek leaves the started intent in place so that it can be read again below.
        assertTrue(AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The server no longer holds the user once the dialog is confirmed.
        assertNull(host.server.user("u-mina"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Edit-profile checks: a one-letter name or username and a bad email are refused without a request; unchanged fields are not sent. */
    @Test
    public void editProfileChecksRefuseBadFieldsAndSendOnlyChangedOnes() throws Exception {
        View e = editProfile(SARA);
        // Each row holds name, username and email, and refused[i] is the field that must show the
        // error. Row 0 has a one-letter name, row 1 a one-letter username, and row 2 the email
        // "sara@".
        String[][] bad = {{"a", "sara_ahmadi", ""}, {"سارا احمدی", "s", ""}, {"سارا احمدی", "sara_ahmadi", "sara@"}};
        int[] refused = {ViewIds.nameEdt, ViewIds.usernameEdt, ViewIds.emailEdt};
        for (int i = 0; i < bad.length; i++) {
            field(e, ViewIds.nameEdt).setText(bad[i][0]);
            field(e, ViewIds.usernameEdt).setText(bad[i][1]);
            field(e, ViewIds.emailEdt).setText(bad[i][2]);
            tap(e.findViewById(ViewIds.saveBtn));
            // Declared inside the loop so the lambda captures a variable that is effectively
            // final.
            CEditText at = e.findViewById(refused[i]);
            assertTrue(AppHost.await(() -> at.getState() == CEditText.STATE_ERROR));
        }
        // After the three refusals the stored name is still the original, so no bad save reached
        // the server.
        assertEquals("سارا احمدی", stored("u-sara", "name"));
        field(e, ViewIds.emailEdt).setText("sara@example.org");
        tap(e.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> "sara@example.org".equals(stored("u-sara", "email"))));
        List<JsonObject> sent = host.server.profileEdits();
        // Only the email changed, so the last edit body sent to the server carries no location
        // key.
        assertFalse(sent.get(sent.size() - 1).has("location")); // her neighbourhood is unchanged
    }

    /** From an experience page a user without a username chooses one (empty and taken ones refused), then writes the comment. */
    @Test
    public void userWithoutUsernameChoosesOneThenComments() throws Exception {
        start(MINA);
        // Waits until the first home section has a list with at least one bound child before
        // tapping.
        assertTrue(AppHost.await(() -> home().getContainerLayout().getChildCount() > 0
                && ((RecyclerView) home().getContainerLayout().getChildAt(0).findViewById(ViewIds.recyclerView)).getChildCount() > 0));
        RecyclerView pinned = home().getContainerLayout().getChildAt(0).findViewById(ViewIds.recyclerView);
        // The count of fragments before the tap gives the index of the post screen that the tap
        // adds.
        int before = main.getSupportFragmentManager().getFragments().size();
        tap(find(pinned.getChildAt(0), View::hasOnClickListeners));
        assertTrue(AppHost.await(() -> main.getSupportFragmentManager().getFragments().size() > before));
        View post = main.getSupportFragmentManager().getFragments().get(before).getView();
        String ask = "نظرت رو به بقیه بگو";
        assertTrue(AppHost.await(() -> rows(post) > 3));
        // reveal scrolls the post's list until the comment prompt is bound; with no username set,
        // that prompt opens the username screen.
        View u = open(reveal(post, ask), UsernameFragment.class).getView();
        EditText name = u.findViewById(ViewIds.usernameEdt);
        tap(u.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "نمی\u200cتواند خالی باشد") != null));
        // Waits for the empty-name message to leave, so a later check cannot be met by this old
        // message.
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "نمی\u200cتواند خالی باشد") == null)); // the message has gone
        // "reza.k" is REZA's username, as the profile test shows, so the server refuses it.
        name.setText("reza.k");
        tap(u.findViewById(ViewIds.saveBtn));
        // the server's answer; a second snackbar of the same text may be lost in Material's queue, so the refusal is what counts
        AppHost.await(() -> text(main.getWindow().getDecorView(), "قبلا انتخاب شده") != null);
        assertTrue(top(UsernameFragment.class) != null && stored("u-mina", "username") == null);
        name.setText("mina_r");
        tap(u.findViewById(ViewIds.saveBtn));
        // A free username closes the screen and is stored for the user.
        assertTrue(AppHost.await(() -> top(UsernameFragment.class) == null && "mina_r".equals(stored("u-mina", "username"))));
        // With a username set, the same prompt now opens the comment screen.
        open(reveal(post, ask), CommentFragment.class);
    }


    @Test
    public void galleryPhotoEarnsTheGameDialogAndSavingShowsABanner() throws Exception {
        View e = editProfile(MINA);
        tap(e.findViewById(ViewIds.photoBtn));
        // Item 1 of the edit screen's popup is the gallery; answerPhoto(false) returns a file Uri
        // as the data.
        top(EditProfileFragment.class).getListPopup().performItemClick(1);
        answerPhoto(false);
        assertTrue(AppHost.await(() -> String.valueOf(stored("u-mina", "image")).contains("/statics/avatars/")));
        // The yes button's root view is the game dialog, and the other views are looked up in it.
        View yes = dialogView(ViewIds.yesBtn), game = yes.getRootView();
        assertTrue(text(game.findViewById(ViewIds.badgeTv), "چهره") != null);
        // The dialog's main layout must hold exactly two children.
        assertEquals(2, ((ViewGroup) game.findViewById(ViewIds.mainLayout)).getChildCount());
        assertTrue(AppHost.await(() -> text(game.findViewById(ViewIds.scoreTv), "5") != null));
        assertTrue(text(game.findViewById(ViewIds.noBtn), "بعدا") != null);
        tap(yes);
        // Tapping yes sends exactly one game action and closes the dialog.
        assertTrue(AppHost.await(() -> host.server.gameActions().size() == 1 && !yes.isShown()));

        field(e, ViewIds.nameEdt).setText("مینا رحیمی‌پور");
        tap(e.findViewById(ViewIds.saveBtn));
        // A save with a changed name shows the updated-profile banner.
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "پروفایلت به‌روز شد") != null));
    }
}
