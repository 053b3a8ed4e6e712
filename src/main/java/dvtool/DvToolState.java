package dvtool;

/** Whether the DV tool SDK has been set up in this process (it is set up once). */
public final class DvToolState {

    public static boolean w18DVToolApiInited;

    private DvToolState() {
    }
}
