/*
 * Runs the garage sign-up end to end against the test server. It passes through the role chooser,
 * the form and OTP, a description, garage types and car makes. Screens that depend on the ticked
 * types follow: the service categories screen, then the working-hours screen, the location map and
 * the plan list. Finally it signs in and fetches the plan's permissions. With type "4" ticked the
 * categories screen comes first; without "4" it is skipped, and with "7" alone the hours screen is
 * skipped too. signUp drives the common start. The helpers act on the latest shown dialog and the
 * next started activity, so each must run while its screen is in front.
 */
package garmetro.com.mechanice.activities.outerscreens.providerregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.activities.outerscreens.RegisterActivity;
import garmetro.com.mechanice.activities.outerscreens.RegisterActivityTest;
import garmetro.com.mechanice.activities.outerscreens.ServiceTypeActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceCategoriesActivity;
import garmetro.com.mechanice.activities.seeker.newquote.ServiceSubCategoryActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.views.MyDialog;
import stubs.server.Store;

public class ProviderRegistrationTest extends ServerTestCase {
    /**
     * The same address and password register the garage, sign it in, and look it up in the store,
     * so a change here reaches all three steps.
     */
    private static final String MAIL = "nour@example.com", PASSWORD = "secret1";

    @Test
    public void aMechanicGarageGoesThroughEveryScreenTakesItsPlanAndSignsIn() throws Exception {
        // With type "4" alone, every later screen appears, in the order the test walks them.
        signUp("4");
        SelectServiceCategoriesActivity categories = next(SelectServiceCategoriesActivity.class);
        // Only the first category is opened. Its sub-services are all ticked with the switch, and
        // the result is handed back to the categories screen before Save.
        clickRow(categories.findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity services = next(ServiceSubCategoryActivity.class);
        // The switch is flipped only once the sub-service list has its adapter.
        waitUntil("sub-services", () -> ((RecyclerView) services.findViewById(R.id.rvSubCategories)).getAdapter() != null);
        ((CompoundButton) services.findViewById(R.id.switchSelectAll)).setChecked(true);
        services.findViewById(R.id.tvDone).performClick();
        returnResult(services, categories);
        categories.findViewById(R.id.bSave).performClick();
        workSunday(next(RegisterGarageTimingActivity.class));
        locate(next(GarageLocationMapsActivity.class)).findViewById(R.id.bNext).performClick();
        // Towing plus is first in the general data but not allowed for mechanics: the first row shown is Basic
        JSONObject permissions = choosePlanAndSignIn(next(SubscriptionProviderActivity.class), 0);
        synchronized (server.store()) {
            Store.User u = server.store().find(MAIL);
            // The mobile typed as "795550001" is stored as "00962795550001". The plan id is the
            // one behind row 0 of the list shown to this garage.
            assertEquals(Arrays.asList(Store.PROVIDER, "7001", "Nour's Garage", "Brakes, oil and tyres", "00962795550001"),
                    Arrays.asList(u.role, u.plan, u.get("field_garage_name"), u.get("field_description"), u.get("field_phone")));
            assertEquals(Arrays.asList("4"), u.list("field_garage_type"));
            // Select all in signUp ticks every make, so all three ids are saved.
            assertEquals(Arrays.asList("1001", "1002", "1003"), u.list("field_cars_types"));
            // These are the three sub-services of the first category, all ticked by the select-all
            // switch.
            assertEquals(Arrays.asList("2011", "2012", "2013"), u.list("field_mechanic_e_services"));
            // The working days are joined with commas, so a second day would show up as an extra
            // entry in this string.
            assertEquals(Arrays.asList("sun", "08:00", "18:00"), Arrays.asList(String.join(",", u.list("field_working_days")),
                    u.get("field_sun_working_time"), u.get("field_sun_working_time_end")));
            assertEquals(1, u.locs.size());
            assertEquals("101", u.locs.get(0).area);
        }
        // Each permission is read as a number from the server's reply after sign-in.
        assertEquals("1 0 0 0", permissions.getInt("my_services") + " " + permissions.getInt("my_parts") + " "
                + permissions.getInt("towing_location") + " " + permissions.getInt("facilities"));
    }

    @Test
    public void aTowingOnlyGarageSkipsServicesAndHoursAndMayTakeTheTowingPlan() throws Exception {
        // Type "4" is tapped twice and ends unticked, so only "7" remains. After the car makes,
        // the map comes next, with no categories or hours screen.
        signUp("4", "4", "7"); // mechanics ticked, then unticked
        locate(next(GarageLocationMapsActivity.class)).findViewById(R.id.bNext).performClick();
        // For this garage, row 0 is plan "7003", as the store check below shows. The rows offered
        // depend on the ticked types.
        JSONObject permissions = choosePlanAndSignIn(next(SubscriptionProviderActivity.class), 0);
        synchronized (server.store()) {
            Store.User u = server.store().find(MAIL);
            assertEquals("7003", u.plan);
            assertEquals(Arrays.asList("7"), u.list("field_garage_type"));
            assertEquals(Arrays.asList("1001", "1002", "1003"), u.list("field_cars_types"));
            // Both lists must be empty, since the sum is 0 only if neither has an entry.
            assertEquals(0, u.list("field_working_days").size() + u.list("field_mechanic_e_services").size());
            assertEquals(1, u.locs.size());
        }
        assertEquals("1 1 0 0", permissions.getInt("towing_location") + " " + permissions.getInt("find_job") + " "
                + permissions.getInt("my_services") + " " + permissions.getInt("my_parts"));
    }

    @Test
    public void aPartsOnlyGarageSkipsServicesButSetsItsHours() throws Exception {
        // With type "5" alone, the hours screen follows the car makes, but no categories screen
        // comes before it.
        signUp("5");
        workSunday(next(RegisterGarageTimingActivity.class));
        locate(next(GarageLocationMapsActivity.class)).findViewById(R.id.bNext).performClick();
        JSONObject permissions = choosePlanAndSignIn(next(SubscriptionProviderActivity.class), 1); // Basic, Pro shown
        synchronized (server.store()) {
            Store.User u = server.store().find(MAIL);
            // Row 1 of the list shown is stored as plan "7002".
            assertEquals("7002", u.plan);
            assertEquals(Arrays.asList("5"), u.list("field_garage_type"));
            assertEquals(Arrays.asList("sun"), u.list("field_working_days"));
            assertEquals(0, u.list("field_mechanic_e_services").size());
        }
        assertEquals("1 1 0", permissions.getInt("my_parts") + " " + permissions.getInt("auto_reply") + " " + permissions.getInt("my_services"));
    }

    @Test
    public void partsAndTowingWithoutMechanicsSkipServicesAndCannotTakeTheTowingPlan() throws Exception {
        // Parts and towing are ticked without mechanics, so hours are asked for but services are
        // not.
        signUp("5", "7");
        workSunday(next(RegisterGarageTimingActivity.class));
        locate(next(GarageLocationMapsActivity.class)).findViewById(R.id.bNext).performClick();
        SubscriptionProviderActivity plans = next(SubscriptionProviderActivity.class);
        RecyclerView rows = plans.findViewById(R.id.rvSubscriptions);
        waitUntil("plans", () -> rows.getAdapter() != null);
        // Only two plans are offered for this mix. The text wait that follows makes sure the rows
        // hold their labels before one is chosen.
        assertEquals(2, rows.getAdapter().getItemCount());
        waitUntil("the plans in Arabic", () -> hasText(rows, "الطلبات في مناطقك"));
        JSONObject permissions = choosePlanAndSignIn(plans, 0);
        synchronized (server.store()) {
            Store.User u = server.store().find(MAIL);
            // For this garage, row 0 is plan "7001", not the "7003" that row 0 gave the
            // towing-only garage.
            assertEquals("7001", u.plan);
            assertEquals(Arrays.asList("5", "7"), u.list("field_garage_type"));
        }
        assertEquals("1 1 0", permissions.getInt("my_parts") + " " + permissions.getInt("towing_location") + " " + permissions.getInt("find_job"));
    }

    @Test
    public void noDayNoLocationAndNoPlanAreRefused() {
        signUp("5");
        RegisterGarageTimingActivity timing = next(RegisterGarageTimingActivity.class);
        // Done with no day ticked is refused first.
        timing.findViewById(R.id.bDone).performClick();
        assertShown(timing.getString(R.string.please_select_one_day));
        // Ticking Sunday without times gives the second refusal, with the day's name put into the
        // format string.
        timing.findViewById(R.id.llSunday).performClick();
        timing.findViewById(R.id.bDone).performClick();
        assertShown(String.format(timing.getString(R.string.please_enter_day_timing), timing.getString(R.string.sunday)));
        // Sunday is unticked here because workSunday ticks it again before setting the times.
        timing.findViewById(R.id.llSunday).performClick();
        workSunday(timing);

        GarageLocationMapsActivity map = next(GarageLocationMapsActivity.class);
        // Next with no location added yet is refused.
        map.findViewById(R.id.bNext).performClick();
        assertShown(map.getString(R.string.please_select_one_locations));
        // Keeps the refusal dialog so the loop can tell when a long press has produced a new
        // dialog. Until it does, waitUntil repeats the press.
        Dialog refused = ShadowDialog.getLatestDialog();
        waitUntil("map", () -> { // a long press before a city is chosen adds nothing
            map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
            return ShadowDialog.getLatestDialog() != refused;
        });
        assertShown(map.getString(R.string.please_select_city));
        // locate adds one full location, which shows as one chip. Deleting that chip leaves none,
        // and Next is refused again.
        ViewGroup chips = locate(map).findViewById(R.id.flowLayoutLocations);
        assertEquals(1, chips.getChildCount());
        chips.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertEquals(0, chips.getChildCount());
        map.findViewById(R.id.bNext).performClick();
        assertShown(map.getString(R.string.please_select_one_locations));
        // a long press, then another city: no area of the first city is offered, and no location is added without an area
        map.findViewById(R.id.tvCity).performClick();
        // City row 0 and its first area are picked, then the map is long-pressed.
        pick(0);
        pickArea(map);
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        map.findViewById(R.id.tvCity).performClick();
        // Switches to city row 1 after an area of the first city was chosen.
        pick(1);
        Dialog cityPicker = ShadowDialog.getLatestDialog();
        map.findViewById(R.id.tvArea).performClick();
        // The latest dialog is still the city picker, so tapping the area field opened no area
        // picker.
        assertSame(cityPicker, ShadowDialog.getLatestDialog());
        map.findViewById(R.id.bAddLocation).performClick();
        // Adding without an area is refused, and no chip appears.
        assertShown(map.getString(R.string.please_select_area));
        assertEquals(0, chips.getChildCount());
        // locate adds a full location, so the map screen can move on to the plans.
        locate(map).findViewById(R.id.bNext).performClick();

        SubscriptionProviderActivity plans = next(SubscriptionProviderActivity.class);
        waitUntil("plans", () -> ((RecyclerView) plans.findViewById(R.id.rvSubscriptions)).getAdapter() != null);
        // Done with no plan row chosen is refused. The store then has no user under MAIL, so
        // nothing was registered before a plan was chosen.
        plans.findViewById(R.id.bDone).performClick();
        assertShown(plans.getString(R.string.please_choose_plan));
        synchronized (server.store()) {
            assertNull(server.store().find(MAIL));
        }
    }

    @Test
    public void onlyTickedCarsArePassedOnAndNothingIsSentBeforeTheModelsCome() {
        // Starts the car-makes screen directly, with one garage type and an empty JSON object in
        // its extras.
        Intent registering = new Intent(RuntimeEnvironment.getApplication(), RegisterSelectACarQuoteActivity.class)
                .putExtra(Constants.INTENT_LIST, new String[]{"4"}).putExtra(Constants.INTENT_OBJECT, "{}");
        RegisterSelectACarQuoteActivity cars = Robolectric.buildActivity(RegisterSelectACarQuoteActivity.class, registering).setup().get();
        waitUntil("car makes", () -> ((RecyclerView) cars.findViewById(R.id.rvCarModel)).getAdapter() != null);
        ((CompoundButton) cars.findViewById(R.id.switchSelectAll)).setChecked(true);
        clickRow(cars.findViewById(R.id.rvCarModel), 0); // ticked off again
        // Only the makes that are still ticked go to the next screen. With row 0 unticked out of
        // three, the list is "1002" and "1003".
        cars.findViewById(R.id.bNext).performClick();
        assertEquals(Arrays.asList("1002", "1003"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra(Constants.INTENT_LIST2));

        // offline the models never come: Next asks for a car, and the dashboard's Update sends nothing
        signIn("garage@example.com", "123456");
        // With no active network the makes never load, so this screen has no rows that can be
        // ticked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RegisterSelectACarQuoteActivity offline = Robolectric.buildActivity(RegisterSelectACarQuoteActivity.class).setup().get();
        offline.findViewById(R.id.bNext).performClick();
        assertShown(offline.getString(R.string.please_select_1_item));
        // This is the update variant, chosen by the boolean extra. No assertion follows, so the
        // test only needs the tap to complete without throwing.
        Robolectric.buildActivity(RegisterSelectACarQuoteActivity.class, new Intent(offline, RegisterSelectACarQuoteActivity.class)
                .putExtra(Constants.INTENT_BOOLEAN, true)).setup().get().findViewById(R.id.bUpdate).performClick();
    }

    /** ServiceType (provider) → sign-up form → OTP → description → the given garage types → all car makes → Next. */
    private void signUp(String... types) {
        ServiceTypeActivity start = Robolectric.buildActivity(ServiceTypeActivity.class).setup().get();
        // General data must be loaded before the garage types below are matched by tid.
        waitUntil("general data", () -> MyApp.getGeneralData() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first-run tour
        // granted beforehand, so the map screen starts no permission request among the screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        tap(start.findViewById(R.id.llServiceProvider));
        tap(start.findViewById(R.id.bSignUp));
        RegisterActivity form = next(RegisterActivity.class);
        // Parallel arrays: field i gets value i, so both must keep the same length and order.
        int[] fields = {R.id.etName, R.id.etEmail, R.id.etPassword, R.id.etConfirmPassword, R.id.etMobileNumber, R.id.etGarageName};
        String[] values = {"Nour Haddad", MAIL, PASSWORD, PASSWORD, "795550001", "Nour's Garage"};
        for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
        ((CompoundButton) form.findViewById(R.id.cbTerms)).setChecked(true);
        tap(form.findViewById(R.id.bSignUp));
        RegisterActivityTest.enterOtp("");

        GarageDescriptionActivity description = next(GarageDescriptionActivity.class);
        type(description, R.id.etDescription, "Brakes, oil and tyres");
        description.findViewById(R.id.bNext).performClick();
        RegisterSelectServiceTypeActivity garageTypes = next(RegisterSelectServiceTypeActivity.class);
        // For each tid given, finds its index in the general data's garage types and taps that row
        // of the list. A tid given twice is tapped twice, and a tid not found taps nothing. The
        // list rows are taken to follow the general data's order.
        for (String type : types)
            for (int i = 0; i < MyApp.getGeneralData().getGarageType().size(); i++)
                if (MyApp.getGeneralData().getGarageType().get(i).getTid().equals(type)) clickRow(garageTypes.findViewById(R.id.rvServices), i);
        garageTypes.findViewById(R.id.bNext).performClick();
        RegisterSelectACarQuoteActivity cars = next(RegisterSelectACarQuoteActivity.class);
        // Select all is used only once the makes list has its adapter.
        waitUntil("car makes", () -> ((RecyclerView) cars.findViewById(R.id.rvCarModel)).getAdapter() != null);
        ((CompoundButton) cars.findViewById(R.id.switchSelectAll)).setChecked(true);
        cars.findViewById(R.id.bNext).performClick();
    }

    /** Ticks Sunday, picks 08:00 to 18:00 in the pickers, then Done. */
    private static void workSunday(RegisterGarageTimingActivity timing) {
        timing.findViewById(R.id.llSunday).performClick();
        timing.findViewById(R.id.llSundayFrom).performClick();
        // The picker row is the time's position in the general data's working-times list.
        pick(MyApp.getGeneralData().getWorkingTimes().indexOf("08:00"));
        timing.findViewById(R.id.llSundayTo).performClick();
        pick(MyApp.getGeneralData().getWorkingTimes().indexOf("18:00"));
        timing.findViewById(R.id.bDone).performClick();
    }

    /** Amman → Abdoun → long press on the map → add location. */
    private static GarageLocationMapsActivity locate(GarageLocationMapsActivity map) {
        // Picks city row 0 and its first area, long-presses the map, then taps Add. Returns the
        // same screen so the caller can tap Next on it.
        map.findViewById(R.id.tvCity).performClick();
        pick(0);
        pickArea(map);
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        map.findViewById(R.id.bAddLocation).performClick();
        return map;
    }

    /** Taps the area field until its picker opens (the city's areas have come), then picks the first. */
    private static void pickArea(GarageLocationMapsActivity map) {
        // Areas load after a city is chosen, and until they do the tap opens nothing. The tap is
        // therefore repeated until the latest dialog changes.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil("areas", () -> {
            map.findViewById(R.id.tvArea).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        pick(0);
    }

    /** Chooses the plan shown in the given row, registers, closes the server's message, then signs in; the plan's permissions. */
    private JSONObject choosePlanAndSignIn(SubscriptionProviderActivity plans, int row) throws Exception {
        clickRow(plans.findViewById(R.id.rvSubscriptions), row);
        plans.findViewById(R.id.bDone).performClick();
        // Waits for the app's message dialog that ends registration before its text is checked.
        waitUntil("registration", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertShown("Your garage account was created, you can sign in now");
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.etEmail, MAIL);
        type(login, R.id.etPassword, PASSWORD);
        tap(login.findViewById(R.id.bSignIn));
        MainProviderActivity home = next(MainProviderActivity.class);
        JSONObject[] reply = new JSONObject[1];
        // Asks the server for the signed-in garage's permissions. The callback stores the reply in
        // the one-element array that the wait polls.
        new HttpHandler(home).getPermission(false, response -> reply[0] = response);
        waitUntil("permissions", () -> reply[0] != null);
        // Only the nested permissions object is returned to the tests.
        return reply[0].getJSONObject("permissions");
    }

    /** Picks a row of the open list picker (OptionsPickerView), then its submit button. */
    private static void pick(int row) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the row through the dialog's shadow, then confirms with the positive button. The
        // picker must be the latest dialog when this is called.
        shadowOf(picker).clickOnItem(row);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The latest dialog is the app's message dialog with this text; closes it. */
    private static void assertShown(String message) {
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        // String.valueOf turns the message, whether a CharSequence or null, into text for the
        // comparison.
        assertEquals(message, String.valueOf(dialog.getMessage()));
        dialog.dismiss();
    }
}
