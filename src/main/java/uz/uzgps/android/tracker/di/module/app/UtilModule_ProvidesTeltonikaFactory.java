/*
 * Dagger factory that supplies TeltonikaSender objects by calling the module's providesTeltonika
 * with an App and a SessionManager taken from their providers. Each get() call asks both providers
 * for a value and then calls the module method. create builds the factory from the module and the
 * two providers. The static proxy calls the module method directly, with no providers and no null
 * check.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.connection.SessionManager;

public final class UtilModule_ProvidesTeltonikaFactory
    implements Factory<TeltonikaSender> {
  private final UtilModule module;

  private final Provider<App> appProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public UtilModule_ProvidesTeltonikaFactory(
      UtilModule module,
      Provider<App> appProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TeltonikaSender get() {
    // A null result from the module method throws a NullPointerException with this message, so
    // null is never injected.
    return Preconditions.checkNotNull(
        module.providesTeltonika(appProvider.get(), sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TeltonikaSender> create(UtilModule module,
      Provider<App> appProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new UtilModule_ProvidesTeltonikaFactory(module, appProvider, sessionManagerProvider);
  }

  /** Proxies {@link UtilModule#providesTeltonika(App, SessionManager)}. */
  public static TeltonikaSender proxyProvidesTeltonika(UtilModule instance,
      App app,
      SessionManager sessionManager) {
    return instance.providesTeltonika(app, sessionManager);
  }
}
