// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): toObject fills a model's
// public fields from the document's fields of the same names; an array becomes an ArrayList.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DocumentSnapshot {

    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public <T> T toObject(Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            // Only public fields are filled and values are assigned as raw JSON values, unlike
            // Firestore, which also uses setters and converts numbers and nested maps.
            for (Field field : type.getFields()) {
                Object value = data.opt(field.getName());
                if (value instanceof JSONArray) {
                    ArrayList<Object> list = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        list.add(((JSONArray) value).opt(i));
                    }
                    value = list;
                }
                if (value != null && value != JSONObject.NULL) {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName() + ": " + e, e);
        }
    }

    @Override
    public String toString() {
        return "DocumentSnapshot" + data;
    }
}
