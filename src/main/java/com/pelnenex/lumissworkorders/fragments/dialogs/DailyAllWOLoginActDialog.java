/*
 * Shows, as a dialog, the daily work orders the server returns for one worker and hands the one
 * the user taps back to the host. newInstance stores the worker id in the fragment arguments, and
 * onCreate reads it back and builds the API client. onCreateView fires the request, and its
 * callback fills the RecyclerView. A row tap comes back through the adapter's listener interface
 * into onDailyAllWOListLoginClick, which forwards the chosen item to the
 * DailyAllFromListToFragListener and closes the dialog. That listener is called without a null
 * check, so setDailyAllFromListToFragListener must run before the user can tap a row.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWOAll;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.DailyWOAllListAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DailyAllWOLoginActDialog extends DialogFragment implements DailyWOAllListAdapter.DailyAllWOListLoginListener {

    private WorkOrderAPI workOrderAPI;
    private DailyAllFromListToFragListener listener;
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    private DailyWOAllListAdapter adapter;
    /**
     * Rows of the last non-empty server reply. A tap's position indexes this list, and it stays
     * null until such a reply arrives.
     */
    private List<DailyWOAll> list;
    private DataBaseOperations db;
    private DailyWorkOrder dailyWorkOrder;
    private DailyWOAll dailyWOAll;
    private int daily_wo_id;
    private LinearLayout linLay;
    private int workerId;
    private boolean testWorkerIdError;


    public static final String TAG = DailyAllWOLoginActDialog.class.getName();

    /**
     * The worker id travels in the arguments Bundle rather than a field, so it is still there when
     * the framework recreates the fragment and onCreate reads it back.
     */
    public static DailyAllWOLoginActDialog newInstance(int workerId) {

        DailyAllWOLoginActDialog frag = new DailyAllWOLoginActDialog();
        Bundle args = new Bundle();
        args.putInt("workerId", workerId);
        frag.setArguments(args);
        return frag;
    }

    public void setDailyAllFromListToFragListener(DailyAllFromListToFragListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workerId = getArguments().getInt("workerId");
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_daily_wo_all, container, false);
        getDialog().setTitle(getResources().getText(R.string.daily_work_orders_multi));
        Log.d("daj", "DailyAllFragDialog onCreateView!");
        recyclerView = v.findViewById(R.id.rec_v_daily_wo_list);
        progressBar = v.findViewById(R.id.pbLoading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);  //Change progressbar color
        progressBar.setVisibility(View.VISIBLE);

        linLay = v.findViewById(R.id.lin_lay_daily_wo_all);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        //**************GET DAILY WO ALL******************//
        if (UtilConnected.isDeviceConnected(getActivity())) {
            // The reply arrives asynchronously, after onCreateView has already returned the view
            // with the spinner showing. The callback later either swaps in the adapter or just
            // hides the spinner.
            workOrderAPI.getDailyWOAll(workerId, new Callback<List<DailyWOAll>>() {

                @Override
                public void success(List<DailyWOAll> dailyWOAlls, Response response) {

                    // The reply can come after the dialog is dismissed. Without this check the
                    // adapter would be built with no Activity, so a late reply is dropped here.
                    if (!isAdded()) return;
                    if (dailyWOAlls.isEmpty()) {
                        Log.d("AAA", " provjera JE PRAZAN ");
                    } else {
                        Log.d("AAA", " provjera NIJE PRAZAN ");
                    }

                    // An empty reply sets no adapter, so the dialog ends with an empty list and a
                    // hidden spinner, and list stays null.
                    if (!dailyWOAlls.isEmpty()) {
                        list = dailyWOAlls;
                        adapter = new DailyWOAllListAdapter(getActivity(), list);
                        adapter.setOnDailyAllWOListLoginListener(DailyAllWOLoginActDialog.this);
                        recyclerView.setAdapter(adapter);
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded() && getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    // The spinner is hidden after any failure, but the toast is shown only while
                    // the dialog is still attached.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            if (isAdded() && getActivity() != null)
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("daj", "DailyAllFragDialog onStop!");
    }

    @Override
    public void onDailyAllWOListLoginClick(View v, int position) {
        // The container layout is disabled before the tap is handled. Nothing here enables it
        // again, including on the offline path, where the dialog stays open.
        linLay.setEnabled(false);
        db = new DataBaseOperations(getActivity());
        // The position comes from the adapter, which was built from this same list, so the index
        // matches the tapped row.
        dailyWOAll = list.get(position);

        // Connectivity is checked again at tap time. Only when online is the chosen item passed on
        // and the dialog closed; otherwise the dialog stays open and shows a toast.
        if (UtilConnected.isDeviceConnected(getActivity())) {
            listener.onDailyAllFromListToFragClick(dailyWOAll);
            dismiss();
        } else {
            if (isAdded() && getActivity() != null)
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to receive the work order picked in this dialog. It is called once
     * per online tap, just before dismiss.
     */
    public interface DailyAllFromListToFragListener {
        void onDailyAllFromListToFragClick(DailyWOAll dailyWOAll);
    }

}
