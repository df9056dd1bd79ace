/*
 * Dagger members injector for StatisticsActivity. It holds one provider per injected field.
 * injectMembers pulls a SessionManager and an IUtil and writes them to the activity's
 * package-private fields through the static injectSessionManager and injectUtil helpers. Those
 * helpers can also be called directly with instances built elsewhere.
 */
package uz.uzgps.android.tracker.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public final class StatisticsActivity_MembersInjector implements MembersInjector<StatisticsActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IUtil> utilProvider;

  public StatisticsActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<IUtil> utilProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.utilProvider = utilProvider;
  }

  public static MembersInjector<StatisticsActivity> create(
      Provider<SessionManager> sessionManagerProvider, Provider<IUtil> utilProvider) {
    return new StatisticsActivity_MembersInjector(sessionManagerProvider, utilProvider);
  }

  @Override
  public void injectMembers(StatisticsActivity instance) {
    // Fields are filled in this order, the session manager first, with a fresh get call on each
    // provider for every injection.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectUtil(instance, utilProvider.get());
  }

  public static void injectSessionManager(StatisticsActivity instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUtil(StatisticsActivity instance, IUtil util) {
    instance.util = util;
  }
}
