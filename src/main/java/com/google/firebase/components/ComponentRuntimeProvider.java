/*
 * Adapts a ComponentRuntime and Component pair into a Provider, handing resolution to the runtime
 * on every get call rather than holding a value itself.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class ComponentRuntimeProvider implements Provider {
  private final ComponentRuntime runtime;
  private final Component component;

  private ComponentRuntimeProvider(ComponentRuntime runtime, Component component) {
    this.runtime = runtime;
    this.component = component;
  }

  /**
   * The constructor is private, so this static factory is the only way to create one; both
   * arguments are stored unchecked.
   */
  public static Provider lambdaFactory$(ComponentRuntime runtime, Component component) {
    return new ComponentRuntimeProvider(runtime, component);
  }

  // Resolves the component's instance through ComponentRuntime's synthetic accessor.
  @Override
  public Object get() {
    return ComponentRuntime.access$3000(runtime, component);
  }
}
