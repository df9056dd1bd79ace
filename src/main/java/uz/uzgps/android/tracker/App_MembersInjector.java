package uz.uzgps.android.tracker;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Assigns App's injectorActivity and injectorService fields directly. Those fields must stay
 * visible to this class in the same package.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>> injectorActivityProvider;

  private final Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> injectorActivityProvider, Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider) {
    this.injectorActivityProvider = injectorActivityProvider;
    this.injectorServiceProvider = injectorServiceProvider;
  }

  public static MembersInjector<App> create(Provider<DispatchingAndroidInjector<Activity>> injectorActivityProvider, Provider<DispatchingAndroidInjector<Service>> injectorServiceProvider) {
    return new App_MembersInjector(injectorActivityProvider, injectorServiceProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each injection calls get() on its provider once. App keeps whatever instance each provider
    // returns at that moment.
    injectInjectorActivity(instance, injectorActivityProvider.get());
    injectInjectorService(instance, injectorServiceProvider.get());
  }

  public static void injectInjectorActivity(App instance,
      DispatchingAndroidInjector<Activity> injectorActivity) {
    instance.injectorActivity = injectorActivity;
  }

  public static void injectInjectorService(App instance,
      DispatchingAndroidInjector<Service> injectorService) {
    instance.injectorService = injectorService;
  }
}
