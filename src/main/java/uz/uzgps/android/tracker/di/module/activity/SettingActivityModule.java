/*
 * An empty Dagger module; it contributes no bindings to any component.
 */
package uz.uzgps.android.tracker.di.module.activity;

import dagger.Module;

@Module
public class SettingActivityModule {

}
