// Stand-in for firebase-components (the served one has no such accessor): creates each component's instance once.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.Map;

public class ComponentRuntime {
    private final Map<Component<?>, Object> instances = new HashMap<>();

    /** Returns the component's instance, creating it on the first call for this runtime. */
    static synchronized Object access$3000(ComponentRuntime runtime, Component<?> component) {
        return runtime.instances.computeIfAbsent(component, c -> c.factory.get());
    }
}
