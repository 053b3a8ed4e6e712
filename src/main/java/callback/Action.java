package callback;

/** A callback with no argument and no result. */
@FunctionalInterface
public interface Action {
    void invoke();
}
