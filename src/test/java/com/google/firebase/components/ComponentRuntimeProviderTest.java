/*
 * Checks that a provider from ComponentRuntimeProvider does not build the component's instance
 * until get() is called. It also checks that every provider made for the same runtime and
 * component returns one shared instance. The factory counts its calls in a one-element array,
 * because the lambda can change an array element but not a local variable.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.inject.Provider;

import org.junit.Test;

public class ComponentRuntimeProviderTest {

    @Test
    public void providerResolvesTheInstanceOnlyWhenCalledAndOncePerRuntime() {
        int[] made = {0};
        Component<Object> component = new Component<>(() -> {
            made[0]++;
            return new Object();
        });
        ComponentRuntime runtime = new ComponentRuntime();
        Provider provider = ComponentRuntimeProvider.lambdaFactory$(runtime, component);
        assertEquals(0, made[0]);

        Object instance = provider.get();
        assertSame(instance, provider.get());
        assertSame(instance, ComponentRuntimeProvider.lambdaFactory$(runtime, component).get());
        assertEquals(1, made[0]);
    }
}
