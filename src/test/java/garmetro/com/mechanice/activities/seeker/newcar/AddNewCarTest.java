/*
 * Adds a car through the make, year, model and trim screens, then checks where each entry point
 * leads. From My cars it returns to a car list in edit mode. From Get a quote, with no cars, it
 * goes on to the service type screen. addGliCalled walks the pickers and submits a title.
 * closeOnceTheUserHasCars waits until the session's user holds the expected number of cars before
 * closing the success dialog, so the next screen is checked only after that refresh.
 */
package garmetro.com.mechanice.activities.seeker.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity;
import garmetro.com.mechanice.manager.SessionManagement;
import stubs.server.Store;

public class AddNewCarTest extends ServerTestCase {

    /** Make, then the app's Years, Model and Trim screens (Toyota, Corolla, 2018, GLi), then the title; returns the details screen. */
    private AddNewCarDetailsActivity addGliCalled(AddNewCarActivity makes, String title) {
        clickRow(makes.findViewById(R.id.rvCars), 0);
        clickRow(next(AddNewCarYearsActivity.class).findViewById(R.id.rvCarModel), 0);
        clickRow(next(AddNewCarModelActivity.class).findViewById(R.id.rvCarModel), 0);
        // Trim row 1, not row 0, gives the trim that the details screen shows.
        clickRow(next(AddNewCarTrimActivity.class).findViewById(R.id.rvCarModel), 1);
        AddNewCarDetailsActivity details = next(AddNewCarDetailsActivity.class);
        ((TextView) details.findViewById(R.id.etCarTitle)).setText(title);
        details.findViewById(R.id.bAddNewCar).performClick();
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void closeOnceTheUserHasCars(Activity activity, int cars) {
        // Polls the user stored in the session until its car count matches exactly.
        waitUntil("user info with the new car", () -> new SessionManagement(activity).getUser().getCurrentUser().getMyCars().size() == cars);
        dialogWith("Your car was added").findViewById(R.id.tvCancel).performClick();
    }

    @Test
    public void addsACarFromMyCarsThenShowsTheRefreshedList() {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        waitUntil("more tab", () -> main.findViewById(R.id.tvMyCars) != null);
        main.findViewById(R.id.tvMyCars).performClick();
        next(SelectACarQuoteActivity.class).findViewById(R.id.bAddNewCar).performClick();

        // A blank title is refused, while the picked make, model, year and trim still show on the
        // details screen.
        AddNewCarDetailsActivity details = addGliCalled(next(AddNewCarActivity.class), " ");
        assertEquals("Toyota Corolla 2018 GLi", text(details, R.id.tvCar) + " " + text(details, R.id.tvModel) + " "
                + text(details, R.id.tvYear) + " " + text(details, R.id.tvTrim));
        dialogWith(details.getString(R.string.please_enter_car_title)).dismiss();

        ((TextView) details.findViewById(R.id.etCarTitle)).setText("Family car");
        details.findViewById(R.id.bAddNewCar).performClick();
        // The store starts this test with one car, so two are expected after the add.
        closeOnceTheUserHasCars(details, 2);

        SelectACarQuoteActivity cars = next(SelectACarQuoteActivity.class);
        RecyclerView list = cars.findViewById(R.id.rvCars);
        waitUntil("two rows", () -> list.getAdapter().getItemCount() == 2);
        // The car list reopens with the edit extra set.
        assertTrue(cars.getIntent().getBooleanExtra("edit", false));
        synchronized (server.store()) {
            // Finds the new car by its title, then checks that it shares its owner with car
            // "1001".
            Store.Car added = server.store().cars.values().stream().filter(c -> c.title.equals("Family car")).findFirst().get();
            assertEquals("1032", added.tid);
            assertEquals(server.store().cars.get("1001").owner, added.owner);
        }
    }

    @Test
    public void aSeekerWithoutCarsAddsOneFromGetAQuoteThenGoesOnToTheServiceType() {
        synchronized (server.store()) {
            // With no cars in the store, Get a quote leads straight to the add-car screens.
            server.store().cars.clear();
        }
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        waitUntil("home tab", () -> main.findViewById(R.id.bGetAQuote) != null);
        main.findViewById(R.id.bGetAQuote).performClick();

        AddNewCarDetailsActivity details = addGliCalled(next(AddNewCarActivity.class), "Work car");
        closeOnceTheUserHasCars(details, 1);
        next(SelectServiceTypeActivity.class);
        synchronized (server.store()) {
            // The store held no cars before, so its only car is the one just added.
            assertEquals("Work car", server.store().cars.values().iterator().next().title);
        }
    }
}
