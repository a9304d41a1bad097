// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): equality filters, ordering and
// limit are evaluated on the collection's documents, and the listener gets one snapshot, on the
// main looper, after addSnapshotListener has returned, unless it is removed first.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    private final FirebaseFirestore database;

    private final String collection;

    private final List<Predicate<JSONObject>> filters = new ArrayList<>();

    private String orderField;

    private Direction direction;

    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore database, String collection) {
        this.database = database;
        this.collection = collection;
    }

    public Query whereEqualTo(final String field, final Object value) {
        Query query = copy();
        // Only strings and numbers can match, so a filter on a boolean, null, map or array value
        // never matches here, unlike Firestore.
        query.filters.add(document -> {
            Integer order = compare(document.opt(field), value);
            return order != null && order == 0;
        });
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        // As in Firestore, a document without the field is left out.
        query.filters.add(document -> compare(document.opt(field), document.opt(field)) != null);
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // A limit of zero or less is accepted and yields no documents, whereas Firestore rejects a
        // limit that is not positive.
        query.limit = limit;
        return query;
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable delivery = () -> {
            List<DocumentSnapshot> documents;
            try {
                documents = evaluate();
            } catch (FirebaseFirestoreException e) {
                listener.onEvent(null, e);
                return;
            }
            listener.onEvent(new QuerySnapshot(documents), null);
        };
        handler.post(delivery);
        return () -> handler.removeCallbacks(delivery);
    }

    private List<DocumentSnapshot> evaluate() throws FirebaseFirestoreException {
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject document : database.documents(collection)) {
            boolean match = true;
            for (Predicate<JSONObject> filter : filters) {
                match &= filter.test(document);
            }
            if (match) {
                matches.add(document);
            }
        }
        if (orderField != null) {
            int sign = direction == Direction.DESCENDING ? -1 : 1;
            matches.sort((a, b) -> {
                Integer order = compare(a.opt(orderField), b.opt(orderField));
                return order == null ? 0 : sign * order;
            });
        }
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (int i = 0; i < matches.size() && i < limit; i++) {
            documents.add(new DocumentSnapshot(matches.get(i)));
        }
        return documents;
    }

    private Query copy() {
        Query query = new Query(database, collection);
        query.filters.addAll(filters);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        return query;
    }

    /** Orders two strings or two numbers; values of other or different types, or none, don't compare. */
    private static Integer compare(Object a, Object b) {
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return null;
    }
}
