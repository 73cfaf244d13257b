// Stands in for androidx.arch.core.internal.SafeIterableMap: a linked map whose iterators survive removals.
package androidx.arch.core.internal;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map kept as a doubly linked list in insertion order. Its walkers register in iterators, the
 * list the real map tells of each removal; entries are only ever added here.
 */
public class SafeIterableMap<K, V> {
    public Entry<K, V> start;
    public Entry<K, V> end;
    /** The registered walkers (weakly held). */
    public final WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();

    /** The entry for key, or null. */
    public Entry<K, V> get(K key) {
        Entry<K, V> current = this.start;
        while (current != null) {
            if (current.key.equals(key)) {
                return current;
            }
            current = current.next;
        }
        return null;
    }

    /** Adds the pair unless key is present; returns the value already there, or null. */
    public V putIfAbsent(K key, V value) {
        Entry<K, V> existing = get(key);
        if (existing != null) {
            return existing.value;
        }
        Entry<K, V> entry = new Entry<>(key, value);
        if (this.end == null) {
            this.start = entry;
        } else {
            this.end.next = entry;
            entry.previous = this.end;
        }
        this.end = entry;
        return null;
    }

    /** Told when an entry is removed so it can step past it. */
    public interface SupportRemove<K, V> {
        void supportRemove(Entry<K, V> entry);
    }

    /** One key and value and their neighbours. */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Entry<K, V> next;
        public Entry<K, V> previous;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }
}
