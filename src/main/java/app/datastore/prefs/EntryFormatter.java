/*
 * Renders one preferences map entry as an indented "name = value" line for
 * MutablePreferences.toString. It prints the key's name field, not the key object.
 */
package app.datastore.prefs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class EntryFormatter extends Lambda implements Function1 {
   public static final EntryFormatter INSTANCE = new EntryFormatter(1);

   public EntryFormatter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object value) {
      // The entry key is cast to PreferenceKey, so a map keyed by anything else fails with
      // ClassCastException here. For example, key "theme" with value "dark" becomes "  theme =
      // dark".
      Map.Entry entry = (Map.Entry)value;
      Intrinsics.checkNotNullParameter(entry, "entry");
      StringBuilder builder = new StringBuilder("  ");
      builder.append(((PreferenceKey)entry.getKey()).name);
      builder.append(" = ");
      builder.append(entry.getValue());
      return builder.toString();
   }
}
