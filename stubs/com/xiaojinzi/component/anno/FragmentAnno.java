/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A fragment registered under a name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentAnno {
    String value();
}
