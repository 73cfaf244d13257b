package content.receiver;

/**
 * Each callback receives one item; additions and removals are reported through separate methods.
 */
public interface ItemListener {
    void onItemAdded(u.a_2 item);

    void onItemRemoved(u.a_2 item);
}
