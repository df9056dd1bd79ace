package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uz.uzgps.android.tracker.api.service.ApiService;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;

public final class NetModule_ProvideUzGpsHttpClientFactory implements Factory<UzGpsHttpClient> {
  private final NetModule module;

  private final Provider<ApiService> serviceProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ICrashReport> crashProvider;

  public NetModule_ProvideUzGpsHttpClientFactory(NetModule module,
      Provider<ApiService> serviceProvider, Provider<Retrofit> retrofitProvider,
      Provider<ICrashReport> crashProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.retrofitProvider = retrofitProvider;
    this.crashProvider = crashProvider;
  }

  @Override
  public UzGpsHttpClient get() {
    return Preconditions.checkNotNull(module.provideUzGpsHttpClient(serviceProvider.get(), retrofitProvider.get(), crashProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UzGpsHttpClient> create(NetModule module,
      Provider<ApiService> serviceProvider, Provider<Retrofit> retrofitProvider,
      Provider<ICrashReport> crashProvider) {
    return new NetModule_ProvideUzGpsHttpClientFactory(module, serviceProvider, retrofitProvider, crashProvider);
  }

  public static UzGpsHttpClient proxyProvideUzGpsHttpClient(NetModule instance,
      ApiService apiService, Retrofit retrofit, ICrashReport crashReporter) {
    return instance.provideUzGpsHttpClient(apiService, retrofit, crashReporter);
  }
}
