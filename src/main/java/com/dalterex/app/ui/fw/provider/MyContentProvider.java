/*
 * FileProvider subclass that adds only a public authority string constant.
 */
package com.dalterex.app.ui.fw.provider;

import androidx.core.content.FileProvider;

public class MyContentProvider extends FileProvider {
   public static final String CONTENT_AUTHORITY = "com.gku.gkugo.provider";
}
