/*
 * Checks that a server Notification parsed by Gson keeps its type, message and actions after
 * writeToParcel and CREATOR read it back, and that a null type, an empty action list and a null
 * action list each come back as they went in.
 */
package com.ixlevel.app.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.ixlevel.app.master.network.model.ActionsTypeEnum;
import com.ixlevel.app.master.network.model.MessageTypeServerEnum;
import com.ixlevel.app.master.network.model.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server message read as the app's Gson reads it, then handed on in a Parcel (J35). */
@RunWith(RobolectricTestRunner.class)
public class ServerMessageParcelTest {

    private static Notification roundTrip(Notification n) {
        // Flags 0 are passed since nothing here is a return value.
        Parcel parcel = Parcel.obtain();
        n.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start at
        // the end and read nothing.
        parcel.setDataPosition(0);
        return Notification.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void alertWithActionsSurvivesTheEnvelopeAndTheParcel() {
        // Enum fields arrive as their names, type ALERT and action type QUIT, so the enums'
        // constants must match the JSON spelling.
        String json = "{\"type\":\"ALERT\",\"title\":\"t\",\"message\":\"m\","
                + "\"actions\":[{\"title\":\"ok\",\"type\":\"QUIT\",\"redirectURL\":\"ixlevel://home\"}]}";
        Notification back = roundTrip(new Gson().fromJson(json, Notification.class));

        assertEquals(MessageTypeServerEnum.ALERT, back.getType());
        assertEquals("m", back.getMessage());
        assertEquals(1, back.getActions().size());
        assertEquals(ActionsTypeEnum.QUIT, back.getActions().get(0).getType());
        assertEquals("ixlevel://home", back.getActions().get(0).getRedirectURL());
    }

    @Test
    public void noTypeAndEmptyActionsStayDistinctFromMissingOnes() {
        // The parcel must record null and empty apart: a null type reads back null, an empty list
        // reads back empty, and a missing list stays null rather than becoming empty.
        Notification empty = roundTrip(new Notification(null, "t", null, new java.util.ArrayList<>()));
        assertNull(empty.getType());
        assertNotNull(empty.getActions());
        assertEquals(0, empty.getActions().size());
        assertNull(roundTrip(new Notification(MessageTypeServerEnum.BANNER, null, null, null)).getActions());
    }
}
