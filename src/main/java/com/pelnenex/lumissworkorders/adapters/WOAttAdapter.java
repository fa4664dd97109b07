/*
 * Shows work-order attachments in a RecyclerView, one row per AttachmentWO showing only its name,
 * and reports row taps to an optional listener. onCreateViewHolder inflates a row and builds a
 * holder that registers itself as the row's click handler. onBindViewHolder writes the name for a
 * position. The holder's onClick passes the tapped view and current position to whatever listener
 * was set through setOnAttWOListListener.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.Collections;
import java.util.List;

public class WOAttAdapter extends RecyclerView.Adapter<WOAttAdapter.MyViewHolderList>{

    private LayoutInflater inflater;
    private Context context;
    /**
     * The empty default only matters until the constructor runs, which replaces it with the
     * caller's list by reference, not a copy; a null list there would make getItemCount throw.
     */
    private List<AttachmentWO> dataAtt = Collections.emptyList();
    private DataBaseOperations db;
    private AttWOListListener listener;

    public WOAttAdapter(Context context, List<AttachmentWO> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataAtt = data;
    }

    /**
     * Can be set or replaced at any time, since each click reads the field when it happens; taps
     * while it is null are ignored.
     */
    public void setOnAttWOListListener(AttWOListListener listener){
        this.listener = listener;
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
        // Positions come from the RecyclerView and stay below getItemCount, so get(position) stays
        // within the list.
        holder.attName.setText(dataAtt.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dataAtt.size();
    }

    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView attName;

        public MyViewHolderList(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            attName = itemView.findViewById(R.id.tv_att_name);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was
                // removed before the layout caught up, so listeners should check for it before
                // indexing their data.
                listener.onAttWOListClick(v, getAdapterPosition());
            }
        }
    }

    public interface AttWOListListener{
         void onAttWOListClick(View view, int position);
    }
}
