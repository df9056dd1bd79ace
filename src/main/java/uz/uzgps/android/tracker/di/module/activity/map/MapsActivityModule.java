/*
 * An empty Dagger module that contributes no bindings to any component.
 */
package uz.uzgps.android.tracker.di.module.activity.map;

import dagger.Module;

@Module
public class MapsActivityModule {

}
