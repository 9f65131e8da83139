// Stand-in for Firebase Auth's OAuthProvider: names the provider (e.g. "apple.com") a sign-in goes to; the stand-in signs in the test's user whatever it names.
package com.google.firebase.auth;

import java.util.List;

public class OAuthProvider {
    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setScopes(List<String> scopes) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}
