/*
 * Pairs a message row id with its parsed message. Keeping the id lets a caller pass the ids of
 * handled records to deleteMessages. COLUMNS lists what selectMessages reads.
 */
package storage;

import io.heap.core.common.proto.TrackProtos$Message;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * One stored message read back for upload: its row id and the parsed message.
 */
public final class MessageRecord {
    /** The columns a message query reads, in order: the row id, then the serialized message. */
    public static final Lazy COLUMNS = LazyKt.lazy((Function0) () -> new String[]{"id", "payload"});

    /**
     * The messages table's AUTOINCREMENT key for this row.
     */
    public final long id;
    public final TrackProtos$Message message;

    public MessageRecord(long id, TrackProtos$Message message) {
        this.id = id;
        this.message = message;
    }
}
