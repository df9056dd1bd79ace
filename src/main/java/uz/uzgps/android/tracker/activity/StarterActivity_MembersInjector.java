/*
 * Dagger members injector for StarterActivity. injectMembers takes a SessionManager from its
 * provider and assigns it to the activity's package-private sessionManager field through the
 * static injectSessionManager.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;

public final class StarterActivity_MembersInjector implements MembersInjector<StarterActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public StarterActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<StarterActivity> create(Provider<SessionManager> sessionManagerProvider) {
    return new StarterActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(StarterActivity instance) {
    // get is called on every injection, so whether instances are shared depends on the provider's
    // binding scope.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(StarterActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
