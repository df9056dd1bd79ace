package uz.uzgps.android.tracker;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import javax.inject.Inject;

import uz.uzgps.android.tracker.di.component.DaggerAppComponent;
import uz.uzgps.android.tracker.di.module.app.AppModule;

/**
 * Builds the object graph at start and hands its injectors to AndroidInjection, which the
 * activities and the GPS service call.
 */
public class App extends Application implements HasActivityInjector, HasServiceInjector {

    @Inject
    DispatchingAndroidInjector<Activity> injectorActivity;

    @Inject
    DispatchingAndroidInjector<Service> injectorService;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build()
                .injectApp(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return injectorActivity;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return injectorService;
    }
}
