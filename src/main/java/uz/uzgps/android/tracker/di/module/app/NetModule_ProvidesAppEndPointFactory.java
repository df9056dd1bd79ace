package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uz.uzgps.android.tracker.api.service.ApiService;

public final class NetModule_ProvidesAppEndPointFactory implements Factory<ApiService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesAppEndPointFactory(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.providesAppEndPoint(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidesAppEndPointFactory(module, retrofitProvider);
  }

  public static ApiService proxyProvidesAppEndPoint(NetModule instance, Retrofit retrofit) {
    return instance.providesAppEndPoint(retrofit);
  }
}
