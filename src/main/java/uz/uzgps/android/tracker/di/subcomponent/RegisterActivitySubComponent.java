/*
 * Dagger subcomponent that injects a RegistrationActivity from the bindings of
 * RegisterActivityModule, with scoped bindings tied to @RegisterActivityScope. Its Builder extends
 * AndroidInjector.Builder, so it takes the activity instance before it creates the injector for
 * that activity.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.RegistrationActivity;
import uz.uzgps.android.tracker.di.module.activity.register.RegisterActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.RegisterActivityScope;

@RegisterActivityScope
@Subcomponent(modules = {RegisterActivityModule.class})
public interface RegisterActivitySubComponent extends AndroidInjector<RegistrationActivity> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<RegistrationActivity> {

    }
}
