/*
 * Binds a list of Property records into RecyclerView rows and turns a tap on a row into a
 * SaleDetailActivity launch that carries the record's fields as Intent extras. onCreateViewHolder
 * inflates property_item and stores the parent's Context in the shared context field. The click
 * listener and the ViewHolder's Glide call both read that field later. onBindViewHolder reads each
 * field of the record at the position, passes them to ViewHolder.setHouseDetails for display, and
 * captures them for the click. setFilter swaps the backing list and asks for a full redraw, and
 * getItemCount reports zero while the list is null.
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
 * Lists property rows using property_item and opens SaleDetailActivity for the tapped row. The
 * list given to the constructor is kept as-is, not copied; setFilter shows another list instead.
 */
public class PropertyAdapter  extends  RecyclerView.Adapter<PropertyAdapter.ViewHolder> {
    private static final String TAG = PropertyAdapter.class.getSimpleName();

    /**
     * Filled from the parent in onCreateViewHolder. RecyclerView creates a holder before it binds
     * it, so the field is set by the time onBindViewHolder or setHouseDetails reads it.
     */
    public Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and no bind runs. setFilter
     * replaces it as a whole.
     */
    private List<Property> propertyList;
    public PropertyAdapter(List<Property> propertyList) {
        this.propertyList = propertyList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false so that RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.property_item, parent, false);
        context = parent.getContext();
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Each value goes into a final local so the anonymous click listener can capture it. The
        // listener therefore sends the record as it was at bind time, until a later bind installs
        // a new listener.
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
        final String agency  = propertyList.get(position).getAgency();
        final String currency  = propertyList.get(position).getCurrency();

        // images must hold at least one element; an empty list throws IndexOutOfBoundsException.
        // The row shows only this first image; the whole list goes to the detail screen.
        viewHolder.setHouseDetails(location, amount, bedrooms, bathrooms, district,
                images.get(0), interior, water, power, garbage, internet,
                security, swimmingpool, accessToRoad, paymentTerms, type, style,telephone,description,
                propertyType, entertainment, food, gender, name, suburb, timeIn, timeOut, university, size,
                transport, gym, spa, ac, elevator, date, agency,currency);
        // Each bind sets a new listener that replaces the old one, so a recycled row opens the
        // record it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys are plain strings and must match the keys SaleDetailActivity
                // reads. "images" is sent as a Serializable ArrayList, and "date" is sent raw, not
                // in the row's display format.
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
        // A null list counts as empty rather than throwing, so setFilter(null) leaves the list
        // showing no rows.
        if(propertyList == null) {
            return  0;
        }else {
            return  propertyList.size();
        }
    }

    /**
     * This shows filter instead of the current list, which stays as it is, and redraws every row.
     */
    public void setFilter(List<Property> filter){
       this.propertyList = filter;
       // No per-item differences are computed between the old and new lists, so every visible row
       // is rebound.
       notifyDataSetChanged();
    }

    /**
     * Stores only the row root. setHouseDetails looks up the child views on each call and reads
     * the adapter's context for Glide, which needs this to be an inner, non-static class.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder {
        private View  mView;
        private ImageView imageView;
        private TextView locationView, amountView, bedroomsView, bathroomsView, districtView, typeView, propertyTypeView, dateView ,agencyView;
        private LinearLayout roomsLayout;
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
        /**
         * Groups digits in threes with no decimals, using the default locale's separator. For
         * example, 2500000 becomes 2,500,000 where the separator is a comma.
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
                                    String size, String transport, String gym, String spa, String ac, String elevator,String date,String agency,String currency) {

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
            agencyView = mView.findViewById(R.id.agency);
            locationView.setText(location);
            // amount must be plain digits, with an optional sign, that fit in a long. Otherwise
            // Long.parseLong throws NumberFormatException and the bind fails. The result is the
            // currency, a space, and the grouped number.
            amountView.setText(currency + " "+ formatter.format(Long.parseLong(amount)));
            bathroomsView.setText(bedrooms+"bedrooms");
            bedroomsView.setText(bathrooms+"bathrooms");
            // propertyType must not be null, or equals throws. Sale and Land rows show the agency,
            // Hostel rows show the university in the same view, and any other type hides it. Every
            // branch sets visibility explicitly because a recycled row may still hold an earlier
            // bind's state.
            if(propertyType.equals("Sale") || propertyType.equals("Land")) {
                agencyView.setVisibility(View.VISIBLE);
                agencyView.setText(agency);
            }else if (propertyType.equals("Hostel")){
                agencyView.setVisibility(View.VISIBLE);
                agencyView.setText(university);

            }else {
                agencyView.setVisibility(View.GONE);

            }
            typeView.setText(type);

            districtView.setText(district);
            propertyTypeView.setText(propertyType);
            // Date.parse reads the raw date string into epoch milliseconds and throws
            // IllegalArgumentException if it cannot. DateFormat.format takes that Number as
            // milliseconds and outputs a two-digit day, the default locale's short month name and
            // a four-digit year, separated by slashes.
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MMM/yyyy");
            String dateString = format1.format(Date.parse(date));
            dateView.setText(dateString);
            // Loads the first image asynchronously into the row, using the Context captured in
            // onCreateViewHolder.
            Glide.with(context).load(image).into(imageView);

            // Hostel rows hide the rooms block and all other types show it. Both cases are set so
            // that recycled rows do not keep the previous setting.
            if (propertyType.equals("Hostel")) {
                roomsLayout.setVisibility(View.GONE);
            }else {
                roomsLayout.setVisibility(View.VISIBLE);
            }


        }
    }
}
