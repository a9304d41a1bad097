/*
 * Lists Properties documents whose property_type is Hostel, newest date first, and filters them
 * from the toolbar search box. onCreateView creates a fresh list and starts a Firestore snapshot
 * listener that appends each added document to it. It hands that same list to a HostelAdapter, and
 * onDestroyView stops the listener. onQueryTextChange gives the adapter a filtered copy of the
 * loaded list, or the loaded list itself when the text is blank.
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

import valvania.MyHouse.Adapters.HostelAdapter;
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

public class HostelsFragment extends Fragment implements  SearchView.OnQueryTextListener{
    private static final String TAG = "PropertiesFragment";
    private RecyclerView mRecyclerView;
    private HostelAdapter hostelAdapter;
    /**
     * Shared by the listener, the adapter and the search. onCreateView replaces it with a new
     * empty list each time, so a recreated view loads every hostel again.
     */
    private List<Property> propertyList = null;
    private FirebaseFirestore firebaseFirestore;
    private ListenerRegistration hostelsRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_hostels_detail, container, false);
        setHasOptionsMenu(true);


        propertyList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.property_recycler_view);

        firebaseFirestore = FirebaseFirestore.getInstance();
        // Filtering on property_type while ordering by date needs a matching composite index in
        // Firestore. Without that index the listener receives an error, which is only logged.
        hostelsRegistration = firebaseFirestore.collection("Properties").whereEqualTo("property_type","Hostel").orderBy("date",Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e){

                if(e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {
                    Log.d(TAG,"onEvent: ...................."+documentSnapshots.getDocumentChanges());
                    // The first snapshot reports every matching document as a change in query
                    // order; later snapshots carry only what changed since the previous one.
                    for(DocumentChange doc : documentSnapshots.getDocumentChanges()){

                        // Only additions are applied: modified or removed documents leave the list
                        // as it is, and a hostel added later is appended at the end rather than
                        // placed by its date.
                        if(doc.getType() == DocumentChange.Type.ADDED) {


                            // toObject fills a Property from the document's fields by name; a
                            // field the document lacks keeps Property's default value.
                            Property property = doc.getDocument().toObject(Property.class);
                            propertyList.add(property);

                            hostelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        hostelAdapter = new HostelAdapter(propertyList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(hostelAdapter);
        hostelAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates once the view is gone, so the listener no longer adds to a list that the
        // next onCreateView replaces.
        hostelsRegistration.remove();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        // The action_search item in menu main must carry a support SearchView, or this cast throws
        // ClassCastException.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setOnQueryTextListener(this);


        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onQueryTextChange(String newText) {
        // Blank text matches every item: the loaded list itself is shown, so that listings loaded
        // later show too.
        if (newText.trim().isEmpty()) {
            hostelAdapter.setFilter(propertyList);
            return true;
        }
        // A match is a case-insensitive substring hit on location, amount, district, suburb, type,
        // university or interior. Each of these fields must be non-null, or toLowerCase throws.
        newText = newText.toLowerCase();
        // A new list is built on each change, so filtering never removes anything from
        // propertyList itself.
        ArrayList<Property> newList = new ArrayList<>();

        for (Property property : propertyList) {
            String location = property.getLocation().toLowerCase();
            String amount = property.getAmount().toLowerCase();
            String district = property.getDistrict().toLowerCase();
            String suburb = property.getSuburb().toLowerCase();
            String propertyType = property.getProperty_type().toLowerCase();
            String uni = property.getUniversity().toLowerCase();
            String interior = property.getInterior().toLowerCase();

            if (location.contains(newText) || amount.contains(newText) || district.contains(newText) || suburb.contains(newText) || propertyType.contains(newText) || uni.contains(newText) || interior.contains(newText)){
                newList.add(property);
            }

        }
        hostelAdapter.setFilter(newList);
        return true;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submit to SearchView's default handling; the filtering happens only as the
        // text changes.
        return false;
    }
}
