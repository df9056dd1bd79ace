/*
 * Gives a PhoneList its SessionManager. create wraps the provider, and injectMembers asks it for a
 * value when an activity is injected. That value goes straight into the activity's field through
 * the static injectSessionManager, which can also be called on its own.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;

public final class PhoneList_MembersInjector implements MembersInjector<PhoneList> {
  private final Provider<SessionManager> sessionManagerProvider;

  public PhoneList_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<PhoneList> create(Provider<SessionManager> sessionManagerProvider) {
    return new PhoneList_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(PhoneList instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(PhoneList instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
