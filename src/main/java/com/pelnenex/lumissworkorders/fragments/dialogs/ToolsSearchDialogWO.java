package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.widget.BaseAdapter;

import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.adapters.SearchToolsAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

/**
 * Shows every tool code from the local database in a searchable list. Picking one reports it to
 * the listener (the tool form) and closes the dialog.
 */
public class ToolsSearchDialogWO extends SearchListDialog implements SearchToolsAdapter.ToolsSearchAdapterListener {

    public static final String TAG = ToolsSearchDialogWO.class.getName();

    private SearchToolsAdapter adapter;

    ToolSearchDialogWOListener listener;

    public interface ToolSearchDialogWOListener {
        void onToolSearchDialogWOClick(ToolCode toolCode);
    }

    public static ToolsSearchDialogWO newInstance(String title) {
        return withTitle(new ToolsSearchDialogWO(), title);
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new SearchToolsAdapter(getActivity(), new DataBaseOperations(getActivity()).getAllToolsCode());
        adapter.setOnToolsSearchAdapterListener(this);
        return adapter;
    }

    @Override
    protected void filter(String text) {
        adapter.filter(text);
    }

    @Override
    public void onToolsSearchAdapterClick(ToolCode toolCode) {
        // setToolSearchDialogWOListener must be called before the user picks.
        listener.onToolSearchDialogWOClick(toolCode);
        dismiss();
    }

    public void setToolSearchDialogWOListener(ToolSearchDialogWOListener listener) {
        this.listener = listener;
    }
}
