/*
 * Dagger subcomponent that injects a StatusActivity from the bindings of StatusActivityModule,
 * with scoped bindings tied to @StatusActivityScope. Its Builder extends AndroidInjector.Builder,
 * which takes the activity instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.StatusActivity;
import uz.uzgps.android.tracker.di.module.activity.StatusActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.StatusActivityScope;

@StatusActivityScope
@Subcomponent(modules = {StatusActivityModule.class})
public interface StatusActivitySubComponent extends AndroidInjector<StatusActivity> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<StatusActivity> {
    }
}
