/*
 * Adapts NetModule.providesOkHttpClient to Dagger's Factory, fetching the Cache and App from their
 * Providers on each get and passing them to the module.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import uz.uzgps.android.tracker.App;

public final class NetModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<App> applicationProvider;

  public NetModule_ProvidesOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider,
      Provider<App> applicationProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Cache is taken from cacheProvider before the App; a null client from the module throws
    // with this message instead of being returned.
    return Preconditions.checkNotNull(module.providesOkHttpClient(cacheProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider,
      Provider<App> applicationProvider) {
    return new NetModule_ProvidesOkHttpClientFactory(module, cacheProvider, applicationProvider);
  }

  /**
   * Calls the module method with values already in hand, skipping the Providers and the null
   * check.
   */
  public static OkHttpClient proxyProvidesOkHttpClient(NetModule instance, Cache cache,
      App application) {
    return instance.providesOkHttpClient(cache, application);
  }
}
