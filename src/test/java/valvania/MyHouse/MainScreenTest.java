/*
 * Robolectric tests of the main screen: five bottom-navigation tabs, each putting its fragment
 * into main_container; lists ordered newest first; search filtering and restoring; the agency
 * list; and the options menu. start() serves six listings, two each of sale, rental and hostel
 * spread over two districts, plus two agencies, then builds MainActivity and idles. Helpers switch
 * tabs, read the location text of every row, and open the toolbar search.
 */
package valvania.MyHouse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvania.MyHouse.Listings.idle;
import static valvania.MyHouse.Listings.listing;
import static valvania.MyHouse.Listings.row;
import static valvania.MyHouse.Listings.rows;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvania.MyHouse.Activities.FilterPropertyByAgencyActivity;
import valvania.MyHouse.Activities.HelpActivity;
import valvania.MyHouse.Activities.MainActivity;
import valvania.MyHouse.Activities.SaleDetailActivity;
import valvania.MyHouse.Activities.VerifyPhoneNumberActivity;
import valvania.MyHouse.Fragments.HostelsFragment;
import valvania.MyHouse.Fragments.PropertiesFragment;
import valvania.MyHouse.Fragments.RentalsFragment;
import valvania.MyHouse.Fragments.SaleFragment;
import valvania.MyHouse.Fragments.SortFragment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Dates are chosen so that newest-first order differs from the order of the documents, and
        // each district covers listings of several types.
        Listings.serve("{\"Properties\": ["
                + listing("location", "Kololo Hill", "district", "Kampala", "property_type", "Sale", "agency", "Prime Homes",
                        "date", "2019/03/05 10:00:00") + ","
                + listing("location", "Entebbe Road", "district", "Wakiso", "property_type", "Sale", "agency", "City Estates",
                        "date", "2019/04/01 09:00:00") + ","
                + listing("location", "Bukoto", "district", "Kampala", "property_type", "Rental", "date", "2019/02/01 08:00:00") + ","
                + listing("location", "Najjera", "district", "Wakiso", "property_type", "Rental", "date", "2019/05/01 08:00:00") + ","
                + listing("location", "Wandegeya", "district", "Kampala", "property_type", "Hostel",
                        "university", "Makerere University", "date", "2019/01/10 08:00:00") + ","
                + listing("location", "Kyambogo", "district", "Kampala", "property_type", "Hostel",
                        "university", "Kyambogo University", "date", "2019/03/10 08:00:00") + "],"
                + "\"Agencies\": [{\"name\": \"Prime Homes\"}, {\"name\": \"City Estates\"}]}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * The fragment currently placed in the main container.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private Fragment tab(int id) {
        Listings.choose(activity, id);
        return shown();
    }

    private List<String> shownLocations() {
        return rows((RecyclerView) activity.findViewById(R.id.property_recycler_view), R.id.location);
    }

    /**
     * Clicking the search action expands it; the SearchView is then found by walking the window's
     * view tree.
     */
    private SearchView openSearch() {
        activity.findViewById(R.id.action_search).performClick();
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first SearchView met, or null. The loop condition is
     * checked each turn, so a view that is not a ViewGroup goes straight to null.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fiveTabsEachShowTheirFragment() {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, menu.size());
        assertTrue(shown() instanceof PropertiesFragment);
        assertTrue(tab(R.id.navigation_sale) instanceof SaleFragment);
        assertTrue(tab(R.id.navigation_hostel) instanceof HostelsFragment);
        assertTrue(tab(R.id.navigation_rentals) instanceof RentalsFragment);
        assertTrue(tab(R.id.navigation_sort) instanceof SortFragment);
        assertTrue(tab(R.id.navigation_home) instanceof PropertiesFragment);
    }

    @Test
    public void propertiesTabListsAllNewestFirstAndSearchRestores() {
        // All six listings appear, sorted by date from newest to oldest whatever their type.
        assertEquals(asList("Najjera", "Entebbe Road", "Kyambogo", "Kololo Hill", "Bukoto", "Wandegeya"), shownLocations());

        SearchView search = openSearch();
        // Lower-case "wakiso" matches the district field, so the match ignores case.
        search.setQuery("wakiso", false);
        assertEquals(asList("Najjera", "Entebbe Road"), shownLocations());
        // Clearing the query brings back all six rows.
        search.setQuery("", false);
        assertEquals(6, shownLocations().size());
        search.setQuery("kampala", false);
        assertEquals(asList("Kyambogo", "Kololo Hill", "Bukoto", "Wandegeya"), shownLocations());
        // A university name also matches, leaving the one hostel that names it.
        search.setQuery("makerere", false);
        assertEquals(asList("Wandegeya"), shownLocations());
        ((ActionMenuItemView) activity.findViewById(R.id.action_search)).getItemData().collapseActionView();
        assertEquals(6, shownLocations().size());
    }

    @Test
    public void saleTabListsSalesNewestFirstWithAgenciesAndSearchRestores() {
        tab(R.id.navigation_sale);
        assertEquals(asList("Entebbe Road", "Kololo Hill"), shownLocations());
        // Agencies appear in the order of their documents.
        assertEquals(asList("Prime Homes", "City Estates"),
                rows((RecyclerView) activity.findViewById(R.id.agency_recycler_view), R.id.agency_name));

        SearchView search = openSearch();
        // On the sale tab a query also matches the agency field, leaving only that agency's sale.
        search.setQuery("prime", false);
        assertEquals(asList("Kololo Hill"), shownLocations());
        // A query made of a single space brings back both sale rows, as an empty query does.
        search.setQuery(" ", false);
        assertEquals(asList("Entebbe Road", "Kololo Hill"), shownLocations());
    }

    @Test
    public void hostelsTabListsHostelsNewestFirstAndSearchFilters() {
        tab(R.id.navigation_hostel);
        assertEquals(asList("Kyambogo", "Wandegeya"), shownLocations());

        openSearch().setQuery("Makerere", false);
        assertEquals(asList("Wandegeya"), shownLocations());
    }

    @Test
    public void rentalsTabListsRentalsNewestFirstAndSearchRestores() {
        tab(R.id.navigation_rentals);
        assertEquals(asList("Najjera", "Bukoto"), shownLocations());

        SearchView search = openSearch();
        search.setQuery("bukoto", false);
        assertEquals(asList("Bukoto"), shownLocations());
        search.setQuery("", false);
        // A new query after clearing filters the full rental list, not the earlier result.
        search.setQuery("wakiso", false);
        assertEquals(asList("Najjera"), shownLocations());
    }

    @Test
    public void aTabReopenedBeforeItsDataArrivesListsEachListingOnce() {
        // Each content tab is opened, left for the sort tab and reopened before any data is
        // delivered. Every list must still hold each listing once: six on the home tab, two on
        // each of the others.
        int[] tabs = {R.id.navigation_home, R.id.navigation_sale, R.id.navigation_hostel, R.id.navigation_rentals};
        int[] counts = {6, 2, 2, 2};
        BottomNavigationView navigation = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < tabs.length; i++) {
            for (int id : new int[] {R.id.navigation_sort, tabs[i], R.id.navigation_sort, tabs[i]}) {
                navigation.setSelectedItemId(id);
                // Runs the fragment change at once, so each fragment is created and removed before
                // the looper delivers any data.
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            idle();
            assertEquals(counts[i], shownLocations().size());
        }
    }

    @Test
    public void anAgencyOpensItsListings() {
        tab(R.id.navigation_sale);
        // Row 1 is the second agency document; clicking it must pass that agency's name as the
        // "agency" extra.
        row((RecyclerView) activity.findViewById(R.id.agency_recycler_view), 1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterPropertyByAgencyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("City Estates", intent.getStringExtra("agency"));

        FilterPropertyByAgencyActivity agency = Robolectric.buildActivity(FilterPropertyByAgencyActivity.class, intent).setup().get();
        idle();
        // Only one sale listing names this agency, so the agency screen lists exactly one row.
        assertEquals("City Estates", agency.getTitle().toString());
        assertEquals(asList("Entebbe Road"),
                rows((RecyclerView) agency.findViewById(R.id.agency_property_recyclerview), R.id.location));
    }

    @Test
    public void helpOpensTheHelpText() {
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The help layout's first child is a scrolling container whose first child is the help
        // text view.
        View scroll = ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) scroll).getChildAt(0);
        assertTrue(text.isShown());
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
    }

    @Test
    public void logoutOpensTheSignInScreenAndCloses() {
        // Logging out starts the phone verification screen, shows a toast and finishes the main
        // screen.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertEquals(VerifyPhoneNumberActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Signed Out", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyListRowOpensTheDetailScreenWithItsListing() {
        for (int id : new int[] {R.id.navigation_home, R.id.navigation_sale, R.id.navigation_hostel, R.id.navigation_rentals}) {
            tab(id);
            RecyclerView list = activity.findViewById(R.id.property_recycler_view);
            row(list, 0).itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SaleDetailActivity.class.getName(), intent.getComponent().getClassName());
            // The location extra of the started intent must equal the location of the first row
            // the tab shows.
            assertEquals(shownLocations().get(0), intent.getStringExtra("location"));
        }
    }
}
