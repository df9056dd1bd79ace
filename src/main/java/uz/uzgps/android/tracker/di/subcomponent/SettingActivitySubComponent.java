/*
 * Dagger subcomponent that injects a SettingActivity from the bindings of SettingActivityModule,
 * with scoped bindings tied to @SettingActivityScope. Its Builder extends AndroidInjector.Builder,
 * which takes the activity instance before it builds the injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.SettingActivity;
import uz.uzgps.android.tracker.di.module.activity.SettingActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.SettingActivityScope;

@SettingActivityScope
@Subcomponent(modules = {SettingActivityModule.class})
public interface SettingActivitySubComponent extends AndroidInjector<SettingActivity> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<SettingActivity> {
    }
}
