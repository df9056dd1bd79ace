/*
 * An empty Dagger module; a component including it gains no bindings.
 */
package uz.uzgps.android.tracker.di.module.activity.register;

import dagger.Module;

@Module
public class RegisterActivityModule {

}
