/*
 * Fills SettingActivity's sessionManager field. injectMembers takes one instance from the held
 * Provider per call and assigns it through the static injectSessionManager.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public SettingActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new SettingActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Writes straight into the package-private field, which is why both classes share a package.
   */
  public static void injectSessionManager(SettingActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
