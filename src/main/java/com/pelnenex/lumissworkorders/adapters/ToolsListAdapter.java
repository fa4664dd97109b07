/*
 * Shows Tool names, one per row, in a RecyclerView, and forwards row clicks with the adapter
 * position to an optional ToolListListener. The list given to the constructor is held by
 * reference, so a caller that changes it must notify the adapter for rows to update.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.Tool;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.Collections;
import java.util.List;

public class ToolsListAdapter extends RecyclerView.Adapter<ToolsListAdapter.MyViewHolderList> {

    private List<Tool> dataTool = Collections.emptyList();
    private DataBaseOperations db;
    private LayoutInflater inflater;
    private Context context;
    private ToolListListener listener;

    public interface ToolListListener {
        void onToolListClicked(View v, int position);
    }

    public ToolsListAdapter(Context context, List<Tool> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataTool = data;
    }

    @Override
    public MyViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_tools_single_row, parent, false);
        MyViewHolderList holder = new MyViewHolderList(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderList holder, int position) {
        db = new DataBaseOperations(context);
        // The name is the only Tool field written into the row.
        holder.toolName.setText(dataTool.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dataTool.size();
    }

    public void setToolListClickListener(ToolListListener listener) {
        this.listener = listener;
    }

    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView toolName, toolInvNum;

        public MyViewHolderList(View itemView) {
            super(itemView);
            toolName = itemView.findViewById(R.id.tv_tool_show);

            // One click handler per holder; the position is resolved at tap time through
            // getAdapterPosition.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setToolListClickListener has been called.
            if (listener != null) {
                listener.onToolListClicked(v, getAdapterPosition());
            }
        }
    }
}
