package app.usecase;

/** Base of a cancellable use case whose callback delivers a value of type T. */
public abstract class UseCase<T> {
    protected volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
