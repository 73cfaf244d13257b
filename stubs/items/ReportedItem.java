// Stand-in for the androidx item type reported to content.receiver.ItemListener.
package items;

/**
 * An item reported as added or removed; the listener interface only passes it on.
 */
public class ReportedItem {
}
