/*
 * Describes the library that produced data, by name, version, platform and property map, and
 * converts it into a LibraryInfo proto. toProto copies the three strings into a protobuf builder.
 * It then sanitizes the properties through TelemetryUtils, converts them to proto values and adds
 * them to the proto's property map before building. equals and hashCode compare all four fields.
 */
package app.pageview;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$LibraryInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import telemetry.TelemetryUtils;

public final class SourceInfo {
    public final String name;
    public final String platform;
    /**
     * Declared as Object but filled from a Map in the constructor; toProto casts it back to Map.
     */
    public final Object properties;
    public final String version;

    public SourceInfo(String name, String version, String platform, Map properties) {
        this.name = name;
        this.version = version;
        this.platform = platform;
        this.properties = properties;
    }

    public final CommonProtos$LibraryInfo toProto() {
        WireBuilder builder = CommonProtos$LibraryInfo.newBuilder();
        // Each write to builder.instance is preceded by builder.ensureMutable(); keep that pairing
        // when adding a field.
        builder.ensureMutable();
        CommonProtos$LibraryInfo.setName((CommonProtos$LibraryInfo) builder.instance, this.name);
        builder.ensureMutable();
        CommonProtos$LibraryInfo.setVersion((CommonProtos$LibraryInfo) builder.instance, this.version);
        builder.ensureMutable();
        CommonProtos$LibraryInfo.setPlatform((CommonProtos$LibraryInfo) builder.instance, this.platform);

        // Sanitizing runs first, so toProtoValues sees only the sanitized map.
        LinkedHashMap properties = TelemetryUtils.toProtoValues(
            TelemetryUtils.sanitizeProperties((Map) this.properties));

        builder.ensureMutable();
        CommonProtos$LibraryInfo.getMutablePropertiesMap((CommonProtos$LibraryInfo) builder.instance).putAll(properties);

        return (CommonProtos$LibraryInfo) builder.build();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceInfo)) {
            return false;
        }
        SourceInfo other = (SourceInfo) obj;
        // Unlike Pageview, this compares fields with plain equals, so every field must be
        // non-null.
        if (!this.name.equals(other.name)) {
            return false;
        }
        if (!this.version.equals(other.version)) {
            return false;
        }
        if (!this.platform.equals(other.platform)) {
            return false;
        }
        if (!this.properties.equals(other.properties)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The chain is ((name*31 + version)*31 + platform)*31 + properties, following the same
        // field order that equals checks.
        return this.properties.hashCode() + ((this.platform.hashCode() + ((this.version.hashCode() + (this.name.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SourceInfo(name=" + this.name + ", version=" + this.version + ", platform=" + this.platform + ", properties=" + this.properties + ")";
    }
}
