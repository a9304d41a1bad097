/*
 * Shows each Agency as a row with its name and an image fetched by Glide; tapping a row opens
 * FilterPropertyByAgencyActivity with the agency name in the "agency" extra. The context captured
 * in onCreateViewHolder serves both the image load in the ViewHolder and the click, which works
 * because RecyclerView creates a holder before binding it.
 */
package valvania.MyHouse.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import valvania.MyHouse.Activities.FilterPropertyByAgencyActivity;
import valvania.MyHouse.Models.Agency;
import valvania.MyHouse.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.ViewHolder> {
    private static final String TAG = "AgencyAdapter";

    /**
     * Held by reference; a null list is shown as no rows.
     */
    private List<Agency> agencyList;
    public Context context;

    public AgencyAdapter(List<Agency> agencyList) {
        this.agencyList = agencyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agency_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AgencyAdapter.ViewHolder holder, int position) {
        // The name is captured per bind, and the listener is replaced on each bind, so a recycled
        // row always opens the agency it currently shows.
        String agency_name = agencyList.get(position).getName();
        holder.setAgencyDetails(
                agency_name,
                agencyList.get(position).getImage_url());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FilterPropertyByAgencyActivity.class);
                intent.putExtra("agency", agency_name);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        if (agencyList == null) {
            return 0;
        }
        return agencyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView nameView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setAgencyDetails(String name, String imageUrl) {
            // The views are looked up again on every bind rather than kept from the constructor.
            nameView = mView.findViewById(R.id.agency_name);
            imageView = mView.findViewById(R.id.agency_Image);


            nameView.setText(name);
            // Glide ties the request to the context's lifecycle and loads into the recycled
            // ImageView, replacing the previous row's image.
            Glide.with(context).load(imageUrl).into(imageView);
        }
    }
}
