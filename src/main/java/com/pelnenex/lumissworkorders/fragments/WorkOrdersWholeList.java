/*
 * Shows the orders of the current daily work order as a list that can be refreshed, and keeps the
 * local database in step with the server. On resume and on a swipe it first refreshes client codes
 * and then shows the locally stored orders for the daily id kept in preferences. It then asks the
 * server for the worker's daily order on the saved date, either storing it fresh or passing it to
 * the refresh method, and plays a tone and shows a dialog when the server lists more orders than
 * the database. Tapping a row looks up that row's order id and starts LongOperationWO, which
 * fetches the full order off the main thread, stores it and opens WorkOrderTabsHolder. The fields
 * adapter, listWorkOrderIN, woIdFromTable and workOrderFetched are shared between these callbacks
 * and the task.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.adapters.WorkOrdersListAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every adapter built here registers this fragment as its click listener, so row taps arrive in
 * itemWorkOrderClicked.
 */
public class WorkOrdersWholeList extends Fragment implements WorkOrdersListAdapter.OnWorkOrdersClickListener {

    public static final String TAG = WorkOrdersWholeList.class.getName();

    /**
     * Survives while the view is rebuilt; the callbacks refresh it in place when it is non-null
     * and otherwise build one, attach it and register the listener.
     */
    private WorkOrdersListAdapter adapter;
    private RecyclerView recyclerView;
    private List<WorkOrder> workOrdersList;
    /**
     * Server id of the last tapped order; it is set in itemWorkOrderClicked before execute and
     * read by the task on its background thread and in onPostExecute.
     */
    private int woIdFromTable;

    /**
     * Latest rows read from the database for daily_wo_id_sp; itemWorkOrderClicked rereads it so a
     * row position maps to the same order the adapter shows.
     */
    private List<SmallWOForList> listWorkOrderIN;
    /**
     * Daily id from the fragment arguments; only getPartOfWorkOrders reads it, while the list,
     * refreshes and the new-order check use daily_wo_id_sp from preferences.
     */
    private int daily_wo_id;
    /**
     * Preference copy read in onCreate and read again in onResume, so a value changed while this
     * fragment sat in the back stack is picked up.
     */
    private int daily_wo_id_sp;
    private int workerId;

    private String daily_date;
    private String date_sp;

    private ProgressBar progressBar;
    /**
     * Most recent fetch task, kept so onStop can cancel it.
     */
    private LongOperationWO taskAsync;
    private DataBaseOperations db;

    private int newPosition;
    /**
     * Written on the task's background thread and read in onPostExecute to choose between opening
     * the order and only clearing the loading state.
     */
    private boolean workOrderFetched;
    private boolean testWorkerIdRefreshError;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Button btnNewWO;

    private boolean asyncTest = false;
    private List<Integer> allWoID;


    public static WorkOrdersWholeList newInstance() {

        WorkOrdersWholeList fragment = new WorkOrdersWholeList();
        return fragment;
    }

    public static WorkOrdersWholeList newInstance(int daily_wo_id) {

        WorkOrdersWholeList fragment = new WorkOrdersWholeList();
        Bundle args = new Bundle();
        args.putInt("daily_wo_id", daily_wo_id);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * onCreate reads both values back under these same keys, so the keys must match there.
     */
    public static WorkOrdersWholeList newInstance(int daily_wo_id, String daily_date) {

        WorkOrdersWholeList fragment = new WorkOrdersWholeList();
        Bundle args = new Bundle();
        args.putInt("daily_wo_id", daily_wo_id);
        args.putString("daily_date", daily_date);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt gives 0 and getString gives null when a key is absent, for example
        // daily_date for a fragment built by the one-argument newInstance.
        daily_wo_id = getArguments().getInt("daily_wo_id");
        daily_date = getArguments().getString("daily_date");

        workerId = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_WORKER_ID_KEY);    // id korisnika
        date_sp = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);
        daily_wo_id_sp = UtilsSPref.readPreferencesInt(getActivity(),UtilsSPref.PREF_DAILY_WO_ID_KEY);

        // The helper is built again in onCreateView, onResume and getPartOfWorkOrders, each time
        // from the activity of that moment.
        db = new DataBaseOperations(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Starts Crashlytics reporting through Fabric each time the view is built.
        Fabric.with( getActivity(), new Crashlytics() );

        View layout = inflater.inflate(R.layout.fragment_work_orders_whole_list, container, false);

        // Hiding the keyboard is best effort: when nothing has focus, getCurrentFocus returns
        // null, and the exception that follows is swallowed.
        try {
            InputMethodManager mngr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mngr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e) {

        }

        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.list_of_orders));
        ((MainActivity) getActivity()).getSupportActionBar().setElevation(10.0f);
        recyclerView = layout.findViewById(R.id.recyclerview_wow_list);
        progressBar = layout.findViewById(R.id.pbLoading);
        // Tints the indeterminate spinner with the primary colour by multiplying the colour over
        // its drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);
        btnNewWO = layout.findViewById(R.id.btn_new_wo);

        swipeRefreshLayout = layout.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        db = new DataBaseOperations(getActivity());

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Snapshot of the local orders taken before any network call; the
                        // getDailyWO callback uses it to tell a first load (empty) from an update.
                        List<SmallWOForList> listWorkOrderRefresh = db.getWorkOrdersParts(daily_wo_id_sp);
                        WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

                        // Sent whatever the connection state and in parallel with getDailyWO, so
                        // the two responses can arrive in either order; Retrofit delivers these
                        // callbacks on the main thread, where the adapter and view can be changed
                        // directly.
                        workOrderAPI.getAllClients(new Callback<List<Client>>() {
                            @Override
                            public void success(List<Client> clientList, Response response) {
                                Log.d("11111", " isSuccess USAO getAllClients: ");
                                // Client codes are written first and the list is reread, so the
                                // rows show the new codes; an empty list leaves the view as it is.
                                db.updateAllClientsCode(clientList);
                                List<SmallWOForList> listWorkOrderRefreshINSIDE = db.getWorkOrdersParts(daily_wo_id_sp);
                                if (!listWorkOrderRefreshINSIDE.isEmpty()) {
                                    if (adapter != null) {
                                        adapter.refreshData(listWorkOrderRefreshINSIDE);
                                        Log.d("11111", "onResume WHOLE LIST : adapter nije null");
                                    } else if (adapter == null) {
                                        adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderRefreshINSIDE);
                                        recyclerView.setAdapter(adapter);
                                        adapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                                    }
                                }
                            }
                            @Override
                            public void failure(RetrofitError error) {
                                Log.d("11111", " failure USAO getAllClients: ");
                            }
                        });

                        Log.d("11111", " REFRESHHHHHH");
                        // Only the daily order request checks connectivity; a failure of the
                        // clients request above is just logged.
                        if (UtilConnected.isDeviceConnected(getActivity())) {
                            workOrderAPI.getDailyWO(workerId, date_sp, new Callback<DailyWorkOrder>() {
                                @Override
                                public void success(DailyWorkOrder dailyWorkOrder, Response response) {
                                    if (dailyWorkOrder.isSuccess()) {
                                        Log.d("11111", " isSuccess : "
                                                + dailyWorkOrder.getWorkOrderList().size()
                                                + " ; LISTA EMPTY : " + listWorkOrderRefresh.isEmpty());
                                        // The branch depends on the server count and the snapshot:
                                        // server 4 with local empty takes this branch, server 4
                                        // with local 2 takes the next, and server 0 takes the last
                                        // whatever the local state.
                                        if (dailyWorkOrder.getWorkOrderList().size() > 0 && listWorkOrderRefresh.isEmpty()) {

                                            Log.d("11111", " isSuccess USAO: " + listWorkOrderRefresh.isEmpty());
                                            // On a first load the server orders are stored and the
                                            // adapter is built from the database, so the list
                                            // shows stored rows rather than the raw response.
                                            db.addWorkOrderParts(dailyWorkOrder);
                                            listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);
                                            adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderIN);
                                            recyclerView.setAdapter(adapter);
                                            adapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                                            swipeRefreshLayout.setRefreshing(false);

                                        } else if (dailyWorkOrder.getWorkOrderList().size() > 0 && !listWorkOrderRefresh.isEmpty()) {
                                            // Local ids are read for the daily id the server
                                            // returned (getId_dwo), not for daily_wo_id_sp.
                                            List<Integer> listOfId = db.getAllWorkOrderIDNewMethod(dailyWorkOrder.getId_dwo());
                                            List<WorkOrder> serverWorkOrders = dailyWorkOrder.getWorkOrderList();
                                            List<Integer> listOfServerId = new ArrayList<Integer>();

                                            for (WorkOrder serverWorkOrder : serverWorkOrders) {
                                                int id = serverWorkOrder.getId_wo();
                                                listOfServerId.add(id);
                                                Log.d("11111", " SERVER ID_S : " + id);
                                            }
                                            Log.d("11111", " DB size ID_S : " + listOfId.toString());
                                            // server ima vise naloga nego lokalna baza: obavijest o novom nalogu
                                            // No alert once the user has left the list.
                                            if (serverWorkOrders.size() > listOfId.size() && isAdded()) {
                                                // If the tone cannot be played, for example when
                                                // getRingtone returns null, the exception is printed
                                                // and the dialog is still shown.
                                                try {
                                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                    Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                                                    r.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWhite);
                                                builder.setMessage(getResources().getText(R.string.new_task))
                                                        .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
                                                            // The button only closes the dialog.
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                AlertDialog dialog = builder.create();
                                                dialog.show();
                                            }

                                            // The table is updated only after the count
                                            // comparison, because that comparison needs the old
                                            // local ids.
                                            db.addWorkOrderFromRefreshWithDeleteTable(dailyWorkOrder);
                                            listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);

                                            // An adapter created in this branch is attached to the
                                            // view but is not stored in the adapter field.
                                            WorkOrdersListAdapter attachedAdapter = (WorkOrdersListAdapter) recyclerView.getAdapter();

                                            if (attachedAdapter != null) {
                                                attachedAdapter.refreshData(listWorkOrderIN);
                                            } else if (attachedAdapter == null) {
                                                attachedAdapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderIN);
                                                recyclerView.setAdapter(attachedAdapter);
                                                attachedAdapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                                            }
                                            swipeRefreshLayout.setRefreshing(false);
                                        } else if (dailyWorkOrder.getWorkOrderList().size() == 0){
                                            db.addWorkOrderFromRefreshWithDeleteTable(dailyWorkOrder);
                                            listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);
                                            WorkOrdersListAdapter attachedAdapter = (WorkOrdersListAdapter) recyclerView.getAdapter();
                                            if (attachedAdapter != null) {
                                                attachedAdapter.refreshData(listWorkOrderIN);
                                            } else if (attachedAdapter == null) {
                                                attachedAdapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderIN);
                                                recyclerView.setAdapter(attachedAdapter);
                                                attachedAdapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                                            }
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    } else if (!dailyWorkOrder.isSuccess()) {
                                        // The reply can arrive after the fragment is detached,
                                        // when getResources would throw, so the toast is shown
                                        // only while attached.
                                        if (isAdded() && getActivity() != null) {
                                            Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                                        }
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );

        // Reattaches the adapter kept from an earlier view, so the old rows show at once after
        // returning; on first creation it is null, and the list stays empty until onResume fills
        // it.
        recyclerView.setAdapter(adapter);

        btnNewWO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // novi nalog je dozvoljen samo dok je dnevni nalog u statusu E, O ili P

                db.getEndTimeDailyWOnoID(daily_wo_id_sp);
                // The status comes from the database row for daily_wo_id_sp, and only the listed
                // codes open the form.
                String status = db.getDailyStatus(daily_wo_id_sp);

                if (status.equals("E") || status.equals("O") || status.equals("P")) {

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    NewWorkOrder newWorkOrder = new NewWorkOrder();
                    // The form replaces the list in testLayout and goes on the back stack, so Back
                    // returns to this list and onResume refreshes it.
                    transaction.replace(R.id.testLayout, newWorkOrder, NewWorkOrder.TAG);
                    transaction.addToBackStack(NewWorkOrder.TAG);
                    transaction.commit();

                } else {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.daily_work_order_ended), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return layout;
    }

    /**
     * Reads orders for the argument id daily_wo_id rather than the preference id the rest of the
     * fragment uses.
     */
    public List<SmallWOForList> getPartOfWorkOrders() {

        db = new DataBaseOperations(getActivity());
        List<SmallWOForList> listWorkOrder = db.getWorkOrdersParts(daily_wo_id);

        return listWorkOrder;
    }

    /**
     * Cancelling with interruption makes onCancelled run instead of onPostExecute; it hides the
     * spinner and lets touches through again, with no error toast because fetchFailed stays false.
     */
    public void onStop() {
        super.onStop();
        if (taskAsync != null)
            taskAsync.cancel(true);
    }

    @Override
    public void onResume() {

        super.onResume();

        Log.d("daj","WOWholeListFrag onResume!");

        // Repeats the refresh flow without the swipe spinner; unlike a swipe it has no branch for
        // a server reply with zero orders, so such a reply leaves the local list unchanged.
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        db = new DataBaseOperations(getActivity());
        Log.d("11111", " ON RESUME");

        // vrijednosti se ponovno citaju iz postavki
        workerId = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_WORKER_ID_KEY);
        date_sp = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);
        daily_wo_id_sp = UtilsSPref.readPreferencesInt(getActivity(),UtilsSPref.PREF_DAILY_WO_ID_KEY);

        workOrderAPI.getAllClients(new Callback<List<Client>>() {
            @Override
            public void success(List<Client> clientList, Response response) {
                Log.d("11111", " isSuccess USAO getAllClients: ");
                db.updateAllClientsCode(clientList);
                List<SmallWOForList> listWorkOrderRefreshINSIDE = db.getWorkOrdersParts(daily_wo_id_sp);
                if (!listWorkOrderRefreshINSIDE.isEmpty()) {
                    if (adapter != null) {
                        adapter.refreshData(listWorkOrderRefreshINSIDE);
                        Log.d("11111", "onResume WHOLE LIST : adapter nije null");
                    } else if (adapter == null) {
                        adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderRefreshINSIDE);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("11111", " failure USAO getAllClients: ");
            }
        });

        // Local rows are shown before the server answers, and this snapshot also decides the
        // getDailyWO branch below.
        final List<SmallWOForList> listWorkOrder = db.getWorkOrdersParts(daily_wo_id_sp);

        if (!listWorkOrder.isEmpty()) {
            if (adapter != null) {
                adapter.refreshData(listWorkOrder);
                Log.d("11111", "onResume WHOLE LIST : adapter nije null");
            } else if (adapter == null) {
                adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrder);
                recyclerView.setAdapter(adapter);
                adapter.setOnWorkOrdersClickListener(this);
            }
        }

        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.getDailyWO(workerId, date_sp, new Callback<DailyWorkOrder>() {
                @Override
                public void success(DailyWorkOrder dailyWorkOrder, Response response) {

                    if (dailyWorkOrder.isSuccess()) {
                        Log.d("11111", " isSuccess : "
                                + dailyWorkOrder.getWorkOrderList().size()
                                + " ; LISTA EMPTY : " + listWorkOrder.isEmpty());
                        // Same rule as the swipe refresh: a first load inserts with
                        // addWorkOrderParts and builds the stored adapter from the database.
                        if(dailyWorkOrder.getWorkOrderList().size() > 0 && listWorkOrder.isEmpty()) {
                            Log.d("11111", " isSuccess USAO: " + listWorkOrder.isEmpty());
                            db.addWorkOrderParts(dailyWorkOrder);
                            listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);
                            adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderIN);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                        }
                        else if(dailyWorkOrder.getWorkOrderList().size() > 0 && !listWorkOrder.isEmpty()) {

                            // Counted for the daily id in the reply, as in the swipe refresh.
                            List<Integer> listOfId = db.getAllWorkOrderIDNewMethod(dailyWorkOrder.getId_dwo());
                            List<WorkOrder> serverWorkOrders = dailyWorkOrder.getWorkOrderList();
                            List<Integer> listOfServerId = new ArrayList<Integer>();

                            for (WorkOrder serverWorkOrder : serverWorkOrders) {
                                int id = serverWorkOrder.getId_wo();
                                listOfServerId.add(id);
                                Log.d("11111", " SERVER ID_S : " + id);
                            }

                            Log.d("11111", " DB size ID_S : " + listOfId.toString());

                            // server ima vise naloga nego lokalna baza: obavijest o novom nalogu
                            // No alert once the user has left the list.
                            if (serverWorkOrders.size() > listOfId.size() && isAdded()) {

                                try {
                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                                    r.play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWhite);
                                builder.setMessage(getResources().getText(R.string.new_task))
                                        .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                                // Unlike the swipe path, this refreshes the adapter field,
                                // building and attaching it only when the field is null.
                                db.addWorkOrderFromRefreshWithDeleteTable(dailyWorkOrder);
                                listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);
                                if (adapter != null) {
                                    adapter.refreshData(listWorkOrderIN);
                                } else if (adapter == null) {
                                    adapter = new WorkOrdersListAdapter(getActivity(), listWorkOrderIN);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnWorkOrdersClickListener(WorkOrdersWholeList.this);
                                }
                            }

                    } else if (!dailyWorkOrder.isSuccess()) {
                        // The reply can come after the user has left, so the toast is shown only
                        // while attached.
                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            if (isAdded() && getActivity() != null){
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void itemWorkOrderClicked(View view, int position) {

        // One-based row number, so row 0 is stored as 1.
        newPosition = position + 1;
        // The list is reread so the position indexes the rows in the adapter's order; position 2
        // takes the third row's id_wo.
        listWorkOrderIN = db.getWorkOrdersParts(daily_wo_id_sp);
        woIdFromTable = listWorkOrderIN.get(position).getId_wo();

        if (UtilConnected.isDeviceConnected(getActivity())) {
            // An AsyncTask instance can run only once, so each tap builds a new one and replaces
            // taskAsync, which lets onStop cancel the latest.
            taskAsync = new LongOperationWO();
            if( taskAsync.getStatus().equals( AsyncTask.Status.FINISHED ) || taskAsync.getStatus().equals( AsyncTask.Status.PENDING ) ){
                taskAsync.execute();
            }
        } else {
            if (isAdded() && getActivity() != null){
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }

    }

    // dohvaca odabrani nalog sa servera, sprema ga u bazu i otvara WorkOrderTabsHolder
    private class LongOperationWO extends AsyncTask<Void, Void, Void> {

        /**
         * Fetch result, and a flag that tells a network or server error apart from a cancel made
         * by onStop.
         */
        WorkOrder workOrder;
        boolean fetchFailed;
        /**
         * Both are built when the task is created on the main thread during a tap, while
         * getActivity still returns the attached activity.
         */
        WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        DataBaseOperations dataBaseOperations = new DataBaseOperations(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the order loads, so a
            // second tap cannot start another fetch. Both branches of onPostExecute and
            // onCancelled clear it.
            progressBar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The saved date is cut at fixed positions, characters 0 to 3, 5 to 6 and 8 to 9, and
            // rebuilt as day-month-year joined by dashes; the string must hold at least 10
            // characters, or substring throws.
            String savedDate = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);
            String year = savedDate.substring(0,4);
            String month = savedDate.substring(5,7);
            String day = savedDate.substring(8,10);
            String timeStampddMMyyyy = day+"-"+month+"-"+year;
            try {
                // A blocking call, allowed only because this runs on the task's background thread.
                workOrder = workOrderAPI.getWorkOrderSync(woIdFromTable);
            } catch (RetrofitError error) {
                // A dropped connection or a server error ends the fetch like a stop does.
                fetchFailed = !isCancelled();
                cancel(false);
                return null;
            }

            // When the reply reports no success nothing is stored, and onPostExecute only clears
            // the loading state, with no message.
            if (workOrder.isSuccess()) {
                workOrderFetched = true;
                // Stored under the tapped id before onPostExecute opens the tabs for that same id.
                dataBaseOperations.addWorkOrder(workOrder, woIdFromTable);
                Log.d("ASYNC", "LongOperationWO doBackG true");
            } else {
                workOrderFetched = false;
                Log.d("ASYNC","LongOperationWO doBackG false");
            }

            return null;
        }

        /**
         * Runs instead of onPostExecute when the list stops or the fetch fails, so the list is
         * usable again.
         */
        @Override
        protected void onCancelled() {
            // getActivity can be null here when the cancel follows a detach, so the window flag is
            // cleared only when an activity exists.
            progressBar.setVisibility(View.INVISIBLE);
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            if (fetchFailed && isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Both branches clear FLAG_NOT_TOUCHABLE and hide the spinner, so the screen always
            // accepts touches again after a completed fetch.
            if (workOrderFetched) {
                progressBar.setVisibility(View.INVISIBLE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Added to the back stack without a name, so Back returns to this list and
                // onResume refreshes it.
                WorkOrderTabsHolder workOrderTabsHolder = WorkOrderTabsHolder.newInstance(woIdFromTable);
                transaction.replace(R.id.testLayout,workOrderTabsHolder,WorkOrderTabsHolder.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
                Log.d("ASYNC","LongOperationWO onPost true");

            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.INVISIBLE);
                workOrderFetched = false;
                Log.d("ASYNC","LongOperationWO onPost false");
            }
        }
    }
}
