/*
 * Wires the app's object graph with Dagger. A Builder collects three modules, and the private
 * constructor runs initialize, which turns module factories into providers and stores them in
 * fields. Most of those providers are wrapped in DoubleCheck, so each object is created on its
 * first get and then shared by every later request within this component. injectApp gives the App
 * two dispatching injectors keyed by Activity and Service class. When one of them handles an
 * instance, the matching provider yields a fresh nested builder, and the resulting inner class
 * copies shared objects from the outer providers into that instance's fields.
 */
package uz.uzgps.android.tracker.di.component;

import android.app.Activity;
import android.app.Service;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.App_MembersInjector;
import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.activity.MapActivity_MembersInjector;
import uz.uzgps.android.tracker.activity.PhoneList;
import uz.uzgps.android.tracker.activity.PhoneList_MembersInjector;
import uz.uzgps.android.tracker.activity.RegistrationActivity;
import uz.uzgps.android.tracker.activity.RegistrationActivity_MembersInjector;
import uz.uzgps.android.tracker.activity.SettingActivity;
import uz.uzgps.android.tracker.activity.SettingActivity_MembersInjector;
import uz.uzgps.android.tracker.activity.StarterActivity;
import uz.uzgps.android.tracker.activity.StarterActivity_MembersInjector;
import uz.uzgps.android.tracker.activity.StatisticsActivity;
import uz.uzgps.android.tracker.activity.StatisticsActivity_MembersInjector;
import uz.uzgps.android.tracker.activity.StatusActivity;
import uz.uzgps.android.tracker.activity.StatusActivity_MembersInjector;
import uz.uzgps.android.tracker.api.service.ApiService;
import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.connection.ILocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.di.module.app.AppModule;
import uz.uzgps.android.tracker.di.module.app.AppModule_ProvidesAppFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvideGsonFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvideOkHttpCacheFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvideRetrofitFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvideUzGpsHttpClientFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvidesAppEndPointFactory;
import uz.uzgps.android.tracker.di.module.app.NetModule_ProvidesOkHttpClientFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvideLocalFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvideSettingUpdaterFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvideUtilFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvideValidatorFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProviderCrashReporterFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvidesSessionManagerFactory;
import uz.uzgps.android.tracker.di.module.app.UtilModule_ProvidesTeltonikaFactory;
import uz.uzgps.android.tracker.di.subcomponent.MapsActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.PhoneActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.RegisterActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.SettingActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StarterActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StatisticActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StatusActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.services.GpsServiceSubComponent;
import uz.uzgps.android.tracker.service.GPSLoggerService;
import uz.uzgps.android.tracker.service.GPSLoggerService_MembersInjector;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;
import uz.uzgps.android.tracker.utils.interfaces.IValidator;

/**
 * Implements AppComponent. Instances come only from Builder.build, because the constructor is
 * private.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * One provider per activity or service subcomponent. These are not cached, so each get returns
     * a new builder for the single instance about to be injected.
     */
    private Provider<MapsActivitySubComponent.Builder> mapsActivitySubComponentBuilderProvider;
    private Provider<RegisterActivitySubComponent.Builder> registerActivitySubComponentBuilderProvider;
    private Provider<StatusActivitySubComponent.Builder> statusActivitySubComponentBuilderProvider;
    private Provider<StarterActivitySubComponent.Builder> starterActivitySubComponentBuilderProvider;
    private Provider<SettingActivitySubComponent.Builder> settingActivitySubComponentBuilderProvider;
    private Provider<PhoneActivitySubComponent.Builder> phoneActivitySubComponentBuilderProvider;
    private Provider<StatisticActivitySubComponent.Builder> statisticActivitySubComponentBuilderProvider;
    private Provider<GpsServiceSubComponent.Builder> gpsServiceSubComponentBuilderProvider;
    /**
     * Providers for shared app objects, all filled in by initialize. Every one of them except the
     * OkHttp cache provider is a DoubleCheck, so its value is built at most once per component.
     */
    private Provider<Gson> provideGsonProvider;
    private Provider<App> providesAppProvider;
    private Provider<Cache> provideOkHttpCacheProvider;
    private Provider<OkHttpClient> providesOkHttpClientProvider;
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<ApiService> providesAppEndPointProvider;
    private Provider<ICrashReport> providerCrashReporterProvider;
    private Provider<UzGpsHttpClient> provideUzGpsHttpClientProvider;
    private Provider<SessionManager> providesSessionManagerProvider;
    private Provider<TeltonikaSender> providesTeltonikaProvider;

    /**
     * Utility providers, each also DoubleCheck-wrapped. All but the local-info provider receive
     * the shared SessionManager provider as a dependency.
     */
    private Provider<IValidator> provideValidatorProvider;
    private Provider<IUtil> provideUtilProvider;
    private Provider<ISettingUpdater> provideSettingUpdaterProvider;
    private Provider<ILocalInfo> provideLocalProvider;

    /**
     * Every provider field is assigned before the constructor returns, so the finished component
     * can serve injectApp and the subcomponents right away.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point: set modules on the returned Builder, then call build, which requires at least
     * the AppModule.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory's create receives the provider objects of its dependencies,
     * so a dependency field must already be assigned. For example, the Retrofit factory receives
     * provideGsonProvider and providesOkHttpClientProvider, both set above it; moving it higher
     * would hand it a null field.
     */
    private void initialize(final Builder builder) {
        // Anonymous providers that return a new subcomponent builder on each get. They are inner
        // classes, so the builders and the components they build can reach this component's
        // providers.
        this.mapsActivitySubComponentBuilderProvider = new Provider<MapsActivitySubComponent.Builder>() {
            @Override
            public MapsActivitySubComponent.Builder get() {
                return new MapsActivitySubComponentBuilder();
            }
        };
        this.registerActivitySubComponentBuilderProvider = new Provider<RegisterActivitySubComponent.Builder>() {
            @Override
            public RegisterActivitySubComponent.Builder get() {
                return new RegisterActivitySubComponentBuilder();
            }
        };
        this.statusActivitySubComponentBuilderProvider = new Provider<StatusActivitySubComponent.Builder>() {
            @Override
            public StatusActivitySubComponent.Builder get() {
                return new StatusActivitySubComponentBuilder();
            }
        };
        this.starterActivitySubComponentBuilderProvider = new Provider<StarterActivitySubComponent.Builder>() {
            @Override
            public StarterActivitySubComponent.Builder get() {
                return new StarterActivitySubComponentBuilder();
            }
        };
        this.settingActivitySubComponentBuilderProvider = new Provider<SettingActivitySubComponent.Builder>() {
            @Override
            public SettingActivitySubComponent.Builder get() {
                return new SettingActivitySubComponentBuilder();
            }
        };
        this.phoneActivitySubComponentBuilderProvider = new Provider<PhoneActivitySubComponent.Builder>() {
            @Override
            public PhoneActivitySubComponent.Builder get() {
                return new PhoneActivitySubComponentBuilder();
            }
        };
        this.statisticActivitySubComponentBuilderProvider = new Provider<StatisticActivitySubComponent.Builder>() {
            @Override
            public StatisticActivitySubComponent.Builder get() {
                return new StatisticActivitySubComponentBuilder();
            }
        };
        this.gpsServiceSubComponentBuilderProvider = new Provider<GpsServiceSubComponent.Builder>() {
            @Override
            public GpsServiceSubComponent.Builder get() {
                return new GpsServiceSubComponentBuilder();
            }
        };
        // DoubleCheck.provider wraps a factory so that the first get calls the module method and
        // every later get returns that same object.
        this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
        // The App instance comes from the AppModule, which build refuses to skip. The cache,
        // client, session manager, Teltonika sender, util and local-info providers all depend on
        // it.
        this.providesAppProvider = DoubleCheck.provider(AppModule_ProvidesAppFactory.create(builder.appModule));
        // Left without DoubleCheck. Its only reader in this component is the OkHttpClient factory
        // below, whose own result is cached.
        this.provideOkHttpCacheProvider = NetModule_ProvideOkHttpCacheFactory.create(builder.netModule, providesAppProvider);
        // The OkHttpClient is built from the cache provider and the App provider, then cached for
        // the whole component.
        this.providesOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvidesOkHttpClientFactory.create(builder.netModule, provideOkHttpCacheProvider, providesAppProvider));
        // Retrofit combines the cached Gson and OkHttpClient, so one get here can trigger
        // construction of Gson, the App, the cache and the client in turn.
        this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule, provideGsonProvider, providesOkHttpClientProvider));
        // ApiService is created from the same cached Retrofit.
        this.providesAppEndPointProvider = DoubleCheck.provider(NetModule_ProvidesAppEndPointFactory.create(builder.netModule, provideRetrofitProvider));
        this.providerCrashReporterProvider = DoubleCheck.provider(UtilModule_ProviderCrashReporterFactory.create(builder.utilModule));
        // The HTTP client receives both ApiService and Retrofit. Since ApiService was itself built
        // from the same Retrofit provider, both arguments trace back to one Retrofit instance.
        this.provideUzGpsHttpClientProvider = DoubleCheck.provider(
                NetModule_ProvideUzGpsHttpClientFactory.create(builder.netModule,
                        providesAppEndPointProvider,
                        provideRetrofitProvider,
                        providerCrashReporterProvider));
        // A single SessionManager is shared by the Teltonika sender, validator, util and setting
        // updater factories. The same instance is also injected into every activity and the GPS
        // service below.
        this.providesSessionManagerProvider = DoubleCheck.provider(UtilModule_ProvidesSessionManagerFactory.create(builder.utilModule, providesAppProvider));
        this.providesTeltonikaProvider = DoubleCheck.provider(UtilModule_ProvidesTeltonikaFactory.create(builder.utilModule, providesAppProvider, providesSessionManagerProvider));
        this.provideValidatorProvider = DoubleCheck.provider(UtilModule_ProvideValidatorFactory.create(builder.utilModule, providesSessionManagerProvider));
        this.provideUtilProvider = DoubleCheck.provider(UtilModule_ProvideUtilFactory.create(builder.utilModule, providesAppProvider, providesSessionManagerProvider));
        // The setting updater sits at the top of the graph with five dependencies. Its first get
        // can build the session manager, the HTTP client with its whole network stack, the
        // Teltonika sender, the validator and the util object.
        this.provideSettingUpdaterProvider = DoubleCheck.provider(UtilModule_ProvideSettingUpdaterFactory.create(builder.utilModule,
                providesSessionManagerProvider,
                provideUzGpsHttpClientProvider,
                providesTeltonikaProvider,
                provideValidatorProvider,
                provideUtilProvider));
        // Local info depends only on the App provider.
        this.provideLocalProvider = DoubleCheck.provider(UtilModule_ProvideLocalFactory.create(builder.utilModule, providesAppProvider));
    }

    /**
     * Delegates to injectApp2; the App it returns is not used here.
     */
    @Override
    public void injectApp(App app) {
        injectApp2(app);
    }

    /**
     * Fills the App's two injector fields. The activity map has seven entries keyed by class, one
     * per activity subcomponent. An Activity whose class is not a key has no factory in this map.
     */
    @SuppressWarnings("unchecked")
    private App injectApp2(App app) {
        // Java generics are invariant, so each typed Provider is cast to raw Provider to fit the
        // map's value type; the resulting unchecked warning is suppressed above. newMapBuilder(7)
        // is sized for exactly the seven puts that follow.
        App_MembersInjector.injectInjectorActivity(app, DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
            MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(7)
            .put(MapActivity.class, (Provider) mapsActivitySubComponentBuilderProvider)
            .put(RegistrationActivity.class, (Provider) registerActivitySubComponentBuilderProvider)
            .put(StatusActivity.class, (Provider) statusActivitySubComponentBuilderProvider)
            .put(StarterActivity.class, (Provider) starterActivitySubComponentBuilderProvider)
            .put(SettingActivity.class, (Provider) settingActivitySubComponentBuilderProvider)
            .put(PhoneList.class, (Provider) phoneActivitySubComponentBuilderProvider)
            .put(StatisticsActivity.class, (Provider) statisticActivitySubComponentBuilderProvider)
            .build()));
        // singletonMap gives an immutable one-entry map, so GPSLoggerService is the only service
        // class this injector has a factory for.
        App_MembersInjector.injectInjectorService(app, DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(GPSLoggerService.class, (Provider) gpsServiceSubComponentBuilderProvider)));
        return app;
    }

    /**
     * Collects modules before the component exists. Each build call creates a new component with
     * its own providers, so DoubleCheck instances are shared only within one component.
     */
    public static final class Builder {
        private NetModule netModule;
        private AppModule appModule;
        private UtilModule utilModule;

        private Builder() {
        }

        /**
         * netModule and utilModule fall back to new no-argument instances when unset. appModule
         * has no default, so omitting it throws an IllegalStateException naming AppModule.
         */
        public AppComponent build() {
            if (netModule == null) {
                this.netModule = new NetModule();
            }
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (utilModule == null) {
                this.utilModule = new UtilModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException right away on null, rather than
         * deferring the failure to build. A later call replaces the module, and the builder is
         * returned for chaining.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Same null check. Calling this is optional, because build creates a default UtilModule.
         */
        public Builder utilModule(UtilModule utilModule) {
            this.utilModule = Preconditions.checkNotNull(utilModule);
            return this;
        }

        /**
         * Same null check. Calling this is optional, because build creates a default NetModule.
         */
        public Builder netModule(NetModule netModule) {
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }
    }

    /**
     * One builder per MapActivity, created fresh by mapsActivitySubComponentBuilderProvider.
     */
    private final class MapsActivitySubComponentBuilder extends MapsActivitySubComponent.Builder {
        private MapActivity seedInstance;

        @Override
        public MapsActivitySubComponent build() {
            // seedInstance already rejects null, so this check only catches a builder that was
            // never seeded.
            if (seedInstance == null) {
                throw new IllegalStateException(MapActivity.class.getCanonicalName() + " must be set");
            }
            return new MapsActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(MapActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds no state of its own. As an inner class, it reads the outer component's providers.
     */
    private final class MapsActivitySubComponentImpl implements MapsActivitySubComponent {
        private MapsActivitySubComponentImpl(MapsActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(MapActivity activity) {
            injectMapActivity(activity);
        }

        /**
         * Six fields are filled from component-wide providers. The SessionManager, Teltonika
         * sender and setting updater given here are the same objects that GPSLoggerService
         * receives. The first get of the HTTP client may build the whole network stack.
         */
        private MapActivity injectMapActivity(MapActivity instance) {
            MapActivity_MembersInjector.injectUzgpsHttpClient(instance, DaggerAppComponent.this.provideUzGpsHttpClientProvider.get());
            MapActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            MapActivity_MembersInjector.injectTeltonikaSender(instance, DaggerAppComponent.this.providesTeltonikaProvider.get());
            MapActivity_MembersInjector.injectSettingsUpdaterRunner(instance, DaggerAppComponent.this.provideSettingUpdaterProvider.get());
            MapActivity_MembersInjector.injectUtil(instance, DaggerAppComponent.this.provideUtilProvider.get());
            MapActivity_MembersInjector.injectCrash(instance, DaggerAppComponent.this.providerCrashReporterProvider.get());
            return instance;
        }
    }

    /**
     * Same seed-then-build rule as the other subcomponent builders, for RegistrationActivity.
     */
    private final class RegisterActivitySubComponentBuilder extends RegisterActivitySubComponent.Builder {
        private RegistrationActivity seedInstance;

        @Override
        public RegisterActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(RegistrationActivity.class.getCanonicalName() + " must be set");
            }
            return new RegisterActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(RegistrationActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class RegisterActivitySubComponentImpl implements RegisterActivitySubComponent {
        private RegisterActivitySubComponentImpl(RegisterActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(RegistrationActivity activity) {
            injectRegistrationActivity(activity);
        }

        /**
         * This is the only injector that reads provideLocalProvider, so the local-info object is
         * first built when a RegistrationActivity is injected. The client and crash reporter are
         * the same instances MapActivity receives.
         */
        private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
            RegistrationActivity_MembersInjector.injectClient(instance, DaggerAppComponent.this.provideUzGpsHttpClientProvider.get());
            RegistrationActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            RegistrationActivity_MembersInjector.injectUtil(instance, DaggerAppComponent.this.provideUtilProvider.get());
            RegistrationActivity_MembersInjector.injectLocalInfo(instance, DaggerAppComponent.this.provideLocalProvider.get());
            RegistrationActivity_MembersInjector.injectCrash(instance, DaggerAppComponent.this.providerCrashReporterProvider.get());
            return instance;
        }
    }


    /**
     * Builder for StatusActivity: build throws until a non-null activity is seeded.
     */
    private final class StatusActivitySubComponentBuilder extends StatusActivitySubComponent.Builder {
        private StatusActivity seedInstance;

        @Override
        public StatusActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(StatusActivity.class.getCanonicalName() + " must be set");
            }
            return new StatusActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(StatusActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class StatusActivitySubComponentImpl implements StatusActivitySubComponent {
        private StatusActivitySubComponentImpl(StatusActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(StatusActivity activity) {
            injectStatusActivity(activity);
        }

        /**
         * Only the shared SessionManager is injected.
         */
        private StatusActivity injectStatusActivity(StatusActivity instance) {
            StatusActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            return instance;
        }
    }

    /**
     * Builder for StarterActivity, following the same seed-before-build rule.
     */
    private final class StarterActivitySubComponentBuilder extends StarterActivitySubComponent.Builder {
        private StarterActivity seedInstance;

        @Override
        public StarterActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(StarterActivity.class.getCanonicalName() + " must be set");
            }
            return new StarterActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(StarterActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class StarterActivitySubComponentImpl implements StarterActivitySubComponent {
        private StarterActivitySubComponentImpl(StarterActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(StarterActivity activity) {
            injectStarterActivity(activity);
        }

        /**
         * Injects the shared SessionManager only. Its first get builds the App through AppModule
         * if nothing else has.
         */
        private StarterActivity injectStarterActivity(StarterActivity instance) {
            StarterActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SettingActivity, following the same seed-before-build rule.
     */
    private final class SettingActivitySubComponentBuilder extends SettingActivitySubComponent.Builder {
        private SettingActivity seedInstance;

        @Override
        public SettingActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SettingActivity.class.getCanonicalName() + " must be set");
            }
            return new SettingActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(SettingActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class SettingActivitySubComponentImpl implements SettingActivitySubComponent {
        private SettingActivitySubComponentImpl(SettingActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(SettingActivity activity) {
            injectSettingActivity(activity);
        }

        /**
         * Only the shared SessionManager is injected, the same instance as in every other
         * activity.
         */
        private SettingActivity injectSettingActivity(SettingActivity instance) {
            SettingActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PhoneList, which is registered in the activity map under PhoneList.class.
     */
    private final class PhoneActivitySubComponentBuilder extends PhoneActivitySubComponent.Builder {
        private PhoneList seedInstance;

        @Override
        public PhoneActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(PhoneList.class.getCanonicalName() + " must be set");
            }
            return new PhoneActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(PhoneList instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class PhoneActivitySubComponentImpl implements PhoneActivitySubComponent {
        private PhoneActivitySubComponentImpl(PhoneActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(PhoneList activity) {
            injectPhoneList(activity);
        }

        /**
         * Only the shared SessionManager is injected.
         */
        private PhoneList injectPhoneList(PhoneList instance) {
            PhoneList_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());

            return instance;
        }
    }

    /**
     * Builder for StatisticsActivity, following the same seed-before-build rule.
     */
    private final class StatisticActivitySubComponentBuilder extends StatisticActivitySubComponent.Builder {
        private StatisticsActivity seedInstance;

        @Override
        public StatisticActivitySubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(StatisticsActivity.class.getCanonicalName() + " must be set");
            }
            return new StatisticActivitySubComponentImpl(this);
        }

        @Override
        public void seedInstance(StatisticsActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class StatisticActivitySubComponentImpl implements StatisticActivitySubComponent {
        private StatisticActivitySubComponentImpl(StatisticActivitySubComponentBuilder builder) {
        }

        @Override
        public void inject(StatisticsActivity activity) {
            injectStatisticsActivity(activity);
        }

        /**
         * Receives the shared SessionManager and util object. The util object was built with that
         * same SessionManager.
         */
        private StatisticsActivity injectStatisticsActivity(StatisticsActivity instance) {
            StatisticsActivity_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            StatisticsActivity_MembersInjector.injectUtil(instance, DaggerAppComponent.this.provideUtilProvider.get());
            return instance;
        }
    }

    /**
     * Builder for GPSLoggerService, the only entry in the service injector map.
     */
    private final class GpsServiceSubComponentBuilder extends GpsServiceSubComponent.Builder {
        private GPSLoggerService seedInstance;

        @Override
        public GpsServiceSubComponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(GPSLoggerService.class.getCanonicalName() + " must be set");
            }
            return new GpsServiceSubComponentImpl(this);
        }

        @Override
        public void seedInstance(GPSLoggerService instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Stateless inner class that reads the outer providers, like the activity subcomponents.
     */
    private final class GpsServiceSubComponentImpl implements GpsServiceSubComponent {
        private GpsServiceSubComponentImpl(GpsServiceSubComponentBuilder builder) {
        }

        @Override
        public void inject(GPSLoggerService service) {
            injectGPSLoggerService(service);
        }

        /**
         * Injects the session manager, Teltonika sender and setting updater. Because all three are
         * DoubleCheck providers, the service shares these objects with MapActivity and any other
         * holder within this component.
         */
        private GPSLoggerService injectGPSLoggerService(GPSLoggerService instance) {
            GPSLoggerService_MembersInjector.injectSessionManager(instance, DaggerAppComponent.this.providesSessionManagerProvider.get());
            GPSLoggerService_MembersInjector.injectTeltonikaSender(instance, DaggerAppComponent.this.providesTeltonikaProvider.get());
            GPSLoggerService_MembersInjector.injectSettingUpdater(instance, DaggerAppComponent.this.provideSettingUpdaterProvider.get());
            return instance;
        }
    }
}
