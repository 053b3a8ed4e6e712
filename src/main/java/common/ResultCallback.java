package common;

/** A callback that receives a value of type T and answers with a result of type R. */
@FunctionalInterface
public interface ResultCallback<T, R> {
    R onResult(T value);
}
