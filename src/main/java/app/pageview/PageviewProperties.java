/*
 * Value object describing a pageview: an optional component or class name, title and URI, plus two
 * raw property maps, one for the source and one for the pageview itself. equals, hashCode and
 * toString cover all five fields. DEFAULT has every optional field null and both maps empty, and
 * serves as the properties of the placeholder Pageview.
 */
package app.pageview;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.util.Map;

public final class PageviewProperties {
    public static final PageviewProperties DEFAULT = new PageviewProperties(null, null, null, MapsKt.emptyMap(), MapsKt.emptyMap());
    public final String componentOrClassName;
    public final String title;
    public final Map rawProperties;
    public final Map rawSourceProperties;
    public final URI uri;

    /**
     * The parameter order puts rawSourceProperties before rawProperties. The maps are stored as
     * given, not copied, so later changes to a mutable map passed in show through here.
     */
    public PageviewProperties(String componentOrClassName, String title, URI uri, Map rawSourceProperties, Map rawProperties) {
        this.componentOrClassName = componentOrClassName;
        this.title = title;
        this.uri = uri;
        this.rawSourceProperties = rawSourceProperties;
        this.rawProperties = rawProperties;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageviewProperties)) {
            return false;
        }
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
        String componentOrClassName = this.componentOrClassName;
        int hashThroughComponent = (componentOrClassName == null ? 0 : componentOrClassName.hashCode()) * 31;
        String title = this.title;
        int hashThroughTitle = (hashThroughComponent + (title == null ? 0 : title.hashCode())) * 31;
        URI uri = this.uri;
        // Unlike the three nullable fields, which add 0 when null, the two maps are hashed
        // directly, so both must be non-null.
        return this.rawProperties.hashCode() + ((this.rawSourceProperties.hashCode() + ((hashThroughTitle + (uri != null ? uri.hashCode() : 0)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PageviewProperties(componentOrClassName=" + this.componentOrClassName + ", title=" + this.title + ", uri=" + this.uri + ", rawSourceProperties=" + this.rawSourceProperties + ", rawProperties=" + this.rawProperties + ")";
    }
}
