/*
 * Lists work orders as cards in a RecyclerView, each showing client, address and problem
 * description, with a strip coloured by whether the work has started or finished. The constructor
 * keeps the caller's list, and onCreateViewHolder inflates a row whose holder looks up its views
 * once and handles its own clicks. onBindViewHolder fills those views for a position. refreshData
 * swaps the contents of the held list and redraws everything. Taps go to the listener set through
 * setOnWorkOrdersClickListener, together with the row's current position.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.R;

import java.util.Collections;
import java.util.List;

public class WorkOrdersListAdapter extends RecyclerView.Adapter<WorkOrdersListAdapter.MyViewHolderList> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced in the constructor by the caller's list itself, so refreshData's clear and addAll
     * change that same list object the caller holds.
     */
    private List<SmallWOForList> dataWO = Collections.emptyList();
    private OnWorkOrdersClickListener clickListener;


    public WorkOrdersListAdapter(Context context, List<SmallWOForList> data){
       this.context = context;
       inflater = LayoutInflater.from(context);
       this.dataWO = data;


    }

    @Override
    public MyViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_workorders_list_single_row, parent, false);

        MyViewHolderList holder = new MyViewHolderList(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderList holder, int position) {
        SmallWOForList workOrder = dataWO.get(position);
        holder.clientNameShow.setText(workOrder.getClient());
        holder.clientAddressShow.setText(workOrder.getAddress());
        holder.probDescShow.setText(workOrder.getProblemDesc());

        // Every branch sets a colour because holders are recycled, and a row would otherwise keep
        // the strip colour of an earlier work order. For example, a start time with no end time
        // gives the start colour, and a start time plus an end time gives the stop colour.
        if (workOrder.getStartTimeWO() != null && workOrder.getEndTimeWO() == null){
            holder.linLayStartStop.setBackgroundColor(context.getResources().getColor(R.color.background_card_view_start));
        } else if (workOrder.getStartTimeWO() != null && workOrder.getEndTimeWO() != null){
            holder.linLayStartStop.setBackgroundColor(context.getResources().getColor(R.color.background_card_view_stop));
        } else {
            // Reached when there is no start time, whether or not an end time exists, and sets the
            // fixed colour value 4 directly rather than a colour resource.
            holder.linLayStartStop.setBackgroundColor(4);
        }

    }

    @Override
    public int getItemCount() {
        return dataWO.size();
    }

    /**
     * Holds the row's views so binding only sets their values; onBindViewHolder writes only the
     * three *_show text views and the start/stop strip.
     */
    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView clientName;
        private TextView clientAddress;
        private TextView probDesc;
        private LinearLayout linLayStartStop;
        private CardView cardViewWholeCard;
        private LinearLayout linLayBackground;
        private TextView clientNameShow;
        private TextView clientAddressShow;
        private TextView probDescShow;


        public MyViewHolderList(View itemView) {
            super(itemView);
            clientName = itemView.findViewById(R.id.tv_client);
            clientAddress = itemView.findViewById(R.id.tv_address);
            probDesc = itemView.findViewById(R.id.tv_prob_descr);
            linLayStartStop = itemView.findViewById(R.id.lin_lay_start_stop);
            cardViewWholeCard = itemView.findViewById(R.id.card_view_whole);
            linLayBackground = itemView.findViewById(R.id.lin_lay_whole);

            clientNameShow = itemView.findViewById(R.id.tv_client_show);
            clientAddressShow = itemView.findViewById(R.id.tv_address_show);
            probDescShow = itemView.findViewById(R.id.tv_prob_descr_show);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) when the row's item was
                // removed before layout updated, so listeners should check it before indexing
                // their list.
                clickListener.itemWorkOrderClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * The argument must be a different list object from the one held, because clear runs first and
     * would empty it before addAll copies it. The held list must also accept changes.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void refreshData(List<SmallWOForList> dataWO){
        this.dataWO.clear();
        this.dataWO.addAll(dataWO);
        notifyDataSetChanged();
    }


    /**
     * Clicks read this field when they occur, so setting it after rows exist still takes effect;
     * null turns click reporting off.
     */
    public void setOnWorkOrdersClickListener(OnWorkOrdersClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnWorkOrdersClickListener{
        void itemWorkOrderClicked(View v, int position);
    }
}
