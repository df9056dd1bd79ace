/*
 * Dagger subcomponent that injects a MapActivity from the bindings of MapsActivityModule, with
 * scoped bindings tied to @MapsActivityScope. Its Builder extends AndroidInjector.Builder, which
 * takes the activity instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.di.module.activity.map.MapsActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.MapsActivityScope;

@MapsActivityScope
@Subcomponent(modules = {MapsActivityModule.class})
public interface MapsActivitySubComponent extends AndroidInjector<MapActivity> {
    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<MapActivity> {
    }
}
