// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database whose
// collections are read from the JSON file that the system property "firestore.data" names, shaped
// {"Collection": [{"field": value, ...}, ...], ...}. Query evaluates the app's queries on it.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final String path;

    private JSONObject collections;

    private String error;

    /** The database of the file that the setting names now; it is read again when that changes. */
    public static synchronized FirebaseFirestore getInstance() {
        String path = String.valueOf(System.getProperty("firestore.data"));
        if (instance == null || !instance.path.equals(path)) {
            instance = new FirebaseFirestore(path);
        }
        return instance;
    }

    private FirebaseFirestore(String path) {
        this.path = path;
        try {
            collections = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            error = "Cannot read the data file " + path + ": " + e;
        }
    }

    public Query collection(String name) {
        return new Query(this, name);
    }

    /** The documents of a collection; a collection the file lacks is empty. */
    List<JSONObject> documents(String name) throws FirebaseFirestoreException {
        if (error != null) {
            throw new FirebaseFirestoreException(error);
        }
        List<JSONObject> documents = new ArrayList<>();
        JSONArray array = collections.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            documents.add(array.optJSONObject(i));
        }
        return documents;
    }
}
