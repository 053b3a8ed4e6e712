package cmd;

/** One device command: the request path template and the command code or property key. */
public class CmdEntry {
    public String cmd;
    public String key;
    public String[] options;

    public CmdEntry(String cmd) {
        this.cmd = cmd;
    }

    public CmdEntry(String cmd, String key) {
        this.cmd = cmd;
        this.key = key;
    }
}
