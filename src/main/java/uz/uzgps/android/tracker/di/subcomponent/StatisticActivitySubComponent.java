/*
 * Dagger subcomponent that injects a StatisticsActivity from the bindings of
 * StatisticActivityModule, with scoped bindings tied to @StatisticActivityScope. Its Builder
 * extends AndroidInjector.Builder, which takes the activity instance before it builds that
 * activity's injector.
 */
package uz.uzgps.android.tracker.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import uz.uzgps.android.tracker.activity.StatisticsActivity;
import uz.uzgps.android.tracker.di.module.activity.StatisticActivityModule;
import uz.uzgps.android.tracker.di.scope.activity.StatisticActivityScope;

@StatisticActivityScope
@Subcomponent(modules = {StatisticActivityModule.class})
public interface StatisticActivitySubComponent extends AndroidInjector<StatisticsActivity> {

    @Subcomponent.Builder
    public abstract class Builder extends AndroidInjector.Builder<StatisticsActivity> {
    }
}
