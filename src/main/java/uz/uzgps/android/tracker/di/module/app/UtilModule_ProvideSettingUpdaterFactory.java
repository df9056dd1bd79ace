/*
 * Adapts UtilModule.provideSettingUpdater to Dagger's Factory. It keeps a Provider for each of the
 * five inputs (session manager, HTTP client, Teltonika sender, validator and IUtil) and resolves
 * them together only when get runs. create builds the factory for a component, and the proxy calls
 * the module directly with ready values.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;
import uz.uzgps.android.tracker.utils.interfaces.IValidator;

public final class UtilModule_ProvideSettingUpdaterFactory implements Factory<ISettingUpdater> {
  private final UtilModule module;

  /**
   * The fields mirror the module method's parameters in order, and get passes them by position.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UzGpsHttpClient> clientProvider;

  private final Provider<TeltonikaSender> teltonikaSenderProvider;

  private final Provider<IValidator> validatorProvider;

  private final Provider<IUtil> utilProvider;

  public UtilModule_ProvideSettingUpdaterFactory(UtilModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<UzGpsHttpClient> clientProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider, Provider<IValidator> validatorProvider,
      Provider<IUtil> utilProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.clientProvider = clientProvider;
    this.teltonikaSenderProvider = teltonikaSenderProvider;
    this.validatorProvider = validatorProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public ISettingUpdater get() {
    // Java evaluates the five get calls left to right, so SessionManager is resolved first and
    // IUtil last; if the module returns null, checkNotNull throws with this message.
    return Preconditions.checkNotNull(module.provideSettingUpdater(sessionManagerProvider.get(), clientProvider.get(), teltonikaSenderProvider.get(), validatorProvider.get(), utilProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingUpdater> create(UtilModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<UzGpsHttpClient> clientProvider,
      Provider<TeltonikaSender> teltonikaSenderProvider, Provider<IValidator> validatorProvider,
      Provider<IUtil> utilProvider) {
    return new UtilModule_ProvideSettingUpdaterFactory(module, sessionManagerProvider, clientProvider, teltonikaSenderProvider, validatorProvider, utilProvider);
  }

  public static ISettingUpdater proxyProvideSettingUpdater(UtilModule instance,
      SessionManager sessionManager, UzGpsHttpClient client, TeltonikaSender teltonikaSender,
      IValidator validator, IUtil util) {
    // Skips the Providers and the null check, so a null from the module reaches the caller.
    return instance.provideSettingUpdater(sessionManager, client, teltonikaSender, validator, util);
  }
}
