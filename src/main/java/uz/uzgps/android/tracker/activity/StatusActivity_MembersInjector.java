/*
 * Dagger members injector for StatusActivity. injectMembers takes a SessionManager from its
 * provider and assigns it to the activity's package-private sessionManager field through the
 * static injectSessionManager.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;

public final class StatusActivity_MembersInjector implements MembersInjector<StatusActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public StatusActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<StatusActivity> create(Provider<SessionManager> sessionManagerProvider) {
    return new StatusActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(StatusActivity instance) {
    // get is called on every injection, so whether instances are shared depends on the provider's
    // binding scope.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(StatusActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
