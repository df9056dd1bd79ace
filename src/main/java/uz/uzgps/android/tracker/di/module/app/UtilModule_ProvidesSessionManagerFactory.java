/*
 * Adapts UtilModule.providesSessionManager to Dagger's Factory, fetching the App from its Provider
 * on each get so the module can open the preferences file.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.connection.SessionManager;

public final class UtilModule_ProvidesSessionManagerFactory implements Factory<SessionManager> {
  private final UtilModule module;

  private final Provider<App> appProvider;

  public UtilModule_ProvidesSessionManagerFactory(UtilModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SessionManager get() {
    // A null SessionManager throws here with this message, while the proxy below skips that check.
    return Preconditions.checkNotNull(module.providesSessionManager(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionManager> create(UtilModule module, Provider<App> appProvider) {
    return new UtilModule_ProvidesSessionManagerFactory(module, appProvider);
  }

  public static SessionManager proxyProvidesSessionManager(UtilModule instance, App app) {
    return instance.providesSessionManager(app);
  }
}
