/*
 * Backs a searchable ListView of Worker entries, one name per row. The constructor copies the
 * given list into workerArrayList as the unfiltered set, while workerList, the caller's own list,
 * is what the view shows. filter rebuilds workerList from that copy by a case-insensitive
 * substring match on the name, and tapping a row passes that Worker to the
 * TeamLeaderSearchAdapterListener.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWorkersAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The unfiltered copy is taken once in the constructor, so later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<Worker> workerArrayList;
    private List<Worker> workerList = null;
    private TeamLeaderSearchAdapterListener listener;

    public interface TeamLeaderSearchAdapterListener {
        void onTeamLeaderSearchAdapterClick(Worker worker);
    }

    public SearchWorkersAdapter(Context context, List<Worker> workerList) {
        mContext = context;
        this.workerList = workerList;
        inflater = LayoutInflater.from(mContext);
        this.workerArrayList = new ArrayList<>();
        this.workerArrayList.addAll(workerList);
    }

    public class ViewHolder {
        TextView workerName;
    }

    @Override
    public int getCount() {
        return workerList.size();
    }

    @Override
    public Object getItem(int position) {
        return workerList.get(position);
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
            // Uses the same row layout and text view id as the tool search list.
            view = inflater.inflate(R.layout.lv_search_single_item, parent, false);
            holder.workerName = view.findViewById(R.id.tv_worker_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.workerName.setText(workerList.get(position).getName());

        // Re-attached on each getView to capture the current position; the listener must be set
        // before the first tap, because it is called without a check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTeamLeaderSearchAdapterClick(workerList.get(position));
            }
        });

        return view;
    }

    /**
     * Empties and refills the caller's list in place, so that list must be mutable. Example: with
     * "Ana" and "Ivan", filter("AN") becomes "an" and keeps both, because each name contains "an";
     * filter("iv") keeps only "Ivan", and an empty query restores every worker.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        workerList.clear();

        if (charText.length() == 0) {
            workerList.addAll(workerArrayList);
        } else {
            for (Worker worker : workerArrayList) {
                if (worker.getName().toLowerCase().contains(charText)) {
                    workerList.add(worker);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnTeamLeaderSearchAdapterListener(TeamLeaderSearchAdapterListener listener) {
        this.listener = listener;
    }
}
