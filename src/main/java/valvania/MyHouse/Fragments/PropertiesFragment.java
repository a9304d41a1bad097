/*
 * Lists every document of the Properties collection, newest date first, with a toolbar search that
 * filters the loaded items. onCreateView builds the adapter over a fresh list before it registers
 * the Firestore snapshot listener, which appends added documents to that list and notifies the
 * adapter. onDestroyView removes the listener. Typing narrows the rows to items whose location,
 * amount, district, suburb, property type, university or interior contains the text, ignoring
 * case. Blank text, or collapsing the search box, shows the full list again.
 */
package valvania.MyHouse.Fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import valvania.MyHouse.Adapters.PropertyAdapter;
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

public class PropertiesFragment extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener  {

    private static final String TAG = "PropertiesFragment";
    private RecyclerView mRecyclerView;
    private PropertyAdapter propertyAdapter;
    /**
     * Shared by the listener and the adapter. While a filtered copy is shown, new documents still
     * go into this list but appear only once the filter is cleared.
     */
    private List<Property> propertyList;
    private FirebaseFirestore firebaseFirestore;
    private ListenerRegistration propertiesRegistration;
    private FloatingActionButton rentalsSortFab;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_property, container, false);
        setHasOptionsMenu(true);



        propertyList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.property_recycler_view);

        firebaseFirestore = FirebaseFirestore.getInstance();

        // The adapter exists before the listener is registered, so the callback always has an
        // adapter to notify.
        propertyAdapter = new PropertyAdapter(propertyList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(propertyAdapter);

        // There is no where clause, so every property type appears together, ordered by date
        // descending.
        propertiesRegistration = firebaseFirestore.collection("Properties").orderBy("date", Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e){

                if(e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {
                    for(DocumentChange doc : documentSnapshots.getDocumentChanges()){

                        // Only additions are handled. The first snapshot reports each existing
                        // document as added, and later ones report only new changes, so edits and
                        // deletions do not reach the list.
                        if(doc.getType() == DocumentChange.Type.ADDED) {

                            Property property = doc.getDocument().toObject(Property.class);
                            propertyList.add(property);
                            propertyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });



        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the snapshot listener with the view, so it stops adding to a list that the next
        // onCreateView replaces.
        propertiesRegistration.remove();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // COLLAPSE_ACTION_VIEW lets the search box fold back into its icon, which calls
        // onMenuItemActionCollapse below; ALWAYS keeps the icon on the toolbar.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        item.setOnActionExpandListener(this);



        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // True marks the submit as handled, so SearchView takes no default action; the results
        // already follow each keystroke.
        return true;
   }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Null or whitespace-only text restores the full loaded list.
        if(newText == null || newText.trim().isEmpty() || newText.length() == 0 ) {
            propertyAdapter.setFilter(propertyList);
            propertyAdapter.notifyDataSetChanged();
            return false;
        }
        newText = newText.toLowerCase();
        ArrayList<Property> newList = new ArrayList<>();

        // Each of the seven fields read must be non-null, or toLowerCase throws
        // NullPointerException. For example, typing "Hill" is matched as "hill" and keeps any item
        // whose lowered suburb or district contains it.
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
        propertyAdapter.setFilter(newList);
        propertyAdapter.notifyDataSetChanged();

        // Returning false lets SearchView also perform its default action of showing suggestions,
        // if any are available.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // True lets the search box expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search box restores the full loaded list, whatever text was typed.
        propertyAdapter.setFilter(propertyList);
        return true;
    }

}
