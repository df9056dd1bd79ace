/*
 * Sets the six dependency fields of a MapActivity from Dagger providers. The constructor, or
 * create, stores one provider per dependency. injectMembers then asks each provider for a value
 * with get() and passes it to the matching static inject method, which assigns the activity field
 * directly. The static methods can also be called on their own to set a single field. Nothing here
 * checks for null, so whatever a provider returns ends up in the field.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

/**
 * Holds only the providers and no reference to any activity, so one injector can fill many
 * MapActivity instances.
 */
public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<UzGpsHttpClient> uzgpsHttpClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TeltonikaSender> teltonikaSenderProvider;

  private final Provider<ISettingUpdater> settingsUpdaterRunnerProvider;

  private final Provider<IUtil> utilProvider;

  private final Provider<ICrashReport> crashProvider;

  public MapActivity_MembersInjector(Provider<UzGpsHttpClient> uzgpsHttpClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider,
      Provider<ISettingUpdater> settingsUpdaterRunnerProvider, Provider<IUtil> utilProvider,
      Provider<ICrashReport> crashProvider) {
    this.uzgpsHttpClientProvider = uzgpsHttpClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.teltonikaSenderProvider = teltonikaSenderProvider;
    this.settingsUpdaterRunnerProvider = settingsUpdaterRunnerProvider;
    this.utilProvider = utilProvider;
    this.crashProvider = crashProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<MapActivity> create(
      Provider<UzGpsHttpClient> uzgpsHttpClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider,
      Provider<ISettingUpdater> settingsUpdaterRunnerProvider, Provider<IUtil> utilProvider,
      Provider<ICrashReport> crashProvider) {
    return new MapActivity_MembersInjector(uzgpsHttpClientProvider, sessionManagerProvider, teltonikaSenderProvider, settingsUpdaterRunnerProvider, utilProvider, crashProvider);
  }

  /**
   * Fields are filled in the order the providers were passed in. Each get() runs at injection
   * time, so no provider is consulted until an activity is injected.
   */
  @Override
  public void injectMembers(MapActivity instance) {
    injectUzgpsHttpClient(instance, uzgpsHttpClientProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectTeltonikaSender(instance, teltonikaSenderProvider.get());
    injectSettingsUpdaterRunner(instance, settingsUpdaterRunnerProvider.get());
    injectUtil(instance, utilProvider.get());
    injectCrash(instance, crashProvider.get());
  }

  /**
   * Writes the field without a setter, so the field must be visible from this package.
   */
  public static void injectUzgpsHttpClient(MapActivity instance, UzGpsHttpClient uzgpsHttpClient) {
    instance.uzgpsHttpClient = uzgpsHttpClient;
  }

  public static void injectSessionManager(MapActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectTeltonikaSender(MapActivity instance, TeltonikaSender teltonikaSender) {
    instance.teltonikaSender = teltonikaSender;
  }

  public static void injectSettingsUpdaterRunner(MapActivity instance,
      ISettingUpdater settingsUpdaterRunner) {
    instance.settingsUpdaterRunner = settingsUpdaterRunner;
  }

  public static void injectUtil(MapActivity instance, IUtil util) {
    instance.util = util;
  }

  public static void injectCrash(MapActivity instance, ICrashReport crash) {
    instance.crash = crash;
  }
}
