/*
 * Registers the injector factory for GPSLoggerService in Dagger's service map, so dagger.android
 * builds a GpsServiceSubComponent when that service is injected.
 */
package uz.uzgps.android.tracker.di.module.app;

import android.app.Service;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

import uz.uzgps.android.tracker.di.subcomponent.services.GpsServiceSubComponent;
import uz.uzgps.android.tracker.service.GPSLoggerService;

@Module(subcomponents = {GpsServiceSubComponent.class})
public abstract class ServiceModule {

    // The ServiceKey, not the method name, selects which service uses this builder.
    @Binds
    @IntoMap
    @ServiceKey(GPSLoggerService.class)
    abstract AndroidInjector.Factory<? extends Service> bindGpsService(GpsServiceSubComponent.Builder builder);
}
