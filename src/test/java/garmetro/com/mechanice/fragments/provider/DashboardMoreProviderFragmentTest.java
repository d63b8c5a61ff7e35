/*
 * Drives the garage's More dashboard end to end against the stub server. Each test signs a garage
 * in, opens the dashboard, taps a row and works through the screen it starts, then reads the saved
 * fields back from the server's store. Store reads happen inside synchronized blocks on
 * server.store(). Where a test holds that lock while tapping, the server's replies are held back
 * until the block ends, and that is how the late-reply cases are set up. register adds fresh
 * garages for the row and towing tests, while the others use the fixed GARAGE account, whose
 * record they read as uid 1003.
 */
package garmetro.com.mechanice.fragments.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.ContactUsActivity;
import garmetro.com.mechanice.activities.SettingsActivity;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.activities.outerscreens.ServiceTypeActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.GarageDescriptionActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.GarageLocationMapsActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterGarageTimingActivity;
import garmetro.com.mechanice.activities.outerscreens.providerregistration.RegisterSelectACarQuoteActivity;
import garmetro.com.mechanice.activities.profile.ChangePasswordActivity;
import garmetro.com.mechanice.activities.provider.AutoReplyActivity;
import garmetro.com.mechanice.activities.provider.FacilitiesActivity;
import garmetro.com.mechanice.activities.provider.GalleryActivity;
import garmetro.com.mechanice.activities.provider.GarageMultiAreaSelectionActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.activities.provider.PartsSubCategoryActivity;
import garmetro.com.mechanice.activities.provider.ReviewsActivity;
import garmetro.com.mechanice.activities.provider.SelectPartsCategoriesActivity;
import garmetro.com.mechanice.activities.provider.SelectTowingLocationAreasActivity;
import garmetro.com.mechanice.activities.provider.SelectTowingLocationCitiesActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceCategoriesActivity;
import garmetro.com.mechanice.activities.seeker.newquote.ServiceSubCategoryActivity;
import garmetro.com.mechanice.manager.SessionManagement;
import stubs.server.Store;

public class DashboardMoreProviderFragmentTest extends ProviderTestCase {

    /**
     * Looks a user up by uid in the stub server's store. Callers wrap the read in
     * synchronized(server.store()), the lock the store is shared under, so the fields they check
     * don't change while being read.
     */
    private Store.User garage(String uid) {
        return server.store().users.get(uid);
    }

    /**
     * Reads the push token saved on the record with uid 1003, under the store lock. waitUntil
     * calls it on each poll until the app has set or cleared the token.
     */
    private String pushToken() {
        synchronized (server.store()) {
            return garage("1003").get("field_firebase_token");
        }
    }

    /**
     * Registers a garage through the registration call with password 123456, then returns the uid
     * the store gave that mail. types goes in unquoted because it is already a JSON array:
     * [\"4\",\"5\"] yields "field_garage_type":["4","5"]. plan becomes field_subscription. The
     * lookup takes the store lock so it reads the record the call wrote.
     */
    private String register(String mail, String types, String plan) throws Exception {
        call(mail, "custom-user-registration", "{\"mail\":\"" + mail + "\",\"pass\":\"123456\",\"role\":\"services_provider\","
                + "\"field_garage_name\":\"New garage\",\"field_garage_type\":" + types + ",\"field_subscription\":\"" + plan + "\"}");
        synchronized (server.store()) {
            return server.store().find(mail).uid;
        }
    }

    /**
     * Each view must be exactly VISIBLE or GONE, so a view left INVISIBLE fails both ways.
     */
    private static void shown(MainProviderActivity main, boolean visible, int... ids) {
        for (int id : ids) assertEquals(visible ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
    }

    /**
     * Two fresh garages signed in one after the other show that the rows depend on the registered
     * types and plan. With types 4 and 5 on plan 7002, towing is hidden. With type 7 alone on plan
     * 7003, the facilities, auto reply, services and parts rows are hidden, and towing, find a
     * job, locations, hours, gallery and reviews show.
     */
    @Test
    public void rowsFollowThePlanAndTheGarageTypes() throws Exception {
        register("pro@example.com", "[\"4\",\"5\"]", "7002");
        MainProviderActivity main = home("pro@example.com");
        dashboard(main);
        shown(main, false, R.id.tvTowing, R.id.viewSeperatorTowing);
        shown(main, true, R.id.tvFacilities, R.id.viewSeperatorFacilities, R.id.tvAutoReplay, R.id.tvServices, R.id.tvParts, R.id.tvFindAJob);

        register("tow@example.com", "[\"7\"]", "7003");
        main = home("tow@example.com");
        dashboard(main);
        // Hidden rows must take their separators with them, or stray dividers would be left
        // between the rows that stay.
        shown(main, false, R.id.tvFacilities, R.id.viewSeperatorFacilities, R.id.tvAutoReplay, R.id.viewSeperatorAutoReply,
                R.id.tvServices, R.id.viewSeperatorServices, R.id.tvParts, R.id.viewSeperatorParts);
        shown(main, true, R.id.tvTowing, R.id.tvFindAJob, R.id.tvLocations, R.id.tvDaysAndHours, R.id.tvGallery, R.id.tvReviews);
    }

    /**
     * A garage of type 7 alone gets the multi-area picker from Locations, where GARAGE gets the
     * map screen. Update with nothing picked must be refused with the please-select message before
     * any city is chosen.
     */
    @Test
    public void aTowingOnlyGarageSavesItsAreasAsLocations() throws Exception {
        String uid = register("tow@example.com", "[\"7\"]", "7003");
        MainProviderActivity main = home("tow@example.com");
        dashboard(main);
        main.findViewById(R.id.tvLocations).performClick();
        GarageMultiAreaSelectionActivity areas = next(GarageMultiAreaSelectionActivity.class);
        areas.findViewById(R.id.bUpdate).performClick();
        close(areas.getString(R.string.please_select_one_locations));
        areas.findViewById(R.id.tvCity).performClick();
        pick(0);
        RecyclerView list = filled(areas, R.id.rvAreas);
        // Rows 0 and 2 of the first city's areas come back as two location entries, areas 101 and
        // 103, in row order.
        clickRow(list, 0);
        clickRow(list, 2);
        areas.findViewById(R.id.bUpdate).performClick();
        close("saved");
        synchronized (server.store()) {
            assertEquals(Arrays.asList("101", "103"), Arrays.asList(garage(uid).locs.get(0).area, garage(uid).locs.get(1).area));
        }
    }

    /**
     * Six services are given to the garage, and 2016 alone gets a saved auto reply of 30 with
     * status 1.
     */
    @Test
    public void autoReplyKeepsRowsOffScreenAndThePriceFollowsTheSwitch() throws Exception {
        call(GARAGE, "update-user", "{\"field_mechanic_e_services\":[\"2011\",\"2012\",\"2013\",\"2014\",\"2015\",\"2016\"]}");
        call(GARAGE, "update-user-auto-reply", "{\"services\":[{\"tid\":\"2016\",\"price\":\"30\",\"status\":1}]}");
        MainProviderActivity main = home(GARAGE);
        dashboard(main).getView().findViewById(R.id.tvAutoReplay).performClick();
        AutoReplyActivity autoReply = next(AutoReplyActivity.class);
        RecyclerView list = filled(autoReply, R.id.rvServices);
        // The list is shrunk to 150 px, and the wait holds until position 5, the sixth of six
        // rows, has no view. So at least one row is never bound when Save is tapped.
        list.getLayoutParams().height = 150;
        list.requestLayout();
        waitUntil("the last row off screen", () -> list.getLayoutManager().findViewByPosition(5) == null);
        View row = list.getLayoutManager().findViewByPosition(0);
        EditText price = row.findViewById(R.id.etPrice);
        // A service whose switch is off has its price field disabled, and turning the switch on
        // enables it.
        assertFalse(price.isEnabled());
        row.findViewById(R.id.switchService).performClick();
        assertTrue(price.isEnabled());
        price.setText("12");
        autoReply.findViewById(R.id.bSave).performClick();
        close("auto reply services were saved");
        synchronized (server.store()) {
            // 2011 gets the typed 12 with status 1 from the switch, and 2016 keeps its earlier
            // [30.0, 1.0] even though its row may never have been drawn.
            assertEquals("[12.0, 1.0]", Arrays.toString(garage("1003").autoReply.get("2011")));
            assertEquals("[30.0, 1.0]", Arrays.toString(garage("1003").autoReply.get("2016")));
        }
        // A new request for 2011 with an empty second argument, unlike the direct requests that
        // pass 1003, is answered by the auto reply. So the one quote in the store carries the
        // saved price 12.
        serviceRequest("2011", "");
        synchronized (server.store()) {
            assertEquals("12", server.store().quotes.values().iterator().next().price);
        }
    }

    /**
     * Three screens reached from the dashboard are saved in turn and checked together at the end.
     * Facility rows 0 and 2 leave field_our_facilities as 5002 and 5003, the description replaces
     * the preset text, and car row 1 leaves field_cars_types as 1001 alone.
     */
    @Test
    public void facilitiesDescriptionAndCarsAreSaved() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvFacilities).performClick();
        FacilitiesActivity facilities = next(FacilitiesActivity.class);
        RecyclerView list = filled(facilities, R.id.rvFacilities);
        clickRow(list, 0);
        assertTrue(hasText(list, "واي فاي"));
        clickRow(list, 2);
        facilities.findViewById(R.id.bSave).performClick();
        close("saved");

        main.findViewById(R.id.tvDescription).performClick();
        GarageDescriptionActivity description = next(GarageDescriptionActivity.class);
        // The description screen opens with the garage's current text, so that text is asserted
        // before it is overwritten.
        assertEquals("Mechanics, parts and towing in Amman.", ((TextView) description.findViewById(R.id.etDescription)).getText().toString());
        type(description, R.id.etDescription, "Open late");
        description.findViewById(R.id.bNext).performClick();
        close("saved");

        main.findViewById(R.id.tvCars).performClick();
        RegisterSelectACarQuoteActivity cars = next(RegisterSelectACarQuoteActivity.class);
        clickRow(filled(cars, R.id.rvCarModel), 1);
        cars.findViewById(R.id.bUpdate).performClick();
        close("saved");
        synchronized (server.store()) {
            assertEquals(Arrays.asList("5002", "5003"), garage("1003").list("field_our_facilities"));
            assertEquals("Open late", garage("1003").get("field_description"));
            assertEquals(Arrays.asList("1001"), garage("1003").list("field_cars_types"));
        }
    }

    /**
     * Runs one category-then-subcategory pick. It taps the dashboard row, then a category row,
     * then a row on the sub screen, then Done. returnResult hands the sub screen's result to the
     * category screen before Update, so the choice is there when it saves. Each call must end in
     * the saved message.
     */
    private void choose(MainProviderActivity main, int row, Class<? extends Activity> screen, int list, int category,
                        Class<? extends Activity> sub, int picked) {
        main.findViewById(row).performClick();
        Activity top = next(screen);
        clickRow(filled(top, list), category);
        Activity subScreen = next(sub);
        clickRow(filled(subScreen, R.id.rvSubCategories), picked);
        subScreen.findViewById(R.id.tvDone).performClick();
        returnResult(subScreen, top);
        top.findViewById(R.id.bUpdate).performClick();
        close("saved");
    }

    /**
     * Services, parts and towing share the flow in choose, with different list ids and rows. Each
     * save finishes before the next begins, so the checks at the end see all three.
     */
    @Test
    public void servicesPartsAndTowingAreasAreSaved() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        choose(main, R.id.tvServices, SelectServiceCategoriesActivity.class, R.id.rvServicesCategories, 0, ServiceSubCategoryActivity.class, 2);
        choose(main, R.id.tvParts, SelectPartsCategoriesActivity.class, R.id.rvPartsCategories, 0, PartsSubCategoryActivity.class, 1);
        choose(main, R.id.tvTowing, SelectTowingLocationCitiesActivity.class, R.id.rvServicesCategories, 1, SelectTowingLocationAreasActivity.class, 0);
        synchronized (server.store()) {
            assertEquals(Arrays.asList("2011", "2012"), garage("1003").list("field_mechanic_e_services"));
            assertEquals(Arrays.asList("3012"), garage("1003").list("field_parts"));
            assertEquals(Arrays.asList("101", "102", "201"), garage("1003").list("field_towing_location_areas"));
        }
    }

    /** Opens a category's sub-screen while the server holds its list back, flips select-all and taps Done. */
    private void doneBeforeTheList(Activity top, int list, Class<? extends Activity> sub) {
        // The category list is waited for before the lock is taken, because it must load. Only the
        // sub screen's own list is held back.
        RecyclerView categories = filled(top, list);
        synchronized (server.store()) {
            clickRow(categories, 0);
            Activity subScreen = next(sub);
            subScreen.findViewById(R.id.switchSelectAll).performClick();
            subScreen.findViewById(R.id.tvDone).performClick();
            // isFinishing is checked while the lock is still held, which shows that Done closed
            // the screen before its list arrived.
            assertTrue(subScreen.isFinishing());
        }
    }

    @Test
    public void partsAndTowingAreasCloseBeforeTheirListArrives() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvParts).performClick();
        // Each category screen is passed with the id of its own list, and the towing cities screen
        // uses rvServicesCategories.
        doneBeforeTheList(next(SelectPartsCategoriesActivity.class), R.id.rvPartsCategories, PartsSubCategoryActivity.class);
        main.findViewById(R.id.tvTowing).performClick();
        doneBeforeTheList(next(SelectTowingLocationCitiesActivity.class), R.id.rvServicesCategories, SelectTowingLocationAreasActivity.class);
    }

    @Test
    public void locationsAndWorkingHoursAreSaved() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvLocations).performClick();
        GarageLocationMapsActivity map = next(GarageLocationMapsActivity.class);
        map.findViewById(R.id.tvCity).performClick();
        // The cities dialog is kept so the wait can tell the areas dialog apart. Area is tapped
        // again and again until a different dialog is the latest, which means the areas for city
        // row 1 have loaded.
        android.app.AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        pick(1);
        waitUntil("areas", () -> {
            map.findViewById(R.id.tvArea).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != cities;
        });
        pick(1);
        // The long press on the map's view comes before Add Location and Update. The store ends
        // with two locations, areas 101 and then 202.
        map.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        map.findViewById(R.id.bAddLocation).performClick();
        map.findViewById(R.id.bUpdate).performClick();
        close("saved");

        main.findViewById(R.id.tvDaysAndHours).performClick();
        RegisterGarageTimingActivity timing = next(RegisterGarageTimingActivity.class);
        // Tapping Sunday and Saturday toggles them: the saved days lack sun and include sat.
        timing.findViewById(R.id.llSunday).performClick();
        timing.findViewById(R.id.llSaturday).performClick();
        timing.findViewById(R.id.llSaturdayFrom).performClick();
        // Entry 0 of the from picker and entry 9 of the to picker give 07:00 and 22:00, which are
        // read back as field_sat_working_time and its end.
        pick(0);
        timing.findViewById(R.id.llSaturdayTo).performClick();
        pick(9);
        timing.findViewById(R.id.bUpdate).performClick();
        close("saved");
        synchronized (server.store()) {
            Store.User g = garage("1003");
            assertEquals(Arrays.asList("101", "202"), Arrays.asList(g.locs.get(0).area, g.locs.get(1).area));
            assertEquals(Arrays.asList("mon", "tue", "wed", "thu", "sat"), g.list("field_working_days"));
            assertEquals("07:00-22:00", g.get("field_sat_working_time") + "-" + g.get("field_sat_working_time_end"));
        }
    }

    /**
     * Four photos fill the gallery. The reopened screen hides its add button, and removing the
     * second thumbnail leaves three images in the store.
     */
    @Test
    public void galleryTakesUpToFourPhotosAndRemovesOne() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvGallery).performClick();
        GalleryActivity gallery = next(GalleryActivity.class);
        gallery.onMultiImageSelected(Arrays.asList(photo(10), photo(20), photo(30), photo(40)));
        save(gallery);
        // The wait makes sure the session already holds all four images before Gallery is opened
        // again.
        waitUntil("the session's photos", () -> new SessionManagement(main).getUser().getCurrentUser().getFieldImages().size() == 4);

        main.findViewById(R.id.tvGallery).performClick();
        gallery = next(GalleryActivity.class);
        assertEquals(View.GONE, gallery.findViewById(R.id.ivAdd).getVisibility());
        ViewGroup thumbs = gallery.findViewById(R.id.flowLayout);
        View second = thumbs.getChildAt(1);
        second.findViewById(R.id.ivImage).performLongClick();
        second.findViewById(R.id.ivRemoveImage).performClick();
        save(gallery);
        synchronized (server.store()) {
            List<String> kept = garage("1003").list("field_images");
            assertEquals(3, kept.size());
        }
    }

    /**
     * Two photos are saved first. With the store lock held, the gallery is reopened and Save is
     * tapped before any reply can arrive, so the photos have not been drawn. The screen must
     * report invalid_request, and the store must still hold two images.
     */
    @Test
    public void galleryPhotosAreSavedBeforeTheyAreDrawn() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvGallery).performClick();
        GalleryActivity gallery = next(GalleryActivity.class);
        gallery.onMultiImageSelected(Arrays.asList(photo(50), photo(60)));
        gallery.findViewById(R.id.bSave).performClick();
        close("saved");
        waitUntil("the session's photos", () -> new SessionManagement(main).getUser().getCurrentUser().getFieldImages().size() == 2);

        synchronized (server.store()) {
            main.findViewById(R.id.tvGallery).performClick();
            gallery = next(GalleryActivity.class);
            gallery.findViewById(R.id.bSave).performClick();
        }
        // close runs after the lock is released, so the held-back replies can arrive before the
        // message is checked.
        close(gallery.getString(R.string.invalid_request));
        synchronized (server.store()) {
            assertEquals(2, garage("1003").list("field_images").size());
        }
    }

    /**
     * Waits until every thumbnail that has an ivImage holds a BitmapDrawable, meaning its photo is
     * drawn, then taps Save and expects the saved message. Children without ivImage are skipped.
     */
    private static void save(GalleryActivity gallery) {
        ViewGroup thumbs = gallery.findViewById(R.id.flowLayout);
        waitUntil("photos drawn", () -> {
            for (int i = 0; i < thumbs.getChildCount(); i++) {
                ImageView image = thumbs.getChildAt(i).findViewById(R.id.ivImage);
                if (image != null && !(image.getDrawable() instanceof BitmapDrawable)) return false;
            }
            return true;
        });
        gallery.findViewById(R.id.bSave).performClick();
        close("saved");
    }

    /**
     * The seeker rates a completed job 4 with a comment before the garage opens Reviews. So the
     * list must show that comment, and the total must start with 4.
     */
    @Test
    public void reviewsShowTheGaragesScoreAndComments() throws Exception {
        String[] job = acceptedJob();
        server.completeJob(job[1]);
        call(SEEKER, "rate-job", "{\"nid\":\"" + job[1] + "\",\"score\":\"4\",\"comment\":\"Quick and fair\"}");
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvReviews).performClick();
        // the phone turns while the reviews load: the reply for the screen that is gone is dropped
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().recreate().get();
        // The list and comment checks run on the recreated screen, whose own request must deliver
        // the comment.
        RecyclerView comments = filled(reviews, R.id.rvReviews);
        waitUntil("the comment", () -> hasText(comments, "Quick and fair"));
        assertTrue(((TextView) reviews.findViewById(R.id.tvTotalRating)).getText().toString().startsWith("4"));
    }

    /**
     * Contact reason row 1 is stored as 6002. Choosing English in Settings goes through
     * LoginActivity to a new MainProviderActivity, whose dashboard the rest of the test uses, and
     * the garage's langcode becomes en.
     */
    @Test
    public void contactPasswordLanguageAndLogout() throws Exception {
        MainProviderActivity main = home(GARAGE);
        dashboard(main);
        main.findViewById(R.id.tvContactUs).performClick();
        ContactUsActivity contact = next(ContactUsActivity.class);
        clickRow(filled(contact, R.id.rvContactUsReasons), 1);
        type(contact, R.id.etMessage, "Please add a payments page");
        contact.findViewById(R.id.bSend).performClick();
        close("message was sent");

        main.findViewById(R.id.tvSettings).performClick();
        SettingsActivity settings = next(SettingsActivity.class);
        settings.findViewById(R.id.llEnglish).performClick();
        next(LoginActivity.class);
        main = next(MainProviderActivity.class);
        dashboard(main);

        main.findViewById(R.id.tvChangePassword).performClick();
        changePassword(next(ChangePasswordActivity.class), "123456", "abcdef");
        close("saved");
        // Logging in on the server with abcdef shows that the new password took effect there.
        call("", "custom-user-login", "{\"user\":\"" + GARAGE + "\",\"pass\":\"abcdef\"}");

        // The token must be set first, so the later wait for an empty token shows that logout
        // cleared it.
        waitUntil("push token", () -> !pushToken().isEmpty());
        main.findViewById(R.id.tvLogout).performClick();
        next(ServiceTypeActivity.class);
        assertFalse(new SessionManagement(main).isLoggedIn());
        waitUntil("push token cleared", () -> pushToken().isEmpty());
        synchronized (server.store()) {
            assertEquals("6002", server.store().contacts.get(0).get("reason").getAsString());
            assertEquals("en", garage("1003").get("langcode"));
        }
    }
}
