/*
 * Provides the app-wide helpers, most built around one SessionManager backed by private
 * SharedPreferences. SessionManager is the root: the Teltonika sender, IUtil and IValidator take
 * it, and the settings updater combines it with the HTTP client from NetModule, the sender, the
 * validator and IUtil. Every provider here is marked @AppScope.
 */
package uz.uzgps.android.tracker.di.module.app;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.SettingsUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.connection.ILocalInfo;
import uz.uzgps.android.tracker.connection.LocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.di.scope.AppScope;
import uz.uzgps.android.tracker.utils.impl.CrashReporterImpl;
import uz.uzgps.android.tracker.utils.impl.UtilImpl;
import uz.uzgps.android.tracker.utils.impl.ValidatorImpl;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;
import uz.uzgps.android.tracker.utils.interfaces.IValidator;

@Module
public class UtilModule {

    @Provides
    @AppScope
    SessionManager providesSessionManager(App app) {
        // MODE_PRIVATE keeps the file readable only by this app, and the name comes from
        // SessionManager.PREF_NAME, so each SessionManager built here reads the same store.
        SharedPreferences preferences = app.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE);
        return new SessionManager(preferences);
    }

    @Provides
    @AppScope
    TeltonikaSender providesTeltonika(App app, SessionManager sessionManager) {
        return new TeltonikaSender(app, sessionManager);
    }

    @Provides
    @AppScope
    IUtil provideUtil(App context, SessionManager sessionManager) {
        return new UtilImpl(context, sessionManager);
    }

    /**
     * Needs UzGpsHttpClient, which NetModule provides, so a component using this method must also
     * have that binding.
     */
    @Provides
    @AppScope
    ISettingUpdater provideSettingUpdater(SessionManager sessionManager, UzGpsHttpClient client,
                                          TeltonikaSender teltonikaSender, IValidator validator, IUtil util) {
        return new SettingsUpdater(sessionManager, client, teltonikaSender, validator, util);
    }

    @Provides
    @AppScope
    ILocalInfo provideLocal(App context) {
        return new LocalInfo(context);
    }

    @Provides
    @AppScope
    IValidator provideValidator(SessionManager sessionManager) {
        return new ValidatorImpl(sessionManager);
    }

    @Provides
    @AppScope
    ICrashReport providerCrashReporter() {
        return new CrashReporterImpl();
    }

}
