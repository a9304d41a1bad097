// Stand-in for Cloud Firestore's DocumentChange (see FirebaseFirestore).
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED }

    private final DocumentSnapshot document;

    DocumentChange(DocumentSnapshot document) {
        this.document = document;
    }

    /**
     * Always ADDED; Firestore also gives MODIFIED and REMOVED.
     */
    public Type getType() {
        return Type.ADDED;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
