package com.ixlevel.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.gender.EditProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35 (with J30's photo): a response's gamification as the game dialog, its notification as a banner (an alert with actions: SettingsTest's feedback). */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest extends Screens {

    @Test
    public void galleryPhotoEarnsTheGameDialogAndSavingShowsABanner() throws Exception {
        View e = editProfile(MINA);
        tap(e.findViewById(ViewIds.photoBtn));
        top(EditProfileFragment.class).getListPopup().performItemClick(1);
        answerPhoto(false);
        assertTrue(AppHost.await(() -> String.valueOf(stored("u-mina", "image")).contains("/statics/avatars/")));
        View yes = dialogView(ViewIds.yesBtn), game = yes.getRootView();
        assertTrue(text(game.findViewById(ViewIds.badgeTv), "چهره") != null);
        assertEquals(2, ((ViewGroup) game.findViewById(ViewIds.mainLayout)).getChildCount());
        assertTrue(AppHost.await(() -> text(game.findViewById(ViewIds.scoreTv), "5") != null));
        assertTrue(text(game.findViewById(ViewIds.noBtn), "بعدا") != null);
        tap(yes);
        assertTrue(AppHost.await(() -> host.server.gameActions().size() == 1 && !yes.isShown()));

        field(e, ViewIds.nameEdt).setText("مینا رحیمی‌پور");
        tap(e.findViewById(ViewIds.saveBtn));
        assertTrue(AppHost.await(() -> text(main.getWindow().getDecorView(), "پروفایلت به‌روز شد") != null));
    }
}
