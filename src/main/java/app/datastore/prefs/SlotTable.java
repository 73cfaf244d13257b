/*
 * Builds a static table once, at class load, that maps each Level ordinal to a label from 1 to 8.
 * Ordinal 6 maps to 3, and ordinals 2 through 5 shift to labels 4 through 7.
 */
package app.datastore.prefs;

import util.Level;

public abstract class SlotTable {
   // Maps enum ordinals to switch case labels.
   public static final int[] slotMap;

   static {
      int[] mapping = new int[Level.values(8).length];
      mapping[0] = 1;
      mapping[1] = 2;
      mapping[6] = 3;
      mapping[2] = 4;
      mapping[3] = 5;
      mapping[4] = 6;
      mapping[5] = 7;
      mapping[7] = 8;
      slotMap = mapping;
   }
}
