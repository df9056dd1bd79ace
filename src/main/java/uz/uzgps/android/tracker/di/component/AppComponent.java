/*
 * Dagger component at application scope that joins the app's modules, including the dagger.android
 * injection modules for activities, fragments and services. Calling injectApp on the App instance
 * fills its injected fields, so it has to run before those fields are read.
 */
package uz.uzgps.android.tracker.di.component;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.di.module.app.ActivityModule;
import uz.uzgps.android.tracker.di.module.app.AppModule;
import uz.uzgps.android.tracker.di.module.app.NetModule;
import uz.uzgps.android.tracker.di.module.app.ServiceModule;
import uz.uzgps.android.tracker.di.module.app.UtilModule;
import uz.uzgps.android.tracker.di.scope.AppScope;

@AppScope
@Component(modules = {
    AppModule.class,
    UtilModule.class,
    NetModule.class,
    AndroidInjectionModule.class,
    AndroidSupportInjectionModule.class,
    ServiceModule.class,
    ActivityModule.class
})
public interface AppComponent {

    void injectApp(App app);
}
