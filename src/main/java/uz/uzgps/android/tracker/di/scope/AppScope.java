/*
 * Dagger scope annotation kept at runtime; @CanReleaseReferences also lets Dagger release the
 * references it holds for objects bound in this scope.
 */
package uz.uzgps.android.tracker.di.scope;

import dagger.releasablereferences.CanReleaseReferences;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@CanReleaseReferences
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
