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

  private final Provider<App> appProvider;

  public NetModule_ProvidesOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider,
      Provider<App> appProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.providesOkHttpClient(cacheProvider.get(), appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider,
      Provider<App> appProvider) {
    return new NetModule_ProvidesOkHttpClientFactory(module, cacheProvider, appProvider);
  }

  public static OkHttpClient proxyProvidesOkHttpClient(NetModule instance, Cache cache,
      App application) {
    return instance.providesOkHttpClient(cache, application);
  }
}
