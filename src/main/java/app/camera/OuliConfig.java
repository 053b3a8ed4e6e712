package app.camera;

/** Configuration of an OULI camera: its code string, one flag per character; null until read. */
public final class OuliConfig {

    public static String ouliCode;

    private OuliConfig() {
    }
}
