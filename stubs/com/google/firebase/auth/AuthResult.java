// Stand-in for Firebase Auth's AuthResult (see FirebaseAuth); the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
