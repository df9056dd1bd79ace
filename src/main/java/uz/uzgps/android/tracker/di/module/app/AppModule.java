package uz.uzgps.android.tracker.di.module.app;

import dagger.Module;
import dagger.Provides;

import uz.uzgps.android.tracker.App;
import uz.uzgps.android.tracker.di.scope.AppScope;

@Module
public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @AppScope
    App providesApp() {
        return app;
    }
}
