// Stands in for androidx.arch.core.internal.SafeIterableMap.IteratorWithAdditions.
package androidx.arch.core.internal;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks a SafeIterableMap from its first entry, including entries added during the walk. It must be
 * put in the map's iterators to be told of removals.
 */
public final class EntryIterator<K, V> implements Iterator<Map.Entry<K, V>>, SafeIterableMap.SupportRemove<K, V> {
    public final SafeIterableMap<K, V> map;
    private SafeIterableMap.Entry<K, V> current;
    private boolean beforeStart = true;

    public EntryIterator(SafeIterableMap<K, V> map) {
        this.map = map;
    }

    @Override
    public void supportRemove(SafeIterableMap.Entry<K, V> entry) {
        if (entry == this.current) {
            this.current = this.current.previous;
            this.beforeStart = this.current == null;
        }
    }

    @Override
    public boolean hasNext() {
        if (this.beforeStart) {
            return this.map.start != null;
        }
        return this.current != null && this.current.next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
        if (this.beforeStart) {
            this.beforeStart = false;
            this.current = this.map.start;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        if (this.current == null) {
            throw new java.util.NoSuchElementException();
        }
        return this.current;
    }
}
