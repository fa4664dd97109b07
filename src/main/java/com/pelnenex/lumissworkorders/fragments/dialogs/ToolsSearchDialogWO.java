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

import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.SearchToolsAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.List;

/**
 * Shows every tool code from the local database in a searchable list. Picking one reports it to
 * the listener (the tool form) and closes the dialog.
 */
public class ToolsSearchDialogWO extends DialogFragment implements SearchToolsAdapter.ToolsSearchAdapterListener {

    public static final String TAG = ToolsSearchDialogWO.class.getName();

    private String title;

    private SearchToolsAdapter adapter;
    private EditText et_insert;

    ToolSearchDialogWOListener listener;

    public interface ToolSearchDialogWOListener {
        void onToolSearchDialogWOClick(ToolCode toolCode);
    }

    public ToolsSearchDialogWO() {
        // Empty constructor is required for DialogFragment
        // Use `newInstance` instead
    }

    public static ToolsSearchDialogWO newInstance(String title) {
        Bundle args = new Bundle();
        ToolsSearchDialogWO frag = new ToolsSearchDialogWO();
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
        List<ToolCode> toolCodeList = new DataBaseOperations(getActivity()).getAllToolsCode();

        ListView lv_search = (ListView) v.findViewById(R.id.lv_for_search);
        et_insert = (EditText) v.findViewById(R.id.et_search);

        adapter = new SearchToolsAdapter(getActivity(), toolCodeList);
        adapter.setOnToolsSearchAdapterListener(this);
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
    public void onToolsSearchAdapterClick(ToolCode toolCode) {
        // setToolSearchDialogWOListener must be called before the user picks a tool.
        listener.onToolSearchDialogWOClick(toolCode);
        dismiss();
    }

    public void setToolSearchDialogWOListener(ToolSearchDialogWOListener listener) {
        this.listener = listener;
    }

}
