package com.pelnenex.lumissworkorders.fragments.dialogs;

import com.pelnenex.lumissworkorders.POJO.workorder.Client;

/**
 * The client list of ClientsDialogWorkOrder for the new work order form, which gets the pick
 * through its own listener.
 */
public class ClientsDialogNewWO extends ClientsDialogWorkOrder {

    public static final String TAG = ClientsDialogNewWO.class.getName();

    private ClientDialogListener clientListener;

    public interface ClientDialogListener {
        void onClientDialogClick(Client client);
    }

    public static ClientsDialogNewWO newInstance(String title) {
        return withTitle(new ClientsDialogNewWO(), title);
    }

    @Override
    public void onClientsSearchAdapterClick(Client client) {
        // setClientDialogListener must be called before the user picks a client.
        clientListener.onClientDialogClick(client);
        dismiss();
    }

    public void setClientDialogListener(ClientDialogListener listener) {
        this.clientListener = listener;
    }

}
