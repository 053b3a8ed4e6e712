/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A service implementation, registered for the interfaces in value under an optional name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceAnno {
    Class<?>[] value();

    String name() default "";
}
