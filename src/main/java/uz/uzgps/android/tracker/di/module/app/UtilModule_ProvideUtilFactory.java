/*
 * Adapts UtilModule.provideUtil to Dagger's Factory, resolving the App and SessionManager from
 * their Providers on each get before handing them to the module.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public final class UtilModule_ProvideUtilFactory implements Factory<IUtil> {
  private final UtilModule module;

  private final Provider<App> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public UtilModule_ProvideUtilFactory(UtilModule module, Provider<App> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public IUtil get() {
    // App is fetched before SessionManager; a null IUtil from the module throws with this message.
    return Preconditions.checkNotNull(module.provideUtil(contextProvider.get(), sessionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUtil> create(UtilModule module, Provider<App> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new UtilModule_ProvideUtilFactory(module, contextProvider, sessionManagerProvider);
  }

  /**
   * Direct call for callers that already hold both values; unlike get, it performs no null check.
   */
  public static IUtil proxyProvideUtil(UtilModule instance, App context,
      SessionManager sessionManager) {
    return instance.provideUtil(context, sessionManager);
  }
}
