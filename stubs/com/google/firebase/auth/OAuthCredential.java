// Stand-in for Firebase Auth's OAuthCredential: the OIDC id token of an OAuth (Apple) sign-in.
package com.google.firebase.auth;

public class OAuthCredential extends AuthCredential {
    private final String idToken;

    OAuthCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
