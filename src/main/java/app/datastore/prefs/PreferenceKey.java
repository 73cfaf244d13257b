/*
 * Names a typed preference slot; the type parameter is never checked at runtime.
 */
package app.datastore.prefs;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceKey<T> {
   public final String name;

   public PreferenceKey(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      // Equality uses the name only, so PreferenceKey<String>("x") and PreferenceKey<Integer>("x")
      // are equal and share one map slot.
      if (other instanceof PreferenceKey) {
         String otherName = ((PreferenceKey)other).name;
         equal = Intrinsics.areEqual(this.name, otherName);
      } else {
         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return this.name.hashCode();
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
