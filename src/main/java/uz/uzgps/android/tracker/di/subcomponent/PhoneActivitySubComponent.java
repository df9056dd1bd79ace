/*
 * Dagger subcomponent that injects a PhoneList from the bindings of PhoneActivityModule, with
 * scoped bindings tied to @PhoneActivityScope. Its Builder extends AndroidInjector.Builder, which
 * takes the target instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.PhoneList;
import uz.uzgps.android.tracker.di.module.activity.PhoneActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.PhoneActivityScope;

@PhoneActivityScope
@Subcomponent(modules = {PhoneActivityModule.class})
public interface PhoneActivitySubComponent extends AndroidInjector<PhoneList> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<PhoneList> {

    }
}
