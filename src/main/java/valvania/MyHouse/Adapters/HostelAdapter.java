/*
 * Turns each Property into a list row and opens a detail screen on tap. onBindViewHolder reads
 * every field of the item once, hands the row's share to ViewHolder.setHouseDetails for display,
 * and keeps all of them, plus the id and agency, in the click listener. setFilter swaps the
 * backing list and redraws every row. A row binds only when the amount is a whole number, the date
 * is a string Date.parse accepts and property_type is non-null; otherwise binding throws.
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
 * Lists properties. Each row shows a summary, and a tap opens SaleDetailActivity with every
 * field passed as a separate extra.
 */
public class HostelAdapter extends RecyclerView.Adapter<HostelAdapter.ViewHolder> {
    private static final String TAG = "HostelAdapter";

    /**
     * Replaced wholesale by setFilter and never copied; a null list shows no rows.
     */
    private List<Property> propertyList;
    /**
     * Set from the parent in onCreateViewHolder and used for image loading and for starting the
     * detail screen.
     */
    public Context context;

    public HostelAdapter(List<Property> propertyList) {
        this.propertyList = propertyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.property_item, parent, false);
        // Every holder is created before it is bound, so context is set by the time binding or a
        // click needs it.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All values are read into locals at bind time; the click listener captures these, so it
        // sends the data the row shows, not whatever sits at that position later.
        String location = propertyList.get(position).getLocation();
        String amount = propertyList.get(position).getAmount();
        String bedrooms = propertyList.get(position).getBedrooms();
        String bathrooms = propertyList.get(position).getBathrooms();
        String district = propertyList.get(position).getDistrict();
        String type = propertyList.get(position).getType();
        String style = propertyList.get(position).getStyle();
        // The first element is the thumbnail URL. Every property therefore needs at least one
        // image, or binding throws IndexOutOfBoundsException.
        final ArrayList<String> images = propertyList.get(position).getImages();


        String interior = propertyList.get(position).getInterior();
        String water = propertyList.get(position).getWater();
        String electricity = propertyList.get(position).getElectricity();
        String garbage = propertyList.get(position).getGarbage();
        String internet = propertyList.get(position).getInternet();
        String security = propertyList.get(position).getSecurity();
        String swimming_pool = propertyList.get(position).getSwimming_pool();
        String access_to_road = propertyList.get(position).getAccess_to_road();
        String payment_terms = propertyList.get(position).getPayment_terms();
        String telephone = propertyList.get(position).getTelephone();
        String description = propertyList.get(position).getDescription();
        String property_type = propertyList.get(position).getProperty_type();
        String entertainment = propertyList.get(position).getEntertainment();
        String food = propertyList.get(position).getFood();
        String gender = propertyList.get(position).getGender();
        String name = propertyList.get(position).getName();
        String suburb = propertyList.get(position).getSuburb();
        String time_in = propertyList.get(position).getTime_in();
        String time_out = propertyList.get(position).getTime_out();
        String university = propertyList.get(position).getUniversity();
        String size = propertyList.get(position).getSize();
        String transport = propertyList.get(position).getTransport();
        String property_id = propertyList.get(position).getProperty_id();
        String gym = propertyList.get(position).getGym();
        String spa = propertyList.get(position).getSpa();
        String ac = propertyList.get(position).getAc();
        String elevator = propertyList.get(position).getElevator();
        String date = propertyList.get(position).getDate();
        String currency = propertyList.get(position).getCurrency();
        // agency and property_id are read here but sent only in the click extras.
        String agency = propertyList.get(position).getAgency();

        // Only the first image goes to the row; the whole list goes to the detail screen below.
        holder.setHouseDetails(location, amount, bedrooms, bathrooms, district, images.get(0), interior, water, electricity, garbage, internet, security, swimming_pool, access_to_road, payment_terms, type, style, telephone, description,
                property_type, entertainment, food, gender, name, suburb, time_in, time_out, university, size, transport, gym, spa, ac,
                elevator, date, currency);


        // A new listener is set on every bind, replacing the one a recycled row held for its
        // previous item.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys are the ones SaleDetailActivity reads. property_id is passed
                // on only here and never shown in the row.
                Intent intent = new Intent(context, SaleDetailActivity.class);
                intent.putExtra("location", location);
                intent.putExtra("district", district);
                intent.putExtra("amount", amount);
                intent.putExtra("bedrooms", bedrooms);
                intent.putExtra("bathrooms", bathrooms);

                intent.putExtra("type", type);
                // images is an ArrayList, so this resolves to the Serializable overload of
                // putExtra; the other extras are Strings, and a null String is stored as null.
                intent.putExtra("images", images);
                intent.putExtra("style", style);

                intent.putExtra("interior", interior);
                intent.putExtra("security", security);
                intent.putExtra("water", water);
                intent.putExtra("electricity", electricity);
                intent.putExtra("garbage", garbage);
                intent.putExtra("internet", internet);
                intent.putExtra("swimming_pool", swimming_pool);
                intent.putExtra("access_to_road", access_to_road);
                intent.putExtra("payment_terms", payment_terms);
                intent.putExtra("telephone", telephone);
                intent.putExtra("description", description);
                intent.putExtra("property_type", property_type);
                intent.putExtra("entertainment", entertainment);
                intent.putExtra("food", food);
                intent.putExtra("gender", gender);
                intent.putExtra("name", name);
                intent.putExtra("suburb", suburb);
                intent.putExtra("time_in", time_in);
                intent.putExtra("time_out", time_out);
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
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if (propertyList == null) {
            return 0;
        }
        return propertyList.size();
    }

    /**
     * Shows listitem instead of the current list, which stays as it is.
     */
    public void setFilter(List<Property> listitem) {
        // Only the reference is assigned, so later edits to listitem by the caller show up on the
        // next redraw. notifyDataSetChanged rebinds every visible row, since no item-level change
        // is reported.
        propertyList = listitem;
        notifyDataSetChanged();

    }

    /**
     * Holds the row view and fills it in setHouseDetails; the child views are stored in fields but
     * set afresh on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView locationView;
        private TextView districtView;
        private TextView amountView;
        private TextView bedroomsView;
        private TextView bathroomsView;
        private TextView dateView;
        private ImageView imageView;
        private LinearLayout roomsLayout;
        private TextView propertyTypeView;
        private TextView typeView;


        /**
         * The pattern groups digits in threes with the default locale's separator: 2500000 becomes
         * "2,500,000" in an English locale. Each holder has its own instance.
         */
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setHouseDetails(String location,
                                    String amount,
                                    String bedrooms,
                                    String bathrooms,
                                    String district,
                                    String imageUrl,
                                    String interior,
                                    String water,
                                    String electricity,
                                    String garbage,
                                    String internet,
                                    String security,
                                    String swimming_pool,
                                    String access_to_road,
                                    String payment_terms,
                                    String type,
                                    String style,
                                    String telephone,
                                    String description,
                                    String property_type,
                                    String entertainment,
                                    String food,
                                    String gender,
                                    String name,
                                    String suburb,
                                    String time_in,
                                    String time_out,
                                    String university,
                                    String size,
                                    String transport,
                                    String gym,
                                    String spa,
                                    String ac,
                                    String elevator,
                                    String date,
                                    String currency) {

            // The views are looked up on every bind rather than once in the constructor.
            this.locationView = mView.findViewById(R.id.location);
            amountView = mView.findViewById(R.id.amount);
            bathroomsView = mView.findViewById(R.id.bathrooms);
            bedroomsView = mView.findViewById(R.id.bedrooms);
            districtView = mView.findViewById(R.id.district);
            imageView = mView.findViewById(R.id.image);
            dateView = mView.findViewById(R.id.date);
            propertyTypeView = mView.findViewById(R.id.property_type);
            roomsLayout = mView.findViewById(R.id.roomsLayout);
            typeView = mView.findViewById(R.id.type);


            this.locationView.setText(location);
            // amount must be a plain whole number within long range: Long.parseLong throws
            // NumberFormatException on "2,500", "2500.50" or an empty string, and a null amount
            // fails too. Example: currency "USD" and amount "2500000" show "USD 2,500,000".
            amountView.setText(currency + " " + formatter.format(Long.parseLong(amount)));
            bathroomsView.setText(bedrooms + "bedrooms");
            bedroomsView.setText(bathrooms + "bathrooms");
            districtView.setText(district);
            propertyTypeView.setText(name);
            typeView.setText(university);

            //parse the date string and reformat it for display
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
            // Date.parse is the deprecated legacy parser; it throws IllegalArgumentException for
            // text it cannot read and returns milliseconds since the epoch, which sdf.format
            // accepts as a Number. For example, dd/MMM/yyyy prints 05/Mar/2018, with the month
            // abbreviation following the default locale.
            long dateInMillis= Date.parse(date);
            String formattedDate = sdf.format(dateInMillis);
            // The formatted date replaces the raw string on screen; the raw string still goes to
            // the detail screen.
            dateView.setText(formattedDate);


            // Glide replaces whatever image the recycled row held with the item's first image.
            Glide.with(context).load(imageUrl).into(imageView);

            // Only an exact, case-sensitive "Hostel" hides the rooms layout; the else branch is
            // needed because a recycled row keeps the visibility set for its previous item.
            if (property_type.equals("Hostel")){
                roomsLayout.setVisibility(View.GONE);
            }else{
                roomsLayout.setVisibility(View.VISIBLE);
            }

        }
    }
}
