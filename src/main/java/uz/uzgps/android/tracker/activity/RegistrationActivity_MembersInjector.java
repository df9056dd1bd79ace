/*
 * Fills the five injected fields of RegistrationActivity from Dagger providers. injectMembers asks
 * each provider for a value at call time, in the order client, session manager, util, local info
 * and crash reporter. Each value goes to a static setter that writes the package-visible field
 * directly, and those setters can also be used on their own to set one field.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.connection.ILocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  /**
   * Providers are kept instead of values, so each injection receives whatever the provider returns
   * at that moment.
   */
  private final Provider<UzGpsHttpClient> clientProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<IUtil> utilProvider;
  private final Provider<ILocalInfo> localInfoProvider;
  private final Provider<ICrashReport> crashProvider;

  public RegistrationActivity_MembersInjector(
      Provider<UzGpsHttpClient> clientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IUtil> utilProvider,
      Provider<ILocalInfo> localInfoProvider,
      Provider<ICrashReport> crashProvider) {
    this.clientProvider = clientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.utilProvider = utilProvider;
    this.localInfoProvider = localInfoProvider;
    this.crashProvider = crashProvider;
  }

  /**
   * Factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<RegistrationActivity> create(
      Provider<UzGpsHttpClient> clientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IUtil> utilProvider,
      Provider<ILocalInfo> localInfoProvider,
      Provider<ICrashReport> crashProvider) {
    return new RegistrationActivity_MembersInjector(
        clientProvider,
        sessionManagerProvider,
        utilProvider,
        localInfoProvider,
        crashProvider);
  }

  /**
   * Each call reads all five providers again. If one throws, the fields after it in this order
   * stay unset.
   */
  @Override
  public void injectMembers(RegistrationActivity instance) {
    injectClient(instance, clientProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectUtil(instance, utilProvider.get());
    injectLocalInfo(instance, localInfoProvider.get());
    injectCrash(instance, crashProvider.get());
  }

  public static void injectClient(RegistrationActivity instance, UzGpsHttpClient client) {
    instance.client = client;
  }

  public static void injectSessionManager(
      RegistrationActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUtil(RegistrationActivity instance, IUtil util) {
    instance.util = util;
  }

  public static void injectLocalInfo(RegistrationActivity instance, ILocalInfo localInfo) {
    instance.localInfo = localInfo;
  }

  public static void injectCrash(RegistrationActivity instance, ICrashReport crash) {
    instance.crash = crash;
  }
}
