/*
 * Contract for building a JsBridge bound to a given Activity and bridge context.
 */
package app.tabs;

import android.app.Activity;

import com.dalterex.base.fw.web.jsbridge.JsBridge;
import com.dalterex.base.fw.web.jsbridge.JsBridgeContext;

public interface JsBridgeFactory {
    JsBridge createJsBridge(Activity activity, JsBridgeContext jsBridgeContext);
}
