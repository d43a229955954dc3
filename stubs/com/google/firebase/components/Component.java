// Stand-in for firebase-components (the served one has no such accessor): creates each component's instance once.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** A recipe for one instance: the factory runs when the runtime first needs it. */
public final class Component<T> {
    final Provider<T> factory;

    public Component(Provider<T> factory) {
        this.factory = factory;
    }
}
