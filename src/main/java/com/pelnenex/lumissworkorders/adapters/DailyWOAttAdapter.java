/*
 * Lists daily work-order attachments by name in a RecyclerView and reports row clicks to an
 * optional DailyAttWOListListener with the adapter position. The constructor keeps the given list
 * itself, and refreshData later replaces that list's contents in place and makes the RecyclerView
 * redraw every row.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.AttachmentDailyWO;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.Collections;
import java.util.List;

public class DailyWOAttAdapter extends RecyclerView.Adapter<DailyWOAttAdapter.MyViewHolderList> {

    private List<AttachmentDailyWO> dataAttDaily = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private DailyAttWOListListener listener;
    private DataBaseOperations db;

    public interface DailyAttWOListListener {
        void onDailyAttWOListClick(View v, int position);
    }

    public DailyWOAttAdapter(Context context, List<AttachmentDailyWO> dataAttDaily) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataAttDaily = dataAttDaily;
    }

    public void setOnDailyAttWOListListener(DailyAttWOListListener listListener) {
        this.listener = listListener;
    }

    @Override
    public MyViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.single_item_att, parent, false);
        MyViewHolderList holder = new MyViewHolderList(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderList holder, int position) {
        db = new DataBaseOperations(context);
        holder.attName.setText(dataAttDaily.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return dataAttDaily.size();
    }

    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView attName;

        public MyViewHolderList(View itemView) {
            super(itemView);
            // The holder is its rows' single click handler, so whichever item a recycled holder
            // currently shows, the position is looked up when the tap happens.
            itemView.setOnClickListener(this);
            attName = itemView.findViewById(R.id.tv_att_name);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDailyAttWOListClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces the contents of the held list rather than the reference, so the list handed to the
     * constructor must be mutable; an immutable one makes clear throw
     * UnsupportedOperationException.
     */
    public void refreshData(List<AttachmentDailyWO> dataAttDaily) {
        this.dataAttDaily.clear();
        this.dataAttDaily.addAll(dataAttDaily);
        // No per-item change is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
