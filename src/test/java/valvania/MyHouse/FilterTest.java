/*
 * Robolectric tests of the search form tab and of the filtered result list. The served data has
 * two listings that match the chosen location, type, bedrooms, bathrooms and price range, and four
 * that each differ in one criterion. The form must pass every choice as a string extra, and the
 * list built from that intent must keep only the matching rows. The other tests check that an
 * incomplete form is refused with a toast, and that a failed query shows the search text.
 */
package valvania.MyHouse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvania.MyHouse.Listings.idle;
import static valvania.MyHouse.Listings.listing;
import static valvania.MyHouse.Listings.rows;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvania.MyHouse.Activities.PropertyByFilterActivity;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void serve() throws Exception {
        // "in range" and "lowest" meet every criterion. The others differ in one way each: a price
        // above 400000, four bedrooms, a rental type, or another suburb. "lowest" sits exactly at
        // 200000, which checks that the lower bound is included.
        Listings.serve("{\"Locations\": [{\"name\": \"Kololo\"}, {\"name\": \"Ntinda\"}], \"Properties\": ["
                + listing("location", "in range", "suburb", "Ntinda", "property_type", "Sale", "bedrooms", "3", "bathrooms", "2",
                        "amount", "300000") + ","
                + listing("location", "lowest", "suburb", "Ntinda", "property_type", "Sale", "bedrooms", "3", "bathrooms", "2",
                        "amount", "200000") + ","
                + listing("location", "too dear", "suburb", "Ntinda", "property_type", "Sale", "bedrooms", "3", "bathrooms", "2",
                        "amount", "500000") + ","
                + listing("location", "more bedrooms", "suburb", "Ntinda", "property_type", "Sale", "bedrooms", "4",
                        "bathrooms", "2", "amount", "300000") + ","
                + listing("location", "a rental", "suburb", "Ntinda", "property_type", "Rental", "bedrooms", "3",
                        "bathrooms", "2", "amount", "300000") + ","
                + listing("location", "elsewhere", "suburb", "Kololo", "property_type", "Sale", "bedrooms", "3",
                        "bathrooms", "2", "amount", "300000") + "]}");
    }

    private static Activity filterForm() {
        return Listings.mainScreen(R.id.navigation_sort);
    }

    /**
     * Selects every item equal to value, so the last match wins. The assertion fails when the
     * spinner has no such item.
     */
    private static void choose(Activity activity, int spinner, String value) {
        Spinner choice = activity.findViewById(spinner);
        for (int i = 0; i < choice.getCount(); i++) {
            if (choice.getItemAtPosition(i).equals(value)) {
                choice.setSelection(i);
            }
        }
        assertEquals(value, choice.getSelectedItem());
    }

    @Test
    public void searchOpensTheFilteredListWithTheChosenValues() {
        Activity form = filterForm();
        // The location spinner is filled from the two documents of the Locations collection.
        assertEquals(2, ((Spinner) form.findViewById(R.id.filter_location)).getCount());
        choose(form, R.id.filter_location, "Ntinda");
        choose(form, R.id.filter_property, "Sale");
        choose(form, R.id.filter_bedrooms, "3");
        choose(form, R.id.filter_bathrooms, "2");
        ((EditText) form.findViewById(R.id.filter_lowest_price)).setText("200000");
        ((EditText) form.findViewById(R.id.filter_highest_price)).setText("400000");
        form.findViewById(R.id.filter_search_btn).performClick();

        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(PropertyByFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ntinda", intent.getStringExtra("location"));
        assertEquals("Sale", intent.getStringExtra("property"));
        assertEquals("3", intent.getStringExtra("bedrooms"));
        assertEquals("2", intent.getStringExtra("bathrooms"));
        assertEquals("200000", intent.getStringExtra("lowestPrice"));
        assertEquals("400000", intent.getStringExtra("highestPrice"));

        AppCompatActivity list = Robolectric.buildActivity(PropertyByFilterActivity.class, intent).setup().get();
        idle();
        // The title is the property type, " @ ", then the location.
        assertEquals("Sale @ Ntinda", list.getSupportActionBar().getTitle());
        assertEquals(asList("in range", "lowest"),
                rows((RecyclerView) list.findViewById(R.id.property_by_filter_recyclerview), R.id.location));

        // Prices compare as numbers, not as text: "300000" is above "90000".
        list = Robolectric.buildActivity(PropertyByFilterActivity.class, intent.putExtra("lowestPrice", "90000")).setup().get();
        idle();
        // With a lowest price of 90000 both rows stay, which only a numeric comparison gives,
        // since as text "200000" and "300000" sort below "90000".
        assertEquals(asList("in range", "lowest"),
                rows((RecyclerView) list.findViewById(R.id.property_by_filter_recyclerview), R.id.location));
    }

    @Test
    public void anEmptyPriceOrNoLocationIsRefused() throws Exception {
        // The first pass leaves the highest price empty. The second fills it, but runs after the
        // empty data set is served, so the form has no location to choose. Both are refused with
        // the same toast.
        for (String highest : new String[] {"", "400000"}) {
            Activity form = filterForm();
            ((EditText) form.findViewById(R.id.filter_lowest_price)).setText("200000");
            ((EditText) form.findViewById(R.id.filter_highest_price)).setText(highest);
            form.findViewById(R.id.filter_search_btn).performClick();
            // No intent means the search button started nothing.
            assertNull(shadowOf(form).getNextStartedActivity());
            assertEquals("All fields are required when searching", ShadowToast.getTextOfLatestToast());
            // The next form has no location to choose.
            Listings.serve("{}");
        }
    }

    @Test
    public void aFailedQueryShowsTheSearchText() {
        // The property names a data file that does not exist, so the query fails.
        System.setProperty("firestore.data", "no such file");
        // Only location and property are passed; the other search extras are absent.
        Intent intent = new Intent().putExtra("location", "Ntinda").putExtra("property", "Sale");
        Activity list = Robolectric.buildActivity(PropertyByFilterActivity.class, intent).setup().get();
        idle();
        assertTrue(list.findViewById(R.id.searchText).isShown());
    }
}
