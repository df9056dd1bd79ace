/*
 * Registers one injector factory per activity class in Dagger's multibound map, so dagger.android
 * can find the right subcomponent for an activity when it is injected. Listing the seven
 * subcomponents in the annotation makes their Builder types available, and each abstract @Binds
 * method then exposes one Builder as an AndroidInjector.Factory keyed by its activity class.
 */
package uz.uzgps.android.tracker.di.module.app;

import android.app.Activity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.activity.PhoneList;
import uz.uzgps.android.tracker.activity.RegistrationActivity;
import uz.uzgps.android.tracker.activity.SettingActivity;
import uz.uzgps.android.tracker.activity.StarterActivity;
import uz.uzgps.android.tracker.activity.StatisticsActivity;
import uz.uzgps.android.tracker.activity.StatusActivity;
import uz.uzgps.android.tracker.di.subcomponent.MapsActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.PhoneActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.RegisterActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.SettingActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StarterActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StatisticActivitySubComponent;
import uz.uzgps.android.tracker.di.subcomponent.StatusActivitySubComponent;

/**
 * Subcomponent builder module. Exposes builders to components that will be completed by
 * the {@link dagger.android.AndroidInjection} classes.
 */
@Module(subcomponents = {
        MapsActivitySubComponent.class,
        StatusActivitySubComponent.class,
        StarterActivitySubComponent.class,
        PhoneActivitySubComponent.class,
        StatisticActivitySubComponent.class,
        SettingActivitySubComponent.class,
        RegisterActivitySubComponent.class
})
public abstract class ActivityModule {

    // @IntoMap with @ActivityKey stores this builder under the MapActivity.class key; two bindings
    // with the same key would make Dagger reject the graph.
    @Binds
    @IntoMap
    @ActivityKey(MapActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindMapActivity(
            MapsActivitySubComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(StatusActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindStatusActivity(
            StatusActivitySubComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(StarterActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindStarterActivity(
            StarterActivitySubComponent.Builder builder);

    // The key is PhoneList while the subcomponent is PhoneActivitySubComponent, so injecting
    // PhoneList goes through that subcomponent; renaming either side means updating this pairing.
    @Binds
    @IntoMap
    @ActivityKey(PhoneList.class)
    abstract AndroidInjector.Factory<? extends Activity> bindPhoneActivity(
            PhoneActivitySubComponent.Builder builder);

    // Keyed by StatisticsActivity, the plural name, while the subcomponent uses the singular
    // StatisticActivity.
    @Binds
    @IntoMap
    @ActivityKey(StatisticsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindStatisticActivity(
            StatisticActivitySubComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(SettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindSettingActivity(
            SettingActivitySubComponent.Builder builder);

    // RegistrationActivity is paired with RegisterActivitySubComponent; the key, not the method
    // name, decides which activity reaches this builder.
    @Binds
    @IntoMap
    @ActivityKey(RegistrationActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindRegisterActivity(
            RegisterActivitySubComponent.Builder builder);

}
