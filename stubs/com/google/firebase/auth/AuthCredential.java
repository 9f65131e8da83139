// Stand-in for Firebase Auth's AuthCredential: the credential a sign-in produced.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
