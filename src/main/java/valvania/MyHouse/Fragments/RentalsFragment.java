/*
 * Lists Properties documents whose property_type is Rental, newest date first, and filters them as
 * the toolbar search text changes. onCreateView makes a fresh list and registers a Firestore
 * snapshot listener that appends each added document and notifies the RentalAdapter built over
 * that same list. onDestroyView removes the listener. The search matches, ignoring case, on
 * location, amount, district, suburb, property type and interior, but not on university.
 */
package valvania.MyHouse.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import valvania.MyHouse.Adapters.RentalAdapter;
import valvania.MyHouse.Models.Property;
import valvania.MyHouse.R;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class RentalsFragment extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener  {
    private static final String TAG = "PropertiesFragment";
    private RecyclerView mRecyclerView;
    private RentalAdapter rentalAdapter;
    /**
     * Shared with the adapter by reference. A search gives the adapter a filtered copy instead,
     * and blank text hands this list back.
     */
    private List<Property> propertyList;
    private FirebaseFirestore firebaseFirestore;
    private ListenerRegistration rentalsRegistration;
    SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_rentals, container, false);
        setHasOptionsMenu(true);


        propertyList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.property_recycler_view);

        firebaseFirestore = FirebaseFirestore.getInstance();


        // Equality on property_type with ordering on date needs a composite index in Firestore; a
        // query error reaches onEvent as e and is only logged.
        rentalsRegistration = firebaseFirestore.collection("Properties").whereEqualTo("property_type", "Rental").orderBy("date", Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e){

                if(e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {

                    for(DocumentChange doc : documentSnapshots.getDocumentChanges()){

                        // Modified and removed documents are ignored, and a document added after
                        // the first snapshot goes to the end of the list, whatever its date.
                        if(doc.getType() == DocumentChange.Type.ADDED) {


                            Property property = doc.getDocument().toObject(Property.class);
                            propertyList.add(property);

                            rentalAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        rentalAdapter = new RentalAdapter(propertyList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(rentalAdapter);
        rentalAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A registered listener keeps running until it is removed, so this stops it from adding to
        // the old list after the view is destroyed.
        rentalsRegistration.remove();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The search box can fold back into its icon, which is reported to
        // onMenuItemActionCollapse.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        item.setOnActionExpandListener(this);


        // Must be a support SearchView, or this cast throws ClassCastException.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // True: the submit counts as handled, and SearchView takes no further action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Null or whitespace-only text shows the full loaded list.
        if(newText == null || newText.trim().isEmpty()) {
            rentalAdapter.setFilter(propertyList);
            return false;
        }

        newText = newText.toLowerCase();
        ArrayList<Property> newList = new ArrayList<>();

        // Six fields are read, and each must be non-null or toLowerCase throws
        // NullPointerException; a match on any one of them keeps the rental. For example, "flat"
        // keeps an item whose interior is "Furnished Flat".
        for (Property rental : propertyList) {
            String location = rental.getLocation().toLowerCase();
            String amount = rental.getAmount().toLowerCase();
            String district = rental.getDistrict().toLowerCase();
            String suburb = rental.getSuburb().toLowerCase();
            String propertyType = rental.getProperty_type().toLowerCase();
            String interior = rental.getInterior().toLowerCase();

            if (location.contains(newText) || amount.contains(newText) || district.contains(newText) || suburb.contains(newText) || propertyType.contains(newText) || interior.contains(newText)){
                newList.add(rental);
            }

        }
        // A new list is built each time, so searching never shrinks propertyList.
        rentalAdapter.setFilter(newList);
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Returns true so that the box collapses; the adapter's list stays as it was, filtered or
        // not.
        return true;
    }

}
