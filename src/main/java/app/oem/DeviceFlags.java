package app.oem;

/** Flags of the connected device that the OEM rules read. */
public final class DeviceFlags {

    /** The connected device is a NeoMe camera. */
    public static boolean isNeoMe;

    private DeviceFlags() {
    }
}
