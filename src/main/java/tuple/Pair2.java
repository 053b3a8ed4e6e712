/*
 * An immutable holder of two values; either may be null, and both are set once in the constructor.
 */
package tuple;

/** Two values. */
public final class Pair2<A, B> {

    private final A first;
    private final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
