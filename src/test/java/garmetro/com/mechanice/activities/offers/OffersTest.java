/*
 * Reaches the offers list in two ways from the seeker's home: from the More tab and from the last
 * service-type row. On the first way it also opens one offer and shares it. The share is checked
 * through the chooser intent the app starts, which wraps an image send intent carrying the offer's
 * title and text.
 */
package garmetro.com.mechanice.activities.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity;

public class OffersTest extends ServerTestCase {

    @Test
    public void opensAnOfferFromTheMoreTabAndSharesIt() {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The tab's views exist only after the looper has run the tab switch.
        waitUntil("more tab", () -> main.findViewById(R.id.tvOffers) != null);
        main.findViewById(R.id.tvOffers).performClick();
        clickRow(next(OffersActivity.class).findViewById(R.id.rvOffers), 1);

        OfferDetailsActivity offer = next(OfferDetailsActivity.class);
        assertEquals("فحص فرامل مجاني", ((TextView) offer.findViewById(R.id.tvOfferTitle)).getText().toString());
        // The share sends an image, so the test waits until the offer's picture is shown before
        // tapping share.
        waitUntil("offer image", () -> ((ImageView) offer.findViewById(R.id.ivOfferImage)).getDrawable() != null);
        // Granting storage writes first means no permission prompt stands between the tap and the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        offer.findViewById(R.id.ivShare).performClick();
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the intent, since getNextStartedActivity
        // removes each intent it returns.
        waitUntil("share", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // Only the start of the text is compared: the title, then the description on the next
        // line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("فحص فرامل مجاني\nمع أي خدمة صيانة."));
    }

    @Test
    public void theLastServiceTypeRowOpensTheOffers() {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        waitUntil("home tab", () -> main.findViewById(R.id.bGetAQuote) != null);
        main.findViewById(R.id.bGetAQuote).performClick();
        // Position 3 is the last service-type row.
        clickRow(next(SelectServiceTypeActivity.class).findViewById(R.id.rvServices), 3);
        next(OffersActivity.class);
    }
}
