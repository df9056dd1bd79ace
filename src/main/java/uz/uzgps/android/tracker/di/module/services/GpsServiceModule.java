/*
 * Dagger module with no bindings, used by the GPS logger service subcomponent.
 */
package uz.uzgps.android.tracker.di.module.services;

@dagger.Module
public class GpsServiceModule {
}
