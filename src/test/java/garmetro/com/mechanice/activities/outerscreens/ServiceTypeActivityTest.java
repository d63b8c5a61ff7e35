/*
 * Checks what the role chooser starts. On a first run it opens a three-page tour: tapping a dot
 * pages it and Skip closes it. On a later launch it opens nothing. Choosing the provider role
 * opens the sign-up form in its garage layout: a garage name field, no gender field, and a Next
 * button. The provider test marks the tour as seen through SessionManagement, so no tour is
 * started in front of the form.
 */
package garmetro.com.mechanice.activities.outerscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.manager.SessionManagement;

public class ServiceTypeActivityTest extends ServerTestCase {

    @Test
    public void firstRunShowsTheTourOnceFromItsFirstPageUntilSkipped() {
        Robolectric.buildActivity(ServiceTypeActivity.class).setup();
        TourActivity tour = next(TourActivity.class);
        ViewPager pager = tour.findViewById(R.id.viewPagerTour);
        // Waits for the first page's Arabic text, so the adapter and the indicator dots are in
        // place before they are read.
        waitUntil("first tour page", () -> hasText(pager, "اطلب عرض سعر"));
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = tour.findViewById(R.id.indicatorsView);
        assertTrue(dots.getChildAt(0).isSelected());
        // Dot index 2 is the last of the three pages. Tapping it moves both the pager and the
        // selected dot to that page.
        tap(dots.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(2).isSelected());
        tap(tour.findViewById(R.id.llSkip));
        assertTrue(tour.isFinishing());

        // A second launch in the same test. Once general data has loaded, no activity has been
        // queued, so the tour is shown only on the first run.
        Robolectric.buildActivity(ServiceTypeActivity.class).setup();
        waitUntil("general data", () -> MyApp.getGeneralData() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void providerChoiceOpensTheGarageSignUp() {
        new SessionManagement(RuntimeEnvironment.getApplication()).setTourNotFirst();
        ServiceTypeActivity roles = Robolectric.buildActivity(ServiceTypeActivity.class).setup().get();
        tap(roles.findViewById(R.id.llServiceProvider));
        assertEquals(roles.getString(R.string.provider_text), ((TextView) roles.findViewById(R.id.tvTypeDescription)).getText().toString());
        assertEquals(View.VISIBLE, roles.findViewById(R.id.viewServiceProvider).getVisibility());
        tap(roles.findViewById(R.id.bSignUp));
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals(View.VISIBLE, register.findViewById(R.id.etGarageName).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.tvGenderValue).getVisibility());
        assertEquals(register.getString(R.string.next), ((TextView) register.findViewById(R.id.bSignUp)).getText().toString());
    }
}
