/*
 * Shows the full detail of one listing from values passed as intent extras: a photo strip, price,
 * features and a call button, plus agency contact details and currency-dependent amenity rows
 * loaded from Firestore. onCreate reads the extras and fills the views. It then starts a listener
 * on the DollarRate collection and calls loadAgency, which starts a second listener for the agency
 * named in the extras. Each rate that arrives goes to DollarRate, which uses the listing currency
 * to decide whether the gym, spa, air-conditioning and elevator rows are shown. Both registrations
 * are held in fields so that onDestroy can detach them.
 */
package valvania.MyHouse.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvania.MyHouse.Models.Agency;
import valvania.MyHouse.Models.Rate;
import valvania.MyHouse.R;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SaleDetailActivity extends AppCompatActivity {

    private static final String TAG = "RentalDetailActivity";

    /**
     * Detail text views filled from the extras in onCreate, except hGym, hAc, hElevator and hSpa,
     * which DollarRate fills.
     */
    private TextView houseType, houseLocation, houseAmount, houseDatePosted, houseBathrooms, houseBedrooms,
            houseStyle, houseDistrict, houseInterior, houseInternet, houseWater, housePower, houseGarbage, houseSecurity,
             houseSwimmingpool, houseAccessToRoad, housePaymentTerms, houseDescription, houseSubAmount, hSuburb, hSpa, hElevator, hAc, hGym;

    private TextView pEntertainment, hTransport;

    /**
     * Agency contact views, filled only when loadAgency's query returns a match.
     */
    private TextView agencyName, website, email, contact, pobox;

    private String telephone, name, suburb, district, location;

    /**
     * Row containers whose visibility depends on the listing type and the currency.
     */
    private LinearLayout bbLayout, timein_layout, timeout_layout, university_layout, land_size_layout, spa_layout,
            hostel_name_layout, gender_layout, agency_layout, food_layout, gym_layout, elevator_layout, ac_layout;

    /**
     * Raw extras as received. amount must be a decimal digit string because it is parsed as a
     * long.
     */
    private String propertyType, amount, bathrooms, bedrooms, style, timestamp, type, interior, internet,
            water, power, garbage, security, swimmingpool, accesstoroad, paymentterms, description, currency, agency_name,
            time_in, time_out, food, gender, university, size, transport, entertainment, gym, ac, spa, elevator;

    private Button callButton;

    private LinearLayout gallery;

    private ArrayList<String> imageUri;

    private FirebaseFirestore firebaseFirestore;

    /**
     * Five percent of the listing amount, so 2000000 gives 100000.0; computed in onCreate.
     */
    private double subscriptionAmount;

    private DecimalFormat formatter;

    /**
     * The rate times 20, set by DollarRate each time a rate document arrives.
     */
    public int furnished_rate_in_ugx;

    private int dollar_rate;

    /**
     * The rate registration is assigned in onCreate and the agency one in loadAgency; onDestroy
     * removes both.
     */
    private ListenerRegistration rateRegistration, agencyRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);

        // Groups digits in threes, so 2500000 prints as "2,500,000".
        formatter = new DecimalFormat("#,###,###");

        houseDistrict = findViewById(R.id.dHouseDistrict);
        houseLocation = findViewById(R.id.dHouseLocation);
        houseType = findViewById(R.id.dHouseType);
        houseStyle = findViewById(R.id.dHouseStyle);
        houseBedrooms = findViewById(R.id.dHouseBedrooms);
        houseBathrooms = findViewById(R.id.dHouseBathrooms);
        houseAmount = findViewById(R.id.dHouseAmount);
        houseDatePosted = findViewById(R.id.dHouseDatePosted);
        houseInterior = findViewById(R.id.dHouseInterior);
        houseInternet = findViewById(R.id.dHouseInternet);
        houseWater = findViewById(R.id.dHouseWater);
        housePower = findViewById(R.id.dHousePower);
        houseGarbage = findViewById(R.id.dHouseGarbage);
        houseSecurity = findViewById(R.id.dHouseSecurity);
        houseSwimmingpool = findViewById(R.id.dHouseSwimmingPool);
        houseAccessToRoad = findViewById(R.id.dHouseAccessToRoad);
        housePaymentTerms = findViewById(R.id.dHousePaymentTerms);
        houseSubAmount = findViewById(R.id.dHouseAmount1);
        houseDescription = findViewById(R.id.dHouseDescription);
        bbLayout = findViewById(R.id.bbLayout);
        contact = findViewById(R.id.contact);
        email = findViewById(R.id.email);
        pobox = findViewById(R.id.pobox);
        website = findViewById(R.id.website);
        agencyName = findViewById(R.id.agencyName);
        callButton = findViewById(R.id.callButton);
        hSpa = findViewById(R.id.spa);
        hElevator = findViewById(R.id.elevator);
        hAc = findViewById(R.id.ac);
        hGym = findViewById(R.id.gym);
        pEntertainment = findViewById(R.id.dHouseEntertainment);
        hSuburb = findViewById(R.id.dHouseSuburb);
        hTransport = findViewById(R.id.dHouseTransport);

        firebaseFirestore = FirebaseFirestore.getInstance();

        gallery = findViewById(R.id.gallery);

        LayoutInflater inflater = LayoutInflater.from(this);

        timeout_layout = findViewById(R.id.time_out_layout);
        timein_layout = findViewById(R.id.time_in_layout);
        university_layout = findViewById(R.id.university_layout);
        land_size_layout = findViewById(R.id.land_size_layout);
        hostel_name_layout = findViewById(R.id.hostel_name_layout);
        gender_layout = findViewById(R.id.gender_layout);
        agency_layout = findViewById(R.id.agency_layout);
        food_layout = findViewById(R.id.food_layout);
        ac_layout = findViewById(R.id.ac_layout);
        spa_layout = findViewById(R.id.spa_layout);
        gym_layout = findViewById(R.id.gym_layout);
        elevator_layout = findViewById(R.id.elevator_layout);

        location = getIntent().getStringExtra("location");
        district = getIntent().getStringExtra("district");
        imageUri = getIntent().getStringArrayListExtra("images");
        amount = getIntent().getStringExtra("amount");
        bathrooms = getIntent().getStringExtra("bathrooms");
        bedrooms = getIntent().getStringExtra("bedrooms");
        style = getIntent().getStringExtra("style");
        timestamp = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        interior = getIntent().getStringExtra("interior");
        internet = getIntent().getStringExtra("internet");
        water = getIntent().getStringExtra("water");
        power = getIntent().getStringExtra("electricity");
        garbage = getIntent().getStringExtra("garbage");
        security = getIntent().getStringExtra("security");
        swimmingpool = getIntent().getStringExtra("swimming_pool");
        accesstoroad = getIntent().getStringExtra("access_to_road");
        paymentterms = getIntent().getStringExtra("payment_terms");
        description = getIntent().getStringExtra("description");
        telephone = getIntent().getStringExtra("telephone");
        propertyType = getIntent().getStringExtra("property_type");
        currency = getIntent().getStringExtra("currency");
        entertainment = getIntent().getStringExtra("entertainment");
        food = getIntent().getStringExtra("food");

        gender = getIntent().getStringExtra("gender");
        name = getIntent().getStringExtra("name");
        suburb = getIntent().getStringExtra("suburb");
        time_in = getIntent().getStringExtra("time_in");
        time_out = getIntent().getStringExtra("time_out");
        university = getIntent().getStringExtra("university");
        size = getIntent().getStringExtra("size");
        transport = getIntent().getStringExtra("transport");
        gym = getIntent().getStringExtra("gym");
        ac = getIntent().getStringExtra("ac");
        spa = getIntent().getStringExtra("spa");
        elevator = getIntent().getStringExtra("elevator");
        telephone = getIntent().getStringExtra("telephone");
        agency_name = getIntent().getStringExtra("agency");

        // The same number is both the button label and the dial target.
        callButton.setText(telephone);

        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + telephone));
                startActivity(callIntent);
            }
        });

        // The "images" extra must be present, because size() is called on it.
        int size = imageUri.size();

        ActionBar actionBar = getSupportActionBar();

        // The title joins the type and the agency, e.g. "Sale - " followed by the agency name.
        actionBar.setTitle(propertyType + " - " + agency_name);

        actionBar.setHomeButtonEnabled(true);

        for (int i = 0; i < size; i++) {

            // Inflated with attachToRoot false because addView below attaches each card.
            View convertView = inflater.inflate(R.layout.image, gallery, false);
            ImageView propertyImage = convertView.findViewById(R.id.propertyImage);
            TextView pImageCount = convertView.findViewById(R.id.imageCount);

            pImageCount.setText((i + 1) + "/" + size);

            Glide.with(SaleDetailActivity.this).load(imageUri.get(i))
                    .placeholder(R.drawable.logo)
                    .into(propertyImage);

            gallery.addView(convertView);
        }

            // Every ADDED rate document passes its rate through DollarRate. The first snapshot
            // delivers all existing rate documents, so if there are several, the last one
            // processed sets dollar_rate and the visibility.
            rateRegistration = firebaseFirestore.collection("DollarRate")
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {

                            if (e != null) {
                                Log.d(TAG, "Error:" + e.getMessage());

                            } else {

                                for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {

                                    if (doc.getType() == DocumentChange.Type.ADDED) {

                                        Rate result = doc.getDocument().toObject(Rate.class);

                                        // The rate is stored as text and must be an integer
                                        // string, or Integer.parseInt throws.
                                        dollar_rate = Integer.parseInt(result.rate);

                                        DollarRate(dollar_rate);
                                    }
                                }
                            }
                        }
                    });

            // Opens all images in full view
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(SaleDetailActivity.this, ImagesActivity.class);
                    // Passes the same URL list, so ImagesActivity shows the photos in the same
                    // order.
                    intent.putExtra("images", imageUri);
                    startActivity(intent);
                }
            });

            subscriptionAmount = Long.parseLong(amount) * 0.05;

            houseLocation.setText(location);
            houseDistrict.setText(district);
            houseType.setText(type);
            houseStyle.setText(style);
            houseBedrooms.setText(bedrooms + " bedrooms");
            houseBathrooms.setText(bathrooms + " bathrooms");

            // Currency prefix plus the grouped amount, e.g. "UGX 2,500,000".
            houseAmount.setText(currency + " " + formatter.format(Long.parseLong(amount)));

            houseDatePosted.setText(timestamp);

            // For sale listings, the timing, university, hostel, gender, food, land size and
            // agency rows end hidden and bbLayout is shown; where a row is set twice, the later
            // call decides. The four amenity rows hidden here are set again by DollarRate when the
            // rate listener fires later, so for non-UGX listings they reappear.
            if (propertyType.equals("Sale")) {
                gym_layout.setVisibility(View.GONE);
                spa_layout.setVisibility(View.GONE);
                ac_layout.setVisibility(View.GONE);
                elevator_layout.setVisibility(View.GONE);
                timein_layout.setVisibility(View.GONE);
                timeout_layout.setVisibility(View.GONE);
                university_layout.setVisibility(View.GONE);
                land_size_layout.setVisibility(View.VISIBLE);
                hostel_name_layout.setVisibility(View.GONE);
                gender_layout.setVisibility(View.GONE);
                agency_layout.setVisibility(View.VISIBLE);
                food_layout.setVisibility(View.GONE);
                agency_layout.setVisibility(View.GONE);
                land_size_layout.setVisibility(View.GONE);
                bbLayout.setVisibility(View.VISIBLE);
            }

            houseInterior.setText(interior);
            houseInternet.setText(internet);
            houseWater.setText(water);
            housePower.setText(power);
            houseGarbage.setText(garbage);
            houseSecurity.setText(security);
            houseSwimmingpool.setText(swimmingpool);
            houseAccessToRoad.setText(accesstoroad);
            housePaymentTerms.setText(paymentterms);
            houseDescription.setText(description);
            hSuburb.setText(suburb);
            hTransport.setText(transport);
            pEntertainment.setText(entertainment);

            // Called last, after the views it fills are bound and agency_name has been read.
            loadAgency();

        }

        /**
         * Looks up at most one agency whose name equals the "agency" extra, and fills the contact
         * views from each ADDED change. If no agency matches, the views keep their layout text.
         */
        public void loadAgency(){
        agencyRegistration = firebaseFirestore.collection("Agencies")
                .whereEqualTo("name", agency_name)
                .limit(1)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {

                    @Override
                    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {

                        if (e != null) {

                            Log.d(TAG, "Error:" + e.getMessage());

                        } else {

                            for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {
                                if (doc.getType() == DocumentChange.Type.ADDED) {

                                    Agency result = doc.getDocument().toObject(Agency.class);

                                    agencyName.setText(result.name);
                                    website.setText(result.website);
                                    email.setText(result.email);
                                    contact.setText(result.contact);
                                    pobox.setText(result.pobox);
                                }
                            }
                        }
                    }
                });
    }

        /**
         * Called from the rate listener. Stores the rate times 20 (a rate of 3700 gives 74000) and
         * returns that value. Visibility depends only on the currency: exactly "UGX" hides the
         * four amenity rows, and any other value shows them and fills their text from the extras.
         * currency must be non-null because equals is called on it.
         */
        public int DollarRate(int rates){

                furnished_rate_in_ugx = rates * 20;

                if (currency.equals("UGX")) {

                    Log.d(TAG, "DollarRate: ..........UGX.........");

                    gym_layout.setVisibility(View.GONE);
                    spa_layout.setVisibility(View.GONE);
                    ac_layout.setVisibility(View.GONE);
                    elevator_layout.setVisibility(View.GONE);


                } else {

                    Log.d(TAG, "DollarRate: ..........DOLLARS.........");

                    gym_layout.setVisibility(View.VISIBLE);
                    spa_layout.setVisibility(View.VISIBLE);
                    ac_layout.setVisibility(View.VISIBLE);
                    elevator_layout.setVisibility(View.VISIBLE);

                    hGym.setText(gym);
                    hAc.setText(ac);
                    hElevator.setText(elevator);
                    hSpa.setText(spa);
                }
            return furnished_rate_in_ugx;
        }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations exist by now, since onCreate sets the rate one and calls loadAgency.
        // Removing them stops callbacks from touching views after the activity is destroyed.
        rateRegistration.remove();
        agencyRegistration.remove();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The Up arrow acts like Back, closing this screen and returning to the previous one.
        onBackPressed();
        return true;
    }

}
