/*
 * Shows one row per Property in a RecyclerView and opens SaleDetailActivity when a row is tapped.
 * onCreateViewHolder inflates property_item and stores the parent's Context in the shared context
 * field. onBindViewHolder reads every field of the Property at that position and passes them to
 * the holder's setHouseDetails to fill the row. It also sets a click listener that copies the same
 * values into Intent extras. setFilter swaps the backing list, so the rows shown always come from
 * the list given last.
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

public class SaleAdapter extends RecyclerView.Adapter<SaleAdapter.ViewHolder> {

    /**
     * Set from the parent view on every onCreateViewHolder call, which RecyclerView makes before
     * it binds a holder; the click listener and the holder's image load both read it.
     */
    public Context context;
    private static final String TAG = "SaleAdapter";
    /**
     * The same list object the caller passed in, not a copy, so items the caller adds show up once
     * it notifies the adapter; it may be null, which getItemCount reports as zero rows.
     */
    private List<Property> propertyList;

    public SaleAdapter(List<Property> propertyList) {
        this.propertyList = propertyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Values are captured as finals so that the click listener below carries this row's data.
        // A recycled holder gets a new listener on its next bind, which replaces the old one.
        final String location = propertyList.get(position).getLocation();
        final String amount= propertyList.get(position).getAmount();
        final String bedrooms= propertyList.get(position).getBedrooms();
        final String bathrooms= propertyList.get(position).getBathrooms();
        final String district = propertyList.get(position).getDistrict();
        final String type = propertyList.get(position).getType();
        final String style = propertyList.get(position).getStyle();
        final ArrayList<String> images = propertyList.get(position).getImages();
        final String interior = propertyList.get(position).getInterior();
        final String water = propertyList.get(position).getWater();
        final String power = propertyList.get(position).getElectricity();
        final String garbage= propertyList.get(position).getGarbage();
        final String internet= propertyList.get(position).getInternet();
        final String security = propertyList.get(position).getSecurity();
        final String swimmingpool = propertyList.get(position).getSwimming_pool();
        final String accessToRoad = propertyList.get(position).getAccess_to_road();
        final String paymentTerms = propertyList.get(position).getPayment_terms();
        final String telephone = propertyList.get(position).getTelephone();
        final String description = propertyList.get(position).getDescription();
        final String propertyType = propertyList.get(position).getProperty_type();
        final String entertainment= propertyList.get(position).getEntertainment();
        final String food= propertyList.get(position).getFood();
        final String gender= propertyList.get(position).getGender();
        final String name= propertyList.get(position).getName();
        final String suburb= propertyList.get(position).getSuburb();
        final String timeIn = propertyList.get(position).getTime_in();
        final String timeOut = propertyList.get(position).getTime_out();
        final String university = propertyList.get(position).getUniversity();
        final String size = propertyList.get(position).getSize();
        final String transport = propertyList.get(position).getTransport();
        final String property_id= propertyList.get(position).getProperty_id();
        final String gym= propertyList.get(position).getGym();
        final String spa= propertyList.get(position).getSpa();
        final String ac= propertyList.get(position).getAc();
        final String elevator= propertyList.get(position).getElevator();
        final String date= propertyList.get(position).getDate();
        final String agency= propertyList.get(position).getAgency();
        final String currency= propertyList.get(position).getCurrency();




        // Precondition: images must be non-empty; its first element is used as the row
        // thumbnail. An empty list makes get(0) throw IndexOutOfBoundsException.
        holder.setHouseDetails(location,amount,bedrooms, bathrooms, district, images.get(0),interior,water,power,garbage,internet,security,swimmingpool,accessToRoad,paymentTerms,type,style,telephone,description,propertyType,entertainment,food,gender,name,suburb,timeIn,timeOut,university,size,transport,gym,spa,ac,elevator,date,agency,currency);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value goes out under its own string key, and the receiving activity finds
                // it only under that exact key. The images extra is the whole list, sent as a
                // Serializable, while the row shows only its first entry. property_id travels only
                // in the Intent; gym, spa, ac and elevator are also passed to setHouseDetails,
                // which does not display them.
                Intent intent = new Intent(context, SaleDetailActivity.class);
                intent.putExtra("location",location);
                intent.putExtra("district",district);
                intent.putExtra("amount",amount);
                intent.putExtra("bedrooms",bedrooms);
                intent.putExtra("bathrooms",bathrooms);
                intent.putExtra("type",type);
                intent.putExtra("images",images);
                intent.putExtra("style",style);
                intent.putExtra("interior",interior);
                intent.putExtra("security",security);
                intent.putExtra("water",water);
                intent.putExtra("electricity",power);
                intent.putExtra("garbage",garbage);
                intent.putExtra("internet",internet);
                intent.putExtra("swimming_pool",swimmingpool);
                intent.putExtra("access_to_road",accessToRoad);
                intent.putExtra("payment_terms",paymentTerms);
                intent.putExtra("telephone",telephone);
                intent.putExtra("description",description);
                intent.putExtra("property_type",propertyType);
                intent.putExtra("entertainment",entertainment);
                intent.putExtra("food",food);
                intent.putExtra("gender",gender);
                intent.putExtra("name",name);
                intent.putExtra("suburb",suburb);
                intent.putExtra("time_in",timeIn);
                intent.putExtra("time_out",timeOut);
                intent.putExtra("university",university);
                intent.putExtra("size",size);
                intent.putExtra("transport",transport);
                intent.putExtra("property_id",property_id);
                intent.putExtra("spa",spa);
                intent.putExtra("elevator",elevator);
                intent.putExtra("ac",ac);
                intent.putExtra("gym",gym);
                intent.putExtra("date",date);
                intent.putExtra("agency",agency);
                intent.putExtra("currency",currency);



                context.startActivity(intent);


            }
        });


    }

    @Override
    public int getItemCount() {
        // Guards against a null list from the constructor or from setFilter; a count of zero means
        // onBindViewHolder is never called.
        if(propertyList == null){
            return 0;
        } else {
            return propertyList.size();
        }
    }

    /**
     * Shows desiredModel instead of the current list, which stays as it is, then redraws every row.
     */
    public void setFilter(List<Property> desiredModel) {
        // Keeps the reference, not a copy, so later changes the owner makes to desiredModel show
        // on the next notify.
        propertyList = desiredModel;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so setHouseDetails can use the adapter's context field for image
     * loading.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated row; every child view is looked up from it.
         */
        private View mView;
        private TextView locationView;
        private TextView amountView;
        private TextView bedroomsView;
        private TextView bathroomsView;
        private TextView districtView;
        private ImageView imageView;
        private LinearLayout roomsLayout;
        private TextView dateView;
        private TextView propertyTypeView;
        private TextView typeView;
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");
        /**
         * Groups the parsed amount in threes with no decimal part, using the default locale's
         * grouping separator, so 2500000 becomes 2,500,000 where that separator is a comma.
         */
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setHouseDetails(final String location, final String amount, final String bedrooms, final String bathrooms, final String district, final String image, final String interior, final String water, final String power, final String garbage, final String internet, final String security, final String swimmingpool, final String accessToRoad, final String paymentTerms, final String type, final String style, final String telephone, final String description, final String propertyType, final String entertainment, final String food, final String gender, final String name, final String suburb, final String timeIn, final String timeOut, final String university, final String size, final String transport, final String gym, final String spa, final String ac, final String elevator, final String date, final String agency, final String currency) {
            // Child views are looked up again on every bind rather than once in the constructor,
            // so each call walks the row's view tree.
            locationView = mView.findViewById(R.id.location);
            amountView = mView.findViewById(R.id.amount);
            bathroomsView = mView.findViewById(R.id.bathrooms);
            bedroomsView = mView.findViewById(R.id.bedrooms);
            districtView = mView.findViewById(R.id.district);
            imageView = mView.findViewById(R.id.image);
            dateView = mView.findViewById(R.id.date);
            propertyTypeView = mView.findViewById(R.id.property_type);
            roomsLayout = mView.findViewById(R.id.roomsLayout);
            typeView = mView.findViewById(R.id.type);

            locationView.setText(location);
            // amount must be a whole-number string within long range. Long.parseLong throws
            // NumberFormatException on null, blank, decimal or grouped text such as "2,500", which
            // fails the bind. The shown text is the currency, one space, then the grouped number.
            amountView.setText(currency+

                    " " + formatter.format(Long.parseLong(amount)));
            bathroomsView.setText(bedrooms+"bedrooms");
            bedroomsView.setText(bathrooms+"bathrooms");
            districtView.setText(district);
            propertyTypeView.setText(agency);
            typeView.setText(type);

            // Output pattern: two-digit day, the month's short name in the default locale, and
            // four-digit year, separated by slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
            // date must be in a form that Date.parse accepts; it throws IllegalArgumentException
            // for text it cannot parse, which stops the bind.
            Date date1 = new Date(Date.parse(date));

            String strDate = sdf.format(date1);
           dateView.setText(strDate);



            // Loads the first image asynchronously using the adapter's context; imageView is
            // filled once the load completes.
            Glide.with(context).load(image).into(imageView);
            // propertyType must be non-null. Only the exact, case-sensitive value Hostel hides the
            // rooms block. Both branches set the visibility because holders are reused, so a row
            // that last showed a hostel must not keep the block hidden.
            if (propertyType.equals("Hostel")){
                roomsLayout.setVisibility(View.GONE);
            } else {
                roomsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
