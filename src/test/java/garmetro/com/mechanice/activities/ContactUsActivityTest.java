/*
 * Drives the contact form as a signed-in seeker through its two refusals, first for the missing
 * message and then for the missing reason, to a sent message, and then reads what the test server
 * stored. Each refusal is checked before the next field is filled, so the order in which the
 * screen checks its fields matters.
 */
package garmetro.com.mechanice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;

public class ContactUsActivityTest extends ServerTestCase {

    @Test
    public void messageIsSentOnlyWithTextAndAReason() {
        signIn("seeker@example.com", "123456");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        tap(screen.findViewById(R.id.bSend));
        assertEquals(screen.getString(R.string.please_enter_message), dialogMessage());
        type(screen, R.id.etMessage, "Please add more garages in Irbid");
        tap(screen.findViewById(R.id.bSend));
        assertEquals(screen.getString(R.string.please_select_reason), dialogMessage());
        clickRow(screen.findViewById(R.id.rvContactUsReasons), 1);
        tap(screen.findViewById(R.id.bSend));
        // Closing the confirmation dialog is what finishes the screen.
        tap(dialogWith("your message was sent").findViewById(R.id.tvCancel));
        assertTrue(screen.isFinishing());
        // Holding the store's lock keeps the server thread from changing the list while it is
        // read.
        synchronized (server.store()) {
            JsonObject sent = server.store().contacts.get(0);
            // Joining reason and description into one string checks both stored fields in a single
            // assertion.
            assertEquals("6002 Please add more garages in Irbid", sent.get("reason").getAsString() + " " + sent.get("description").getAsString());
        }
    }
}
