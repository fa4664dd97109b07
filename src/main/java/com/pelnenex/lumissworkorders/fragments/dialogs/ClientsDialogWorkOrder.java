package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.widget.BaseAdapter;

import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.adapters.SearchClientsAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

/**
 * Shows every client from the local database in a searchable list. Picking one reports it to the
 * listener and closes the dialog. ClientsDialogNewWO shows the same list for a new work order.
 */
public class ClientsDialogWorkOrder extends SearchListDialog implements SearchClientsAdapter.ClientsSearchAdapterListener {

    public static final String TAG = ClientsDialogWorkOrder.class.getName();

    private SearchClientsAdapter adapter;

    ClientDialogWOListener listener;

    public interface ClientDialogWOListener {
        void onClientDialogWOClick(Client client);
    }

    public static ClientsDialogWorkOrder newInstance(String title) {
        return withTitle(new ClientsDialogWorkOrder(), title);
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new SearchClientsAdapter(getActivity(), new DataBaseOperations(getActivity()).getAllClients());
        adapter.setOnClientsSearchAdapterListener(this);
        return adapter;
    }

    @Override
    protected void filter(String text) {
        adapter.filter(text);
    }

    @Override
    public void onClientsSearchAdapterClick(Client client) {
        // setClientDialogWOListener must be called before the user picks.
        listener.onClientDialogWOClick(client);
        dismiss();
    }

    public void setClientDialogWOListener(ClientDialogWOListener listener) {
        this.listener = listener;
    }
}
