/*
 * Provides one shared options key whose equality and hash ignore instance state. Any two
 * DefaultStateKey objects compare through the same fixed calls, and every instance hashes the same
 * constant array.
 */
package app.datastore.defaults;

import common.ObjectUtils;
import options.Options;

import java.util.Arrays;

public final class DefaultStateKey implements Options {
   public static final DefaultStateKey INSTANCE = new DefaultStateKey();

   @Override
   public boolean equals(Object other) {
      // Identity is checked first. Any other DefaultStateKey reaches a chain of ObjectUtils.equal
      // calls on null pairs, so the result never depends on which instance is passed.
      if (other == this) {
         return true;
      }
      if (!(other instanceof DefaultStateKey)) {
         return false;
      }

      ((DefaultStateKey)other).getClass();
      return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
   }

   @Override
   public int hashCode() {
      // The array is fixed, so the hash is the same for every instance.
      return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
   }
}
