/*
 * Groups a FilterIds with a list of Cliente records and a list of ItemDetail entries. Both lists
 * start empty and are handed out live. filterIds stays null until setFilterIds runs.
 */
package app.model;

import com.calnerio.checkmob.database.pojo.Cliente;

import java.util.ArrayList;
import java.util.List;

public class ClientGroup {

    private FilterIds filterIds;

    /**
     * There is no setter, so this list can only be filled through the list that getClients
     * returns.
     */
    private List<Cliente> clients = new ArrayList<>();
    private List<ItemDetail> items = new ArrayList<>();

    public List<Cliente> getClients() {
        return clients;
    }

    public FilterIds getFilterIds() {
        return filterIds;
    }

    public List<ItemDetail> getItems() {
        return items;
    }

    public void setFilterIds(FilterIds filterIds) {
        this.filterIds = filterIds;
    }

    public void setItems(List<ItemDetail> items) {
        this.items = items;
    }
}
