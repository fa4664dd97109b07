package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for picking a client. filter narrows the rows by a case-insensitive substring
 * of the client's name.
 */
public class SearchClientsAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<Client> clientArrayList;
    private List<Client> clientList = null;
    private ClientsSearchAdapterListener listener;

    public interface ClientsSearchAdapterListener {
        void onClientsSearchAdapterClick(Client client);
    }

    /**
     * clientList is the caller's list, and filter clears and refills it, so it must be mutable.
     * clientArrayList is a snapshot taken here and is the source for every filter. Clients added
     * to the caller's list later vanish on the next filter.
     */
    public SearchClientsAdapter(Context context, List<Client> clientList) {
        mContext = context;
        this.clientList = clientList;
        inflater = LayoutInflater.from(mContext);
        this.clientArrayList = new ArrayList<>();
        this.clientArrayList.addAll(clientList);
    }

    public class ViewHolder {
        TextView clientName;
    }

    @Override
    public int getCount() {
        return clientList.size();
    }

    @Override
    public Object getItem(int position) {
        return clientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Shares the row layout and text view id of the worker and tool searches.
            view = inflater.inflate(R.layout.lv_search_single_item, parent, false);
            holder.clientName = view.findViewById(R.id.tv_worker_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.clientName.setText(clientList.get(position).getName());

        // The listener is replaced on each call so a recycled view reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClientsSearchAdapterListener must be called before rows are clicked.
                listener.onClientsSearchAdapterClick(clientList.get(position));
            }
        });

        return view;
    }

    /**
     * charText must not be null, and an empty string restores the full snapshot. Lowercasing uses
     * the default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        clientList.clear();

        if (charText.length() == 0) {
            clientList.addAll(clientArrayList);
        } else {
            for (Client client : clientArrayList) {
                if (client.getName().toLowerCase().contains(charText)) {
                    clientList.add(client);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnClientsSearchAdapterListener(ClientsSearchAdapterListener listener) {
        this.listener = listener;
    }
}
