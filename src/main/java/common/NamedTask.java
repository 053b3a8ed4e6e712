package common;

/** A named background job: start() runs vrun() on a new thread of that name. */
public abstract class NamedTask implements Runnable {

    private final String name;

    protected NamedTask(String name) {
        this.name = name;
    }

    public abstract void vrun();

    @Override
    public final void run() {
        vrun();
    }

    public void start() {
        new Thread(this, name).start();
    }
}
