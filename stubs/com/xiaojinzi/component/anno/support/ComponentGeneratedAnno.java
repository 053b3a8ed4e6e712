/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.anno.support;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a generated router class. */
@Retention(RetentionPolicy.CLASS)
public @interface ComponentGeneratedAnno {
}
