// Stand-in for firebase-components (the served one has no such accessor): creates each component's instance once.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
