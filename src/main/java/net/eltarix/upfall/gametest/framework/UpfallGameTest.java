/*
 * Runtime-visible method annotation that marks a game test and holds its settings.
 * UpfallGameTestClasses copies each field into a Spec, so these defaults apply to every test that
 * leaves them out.
 */
package net.eltarix.upfall.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UpfallGameTest {
    String template();

    int timeoutTicks() default 100;

    String batch() default "defaultBatch";

    int setupTicks() default 0;

    boolean required() default true;

    boolean skyAccess() default false;
}
