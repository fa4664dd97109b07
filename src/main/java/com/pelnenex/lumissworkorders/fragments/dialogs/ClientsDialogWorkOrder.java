package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.SearchClientsAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.List;

/**
 * Shows every client from the local database in a searchable list. Picking one reports it to the
 * listener and closes the dialog. ClientsDialogNewWO shows the same list for a new work order.
 */
public class ClientsDialogWorkOrder extends DialogFragment implements SearchClientsAdapter.ClientsSearchAdapterListener {

    public static final String TAG = ClientsDialogWorkOrder.class.getName();

    private String title;

    private SearchClientsAdapter adapter;
    private EditText et_insert;

    ClientDialogWOListener listener;

    public interface ClientDialogWOListener {
        void onClientDialogWOClick(Client client);
    }

    public ClientsDialogWorkOrder() {
        // Empty constructor is required for DialogFragment
        // Use `newInstance` instead
    }

    public static ClientsDialogWorkOrder newInstance(String title) {
        Bundle args = new Bundle();
        ClientsDialogWorkOrder frag = new ClientsDialogWorkOrder();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview_search, container, false);

        // Loaded once; typing only filters this list inside the adapter.
        List<Client> clientList = new DataBaseOperations(getActivity()).getAllClients();

        ListView lv_search = (ListView) v.findViewById(R.id.lv_for_search);
        et_insert = (EditText) v.findViewById(R.id.et_search);

        adapter = new SearchClientsAdapter(getActivity(), clientList);
        adapter.setOnClientsSearchAdapterListener(this);
        lv_search.setAdapter(adapter);

        getDialog().setTitle(title);

        et_insert.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(et_insert.getText().toString().toLowerCase());
            }
        });

        return v;
    }

    @Override
    public void onClientsSearchAdapterClick(Client client) {
        // setClientDialogWOListener must be called before the user picks a client.
        listener.onClientDialogWOClick(client);
        dismiss();
    }

    public void setClientDialogWOListener(ClientDialogWOListener listener) {
        this.listener = listener;
    }

}
