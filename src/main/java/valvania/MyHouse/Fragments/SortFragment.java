/*
 * Builds a search form of spinners and price fields and, when the button is pressed, opens
 * PropertyByFilterActivity with the chosen values as string extras. Property type and bedroom and
 * bathroom counts come from fixed lists, while the location spinner is refilled from the Firestore
 * Locations collection on every snapshot event. If any value is empty a toast is shown and nothing
 * starts. The Locations listener registered in onCreateView is removed in onDestroyView.
 */
package valvania.MyHouse.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import valvania.MyHouse.Activities.PropertyByFilterActivity;
import valvania.MyHouse.Models.Places;
import valvania.MyHouse.R;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class SortFragment extends Fragment {
    private static final String TAG = "SortFragment";
    private Spinner bedrooms;
    private Spinner bathrooms;
    private Spinner property;
    private Spinner location;
    private EditText lowest_price;
    private EditText highest_price;
    private Button searchBtn;

    private FirebaseFirestore firebaseFirestore;

    /**
     * Assigned in onCreateView; onDestroyView calls remove() on it, so the two must run in that
     * order.
     */
    private ListenerRegistration locationsRegistration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sort,container,false);
        setHasOptionsMenu(true);
        firebaseFirestore = FirebaseFirestore.getInstance();
        location = view.findViewById(R.id.filter_location);
        lowest_price = view.findViewById(R.id.filter_lowest_price);
        highest_price = view.findViewById(R.id.filter_highest_price);
        bedrooms = view.findViewById(R.id.filter_bedrooms);
        bathrooms = view.findViewById(R.id.filter_bathrooms);
        searchBtn = view.findViewById(R.id.filter_search_btn);
        property = view.findViewById(R.id.filter_property);

        //property
        List<String> listsProperty = new ArrayList<>();
        // The list order is the spinner order, and a spinner selects its first entry by default,
        // so "Rental" is preselected.
        listsProperty.add("Rental");
        listsProperty.add("Hostel");
        listsProperty.add("Sale");

        ArrayAdapter<String> property_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,listsProperty);
        property_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        property.setAdapter(property_adapter);

        //Furnishing
        List<String> listsFur = new ArrayList<>();
        listsFur.add("Furnished");
        listsFur.add("Unfurnished");
        ArrayAdapter<String> fur_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,listsFur);
        fur_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Counts 1 to 6 as strings. One adapter serves both bedroom and bathroom spinners, so they
        // offer the same choices and each starts at "1".
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //bedroom and bathroom
        bathrooms.setAdapter(adapter);
        bedrooms.setAdapter(adapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem() returns null while the spinner has no items; that counts as an
                // empty location.
                String locations = location.getSelectedItem() == null ? "" : location.getSelectedItem().toString();
                // Prices are passed on as raw text; only emptiness is checked here, with no
                // parsing or comparison of the two values.
                String lowest = lowest_price.getText().toString();
                String highest = highest_price.getText().toString();
                // These three spinners have fixed, non-empty adapters, so getSelectedItem()
                // returns an item and toString() is reached.
                String bedroom = bedrooms.getSelectedItem().toString();
                String bathroom = bathrooms.getSelectedItem().toString();
                String properties = property.getSelectedItem().toString();
                // Bedroom, bathroom and property always hold a fixed label, so in practice the
                // check fails only on an empty location or price. For example, pressing search
                // before any Locations snapshot has filled the spinner gives locations "" and
                // shows the toast.
                if (!TextUtils.isEmpty(locations) && !TextUtils.isEmpty(lowest) && !TextUtils.isEmpty(highest) && !TextUtils.isEmpty(bathroom) && !TextUtils.isEmpty(bedroom) && !TextUtils.isEmpty(properties)) {

                    Intent intent = new Intent(getContext(), PropertyByFilterActivity.class);
                    intent.putExtra("location", locations);
                    intent.putExtra("lowestPrice", lowest);
                    intent.putExtra("highestPrice", highest);
                    intent.putExtra("bedrooms", bedroom);
                    intent.putExtra("bathrooms", bathroom);
                    // The selected label text itself, such as "Sale", is sent.
                    intent.putExtra("property", properties);
                    startActivity(intent);

                } else {
                    Toast.makeText(getContext(), "All fields are required when searching", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each event replaces the spinner adapter with a list of every location in the snapshot;
        // on error the list is empty and the spinner is cleared.
        locationsRegistration = firebaseFirestore.collection("Locations").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                List<String> listsLoc = new ArrayList<>();
                if (e != null) {
                    Log.d(TAG, "Error:" + e.getMessage());
                } else {
                    Log.d(TAG, "onEvent: ......... locations............"+documentSnapshots.getDocuments());
                    for (DocumentSnapshot document : documentSnapshots.getDocuments()) {
                        // Each spinner label is whatever Places.getLocation() returns for the
                        // document, which is its name field.
                        Places places  = document.toObject(Places.class);
                        listsLoc.add(places.getLocation());
                    }
                }

                //Location
                ArrayAdapter<String> loc_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,listsLoc);
                loc_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                location.setAdapter(loc_adapter);

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops snapshot events that would otherwise call setAdapter on a spinner whose view has
        // been destroyed.
        locationsRegistration.remove();
    }
}
