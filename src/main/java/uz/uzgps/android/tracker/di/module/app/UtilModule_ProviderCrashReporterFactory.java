/*
 * Adapts UtilModule.providerCrashReporter to Dagger's Factory; with no inputs, it needs only the
 * module instance.
 */
package uz.uzgps.android.tracker.di.module.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;

public final class UtilModule_ProviderCrashReporterFactory implements Factory<ICrashReport> {
  private final UtilModule module;

  public UtilModule_ProviderCrashReporterFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public ICrashReport get() {
    // Throws with this message if the module returns null, so get never yields null.
    return Preconditions.checkNotNull(module.providerCrashReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICrashReport> create(UtilModule module) {
    return new UtilModule_ProviderCrashReporterFactory(module);
  }

  public static ICrashReport proxyProviderCrashReporter(UtilModule instance) {
    return instance.providerCrashReporter();
  }
}
