/*
 * Dagger members injection for GPSLoggerService: it holds one provider for each injected field
 * and, when injectMembers is called, takes a value from each provider and assigns it to the
 * service's sessionManager, teltonikaSender and settingUpdater fields. The static inject methods
 * each set one field, so they can also be called on their own.
 */
package uz.uzgps.android.tracker.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.connection.SessionManager;

public final class GPSLoggerService_MembersInjector implements MembersInjector<GPSLoggerService> {

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TeltonikaSender> teltonikaSenderProvider;

  private final Provider<ISettingUpdater> settingUpdaterProvider;

  public GPSLoggerService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider,
      Provider<ISettingUpdater> settingUpdaterProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.teltonikaSenderProvider = teltonikaSenderProvider;
    this.settingUpdaterProvider = settingUpdaterProvider;
  }

  /**
   * Static factory with the same provider order as the constructor: session manager, sender,
   * setting updater.
   */
  public static MembersInjector<GPSLoggerService> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider,
      Provider<ISettingUpdater> settingUpdaterProvider) {
    return new GPSLoggerService_MembersInjector(
        sessionManagerProvider, teltonikaSenderProvider, settingUpdaterProvider);
  }

  /**
   * Calls get on each provider once per service instance, so any new objects are made at that
   * point.
   */
  @Override
  public void injectMembers(GPSLoggerService instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectTeltonikaSender(instance, teltonikaSenderProvider.get());
    injectSettingUpdater(instance, settingUpdaterProvider.get());
  }

  public static void injectSessionManager(
      GPSLoggerService instance, SessionManager sessionManager) {
    // Writes the package-private field directly, which requires this class to be in the service's
    // package.
    instance.sessionManager = sessionManager;
  }

  public static void injectTeltonikaSender(
      GPSLoggerService instance, TeltonikaSender teltonikaSender) {
    instance.teltonikaSender = teltonikaSender;
  }

  public static void injectSettingUpdater(
      GPSLoggerService instance, ISettingUpdater settingUpdater) {
    instance.settingUpdater = settingUpdater;
  }
}
