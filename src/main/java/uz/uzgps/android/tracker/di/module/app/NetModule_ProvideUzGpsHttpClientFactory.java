/*
 * Adapts NetModule.provideUzGpsHttpClient to Dagger's Factory: it holds a Provider for each
 * argument, resolves them only when get is called, and passes the results to the module method.
 * The static create and proxy methods let a component build the factory or call the module
 * directly.
 */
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

  /**
   * Providers rather than instances, so lookups wait until get and any scoping stays with the
   * Provider.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ICrashReport> crashReporterProvider;

  public NetModule_ProvideUzGpsHttpClientFactory(NetModule module,
      Provider<ApiService> apiServiceProvider, Provider<Retrofit> retrofitProvider,
      Provider<ICrashReport> crashReporterProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.retrofitProvider = retrofitProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public UzGpsHttpClient get() {
    // Arguments are evaluated left to right, so ApiService, then Retrofit, then the crash reporter
    // are obtained; a null result throws with this message.
    return Preconditions.checkNotNull(module.provideUzGpsHttpClient(apiServiceProvider.get(), retrofitProvider.get(), crashReporterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UzGpsHttpClient> create(NetModule module,
      Provider<ApiService> apiServiceProvider, Provider<Retrofit> retrofitProvider,
      Provider<ICrashReport> crashReporterProvider) {
    return new NetModule_ProvideUzGpsHttpClientFactory(module, apiServiceProvider, retrofitProvider, crashReporterProvider);
  }

  public static UzGpsHttpClient proxyProvideUzGpsHttpClient(NetModule instance,
      ApiService apiService, Retrofit retrofit, ICrashReport crashReporter) {
    return instance.provideUzGpsHttpClient(apiService, retrofit, crashReporter);
  }
}
