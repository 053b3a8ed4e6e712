package map;

import android.content.Context;

/**
 * 手工设置上下文的接口。
 */
public interface MapContextAware {

    /**
     * 手工设置上下文
     *
     * @param context 上下文
     */
    void setContext(Context context);

}
