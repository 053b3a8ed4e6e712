/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A page reachable as scheme://host/path. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterAnno {
    String host() default "";

    String path();
}
