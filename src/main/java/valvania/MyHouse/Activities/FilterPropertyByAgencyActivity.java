/*
 * Shows a live list of the Firestore "Properties" documents whose agency field equals the "agency"
 * intent extra, and uses that same extra as the screen title. onCreate builds the list and its
 * adapter first, then registers a snapshot listener that appends each added document, converted to
 * Property, and refreshes the adapter. onDestroy removes that registration, so updates stop when
 * the activity goes away.
 */
package valvania.MyHouse.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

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

/**
 * Lists the properties of the agency passed as "agency", updated live from Firestore.
 */
public class FilterPropertyByAgencyActivity extends AppCompatActivity {

    private static final String TAG = "FilterPropertyByAgencyActivity";

    /**
     * Filled only by the snapshot listener. The adapter is constructed with this same list and
     * told to refresh after each append.
     */
    private List<Property> propertyList;

    private PropertyAdapter propertyAdapter;

    /**
     * Kept so onDestroy can detach the listener; a Firestore snapshot listener keeps being called
     * until its registration is removed.
     */
    private ListenerRegistration propertiesRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_property_by_agency);

        // One value serves as both the window title and the equality filter of the query.
        String agency = getIntent().getStringExtra("agency");
        setTitle(agency);

        propertyList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.agency_property_recyclerview);
        propertyAdapter = new PropertyAdapter(propertyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(propertyAdapter);

        propertiesRegistration = FirebaseFirestore.getInstance().collection("Properties")
                .whereEqualTo("agency", agency)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                        // On failure the message is only logged and the list keeps its rows; the
                        // snapshot is not read on this branch.
                        if (e != null) {
                            Log.d(TAG, "Error:" + e.getMessage());
                        } else {
                            // Only ADDED changes are applied. The first snapshot reports every
                            // matching document as added, so an agency with two listings yields
                            // two rows; modified or removed documents leave the list as it is.
                            for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {
                                if (doc.getType() == DocumentChange.Type.ADDED) {
                                    propertyList.add(doc.getDocument().toObject(Property.class));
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
        // The registration is assigned in onCreate, so it is set by the time this runs.
        propertiesRegistration.remove();
    }
}
