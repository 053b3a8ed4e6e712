/*
 * Picks the Processor by Android API level: Api34Processor at level 34 or above, otherwise
 * whatever BaseFactory creates. The level is read once, by reflection, when SdkVersionHolder is
 * first initialised.
 */
package compat;

import factory.BaseFactory;
import processing.Processor;
import processing34.Api34Processor;

/**
 * SDK兼容处理器的工厂类
 */
public class SdkAwareFactory extends BaseFactory {

    private boolean isSdkAtLeast(int targetSdk) {
        Integer sdk = SdkVersionHolder.sdkVersion;
        // An unknown level counts as new enough, so off Android, or when the read fails,
        // Api34Processor is chosen.
        return sdk == null || sdk >= targetSdk;
    }

    @Override
    public Processor createProvider() {
        if (isSdkAtLeast(34)) {
            return new Api34Processor();
        } else {
            return super.createProvider();
        }
    }

    public static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        public static final Integer sdkVersion;

        static {
            Integer sdk = null;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    sdk = (Integer) value;
                }
            } catch (Throwable ignored) {
                // 获取失败时为null
            }
            // Zero or negative readings also become null.
            sdkVersion = (sdk != null && sdk > 0) ? sdk : null;
        }
    }
}
