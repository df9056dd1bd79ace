/*
 * Builds the networking chain: Gson and an on-disk Cache feed an OkHttpClient, which together with
 * Gson feeds Retrofit, which creates ApiService, and ApiService, Retrofit and a crash reporter all
 * go into UzGpsHttpClient. Dagger resolves these providers in dependency order, so each object is
 * created only after its inputs exist.
 */
package uz.uzgps.android.tracker.di.module.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.api.service.ApiService;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.di.scope.AppScope;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;

@Module
public class NetModule {

    @Provides
    Cache provideOkHttpCache(App application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB limit for responses cached under the app's
        // cache directory.
        int cacheSize = 10 * 1024 * 1024;
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @AppScope
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @AppScope
    OkHttpClient providesOkHttpClient(Cache cache, App application) {
        // Read, write and connect timeouts are 60 seconds each, and the client stores responses in
        // the injected cache.
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .build();
    }

    @Provides
    @AppScope
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(Config.API_URL + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    @Provides
    @AppScope
    ApiService providesAppEndPoint(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    @Provides
    @AppScope
    UzGpsHttpClient provideUzGpsHttpClient(ApiService apiService, Retrofit retrofit,
                                           ICrashReport crashReporter) {
        return new UzGpsHttpClient(apiService, retrofit, crashReporter);
    }

}
