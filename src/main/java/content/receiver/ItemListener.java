/*
 * Callback pair told when a reported item is added or removed.
 */
package content.receiver;

public interface ItemListener {
    void onItemAdded(items.ReportedItem item);

    void onItemRemoved(items.ReportedItem item);
}
