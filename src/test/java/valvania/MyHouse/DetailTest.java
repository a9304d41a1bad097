/*
 * Robolectric tests of the listing detail screen and the image gallery. Before each test, three
 * listings (one sale, one rental, one hostel), two agencies and a dollar rate are written as the
 * Firestore data. detail() opens the main screen on a tab, clicks that tab's first row, starts
 * SaleDetailActivity with the intent the click produced, and idles the main looper so data
 * callbacks run before any assertion. The tests cover amount formatting, the agency looked up by
 * name, hidden rows, and the dial and gallery intents.
 */
package valvania.MyHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvania.MyHouse.Listings.IMAGE;
import static valvania.MyHouse.Listings.idle;
import static valvania.MyHouse.Listings.listing;
import static valvania.MyHouse.Listings.row;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvania.MyHouse.Activities.ImagesActivity;
import valvania.MyHouse.Activities.MainActivity;
import valvania.MyHouse.Activities.SaleDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void serve() throws Exception {
        // Each tab holds one listing, so row 0 of the sale, rentals and hostel tabs is the first,
        // second and third listing. Only one agency has a P.O. box, which lets the sale test tell
        // the two apart.
        Listings.serve("{\"Properties\": ["
                + listing("location", "Kololo Hill", "property_type", "Sale", "amount", "2500000", "agency", "Prime Homes",
                        "bedrooms", "4", "bathrooms", "3", "water", "Piped water", "telephone", "+256700000001",
                        "date", "2019/03/05 10:00:00", "gym", "Yes") + ","
                + listing("location", "Muyenga", "property_type", "Rental", "amount", "2500", "currency", "USD",
                        "gym", "Shared gym", "ac", "In every room", "agency", "City Estates") + ","
                + listing("location", "Wandegeya", "property_type", "Hostel", "agency", "Prime Homes") + "],"
                + "\"Agencies\": [{\"name\": \"City Estates\", \"email\": \"info@city.example\"},"
                + " {\"name\": \"Prime Homes\", \"email\": \"sales@prime.example\", \"pobox\": \"P.O. Box 101\"}],"
                + "\"DollarRate\": [{\"rate\": \"3700\"}]}");
    }

    /** The detail screen of the first row of a tab, opened as a tap on the row opens it. */
    private static Activity detail(int tab) {
        MainActivity main = Listings.mainScreen(tab);
        // Row 0 is created and bound by hand before the click, so the click handler runs with that
        // row's listing.
        row((RecyclerView) main.findViewById(R.id.property_recycler_view), 0).itemView.performClick();
        // The intent queued by the row click carries the listing, and it is then used to start the
        // detail screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SaleDetailActivity.class, intent).setup().get();
        // Lets queued data callbacks, such as the agency lookup, fill their views before the text
        // is read.
        idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSaleListingShowsItsDetailsAndAgency() {
        Activity detail = detail(R.id.navigation_sale);
        // The sale listing sets no currency, so the "UGX" default from listing() applies:
        // currency, a space, then "2500000" grouped in threes.
        assertEquals("UGX 2,500,000", text(detail, R.id.dHouseAmount));
        assertEquals("2019/03/05 10:00:00", text(detail, R.id.dHouseDatePosted));
        assertEquals("4 bedrooms", text(detail, R.id.dHouseBedrooms));
        assertEquals("3 bathrooms", text(detail, R.id.dHouseBathrooms));
        assertEquals("Piped water", text(detail, R.id.dHouseWater));
        assertEquals("Prime Homes", text(detail, R.id.agencyName));
        assertEquals("sales@prime.example", text(detail, R.id.email));
        assertEquals("P.O. Box 101", text(detail, R.id.pobox));
        // The gym row stays hidden even though this listing's gym value is "Yes", while the
        // rental's free-text gym value in the next test is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.time_in_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.gym_layout).getVisibility());

        detail.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The telephone field is used as it stands after the "tel:" scheme.
        assertEquals("tel:+256700000001", dial.getDataString());

        detail.findViewById(R.id.gallery).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), gallery.getComponent().getClassName());
        // listing() gives each listing a single image, so the gallery receives a one-element list.
        assertEquals(Arrays.asList(IMAGE), gallery.getStringArrayListExtra("images"));
    }

    @Test
    public void aListingInDollarsShowsTheGymSpaAcAndElevatorRows() {
        // The rentals tab's only listing is priced 2500 in USD, so no "UGX" prefix appears.
        Activity detail = detail(R.id.navigation_rentals);
        assertEquals("USD 2,500", text(detail, R.id.dHouseAmount));
        assertTrue(detail.findViewById(R.id.gym_layout).isShown());
        // The elevator row is shown although this listing sets no elevator value.
        assertTrue(detail.findViewById(R.id.elevator_layout).isShown());
        assertEquals("Shared gym", text(detail, R.id.gym));
        assertEquals("In every room", text(detail, R.id.ac));
    }

    @Test
    public void hostelAndRentalListingsOpenWithTheirAgency() {
        Activity rental = detail(R.id.navigation_rentals);
        // The title joins the property type and the agency name with " - ".
        assertEquals("Rental - City Estates", ((AppCompatActivity) rental).getSupportActionBar().getTitle());
        assertEquals("info@city.example", text(rental, R.id.email));
        Activity hostel = detail(R.id.navigation_hostel);
        assertEquals("Hostel - Prime Homes", ((AppCompatActivity) hostel).getSupportActionBar().getTitle());
        assertEquals("sales@prime.example", text(hostel, R.id.email));
    }

    @Test
    public void theGalleryNumbersItsImagesAndHighlightsTheTappedOne() {
        // Three copies of one image still make three gallery children, one for each list entry.
        Intent intent = new Intent().putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(IMAGE, IMAGE, IMAGE)));
        Activity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        ViewGroup gallery = activity.findViewById(R.id.gallery);
        assertEquals(3, gallery.getChildCount());
        View first = gallery.getChildAt(0).findViewById(R.id.propertyImage);
        View second = gallery.getChildAt(1).findViewById(R.id.propertyImage);
        // Each child counts from 1 over the total, so the first reads "1/3" and the last "3/3".
        assertEquals("1/3", ((TextView) gallery.getChildAt(0).findViewById(R.id.imageCount)).getText().toString());
        assertEquals("3/3", ((TextView) gallery.getChildAt(2).findViewById(R.id.imageCount)).getText().toString());

        // The tapped image loses its top padding and the image tapped before it gets back a
        // padding of 50, so only one image is highlighted at a time.
        first.performClick();
        assertEquals(0, first.getPaddingTop());
        second.performClick();
        assertEquals(0, second.getPaddingTop());
        assertEquals(50, first.getPaddingTop());

        activity.findViewById(R.id.doneBtn).performClick();
        // The done button finishes the gallery screen.
        assertTrue(activity.isFinishing());
    }
}
