package common;

import util.Logger;

/** A piece of work run once on its own named thread; vrun() holds the work. */
public abstract class NamedTask {

    private final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public abstract void vrun();

    public void start() {
        new Thread(() -> {
            try {
                vrun();
            } catch (RuntimeException e) {
                Logger.logException(name, e);
            }
        }, name).start();
    }
}
