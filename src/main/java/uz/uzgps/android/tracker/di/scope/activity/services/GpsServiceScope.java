/*
 * Dagger scope annotation kept at runtime, placed on the GPS logger service subcomponent so its
 * scoped bindings exist once per subcomponent instance.
 */
package uz.uzgps.android.tracker.di.scope.activity.services;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface GpsServiceScope {
}
