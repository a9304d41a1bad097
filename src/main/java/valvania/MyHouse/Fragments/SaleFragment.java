/*
 * Shows sale listings in a vertical list and agencies in a horizontal strip, both fed live from
 * Firestore, with a toolbar search that filters the sale list. onCreateView builds both lists and
 * adapters, then registers two snapshot listeners whose callbacks append each newly added document
 * to its backing list and refresh that list's adapter; onDestroyView removes both listeners. Text
 * typed into the menu's SearchView is matched against several property fields and the matches go
 * to the adapter through setFilter, while a blank query or collapsing the search item hands back
 * the full propertyList.
 */
package valvania.MyHouse.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import valvania.MyHouse.Adapters.AgencyAdapter;
import valvania.MyHouse.Adapters.SaleAdapter;
import valvania.MyHouse.Models.Agency;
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

public class SaleFragment extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    private static final String TAG = "PropertiesFragment";
    private SaleAdapter saleAdapter;
    /**
     * Every sale property received so far, in arrival order. The adapter is built on this list and
     * each search filters from it, so it is never replaced by a filtered subset.
     */
    private List<Property> propertyList;
    private RecyclerView mRecyclerView;
    private FirebaseFirestore firebaseFirestore;

    private List<Agency> agencyList;
    private AgencyAdapter agencyAdapter;
    private RecyclerView agency_recycler_view;

    /**
     * Both are assigned in onCreateView and removed in onDestroyView, so onDestroyView relies on
     * onCreateView having run for the same view.
     */
    private ListenerRegistration saleRegistration, agenciesRegistration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale,container,false);
        // Without this flag onCreateOptionsMenu is not called for this fragment, and the search
        // item never appears.
        setHasOptionsMenu(true);
        propertyList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.property_recycler_view);
        agency_recycler_view =view.findViewById(R.id.agency_recycler_view);
        //firebase
        firebaseFirestore = FirebaseFirestore.getInstance();
        //Adaptar
        saleAdapter = new SaleAdapter(propertyList);
        //recycler view
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(saleAdapter);

        agencyList = new ArrayList<>();
        agencyAdapter = new AgencyAdapter(agencyList);
        // Horizontal with reverse layout, so the first agency in agencyList is drawn at the end
        // edge and later ones extend toward the start.
        agency_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,true));
        ((LinearLayoutManager)agency_recycler_view.getLayoutManager()).setReverseLayout(true);
        agency_recycler_view.setAdapter(agencyAdapter);

        // Only documents whose property_type equals "Sale" are matched, newest date first.
        // Firestore needs a composite index to combine an equality filter on one field with
        // orderBy on another.
        saleRegistration = firebaseFirestore.collection("Properties").whereEqualTo("property_type","Sale").orderBy("date", Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {
                    // The first event reports every matching document as ADDED, and later events
                    // report only changes. Each ADDED document is appended at the end, ignoring
                    // its position in the date order, and modified or removed documents leave
                    // propertyList as it is.
                    for (DocumentChange docChange : documentSnapshots.getDocumentChanges()) {
                        if (docChange.getType() == DocumentChange.Type.ADDED) {
                            Property property = docChange.getDocument().toObject(Property.class);
                            propertyList.add(property);
                            saleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // Same ADDED-only handling as the sale listener, on the whole Agencies collection with no
        // filter or ordering.
        agenciesRegistration = firebaseFirestore.collection("Agencies").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {
                    for (DocumentChange docChange : documentSnapshots.getDocumentChanges()) {
                        if (docChange.getType() == DocumentChange.Type.ADDED) {
                            Agency agencies = docChange.getDocument().toObject(Agency.class);
                            agencyList.add(agencies);
                            agencyAdapter.notifyDataSetChanged();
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
        // Detaching stops callbacks into adapters of a view that is gone; the next onCreateView
        // starts again with empty lists and new listeners.
        saleRegistration.remove();
        agenciesRegistration.remove();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // With COLLAPSE_ACTION_VIEW the search field shows as an icon and expands when tapped,
        // which is what fires onMenuItemActionExpand and onMenuItemActionCollapse below.
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW| MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnActionExpandListener(this);

        // The cast assumes the action_search item in R.menu.main declares this support SearchView
        // as its action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the SearchView takes no default action;
        // filtering already follows each keystroke in onQueryTextChange.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null, empty or whitespace-only text restores the full list; returning false leaves any
        // further handling to the SearchView.
        if(newText == null || newText.trim().isEmpty()){
            saleAdapter.setFilter(propertyList);
            return false;
        }
        // Only the emptiness check trims, so a query of " 3" keeps its leading space when matched.
        // Both sides are lowercased, making the match a case-insensitive substring test: since
        // every listing here came through the property_type "Sale" query, typing "SAL" matches all
        // of them.
        newText =newText.toLowerCase();
        final ArrayList<Property> filteredModeList = new ArrayList<>();
        for (Property model : propertyList) {
            final String location = model.getLocation().toLowerCase();
            final String amount = model.getAmount().toLowerCase();
            final String district = model.getDistrict().toLowerCase();
            final String suburb = model.getSuburb().toLowerCase();
            final String type = model.getProperty_type().toLowerCase();
            final String agency = model.getAgency().toLowerCase();
            final String interior = model.getInterior().toLowerCase();
            if ((location.contains(newText) || amount.contains(newText)|| district.contains(newText)
                    || suburb.contains(newText) || type.contains(newText) || agency.contains(newText) || interior.contains(newText))) {
                filteredModeList.add(model);
            }
        }
        // The filtered list is a new ArrayList, so propertyList stays whole and the next keystroke
        // filters from every property again.
        saleAdapter.setFilter(filteredModeList);
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true allows the search item to expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search field shows every property again; returning true allows the collapse.
        saleAdapter.setFilter(propertyList);
        return true;
    }
}
