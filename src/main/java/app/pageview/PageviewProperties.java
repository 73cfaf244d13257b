package app.pageview;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.util.Map;

public final class PageviewProperties {
    /**
     * Name, title and uri may be null. Both maps must be non-null because hashCode calls their
     * hashCode directly.
     */
    public static final PageviewProperties DEFAULT = new PageviewProperties(null, null, null, MapsKt.emptyMap(), MapsKt.emptyMap());
    public final String componentOrClassName;
    public final String title;
    public final Map rawProperties;
    public final Map rawSourceProperties;
    public final URI uri;

    /**
     * Argument order differs from field order: the fourth argument becomes rawSourceProperties and
     * the fifth becomes rawProperties.
     */
    public PageviewProperties(String str, String str2, URI uri, Map map, Map map2) {
        this.componentOrClassName = str;
        this.title = str2;
        this.uri = uri;
        this.rawSourceProperties = map;
        this.rawProperties = map2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageviewProperties)) {
            return false;
        }
        // Field order matches hashCode, so equal instances always produce equal hashes.
        PageviewProperties other = (PageviewProperties) obj;
        String otherComponent = other.componentOrClassName;

        if (!Intrinsics.areEqual(this.componentOrClassName, otherComponent)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.uri, other.uri)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.rawSourceProperties, other.rawSourceProperties)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.rawProperties, other.rawProperties)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.componentOrClassName;
        // Null strings and a null uri hash as 0. The maps come last in the fold:
        // rawSourceProperties, then rawProperties.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        URI uri = this.uri;
        return this.rawProperties.hashCode() + ((this.rawSourceProperties.hashCode() + ((hashCode2 + (uri != null ? uri.hashCode() : 0)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PageviewProperties(componentOrClassName=" + ((Object) this.componentOrClassName) + ", title=" + ((Object) this.title) + ", uri=" + this.uri + ", rawSourceProperties=" + this.rawSourceProperties + ", rawProperties=" + this.rawProperties + ")";
    }
}
