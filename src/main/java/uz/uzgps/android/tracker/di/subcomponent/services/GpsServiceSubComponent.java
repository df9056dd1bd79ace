/*
 * Dagger subcomponent that injects a GPSLoggerService from the bindings of the empty
 * GpsServiceModule, with scoped bindings tied to @GpsServiceScope. Its Builder extends
 * AndroidInjector.Builder, which takes the service instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.di.module.services.GpsServiceModule;
import uz.uzgps.android.tracker.di.scope.activity.services.GpsServiceScope;
import uz.uzgps.android.tracker.service.GPSLoggerService;

@GpsServiceScope
@Subcomponent(modules = {GpsServiceModule.class})
public interface GpsServiceSubComponent extends AndroidInjector<GPSLoggerService> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<GPSLoggerService> {
    }
}
