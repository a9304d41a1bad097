/*
 * Lists the properties that match search filters passed in the launching intent. Location, type,
 * bedrooms and bathrooms are matched in a live Firestore query. The listener then keeps only added
 * documents whose amount lies in the inclusive price range and appends them to the list behind the
 * RecyclerView adapter. The listener registration is kept so that onDestroy can detach it.
 */
package valvania.MyHouse.Activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import valvania.MyHouse.Adapters.PropertyAdapter;
import valvania.MyHouse.Models.Property;
import valvania.MyHouse.R;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class PropertyByFilterActivity extends AppCompatActivity {

    private static final String TAG = "PropertyByFilterActivity";

    private FirebaseFirestore firebaseFirestore;

    /**
     * Handle for the live query; removed in onDestroy so that callbacks stop once the activity is
     * gone.
     */
    private ListenerRegistration propertiesRegistration;

    /**
     * Shared with the adapter: the listener adds to this same list and then tells the adapter to
     * redraw.
     */
    private List<Property> propertyList;

    private RecyclerView mRecyclerView;

    private PropertyAdapter propertyAdapter;

    private TextView searchText;

    String location;

    String bedrooms, bathrooms;

    String property_type, lowerPrice, higherPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_by_filter);

        searchText = findViewById(R.id.searchText);

        firebaseFirestore = FirebaseFirestore.getInstance();

        // Every filter arrives as a string extra, so each equality is compared against
        // string-valued fields; the amount range is compared as numbers when a match arrives.
        location = getIntent().getStringExtra("location");
        bedrooms = getIntent().getStringExtra("bedrooms");
        bathrooms = getIntent().getStringExtra("bathrooms");
        lowerPrice = getIntent().getStringExtra("lowestPrice");
        higherPrice = getIntent().getStringExtra("highestPrice");
        property_type = getIntent().getStringExtra("property");

        ActionBar actionBar = getSupportActionBar();

        // The title joins the two extras, so type "House" and location "Town" give "House @ Town".
        actionBar.setTitle(property_type +" @ "+ location );

        actionBar.setHomeButtonEnabled(true);

        propertyList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.property_by_filter_recyclerview);

        propertyAdapter = new PropertyAdapter(propertyList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(propertyAdapter);

        // amount is stored as text, so a range on it in the query would compare digits as
        // letters; the range is checked on each match below instead.
        propertiesRegistration = firebaseFirestore.collection("Properties")
                .whereEqualTo("suburb", location)
                .whereEqualTo("property_type", property_type)
                .whereEqualTo("bathrooms", bathrooms)
                .whereEqualTo("bedrooms", bedrooms)
                .whereEqualTo("property_type", property_type)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {

                        if (e != null) {
                            // A query error makes searchText visible; no other code here shows it.
                            searchText.setVisibility(View.VISIBLE);
                            Log.d(TAG, "Error:" + e.getMessage());

                        } else {

                            // Only changes since the previous snapshot are delivered. The first
                            // snapshot reports every match as ADDED, and later ones report only
                            // new arrivals. Modified and removed documents are not handled, so the
                            // list only grows.
                            for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {

                                if (doc.getType() == DocumentChange.Type.ADDED) {

                                    Property property = doc.getDocument().toObject(Property.class);

                                    // amount, lowestPrice and highestPrice must be decimal digit
                                    // strings, or parseLong throws NumberFormatException. Both
                                    // bounds are inclusive: with 100000 and 500000, amounts of
                                    // 100000 and 500000 are kept and 500001 is not.
                                    long price = Long.parseLong(property.getAmount());
                                    if (price >= Long.parseLong(lowerPrice) && price <= Long.parseLong(higherPrice)) {
                                        propertyList.add(property);
                                    }
                                    propertyAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the query listener registered in onCreate.
        propertiesRegistration.remove();
    }
}
