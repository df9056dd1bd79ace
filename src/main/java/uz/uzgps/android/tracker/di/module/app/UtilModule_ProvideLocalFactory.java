/*
 * Adapts UtilModule.provideLocal to Dagger's Factory, taking the App from its Provider on each get
 * and returning the ILocalInfo that the module builds.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.connection.ILocalInfo;

public final class UtilModule_ProvideLocalFactory implements Factory<ILocalInfo> {
  private final UtilModule module;

  private final Provider<App> contextProvider;

  public UtilModule_ProvideLocalFactory(UtilModule module, Provider<App> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocalInfo get() {
    // The App is fetched only here; a null ILocalInfo throws with this message rather than being
    // handed out.
    return Preconditions.checkNotNull(module.provideLocal(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocalInfo> create(UtilModule module, Provider<App> contextProvider) {
    return new UtilModule_ProvideLocalFactory(module, contextProvider);
  }

  /**
   * Direct call with an App already in hand, without the null check.
   */
  public static ILocalInfo proxyProvideLocal(UtilModule instance, App context) {
    return instance.provideLocal(context);
  }
}
