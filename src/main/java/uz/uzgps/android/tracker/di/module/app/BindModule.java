/*
 * An abstract Dagger module with no bindings; it contributes nothing to a graph.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.Module;

@Module
public abstract class BindModule {

}
