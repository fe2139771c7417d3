package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.gender.EditProfileFragment;
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** J35: a response's notification as a banner and its gamification as the game dialog (the alert with actions: SettingsTest's feedback). */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest extends Screens {

    @Test
    public void gamificationOpensTheGameDialogAndANotificationShowsAsBanner() throws Exception {
        ProfileFragment p = profile(REZA);
        tap(p.getView().findViewById(ViewIds.photoImageView));
        p.getPopupWindow().performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(main.getCacheDir(), "picked.png");
        writePhoto(photo);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View yes = dialogView(ViewIds.yesBtn);
        View game = yes.getRootView();
        assertEquals("چهره", ((TextView) game.findViewById(ViewIds.badgeTv)).getText().toString());
        assertEquals(2, ((ViewGroup) game.findViewById(ViewIds.mainLayout)).getChildCount());
        assertTrue(AppHost.await(() -> text(game.findViewById(ViewIds.scoreTv), "5") != null));
        assertEquals("بعدا", ((TextView) game.findViewById(ViewIds.noBtn)).getText().toString());
        tap(yes);
        assertTrue(AppHost.await(() -> host.server.gameActions().size() == 1 && !yes.isShown()));

        tap(p.getView().findViewById(ViewIds.userNameTv));
        assertTrue(AppHost.await(() -> top(EditProfileFragment.class) != null
                && top(EditProfileFragment.class).getView().findViewById(ViewIds.loadingView).getVisibility() != View.VISIBLE));
        View e = top(EditProfileFragment.class).getView();
        ((EditText) e.findViewById(ViewIds.nameEdt).findViewById(ViewIds.editText)).setText("رضا کریمی‌پور");
        tap(e.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "پروفایلت به‌روز شد") != null));
    }
}
