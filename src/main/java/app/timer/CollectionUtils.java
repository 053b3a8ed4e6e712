/*
 * Static helpers over collections and lists that mostly treat a null collection as empty. find,
 * filter and groupBy each loop once, applying the caller's predicate or key function, while map
 * keeps null as null. Indexed reads go through getOrNull, which getFirst reuses with index 0.
 */
package app.timer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Null-safe list helpers: emptiness, lookup, filtering, mapping and grouping. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Checks each keyword in order and stops at the first one that occurs in text; an empty
     * keyword list gives false, and neither argument may be null.
     */
    public static boolean contains(Collection<String> keywords, String text) {
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static <T> T find(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection == null) {
            return null;
        }
        for (T item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    public static <T> List<T> filter(Collection<T> collection, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (collection == null) {
            return result;
        }
        for (T item : collection) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Unlike filter and groupBy, a null collection gives null rather than an empty list; the
     * result has one entry per item, in iteration order.
     */
    public static <T, R> List<R> map(Collection<T> collection, Function<? super T, ? extends R> mapper) {
        if (collection == null) {
            return null;
        }
        List<R> result = new ArrayList<>(collection.size());
        for (T item : collection) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /**
     * Groups keep the order in which their keys first appear, and items keep their order inside
     * each group; a null key is allowed.
     */
    public static <T, K> Map<K, List<T>> groupBy(Collection<T> collection, Function<? super T, ? extends K> keyOf) {
        Map<K, List<T>> groups = new LinkedHashMap<>();
        if (collection == null) {
            return groups;
        }
        for (T item : collection) {
            groups.computeIfAbsent(keyOf.apply(item), key -> new ArrayList<>()).add(item);
        }
        return groups;
    }

    /**
     * Out-of-range indexes, negatives included, give null instead of throwing, so a null result
     * can also mean a stored null.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getFirst(List<T> list) {
        return getOrNull(list, 0);
    }

    public static String describe(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        return "size=" + collection.size() + " " + collection;
    }
}
