/*
 * Packs four deferred jobs into one zero-argument callable, chosen by kind. Kind 0 rewrites a
 * snapshot's environment and pageview through PageviewSessionUpdater. Kind 1 caches a pageview and
 * trims the cache. Kind 2 writes user properties to storage. Any other kind inserts a user row.
 * The three Object fields hold different types per kind, and invoke casts them back, so a
 * constructor call with fields in the wrong slots fails only when the action runs.
 */
package app.environment.events;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cache.CacheSettings;
import app.cache.EntryDateComparator;
import app.pageview.Pageview;
import app.tracking.Recorder;
import proto.EnvironmentStateBuilder;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import queries.UserInsert;
import queries.UserPropertyInsert;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.environment.model.RecordingSnapshot;
import storage.EnvironmentClient;
import telemetry.TelemetryInfoHolder;

public final class DeferredAction extends Lambda implements Function0 {
   /**
    * Kinds 0 and 1 come from the general constructor. Kind 2 and kind 3 each come from their own
    * constructor, and kind 3 falls to the default branch.
    */
   public final int kind;
   public final Object target;
   public final Serializable payload;
   public final Object extra;

   /**
    * The payload is cast to Serializable here, so a non-serializable payload fails at construction
    * rather than at invoke.
    */
   public DeferredAction(Object target, Object payload, Object extra, int kind) {
      super(0);
      this.kind = kind;
      this.target = target;
      this.payload = (Serializable)payload;
      this.extra = extra;
   }

   public DeferredAction(Recorder recorder, EnvironmentStateProtos$EnvironmentState environment, Date creationDate) {
      super(0);
      this.kind = 3;
      this.target = recorder;
      this.extra = environment;
      this.payload = creationDate;
   }

   /**
    * Here the target holds the snapshot and extra holds the recorder, the reverse of the kind 3
    * layout.
    */
   public DeferredAction(LinkedHashMap properties, Recorder recorder, RecordingSnapshot snapshot) {
      super(0);
      this.kind = 2;
      this.payload = properties;
      this.extra = recorder;
      this.target = snapshot;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            Date date = (Date)this.payload;
            TelemetryInfoHolder applicationInfoSource = (TelemetryInfoHolder)this.extra;
            PageviewSessionUpdater updater = new PageviewSessionUpdater(date, applicationInfoSource);
            RecordingSnapshot snapshot = (RecordingSnapshot)this.target;
            // The snapshot's messages are turned into builders, edited together by the updater,
            // and then written back. Anyone reading the snapshot afterward sees the new
            // environment and pageview.
            WireBuilder environmentBuilder = (EnvironmentStateBuilder)snapshot.environment.toBuilder();
            WireBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder)snapshot.pageviewInfo.toBuilder();
            updater.invoke(environmentBuilder, pageviewBuilder);
            snapshot.environment = (EnvironmentStateProtos$EnvironmentState)environmentBuilder.build();
            snapshot.pageviewInfo = (CommonProtos$PageviewInfo)pageviewBuilder.build();
            return Unit.INSTANCE;
         }
         case 1: {
            CacheSettings cache = (CacheSettings)this.target;
            Map entries = cache.entries;
            Date now = new Date();
            Pageview pageview = (Pageview)this.extra;
            // Each value pairs the pageview with its insertion time, which the eviction sort
            // reads. Putting an existing key replaces its pair but keeps its place in the
            // LinkedHashMap.
            Pair cached = new Pair(pageview, now);
            entries.put((String)this.payload, cached);
            LinkedHashMap currentEntries = cache.entries;
            int size = currentEntries.size();
            // This stays the empty list when the size is within capacity, so callers get no keys
            // back in that case.
            Iterable removed = EmptyList.INSTANCE;
            // Once the cache grows past its capacity, the oldest entries are evicted.
            if (size > cache.capacity) {
               // Each entry is reduced to a (key, date) pair, and the pairs are ordered by
               // EntryDateComparator.
               int entryCount = currentEntries.size();
               ArrayList byDate = new ArrayList<>(entryCount);
               for (Map.Entry entry : (Set<Map.Entry>)currentEntries.entrySet()) {
                  Object key = entry.getKey();
                  Object cachedDate = ((Pair)entry.getValue()).getSecond();
                  byDate.add(new Pair(key, cachedDate));
               }
               EntryDateComparator comparator = new EntryDateComparator();
               int listSize = byDate.size();
               int taken = 0;
               List sorted;
               // Arrays.sort on objects is stable, so entries the comparator ties keep their map
               // order.
               if (listSize <= 1) {
                  sorted = CollectionsKt.toList(byDate);
               } else {
                  Object[] array = byDate.toArray(new Object[0]);
                  if (array.length > 1) {
                     Arrays.sort(array, comparator);
                  }
                  sorted = ArraysKt.asList(array);
               }
               // batchSize is how many entries are dropped per trim. For example, with capacity 3
               // and batchSize 2, a fourth put makes the size 4, and the first 2 sorted pairs are
               // removed, leaving 2 entries.
               int trimCount = cache.batchSize;
               // The new entry was already inserted, so a negative batch size throws with the
               // cache left over capacity.
               if (trimCount < 0) {
                  String message = ("Requested element count " + trimCount + " is less than zero.").toString();
                  throw new IllegalArgumentException(message);
               }
               // A batch size of zero removes nothing and returns the empty list.
               if (trimCount != 0) {
                  // A batch size at least as large as the entry count removes every entry,
                  // including the one just added.
                  if (trimCount >= sorted.size()) {
                     removed = CollectionsKt.toList(sorted);
                  } else if (trimCount != 1) {
                     ArrayList oldest = new ArrayList<>(trimCount);
                     Iterator iterator = sorted.iterator();
                     while (iterator.hasNext()) {
                        oldest.add(iterator.next());
                        if (++taken == trimCount) {
                           break;
                        }
                     }
                     removed = CollectionsKt.optimizeReadOnlyList(oldest);
                  } else {
                     // The single-entry case takes the first sorted pair directly.
                     removed = CollectionsKt.listOf(CollectionsKt.first(sorted));
                  }
               }
               // The chosen pairs are reduced to their String keys, which are then removed from
               // the map.
               int keyCount = CollectionsKt.collectionSizeOrDefault(removed, 10);
               ArrayList removedKeys = new ArrayList<>(keyCount);
               for (Pair pair : (Iterable<Pair>)removed) {
                  removedKeys.add((String)pair.getFirst());
               }
               for (String key : (ArrayList<String>)removedKeys) {
                  currentEntries.remove(key);
               }
               removed = removedKeys;
            }
            // The result is the list of evicted keys, or the empty list.
            return removed;
         }
         case 2: {
            LinkedHashMap properties = (LinkedHashMap)this.payload;
            Recorder recorder = (Recorder)this.extra;
            RecordingSnapshot snapshot = (RecordingSnapshot)this.target;
            // Each property is written separately, and envId and userId are read again from the
            // snapshot on every pass.
            for (Map.Entry entry : (Set<Map.Entry>)properties.entrySet()) {
               EnvironmentClient client = recorder.getEnvironmentClient();
               String envId = snapshot.environment.getEnvId();
               Intrinsics.checkNotNullExpressionValue(envId, "currentState.environment.envId");
               String userId = snapshot.environment.getUserId();
               Intrinsics.checkNotNullExpressionValue(userId, "currentState.environment.userId");
               String name = (String)entry.getKey();
               String value = (String)entry.getValue();
               // Locking the client serializes these writes with other synchronized users of the
               // same client. Keys and values are cast to String.
               synchronized (client) {
                  Intrinsics.checkNotNullParameter(name, "name");
                  Intrinsics.checkNotNullParameter(value, "value");
                  // When the database is closed, continue leaves the synchronized block and skips
                  // this property only; the loop goes on to the next.
                  if (!client.database.isOpen()) {
                     continue;
                  }
                  new UserPropertyInsert(name, envId, userId, value, false).execute(client.database);
               }
            }
            return Unit.INSTANCE;
         }
         // This branch serves kind 3 and any other unlisted kind, with the recorder as target, the
         // environment as extra and the creation date as payload.
         default: {
            EnvironmentClient client = ((Recorder)this.target).getEnvironmentClient();
            EnvironmentStateProtos$EnvironmentState environment = (EnvironmentStateProtos$EnvironmentState)this.extra;
            String envId = environment.getEnvId();
            Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
            String userId = environment.getUserId();
            Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
            String identity = environment.getIdentity();
            Intrinsics.checkNotNullExpressionValue(identity, "it");
            String identityOrNull;
            // An empty identity is passed to UserInsert as null, and a non-empty one is passed as
            // is.
            if (identity.length() > 0) {
               identityOrNull = identity;
            } else {
               identityOrNull = null;
            }

            Date creationDate = (Date)this.payload;
            // The insert runs only while the database is open; otherwise nothing is written and
            // Unit is still returned.
            synchronized (client) {
               Intrinsics.checkNotNullParameter(creationDate, "creationDate");
               if (client.database.isOpen()) {
                  new UserInsert(envId, userId, identityOrNull, false, false, creationDate).execute(client.database);
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}
