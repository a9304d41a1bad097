package valvania.MyHouse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import valvania.MyHouse.Activities.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test data for the Firestore stand-in, and what a list shows. */
final class Listings {

    static final String IMAGE = "android.resource://valvania.MyHouse/drawable/logo";

    /** Has the Firestore stand-in serve these collections, a JSON object of arrays of documents. */
    static void serve(String collections) throws IOException {
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), collections.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", file.getPath());
    }

    /** A listing with every field that the lists and searches read, and these fields and values. */
    static String listing(String... fieldsAndValues) throws JSONException {
        JSONObject listing = new JSONObject();
        for (String field : new String[] {"location", "district", "suburb", "university", "interior", "agency",
                "bedrooms", "bathrooms", "type"}) {
            listing.put(field, "");
        }
        listing.put("amount", "1000000").put("currency", "UGX").put("date", "2019/01/01 10:00:00");
        listing.put("images", new JSONArray().put(IMAGE));
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            listing.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return listing.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, with the tab chosen in its bottom navigation. */
    static MainActivity mainScreen(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(main, tab);
        return main;
    }

    /** Chooses the tab in the main screen's bottom navigation. */
    static void choose(MainActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        idle();
    }

    /** Row position of the list, created and bound as the list does. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The text that each row of the list shows in the view textId. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private Listings() {
    }
}
