/*
 * Shows a scrollable strip of property photos passed in by the caller, one inflated card per URL
 * with its position label, and highlights whichever photo was tapped last. onCreate builds the
 * cards and routes every photo's taps to this activity's onClick. onClick moves the highlight by
 * swapping padding between the previous and the current photo. lastClicked is the only state the
 * two share.
 */
package valvania.MyHouse.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvania.MyHouse.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ImagesActivity";

    private LinearLayout gallery;

    /**
     * Image URLs read from the "images" extra; onCreate needs it to be non-null because size() is
     * called on it.
     */
    private ArrayList<String> imageUri;

    private Button doneBtn;

    /**
     * The photo currently shown without padding; null until the first tap.
     */
    ImageView lastClicked = null;

    /**
     * Padding in pixels put back on a photo when it loses the highlight.
     */
    int padding = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        gallery = findViewById(R.id.gallery);
        doneBtn = findViewById(R.id.doneBtn);

        LayoutInflater inflater = LayoutInflater.from(this);

        imageUri = getIntent().getStringArrayListExtra("images");

        int size = imageUri.size();

        for (int i=0; i < size; i++){

            // Inflated with attachToRoot false so the card is attached only once, by the addView
            // call below.
            View convertView = inflater.inflate( R.layout.magnifiedimages, gallery, false);
            ImageView propertyImage = convertView.findViewById(R.id.propertyImage);

            propertyImage.setAdjustViewBounds(true);
            propertyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            propertyImage.setOnClickListener(this);

            TextView pImageCount = convertView.findViewById(R.id.imageCount);

            // The label is 1-based, so the third of five images reads "3/5".
            pImageCount.setText((i+1)+"/"+size);

            // Glide loads asynchronously and shows the logo drawable until the image arrives.
            Glide.with(ImagesActivity.this).load(imageUri.get(i))
                    .placeholder(R.drawable.logo)
                    .into(propertyImage);

            gallery.addView(convertView);

        }

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

        if(view instanceof ImageView){

            // The previous photo gets its padding back before the new one loses it. Tapping the
            // same photo twice pads it and then unpads it, so it stays highlighted.
            if(lastClicked != null){
                lastClicked.setPadding(padding, padding, padding, padding);
                lastClicked.invalidate();
            }

            view.setPadding(0,0,0,0);
            view.invalidate();

            lastClicked = (ImageView) view;
        }

    }
}
