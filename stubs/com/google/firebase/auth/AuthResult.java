// Stand-in for Firebase Auth's AuthResult: the user and credential of a finished sign-in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;
    private final AuthCredential credential;

    AuthResult(FirebaseUser user, AuthCredential credential) {
        this.user = user;
        this.credential = credential;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AuthCredential getCredential() {
        return credential;
    }

    @Override
    public String toString() {
        return "AuthResult{uid=" + user.getUid() + "}";
    }
}
