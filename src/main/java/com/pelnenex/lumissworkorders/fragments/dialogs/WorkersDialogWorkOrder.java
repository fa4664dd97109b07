/*
 * Shows every worker from the local database in a searchable list and returns the one tapped. Each
 * edit of the search field passes the lowercased text to SearchWorkersAdapter.filter. When the
 * adapter reports a click, the worker goes to the listener set through
 * setWorkersDialogWorkOrderListener and the dialog closes. That listener has to be set before a
 * worker is tapped.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.SearchWorkersAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.List;

public class WorkersDialogWorkOrder extends DialogFragment implements SearchWorkersAdapter.TeamLeaderSearchAdapterListener {

    public static final String TAG = WorkersDialogWorkOrder.class.getName();

    private String title;

    private SearchWorkersAdapter adapter;
    private DataBaseOperations db;
    private EditText et_insert;
    private ListView lv_search;

    /**
     * Package-private and set through the setter, it receives one worker per tap.
     */
    WorkersDialogWorkOrderListener listener;

    public interface WorkersDialogWorkOrderListener {
        void onWorkersDialogWorkOrderListener(Worker worker);
    }

    public WorkersDialogWorkOrder() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    public static WorkersDialogWorkOrder newInstance(String title) {
        Bundle args = new Bundle();
        WorkersDialogWorkOrder frag = new WorkersDialogWorkOrder();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This needs arguments from newInstance. The title is applied to the dialog later, in
        // onCreateView.
        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview_search, container, false);

        db = new DataBaseOperations(getActivity());
        // The full list is loaded once when the view is built, so later database changes show only
        // after the view is recreated.
        List<Worker> workerList = db.getAllWorkers();

        lv_search = v.findViewById(R.id.lv_for_search);
        et_insert = v.findViewById(R.id.et_search);

        adapter = new SearchWorkersAdapter(getActivity(), workerList);
        // The dialog itself listens to the adapter, so worker clicks arrive in
        // onTeamLeaderSearchAdapterClick.
        adapter.setOnTeamLeaderSearchAdapterListener(this);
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
                // Filtering runs after each change with the whole current text, lowercased, not
                // just the changed part. An emptied field passes an empty string.
                String text = et_insert.getText().toString().toLowerCase();
                adapter.filter(text);
            }
        });

        return v;
    }

    @Override
    public void onTeamLeaderSearchAdapterClick(Worker worker) {
        Log.d("FK"," WORKERS DIALOG WO listener : " + worker.getName() );
        // The listener is called before dismiss(), so it gets the worker while this dialog is
        // still attached.
        listener.onWorkersDialogWorkOrderListener(worker);
        dismiss();
    }

    public void setWorkersDialogWorkOrderListener(WorkersDialogWorkOrderListener listener) {
        this.listener = listener;
    }

}
