/*
 * Holds a PreferenceKey-to-value map plus a flag that, once set, makes writes throw. setValue
 * normalizes what it stores. equals, hashCode and toString depend only on the map, and toString
 * uses EntryFormatter for each line.
 */
package app.datastore.prefs;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferences {
   public final Map<PreferenceKey<?>, Object> values;
   public final AtomicBoolean mutated;

   public MutablePreferences(boolean mutated) {
      // The map is a LinkedHashMap, so toString lists entries in insertion order.
      this(new LinkedHashMap(), mutated);
   }

   public MutablePreferences(Map<PreferenceKey<?>, Object> preferencesMap, boolean mutated) {
      super();
      Intrinsics.checkNotNullParameter(preferencesMap, "preferencesMap");
      // The map is stored as given, not copied, so later changes the caller makes to it are
      // visible here.
      this.values = preferencesMap;
      this.mutated = new AtomicBoolean(mutated);
   }

   /**
    * The check throws when the flag is true, so a true flag means frozen. getValue does not call
    * it, so reads still work after freezing.
    */
   public final void assertMutable() {
      if (this.mutated.get()) {
         throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
      }
   }

   public final Object getValue(PreferenceKey<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return this.values.get(key);
   }

   public final void setValue(PreferenceKey<?> key, Object value) {
      this.assertMutable();
      Map map = this.values;
      // A null value removes the key rather than storing null, so getValue returns null both for
      // removed and never-set keys.
      if (value == null) {
         this.assertMutable();
         map.remove(key);
      } else if (value instanceof Set) {
         // Sets are copied and wrapped as unmodifiable, so later edits to the caller's set do not
         // reach the stored value.
         Set set = Collections.unmodifiableSet(CollectionsKt.toSet((Iterable)value));
         Intrinsics.checkNotNullExpressionValue(set, "unmodifiableSet(value.toSet())");
         map.put(key, set);
      } else {
         map.put(key, value);
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      // Only the maps are compared; the mutated flag is ignored, so a frozen and an open instance
      // with equal contents are equal.
      if (other instanceof MutablePreferences) {
         Map otherValues = ((MutablePreferences)other).values;
         equal = Intrinsics.areEqual(this.values, otherValues);
      } else {
         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return this.values.hashCode();
   }

   @Override
   public final String toString() {
      // With keys a=1 and b=2 this yields "{\n  a = 1,\n  b = 2\n}". A limit of -1 means no
      // entries are truncated.
      return CollectionsKt.joinToString((Iterable)this.values.entrySet(), ",\n", "{\n", "\n}", -1, "...", EntryFormatter.INSTANCE);
   }
}
