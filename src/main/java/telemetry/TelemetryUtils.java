/*
 * Helpers that turn dates and millisecond times into protobuf Timestamps and clean a property map
 * before it becomes protobuf Value messages. sanitizeProperties runs four passes in order, each
 * into a new insertion-ordered map: it drops values that are not String, Number or Boolean, drops
 * keys longer than 512 UTF-16 units, turns values into text cut to 1024 units, and drops blank
 * keys or values. Each drop or cut is logged as a warning. toProtoValues casts each value to
 * String, as sanitizeProperties' output holds, and wraps it in a string Value.
 */
package telemetry;

import android.util.Log;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$Value;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import util.Level;

public abstract class TelemetryUtils {
    public static final Timestamp toTimestamp(Timestamp.Builder builder, Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        return TelemetryUtils.toTimestampMillis(builder, date.getTime());
    }

    /**
     * The same conversion for a time given in epoch milliseconds.
     */
    public static final Timestamp toTimestamp(Timestamp.Builder builder, long millis) {
        return TelemetryUtils.toTimestampMillis(builder, millis);
    }

    public static final Timestamp toTimestampMillis(Timestamp.Builder builder, long millis) {
        long millisPerSecond = 1000;
        // Division truncates toward zero: 1500 ms gives 1 s and 500,000,000 ns, while -1500 ms
        // gives -1 s and -500,000,000 ns, because the remainder keeps the sign.
        long seconds = millis / millisPerSecond;
        builder.setSeconds(seconds);
        // The remainder is under 1000 in magnitude, so the product stays below one billion and
        // fits in an int.
        int nanos = (int) (millis % millisPerSecond * 1000000);
        builder.setNanos(nanos);
        return builder.build();
    }

    public static final Pair truncateString(String text, int maxLength) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        // Length counts UTF-16 units, not code points; text that fits is returned with false, and
        // cut text with true.
        if(text.length() <= maxLength) {
            return new Pair(text, Boolean.FALSE);
        }

        // offsetByCodePoints(cut, 1) is the index just past the code point at maxLength - 1, and
        // it exceeds maxLength only when that code point is a surrogate pair. With maxLength 3,
        // "ab" plus an emoji has the emoji spanning 2 to 4, so "ab" is kept; "abcd" gives offset
        // 3, so "abc" is kept.
        int cut = maxLength - 1;
        String truncated;
        // Cuts one unit earlier when a surrogate pair would be split.
        if(text.offsetByCodePoints(cut, 1) >= maxLength + 1) {
            truncated = text.substring(0, cut);
            Intrinsics.checkNotNullExpressionValue(truncated, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        else {
            truncated = text.substring(0, maxLength);
            Intrinsics.checkNotNullExpressionValue(truncated, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }

        return new Pair(truncated, Boolean.TRUE);
    }

    public static LinkedHashMap sanitizeProperties(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        LinkedHashMap supported = new LinkedHashMap();
        for(Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Null values fail every instanceof test and are dropped with a warning as well.
            if((entry.getValue() instanceof String) || (entry.getValue() instanceof Number) || (entry.getValue() instanceof Boolean)) {
                supported.put(entry.getKey(), entry.getValue());
            }
            else {
                entry.getValue();
                // Keys must be Strings; the casts here and in later passes throw
                // ClassCastException otherwise.
                String message = "Property {" + (String) entry.getKey() + "} was omitted because its value is not a supported type.";
                Intrinsics.checkNotNullParameter(message, "message");
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, message, null, null);
                }
            }
        }

        LinkedHashMap shortNames = new LinkedHashMap();
        for(Map.Entry entry : (Set<Map.Entry>) supported.entrySet()) {
            String key = (String) entry.getKey();
            // A key of exactly 512 units is kept; one of 513 is dropped.
            if(key.length() <= 512) {
                shortNames.put(entry.getKey(), entry.getValue());
            }
            else {
                String message = "Property {" + key + "} was omitted because because its name exceeds 512 UTF-16 code units.";
                Intrinsics.checkNotNullParameter(message, "message");
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, message, null, null);
                }
            }
        }

        LinkedHashMap truncatedValues = new LinkedHashMap(MapsKt.mapCapacity(shortNames.size()));
        for(Map.Entry entry : (Set<Map.Entry>) shortNames.entrySet()) {
            Object key = entry.getKey();
            entry.getValue();
            // toString turns numbers and booleans into text before the cut, so true becomes "true"
            // and 12.5 becomes "12.5".
            Pair truncation = TelemetryUtils.truncateString(entry.getValue().toString(), 1024);
            String value = (String) truncation.getFirst();
            if((Boolean) truncation.getSecond()) {
                String message = "Value for property {" + (String) entry.getKey() + "} exceeded 1024 UTF-16 code units and was truncated.";
                Intrinsics.checkNotNullParameter(message, "message");
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, message, null, null);
                }
            }

            truncatedValues.put(key, value);
        }

        LinkedHashMap result = new LinkedHashMap();
        for(Map.Entry entry : (Set<Map.Entry>) truncatedValues.entrySet()) {
            // isBlank treats whitespace-only text as blank, so "   " is dropped; this pass runs
            // after truncation and checks the cut text.
            if(StringsKt.isBlank((CharSequence) entry.getKey()) || StringsKt.isBlank((CharSequence) entry.getValue())) {
                String message = "A property was omitted because its key or value was blank. Key: {" + (String) entry.getKey() + "}, Value: {" + (String) entry.getValue() + "}.";
                Intrinsics.checkNotNullParameter(message, "message");
                if(Level.compare(Logger.level, Log.WARN) >= 0) {
                    Logger.sink.log(Log.WARN, message, null, null);
                }
            }
            else {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    public static final LinkedHashMap toProtoValues(Map map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Iterable entries = map.entrySet();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        // mapCapacity sizes the map so every entry fits without a rehash, and the floor keeps the
        // capacity at least 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap result = new LinkedHashMap(initialCapacity);
        for(Map.Entry entry : (Iterable<Map.Entry>) entries) {
            Object key = entry.getKey();
            WireBuilder builder = CommonProtos$Value.newBuilder();
            String value = (String) entry.getValue();
            builder.ensureMutable();
            CommonProtos$Value.setString((CommonProtos$Value) builder.instance, value);
            result.put(key, builder.build());
        }

        return result;
    }
}
