/*
 * Follows a tow request from the home screen through the third service type and the first car to a
 * map screen, where a long press on the map places the pickup marker. The summary that follows
 * shows the nearest-towing location text and hides the choices block. Once an area is ticked and
 * the request is submitted, the stub server's stored request must carry type 7, the marker's
 * coordinates as strings and the area id.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import org.junit.Test;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.fragments.seeker.GetAQuoteTest;
import stubs.server.Store;

public class ServiceWinchMapTest extends ServerTestCase {

    @Test
    public void asksForATowFromThePointLongPressedOnTheMap() {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        waitUntil("home tab", () -> main.findViewById(R.id.bGetAQuote) != null);
        main.findViewById(R.id.bGetAQuote).performClick();
        clickRow(next(SelectServiceTypeActivity.class).findViewById(R.id.rvServices), 2);
        clickRow(next(SelectACarQuoteActivity.class).findViewById(R.id.rvCars), 0);

        ServiceWinchMapActivity winch = next(ServiceWinchMapActivity.class);
        SupportMapFragment fragment = (SupportMapFragment) winch.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the async callback hand the map out, since a lambda can only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        waitUntil("map", () -> map[0] != null);
        View surface = fragment.getView();
        long now = SystemClock.uptimeMillis();
        // The down event at (20, 30) gives the surface a touch position before the long click is
        // performed on the same view.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 30, 0));
        surface.performLongClick();
        LatLng picked = map[0].getMarkers().get(0).getPosition();
        assertNotEquals(31.8354533, picked.latitude, 1e-9);
        winch.findViewById(R.id.bSubmit).performClick();

        SummaryActivity summary = next(SummaryActivity.class);
        assertEquals(summary.getString(R.string.towing_location_nearest), ((TextView) summary.findViewById(R.id.tvLocations)).getText().toString());
        assertEquals(View.GONE, summary.findViewById(R.id.llChoices).getVisibility());
        ((CheckBox) GetAQuoteTest.pickFirstCity(summary).getChildAt(1)).setChecked(true);
        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith("Your request was sent");
        synchronized (server.store()) {
            Store.Req r = server.store().requests.values().iterator().next();
            // The coordinates are compared through String.valueOf, so the stored strings must
            // equal the exact default text of the marker's double values.
            assertEquals(Arrays.asList("7", String.valueOf(picked.latitude), String.valueOf(picked.longitude), "101"),
                    Arrays.asList(r.type, r.lat, r.lon, r.areas.get(0)));
        }
    }
}
