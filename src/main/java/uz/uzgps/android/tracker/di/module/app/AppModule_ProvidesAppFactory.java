/*
 * Wraps AppModule.providesApp in Dagger's Factory interface, so a component can ask for App
 * through get or call the module directly through the static helpers.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uz.uzgps.android.tracker.App;

public final class AppModule_ProvidesAppFactory implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvidesAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    // checkNotNull turns a null from providesApp into an immediate exception with this message.
    return Preconditions.checkNotNull(module.providesApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<App> create(AppModule module) {
    return new AppModule_ProvidesAppFactory(module);
  }

  public static App proxyProvidesApp(AppModule instance) {
    return instance.providesApp();
  }
}
