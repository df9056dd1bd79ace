/*
 * Dagger subcomponent that injects a StarterActivity from the bindings of StarterActivityModule,
 * with scoped bindings tied to @StarterActivityScope. Its Builder extends AndroidInjector.Builder,
 * which takes the activity instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.StarterActivity;
import uz.uzgps.android.tracker.di.module.activity.StarterActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.StarterActivityScope;

@StarterActivityScope
@Subcomponent(modules = {StarterActivityModule.class})
public interface StarterActivitySubComponent extends AndroidInjector<StarterActivity> {
    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<StarterActivity> {
    }
}
