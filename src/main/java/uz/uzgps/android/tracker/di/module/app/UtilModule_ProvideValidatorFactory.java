/*
 * Adapts UtilModule.provideValidator to Dagger's Factory, so the validator's only input, the
 * SessionManager, is looked up through its Provider each time get runs.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.IValidator;

public final class UtilModule_ProvideValidatorFactory implements Factory<IValidator> {
  private final UtilModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public UtilModule_ProvideValidatorFactory(UtilModule module,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public IValidator get() {
    // A null validator from the module is rejected here with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideValidator(sessionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IValidator> create(UtilModule module,
      Provider<SessionManager> sessionManagerProvider) {
    return new UtilModule_ProvideValidatorFactory(module, sessionManagerProvider);
  }

  /**
   * Calls the module with a SessionManager already in hand, without the null check.
   */
  public static IValidator proxyProvideValidator(UtilModule instance,
      SessionManager sessionManager) {
    return instance.provideValidator(sessionManager);
  }
}
