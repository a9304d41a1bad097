// Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore): remove() stops the
// listener, so a snapshot not yet delivered never arrives.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
