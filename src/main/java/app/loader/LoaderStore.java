/*
 * A ViewModel that keeps LoaderInfo entries in a sorted pair of key and value arrays. put inserts
 * an entry or replaces an existing one, growing the arrays when they are full. onCleared cancels,
 * detaches and unregisters each entry's loader, then empties the arrays. Array lengths come from
 * byte counts rounded up to a 2^n − 12 size and divided by four.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import collection.ArraySearch;
import collection.IntKeyArray;

import content.DataLoader;

public final class LoaderStore extends ViewModel {
    public final IntKeyArray observers;
    public boolean cleared = false;

    public LoaderStore() {
        IntKeyArray array = new IntKeyArray();
        // Round the initial 40-byte request up to a (2^n - 12) allocation size
        int i = 4;
        while (true) {
            if (i >= 32) {
                i = 40;
                break;
            }
            // With a request of 40, i=4 gives 4, i=5 gives 20 and i=6 gives 52, the first value
            // not below 40.
            int candidate = (1 << i) - 12;
            if (40 <= candidate) {
                i = candidate;
                break;
            }
            i++;
        }
        // 52 / 4 gives 13 slots in both arrays.
        int length = i / 4;
        array.keys = new int[length];
        array.values = new Object[length];
        this.observers = array;
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        IntKeyArray array = this.observers;
        int size = array.size;
        for (int i = 0; i < size; i++) {
            LoaderInfo loaderInfo = (LoaderInfo) array.values[i];
            DataLoader dataLoader = loaderInfo.listener;
            dataLoader.cancel();
            dataLoader.abandoned = true;
            ResultCallback resultCallback = loaderInfo.pendingCallback;
            if (resultCallback != null) {
                loaderInfo.removeObserver(resultCallback);
            }
            // Unregistering requires the loader to still name this exact LoaderInfo as its
            // listener; otherwise onCleared stops with an exception and the later entries are left
            // untouched.
            DataLoader loader = loaderInfo.listener;
            LoaderInfo registeredListener = loader.listener;
            if (registeredListener == null) {
                throw new IllegalStateException("No listener register");
            }
            if (registeredListener != loaderInfo) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            // The flags return to a reset, stopped state, and the null listener lets a new
            // LoaderInfo register on this loader.
            loader.listener = null;
            loader.reset = true;
            loader.started = false;
            loader.abandoned = false;
            loader.changed = false;
        }
        IntKeyArray entries = this.observers;
        int entryCount = entries.size;
        Object[] values = entries.values;
        for (int i = 0; i < entryCount; i++) {
            // Values are nulled so the LoaderInfo objects are no longer held; keys are left in
            // place because a size of 0 hides them.
            values[i] = null;
        }
        entries.size = 0;
    }

    public final void put(LoaderInfo loaderInfo) {
        IntKeyArray array = this.observers;
        // Every entry is stored under key 0. A non-negative result is the slot to overwrite; a
        // negative one is the bitwise complement of the insertion point.
        int index = ArraySearch.binarySearch(array.keys, array.size, 0);
        if (index >= 0) {
            array.values[index] = loaderInfo;
        } else {
            int insertAt = ~index;
            int size = array.size;
            if (insertAt < size) {
                Object[] values = array.values;
                // Reuse a slot freed by an earlier removal
                if (values[insertAt] == IntKeyArray.DELETED) {
                    array.keys[insertAt] = 0;
                    values[insertAt] = loaderInfo;
                    return;
                }
            }
            // Growth example: with size 13, capacity is 14*4 = 56, 52 is too small and 116 fits,
            // giving 29 slots. If no 2^n − 12 up to shift 31 fits, the raw capacity is kept.
            if (size >= array.keys.length) {
                int capacity = (size + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int candidate = (1 << shift) - 12;
                    if (capacity <= candidate) {
                        capacity = candidate;
                        break;
                    }
                }
                int newLength = capacity / 4;
                int[] newKeys = new int[newLength];
                Object[] newValues = new Object[newLength];
                int[] keys = array.keys;
                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                Object[] oldValues = array.values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                array.keys = newKeys;
                array.values = newValues;
            }
            // Entries from insertAt onward move one slot right to open room for the new entry.
            int moved = array.size - insertAt;
            if (moved != 0) {
                int[] keys = array.keys;
                int next = insertAt + 1;
                System.arraycopy(keys, insertAt, keys, next, moved);
                Object[] values = array.values;
                System.arraycopy(values, insertAt, values, next, array.size - insertAt);
            }
            array.keys[insertAt] = 0;
            array.values[insertAt] = loaderInfo;
            array.size++;
        }
    }
}
