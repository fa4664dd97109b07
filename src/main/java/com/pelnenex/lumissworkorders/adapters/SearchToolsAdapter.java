/*
 * Backs a searchable ListView of ToolCode entries. The constructor copies the given list into
 * toolCodeArrayList as the unfiltered set, while toolCodeList, the caller's own list, is what the
 * view shows. filter rebuilds toolCodeList from that copy by a case-insensitive substring match on
 * the name, and tapping a row passes the ToolCode at that position to the listener.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.R;

import java.util.ArrayList;
import java.util.List;

public class SearchToolsAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The unfiltered copy is taken once in the constructor, so later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<ToolCode> toolCodeArrayList;
    private List<ToolCode> toolCodeList = null;
    private ToolsSearchAdapterListener listener;

    public interface ToolsSearchAdapterListener {
        void onToolsSearchAdapterClick(ToolCode toolCode);
    }

    public SearchToolsAdapter(Context context, List<ToolCode> toolCodeList) {
        mContext = context;
        this.toolCodeList = toolCodeList;
        inflater = LayoutInflater.from(context);
        this.toolCodeArrayList = new ArrayList<>();
        this.toolCodeArrayList.addAll(toolCodeList);
    }

    public class ViewHolder {
        TextView toolName;
    }

    @Override
    public int getCount() {
        return toolCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return toolCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever filter reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_search_single_item, parent, false);
            holder.toolName = view.findViewById(R.id.tv_worker_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.toolName.setText(toolCodeList.get(position).getName());

        // A new click listener is attached on every getView so that it captures this row's current
        // position; the listener must be set before the first tap, because it is called without a
        // check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToolsSearchAdapterClick(toolCodeList.get(position));
            }
        });

        return view;
    }

    /**
     * Empties and refills the displayed list in place, which is the caller's own list, so that
     * list must be mutable and changes with every search. Example: with "Drill" and "Hammer",
     * filter("DR") lowercases to "dr" and keeps only "Drill", and filter("") restores both from
     * the copy.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        toolCodeList.clear();

        if (charText.length() == 0) {
            toolCodeList.addAll(toolCodeArrayList);
        } else {
            for (ToolCode toolCode : toolCodeArrayList) {
                if (toolCode.getName().toLowerCase().contains(charText)) {
                    toolCodeList.add(toolCode);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnToolsSearchAdapterListener(ToolsSearchAdapterListener listener) {
        this.listener = listener;
    }
}
