package callback;

/** A callback that receives one value of type T. */
@FunctionalInterface
public interface BitmapCallback<T> {
    void invoke(T value);
}
