// Stands in for androidx.arch.core.internal.SafeIterableMap (R8 package k): a linked map whose iterators survive removals.
package k;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map kept as a doubly linked list in insertion order. Iterators registered in iterators are told
 * of every removal, so removing an entry while iterating is safe.
 */
public class SafeIterableMap<K, V> {
    public Entry<K, V> start;
    public Entry<K, V> end;
    public int size;
    /** The live iterators, told of each removal. */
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
        this.size++;
        if (this.end == null) {
            this.start = entry;
        } else {
            this.end.next = entry;
            entry.previous = this.end;
        }
        this.end = entry;
        return null;
    }

    /** Removes key and tells the live iterators; returns the removed value, or null. */
    public V remove(K key) {
        Entry<K, V> entry = get(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        for (SupportRemove<K, V> iterator : this.iterators.keySet()) {
            iterator.supportRemove(entry);
        }
        if (entry.previous != null) {
            entry.previous.next = entry.next;
        } else {
            this.start = entry.next;
        }
        if (entry.next != null) {
            entry.next.previous = entry.previous;
        } else {
            this.end = entry.previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    public int size() {
        return this.size;
    }

    /** A registered iterator that also reaches entries added while it runs. */
    public EntryIterator<K, V> iterator() {
        EntryIterator<K, V> iterator = new EntryIterator<>(this);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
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

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }
}
