/*
 * Shows a list of Property records as property_item rows and, on a tap, starts SaleDetailActivity
 * with every field of the tapped record as a string extra plus the image list. onCreateViewHolder
 * saves the parent Context into the adapter's context field. Both the row click and the
 * ViewHolder's image load depend on that field. onBindViewHolder pulls all fields for the
 * position, gives the display subset to setHouseDetails, and keeps the rest for the Intent. The
 * agency value is not displayed here but is still sent to the detail screen.
 */
package valvania.MyHouse.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvania.MyHouse.Activities.SaleDetailActivity;
import valvania.MyHouse.Models.Property;
import valvania.MyHouse.R;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is the rental counterpart of PropertyAdapter. It uses the same property_item layout but
 * opens SaleDetailActivity and shows no agency line. setFilter shows another list instead of the
 * one passed in here.
 */
public class RentalAdapter extends RecyclerView.Adapter<RentalAdapter.ViewHolder> {
    private static final String TAG = RentalAdapter.class.getSimpleName();

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs for a holder before binding
     * it. The click handler and Glide read it afterwards.
     */
    public Context context;
    /**
     * A null value yields zero rows through getItemCount. The list is only swapped by setFilter,
     * never modified here.
     */
    private List<Property> propertyList;
    public RentalAdapter(List<Property> propertyList) {
        this.propertyList = propertyList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.property_item, parent, false);
        context = parent.getContext();
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Values are held in final locals because the anonymous listener below captures them. A
        // tap therefore sends what was bound, and a later rebind after setFilter replaces the
        // listener.
        final String location = propertyList.get(position).getLocation();
        final String amount = propertyList.get(position).getAmount();
        final String bedrooms = propertyList.get(position).getBedrooms();
        final String bathrooms= propertyList.get(position).getBathrooms();
        final String district = propertyList.get(position).getDistrict();
        final String type = propertyList.get(position).getType();
        final String style = propertyList.get(position).getStyle();
        final ArrayList<String> images = propertyList.get(position).getImages();
        final String interior = propertyList.get(position).getInterior();
        final String water = propertyList.get(position).getWater();
        final String power = propertyList.get(position).getElectricity();
        final String garbage = propertyList.get(position).getGarbage();
        final String internet = propertyList.get(position).getInternet();
        final String security = propertyList.get(position).getSecurity();
        final String swimmingpool = propertyList.get(position).getSwimming_pool();
        final String accessToRoad = propertyList.get(position).getAccess_to_road();
        final String paymentTerms = propertyList.get(position).getPayment_terms();
        final String telephone = propertyList.get(position).getTelephone();
        final String description = propertyList.get(position).getDescription();
        final String propertyType = propertyList.get(position).getProperty_type();
        final String entertainment = propertyList.get(position).getEntertainment();
        final String food = propertyList.get(position).getFood();
        final String gender = propertyList.get(position).getGender();
        final String name = propertyList.get(position).getName();
        final String suburb = propertyList.get(position).getSuburb();
        final String timeIn = propertyList.get(position).getTime_in();
        final String timeOut = propertyList.get(position).getTime_out();
        final String university = propertyList.get(position).getUniversity();
        final String size = propertyList.get(position).getSize();
        final String transport = propertyList.get(position).getTransport();
        final String property_id = propertyList.get(position).getProperty_id();
        final String gym  = propertyList.get(position).getGym();
        final String spa  = propertyList.get(position).getSpa();
        final String ac  = propertyList.get(position).getAc();
        final String elevator  = propertyList.get(position).getElevator();
        final String date  = propertyList.get(position).getDate();
        final String currency  = propertyList.get(position).getCurrency();
        // agency is read only for the Intent. setHouseDetails here takes currency as its last
        // parameter and has no agency parameter.
        final String agency  = propertyList.get(position).getAgency();

        // A property needs at least one image, or get(0) throws during binding. The row shows
        // only the first entry.
        viewHolder.setHouseDetails(location, amount, bedrooms, bathrooms, district,
                images.get(0), interior, water, power, garbage, internet,
                security, swimmingpool, accessToRoad, paymentTerms, type, style,telephone,description,
                propertyType, entertainment, food, gender, name, suburb, timeIn, timeOut, university, size,
                transport, gym, spa, ac, elevator, date,currency);
        // Setting the listener on every bind overwrites the one left from the row's previous use.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keys must match those read in SaleDetailActivity. "images" travels as a
                // Serializable ArrayList, and "date" is passed unformatted.
                Intent intent  = new Intent(context, SaleDetailActivity.class);
                intent.putExtra("location", location);
                intent.putExtra("district", district);
                intent.putExtra("amount", amount);
                intent.putExtra("bedrooms", bedrooms);
                intent.putExtra("bathrooms", bathrooms);
                intent.putExtra("type", type);
                intent.putExtra("images", images);
                intent.putExtra("style", style);
                intent.putExtra("interior", interior);
                intent.putExtra("security", security);
                intent.putExtra("water", water);
                intent.putExtra("electricity", power);
                intent.putExtra("garbage", garbage);
                intent.putExtra("internet", internet);
                intent.putExtra("swimming_pool", swimmingpool);
                intent.putExtra("access_to_road", accessToRoad);
                intent.putExtra("payment_terms", paymentTerms);
                intent.putExtra("telephone", telephone);
                intent.putExtra("description", description);
                intent.putExtra("property_type", propertyType);
                intent.putExtra("entertainment", entertainment);
                intent.putExtra("food", food);
                intent.putExtra("gender", gender);
                intent.putExtra("name", name);
                intent.putExtra("suburb", suburb);
                intent.putExtra("time_in", timeIn);
                intent.putExtra("time_out", timeOut);
                intent.putExtra("university", university);
                intent.putExtra("size", size);
                intent.putExtra("transport", transport);
                intent.putExtra("property_id", property_id);
                intent.putExtra("spa", spa);
                intent.putExtra("elevator", elevator);
                intent.putExtra("ac", ac);
                intent.putExtra("gym", gym);
                intent.putExtra("date", date);
                intent.putExtra("agency", agency);
                intent.putExtra("currency", currency);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list so RecyclerView sees an empty adapter instead of a
        // NullPointerException.
        if(propertyList == null) {
            return  0;
        }else {
            return  propertyList.size();
        }
    }

    /**
     * filter is shown instead of the current list, which stays as it is, then fully redrawn.
     */
    public void setFilter(List<Property> filter){
        this.propertyList = filter;
        // Triggers a full rebind of visible rows, since no item-level change events are sent.
        notifyDataSetChanged();
    }

    /**
     * Keeps only the row root view. The children are found again on each setHouseDetails call, and
     * the adapter's context is read for Glide, so the class is inner rather than static.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder {
        private View  mView;
        private ImageView imageView;
        private TextView locationView, amountView, bedroomsView, bathroomsView, districtView, typeView, propertyTypeView, dateView;
        private LinearLayout roomsLayout;
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
        /**
         * Formats whole numbers with a grouping separator every three digits from the right. For
         * example, 1234567 gives 1,234,567 with a comma separator.
         */
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }
        public void setHouseDetails(String location, String amount, String bedrooms, String bathrooms, String district,
                                    String image, String interior, String water, String electricity, String garbage,
                                    String internet, String security, String swimmingPool, String accessToRoad, String paymentTerms,
                                    String type, String style, String telephone, String description, String propertyType, String entertainment,
                                    String food, String gender, String name, String suburb, String timeIn, String timeOut, String university,
                                    String size, String transport, String gym, String spa, String ac, String elevator,String date,String currency) {

            locationView = mView.findViewById(R.id.location);
            amountView = mView.findViewById(R.id.amount);
            bathroomsView = mView.findViewById(R.id.bathrooms);
            bedroomsView = mView.findViewById(R.id.bedrooms);
            districtView = mView.findViewById(R.id.district);
            imageView = mView.findViewById(R.id.image);
            dateView = mView.findViewById(R.id.date);
            roomsLayout = mView.findViewById(R.id.roomsLayout);
            propertyTypeView = mView.findViewById(R.id.property_type);
            typeView = mView.findViewById(R.id.type);
            locationView.setText(location);
            // Long.parseLong throws NumberFormatException for empty, decimal or non-numeric
            // amounts, which aborts the bind. Valid amounts are shown after the currency and a
            // space.
            amountView.setText(currency+ " "+ formatter.format(Long.parseLong(amount)));
            bathroomsView.setText(bedrooms+"bedrooms");
            bedroomsView.setText(bathrooms+"bathrooms");
            districtView.setText(district);
            propertyTypeView.setText(propertyType);
            typeView.setText(type);
            // Date.parse converts the stored string to milliseconds, or throws
            // IllegalArgumentException if the text is not recognised. The formatter then renders
            // day, abbreviated month and year with slashes.
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MMM/yyyy");
            String dateString = format1.format(Date.parse(date));
            dateView.setText(dateString);
            // Glide fetches the first image off the main thread and sets it into the row's
            // ImageView.
            Glide.with(context).load(image).into(imageView);
            // propertyType must be non-null. Hostel rows hide the rooms block and every other type
            // shows it. Setting both states keeps recycled rows from carrying over the last bind's
            // visibility.
            if (propertyType.equals("Hostel")) {
                roomsLayout.setVisibility(View.GONE);
            }else {
                roomsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
