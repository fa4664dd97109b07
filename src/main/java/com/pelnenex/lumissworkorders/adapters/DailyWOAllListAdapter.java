/*
 * Feeds a RecyclerView with DailyWOAll rows, showing each row's description and its date reordered
 * from year-first to day-first. Each row view gets one MyViewHolderList, and its click handler
 * reports the clicked adapter position to up to two optional listeners set through the two
 * setters. The list passed to the constructor is held by reference and read on every bind, so a
 * caller that changes it must notify the adapter for rows to update.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWOAll;
import com.pelnenex.lumissworkorders.R;

import java.util.Collections;
import java.util.List;

public class DailyWOAllListAdapter extends RecyclerView.Adapter<DailyWOAllListAdapter.MyViewHolderList> {

    private List<DailyWOAll> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private DailyAllWOListListener listener;
    private DailyAllWOListLoginListener listenerLogin;

    /**
     * Row-click callback that receives the tapped view and its adapter position at tap time.
     */
    public interface DailyAllWOListListener {
        void onDailyAllWOListClick(View v, int position);
    }

    /**
     * Second, independent row-click callback; when both listeners are set, both fire on the same
     * tap, this one after DailyAllWOListListener.
     */
    public interface DailyAllWOListLoginListener {
        void onDailyAllWOListLoginClick(View v, int position);
    }

    public DailyWOAllListAdapter(Context context, List<DailyWOAll> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnDailyAllWOListListener(DailyAllWOListListener listener) {
        this.listener = listener;
    }

    public void setOnDailyAllWOListLoginListener(DailyAllWOListLoginListener listenerLogin) {
        this.listenerLogin = listenerLogin;
    }

    @Override
    public MyViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.single_row_all_daily_wo_dialog, parent, false);
        MyViewHolderList holder = new MyViewHolderList(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderList holder, int position) {
        // The date string must have at least ten characters, with the year at 0–3, the month at
        // 5–6 and the day at 8–9, so a "YYYY-MM-DD" value shows as "DD-MM-YYYY"; a shorter string
        // makes substring throw StringIndexOutOfBoundsException.
        String wholeDate = data.get(position).getDate();
        String year = wholeDate.substring(0, 4);
        String month = wholeDate.substring(5,7);
        String day = wholeDate.substring(8,10);

        holder.date_show.setText(day + "-" + month + "-" + year);
        holder.desc_show.setText(data.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView date_show, desc_show, date, desc;
        public MyViewHolderList(View itemView) {
            super(itemView);
            date_show = itemView.findViewById(R.id.tv_date_all_daily_show);
            desc_show = itemView.findViewById(R.id.tv_desc_all_daily_show);


            date = itemView.findViewById(R.id.tv_date_all_daily);
            desc = itemView.findViewById(R.id.tv_desc_all_daily);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each listener is checked on its own, so either, both or neither may be set, and
            // getAdapterPosition resolves the position at click time, which stays correct after
            // items shift.
            if (listener != null) {
                listener.onDailyAllWOListClick(v, getAdapterPosition());
            }

            if (listenerLogin != null) {
                listenerLogin.onDailyAllWOListLoginClick(v, getAdapterPosition());
            }
        }
    }
}
