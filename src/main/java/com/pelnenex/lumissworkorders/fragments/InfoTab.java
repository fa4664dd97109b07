/*
 * Shows and edits the header fields of one work order inside a tabbed parent fragment, and lets
 * the user start, stop and save that order against the server. onCreate takes the "position"
 * argument as the work order id and reads the daily work order id from preferences. onCreateView
 * then loads the order, the names of its leader and client, and the daily status from the local
 * database, fills the views and wires the buttons. Edits go through the parent's shared work order
 * and tab holders, and successful server replies are written back to the database. The daily
 * status, read once in onCreateView, gates the leader and client pickers and the save, start and
 * stop buttons, and onResume locks or unlocks the controls from it.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.ClientAddress;
import com.pelnenex.lumissworkorders.POJO.workorder.DescriptionTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.InfoTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.SmallWOForList;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.dialogs.ClientsDialogWorkOrder;
import com.pelnenex.lumissworkorders.fragments.dialogs.MailDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.WorkersDialogWorkOrder;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.service.AlarmService;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both picker listener interfaces, so the worker and client dialogs opened below report
 * the chosen item straight back to this fragment.
 */
public class InfoTab extends Fragment implements WorkersDialogWorkOrder.WorkersDialogWorkOrderListener,
        ClientsDialogWorkOrder.ClientDialogWOListener {

    public static final String TAG = InfoTab.class.getName();

    private List<SmallWOForList> listWorkOrderIN;


    private TextView tvLeaderShow, tvLeader;
    private TextView tvClientShow, tvClient;
    private TextView tvAddress, tvProbDescr;
    private TextView tvStartWOShow, tvStartWO;
    private TextView tvEndWOShow, tvEndWO,
            tvLongDescrDone, tvShortDescrDone,
            tvNote;

    private EditText etAddress, etProbDescr;
    private EditText etLongDescrDone, etShortDescrDone,
            etNote;
    private Button btn_start_wo, btn_stop_wo, btn_refresh_wo, btn_sendMail;
    private Button btn_photo_wo;
    private Button btn_att_wo;
    private LinearLayout linLayLeader, linLayFirm;
    private ScrollView scrollView;
    private WorkOrder workOrder;
    private DataBaseOperations db;
    private String startTimeDailyWO;
    private String endTimeDailyWo;
    /**
     * idWo holds the "position" argument and is used as the work order id for every database
     * lookup here. daily_wo_id comes from shared preferences, not from the order.
     */
    private int idWo, idWoFromList, daily_wo_id;
    private ProgressBar progressBar;
    private Bundle args;
    /**
     * The daily work order status, read in onCreateView. Only the values "E", "O" and "P" allow
     * editing, starting and stopping. Any other value shows a toast or locks the controls.
     */
    private String status;
    /**
     * The last reply the server accepted from the save button. saveData uses it to refill an
     * emptied problem description. It stays null until a save succeeds.
     */
    private WorkOrder lastSavedWorkOrder;

    public static InfoTab newInstance() {
        InfoTab fragment = new InfoTab();
        return fragment;
    }

    /**
     * Stores the position under "position". onCreate reads it back as the work order id, so
     * callers must pass the order id and not a list index.
     */
    public static InfoTab newInstance(int position) {
        InfoTab fragment = new InfoTab();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the parent fragment to be a WorkOrderTabsHolder, or the cast throws.
        // onCreateView replaces this value with the copy loaded from the database.
        workOrder = ((WorkOrderTabsHolder) getParentFragment()).getWorkOrderForFill();

        args = getArguments();
        idWo = args.getInt("position");
        Log.d("AAA", " POSITION " + idWo);
        // Read once here and used in onCreateView to fetch the daily status.
        daily_wo_id = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_info_tab, container, false);

        tvLeader = view.findViewById(R.id.tv_leader);
        tvLeaderShow = view.findViewById(R.id.tv_leader_show);
        tvClient = view.findViewById(R.id.tv_client);
        tvClientShow = view.findViewById(R.id.tv_client_show);
        tvAddress = view.findViewById(R.id.tv_address);
        tvProbDescr = view.findViewById(R.id.tv_prob_descr);
        tvStartWO = view.findViewById(R.id.tv_start);
        tvStartWOShow = view.findViewById(R.id.tv_start_show);
        tvEndWO = view.findViewById(R.id.tv_end);
        tvEndWOShow = view.findViewById(R.id.tv_end_show);

        etAddress = view.findViewById(R.id.et_address);
        etProbDescr = view.findViewById(R.id.et_prob_descr);

        btn_start_wo = view.findViewById(R.id.btn_start_wo);
        btn_stop_wo = view.findViewById(R.id.btn_stop_wo);
        btn_refresh_wo = view.findViewById(R.id.btn_refresh_wo);
        btn_sendMail = view.findViewById(R.id.btn_send_mail);

        linLayLeader = view.findViewById(R.id.lin_lay_stavka_leader);
        linLayFirm = view.findViewById(R.id.lin_lay_stavka_firm);

        progressBar = view.findViewById(R.id.pbLoading);
        // Tints the indeterminate spinner with the primary colour. The spinner is only shown while
        // a client address is being fetched.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);

        db = new DataBaseOperations(getActivity());

        // The status is read only here, so a change to the daily order made elsewhere shows up
        // only when the view is rebuilt.
        status = db.getDailyStatus(daily_wo_id);

        args = getArguments();
        args.getInt("position");
        // Reloads the order by idWo from the database. The view fields and the start and stop
        // handlers all read this object, not the parent's shared one.
        workOrder = db.getWorkOrder(idWo);

        // The order stores ids, and only names are displayed. The save button and saveData later
        // map the shown names back to ids, so the text views are the only place a picked leader or
        // client is kept.
        String teamLeaderName = db.getWorkerName(workOrder.getTeamLeader());
        String clientName = db.getClientName(workOrder.getClient());

        Log.d("FK", "teamLeaderName: " + teamLeaderName + " clientName " + clientName);

        tvLeaderShow.setText(teamLeaderName);
        tvClientShow.setText(clientName);
        etAddress.setText(workOrder.getAddress());
        etProbDescr.setText(workOrder.getProblemDesc());
        etProbDescr.setSelection(etProbDescr.getText().length());

        // Daily start and end times of the parent daily order. The start handler re-reads the
        // start value before it allows a work order to be started.
        startTimeDailyWO = db.getStartTimeDailyWO(workOrder.getDailyWOId());
        endTimeDailyWo = db.getEndTimeDailyWO(workOrder.getDailyWOId());

        final String startTime = workOrder.getStartTimeWO();
        StringBuilder stringStartTime = null;
        // Takes the HH:mm part of the timestamp
        if (startTime != null && !startTime.isEmpty()) {
            // Assumes a timestamp of at least 16 characters laid out as yyyy-MM-ddTHH:mm:ss or
            // yyyy-MM-dd HH:mm:ss. Characters 11–12 give the hour and 14–15 the minute, so a time
            // part of 08:45:00 is shown as "08:45".
            String hoursStart = startTime.substring(11, 13);
            String minuteStart = startTime.substring(14, 16);
            stringStartTime = new StringBuilder(hoursStart + ":" + minuteStart);
        }
        tvStartWOShow.setText(stringStartTime);
        // Any non-null start time, even an empty one, greys out the start button. An empty value
        // leaves the time label blank.
        if (startTime != null) {
            btn_start_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_start_wo.setClickable(false);
            btn_start_wo.setTextColor(getResources().getColor(R.color.white));
        }

        final String endTime = workOrder.getEndTimeWO();
        StringBuilder stringEndTime = null;
        // The same lock applies to the stop button once any end time is stored.
        if (endTime != null) {
            btn_stop_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_stop_wo.setClickable(false);
            btn_stop_wo.setTextColor(getResources().getColor(R.color.white));
        }
        if (endTime != null && !endTime.isEmpty()) {
            String hoursEnd = endTime.substring(11, 13);
            String minuteEnd = endTime.substring(14, 16);
            stringEndTime = new StringBuilder(hoursEnd + ":" + minuteEnd);
        }
        tvEndWOShow.setText(stringEndTime);

        // One API instance is shared by every handler created in this view.
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        linLayLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workOrder.getEndTimeWO();
                // The picker opens only in states E, O or P. In any other state the click does
                // nothing and shows no message.
                if (status.equals("E") || status.equals("O") || status.equals("P")) {
                    WorkersDialogWorkOrder workersDialog = WorkersDialogWorkOrder.newInstance(getResources().getString(R.string.workers));
                    workersDialog.show(getChildFragmentManager(), WorkersDialogWorkOrder.TAG);
                    // The listener is attached after show. The chosen worker arrives in
                    // onWorkersDialogWorkOrderListener.
                    workersDialog.setWorkersDialogWorkOrderListener(InfoTab.this);
                }

            }
        });

        linLayFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workOrder.getEndTimeWO();
                if (status.equals("E") || status.equals("O") || status.equals("P")) {
                    ClientsDialogWorkOrder clientsDialog = ClientsDialogWorkOrder.newInstance(getResources().getString(R.string.clients));
                    clientsDialog.show(getChildFragmentManager(), ClientsDialogWorkOrder.TAG);
                    // The chosen client arrives in onClientDialogWOClick, which also fetches that
                    // client's address.
                    clientsDialog.setClientDialogWOListener(InfoTab.this);

                }
            }
        });

        btn_refresh_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard before saving. Any exception here is swallowed, so a
                    // missing scroll view or input service never blocks the save.
                    scrollView = view.findViewById(R.id.scroll_view_info_tab);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                } catch (Exception e) {

                }
                // Edits go into the parent's shared work order,
                // so the description tab's values collected next are sent in the same request.
                final WorkOrder workOrderForFill = ((WorkOrderTabsHolder) getParentFragment()).getWorkOrderForFill();
                final DescriptionTabWOHolder descriptionTabWOHolder = ((WorkOrderTabsHolder) getParentFragment()).getDescriptionTabWOHolder();

                // These three description values are copied into the shared order before the
                // status check. They stay there even if the save below is refused.
                workOrderForFill.setDoneShortDesc(descriptionTabWOHolder.getShortDesc());
                workOrderForFill.setDoneLongDesc(descriptionTabWOHolder.getLongDesc());
                workOrderForFill.setNote(descriptionTabWOHolder.getNote());
                // In a closed daily state only a toast is shown and nothing is sent.
                if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
                    if (isAdded() && getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getText(R.string.daily_work_order_ended), Toast.LENGTH_SHORT).show();
                } else {

                    // Converts the displayed names back to ids through the database. These fields
                    // are the same ones saveData writes.
                    teamLeaderId = db.getWorkerIdFromName(tvLeaderShow.getText().toString());
                    clientId = db.getClientIdFromName(tvClientShow.getText().toString());
                    workOrderForFill.setTeamLeader(teamLeaderId);
                    workOrderForFill.setClient(clientId);
                    workOrderForFill.setAddress(etAddress.getText().toString());
                    // An empty problem description stops the request. By then the leader, client
                    // and address have already been written into the shared order.
                    if (etProbDescr.getText().length() < 1) {
                        if (isAdded() && getActivity() != null)
                            Toast.makeText(getActivity(), getResources().getText(R.string.empty_desc), Toast.LENGTH_SHORT).show();
                    } else {
                        workOrderForFill.setProblemDesc(etProbDescr.getText().toString());
                        // Checks connectivity first. Offline, only a toast is shown and the shared
                        // order keeps the edits for a later try.
                        if (UtilConnected.isDeviceConnected(getActivity())) {
                            workOrderAPI.sendEditedWO(workOrderForFill, new Callback<WorkOrder>() {
                                @Override
                                public void success(WorkOrder workOrderSuccess, Response response) {
                                    // A successful HTTP call is not enough: the reply's own
                                    // success flag must be true before anything is stored.
                                    if (workOrderSuccess.isSuccess()) {
                                        // Stores the server's version of the order under the id
                                        // carried in the reply.
                                        db.updateWorkOrder(workOrderSuccess, workOrderSuccess.getId_wo());
                                        lastSavedWorkOrder = workOrderSuccess;
                                        workOrderSuccess.getEndTimeWO();
                                        if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
                                            btn_refresh_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
                                            btn_refresh_wo.setClickable(false);
                                        }

                                        if (isAdded() && getActivity() != null)
                                            Toast.makeText(getActivity(), getResources().getString(R.string.saved_changes), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (isAdded() && getActivity() != null)
                                            Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            if (isAdded() && getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        // The mail button appears only when the daily order's worker matches the value from
        // getStavkaWorker for this order. It is not gated by the daily status.
        String dailyWorker = db.getDailyWorker(UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY));
        String stavkaWorker = db.getStavkaWorker(idWo);

        if (dailyWorker.equals(stavkaWorker)) {
            btn_sendMail.setVisibility(View.VISIBLE);
            btn_sendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The client id is taken from the displayed name, so a client picked but not
                    // yet saved is the one used for the mail.
                    String clientIdForMail = db.getClientIdFromName(tvClientShow.getText().toString());
                    MailDialog mailDialog = MailDialog.newInstance(clientIdForMail, idWo);
                    // Uses the fragment manager of the enclosing host, while the pickers above use
                    // the child fragment manager.
                    mailDialog.show(getFragmentManager(), "TAG");
                }
            });
        } else {
            btn_sendMail.setVisibility(View.GONE);
        }

        btn_start_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a closed state a toast appears only when the daily start time is null.
                // Otherwise the click does nothing.
                if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
                    if (startTimeDailyWO == null) {
                        if (isAdded() && getActivity() != null)
                            Toast.makeText(getActivity(), getResources().getString(R.string.daily_work_order_ended), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Re-read on every click, because the daily order may have been started after
                    // this view was built.
                    startTimeDailyWO = db.getStartTimeDailyWO(workOrder.getDailyWOId());
                    if (startTimeDailyWO != null) {
                        // This startTime is the value captured when the view was built. If it was
                        // set, the click shows no dialog at all.
                        if (startTime == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWhite);
                            builder.setMessage(getResources().getText(R.string.shure_start_wo))
                                    .setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Re-reading the stored start time is what blocks a
                                            // second start request. onResume makes the button
                                            // clickable again in open states, and the success
                                            // reply below stores the start time.
                                            String startTime = db.getStartTimeWO(workOrder.getId_wo());

                                            if (startTime == null) {
                                                if (UtilConnected.isDeviceConnected(getActivity())) {
                                                    // Sends only the order id and an empty string. The
                                                    // start time comes back in the reply.
                                                    workOrderAPI.sendStartTimeWO(workOrder.getId_wo(), "", new Callback<WorkOrder>() {
                                                                @Override
                                                                public void success(WorkOrder newWorkOrder, Response response) {
                                                                    Log.d("TEST", "SUCCESS sendStartTimeWO");
                                                                    //Gets the Start Time from the return workOrder object
                                                                    String startTime = newWorkOrder.getStartTimeWO();
                                                                    // A reply with a false success flag stores nothing
                                                                    // and only shows an error toast.
                                                                    if (!newWorkOrder.isSuccess()) {
                                                                        if (isAdded() && getActivity() != null)
                                                                            Toast.makeText(getActivity(), getResources().getString(R.string.error_response), Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        // The button is greyed only when the reply carries a
                                                                        // time and the fragment is still attached.
                                                                        if (startTime != null && isAdded()) {
                                                                            btn_start_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
                                                                            btn_start_wo.setClickable(false);
                                                                            btn_start_wo.setTextColor(getResources().getColor(R.color.white));
                                                                        }

                                                                        // Stores whatever start time the reply carries. The
                                                                        // positive-button handler checks this stored value
                                                                        // through getStartTimeWO before it sends another
                                                                        // start.
                                                                        db.addStartTimeWO(newWorkOrder.getStartTimeWO(), newWorkOrder.getId_wo());

                                                                        String hoursStart = null;
                                                                        String minuteStart = null;
                                                                        StringBuilder stringStartTime = null;

                                                                        // The same HH:mm slicing as when the view is built.
                                                                        // A null or empty reply time clears the label.
                                                                        if (startTime != null && !startTime.isEmpty()) {
                                                                            hoursStart = startTime.substring(11, 13);
                                                                            minuteStart = startTime.substring(14, 16);
                                                                            stringStartTime = new StringBuilder(hoursStart + ":" + minuteStart);
                                                                        }

                                                                        tvStartWOShow.setText(stringStartTime);

                                                                        // Starts AlarmService only after a successful start,
                                                                        // and only while an activity is attached.
                                                                        if (isAdded() && getActivity() != null)
                                                                            getActivity().startService(new Intent(getActivity(), AlarmService.class));

                                                                    }

                                                                }

                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                    if (isAdded() && getActivity() != null)
                                                                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                    );

                                                } else {
                                                    if (isAdded() && getActivity() != null)
                                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                                }

                                            }


                                        }
                                    })
                                    .setNegativeButton(R.string.dont_start, new DialogInterface.OnClickListener() {
                                        // Left empty. The dialog closes by itself after a button
                                        // press.
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        // The daily order has no start time yet, so its work orders cannot be
                        // started.
                        if (isAdded() && getActivity() != null)
                            Toast.makeText(getActivity(), getResources().getString(R.string.daily_work_order_not_started), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_stop_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the start time from the database by idWo, so a start made earlier in this
                // same view counts.
                String startTime = db.getStartTimeWO(idWo);
                // In a closed state only a toast is shown and no request is sent.
                if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
                    if (isAdded() && getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getText(R.string.daily_work_order_not_started), Toast.LENGTH_SHORT).show();

                } else {
                    // Stopping needs a stored start time. Without one the "not started" toast
                    // below is shown.
                    if (startTime != null) {
                        // Read from the database, like the start time, so a stop made earlier in
                        // this view is not sent again.
                        if (db.getEndTimeWO(idWo) == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWhite);
                            builder.setMessage(getResources().getText(R.string.shure_stop_wo))
                                    .setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (UtilConnected.isDeviceConnected(getActivity())) {

                                                //Sends the request to server with id of the WorkOrder
                                                workOrderAPI.sendEndTimeWO(workOrder.getId_wo(), "", new Callback<WorkOrder>() {
                                                    @Override
                                                    public void success(WorkOrder newWorkOrder, Response response) {
                                                        Log.d("TEST", "SUCCESS sendEndTimeWO");
                                                        //Gets the End Time from the return workOrder object
                                                        String endTime = newWorkOrder.getEndTimeWO();
                                                        if (!newWorkOrder.isSuccess()) {
                                                            if (isAdded() && getActivity() != null)
                                                                Toast.makeText(getActivity(), getResources().getString(R.string.error_response), Toast.LENGTH_SHORT).show();
                                                            // Returning here skips the database write and the
                                                            // AlarmService start.
                                                            return;
                                                        }

                                                        if (endTime != null && isAdded()) {
                                                            btn_stop_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
                                                            btn_stop_wo.setClickable(false);
                                                            btn_stop_wo.setTextColor(getResources().getColor(R.color.white));

                                                            // Copies the on-screen leader, client, address and
                                                            // description into the reply object. The database
                                                            // write below passes only its end time and id.
                                                            String teamLeaderId = db.getWorkerIdFromName(tvLeaderShow.getText().toString());
                                                            String clientId = db.getClientIdFromName(tvClientShow.getText().toString());
                                                            newWorkOrder.setTeamLeader(teamLeaderId);
                                                            newWorkOrder.setClient(clientId);
                                                            newWorkOrder.setAddress(etAddress.getText().toString());

                                                            newWorkOrder.setProblemDesc(etProbDescr.getText().toString());
                                                        }

                                                        // Runs whether or not the server returned an end
                                                        // time in a successful reply.
                                                        db.addEndTimeWO(newWorkOrder.getEndTimeWO(), newWorkOrder.getId_wo());

                                                        String hoursEnd = null;
                                                        String minuteEnd = null;
                                                        StringBuilder stringEndTime = null;

                                                        if (endTime != null && !endTime.isEmpty()) {

                                                            hoursEnd = endTime.substring(11, 13);
                                                            minuteEnd = endTime.substring(14, 16);
                                                            stringEndTime = new StringBuilder(hoursEnd + ":" + minuteEnd);

                                                        }
                                                        // A null or empty end time in the reply clears the
                                                        // label. Otherwise it shows HH:mm, as in the example
                                                        // for the start time.
                                                        tvEndWOShow.setText(stringEndTime);

                                                        // Starts AlarmService after every successful stop
                                                        // reply, including one without an end time.
                                                        if (isAdded() && getActivity() != null)
                                                            getActivity().startService(new Intent(getActivity(), AlarmService.class));
                                                    }


                                                    @Override
                                                    public void failure(RetrofitError error) {
                                                        Log.d("TEST", "FAIL sendEndTimeWO");
                                                        if (isAdded() && getActivity() != null)
                                                            Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                if (isAdded() && getActivity() != null)
                                                    Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    })
                                    .setNegativeButton(R.string.dont_start, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        // Shown when the work order itself has no stored start time.
                        if (isAdded() && getActivity() != null)
                            Toast.makeText(getActivity(), getResources().getText(R.string.work_order_not_started), Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView, so status is already set. Closed states grey out and lock all
        // three buttons and disable both text fields.
        if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
            btn_start_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_start_wo.setClickable(false);
            btn_start_wo.setTextColor(getResources().getColor(R.color.white));

            btn_stop_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_stop_wo.setClickable(false);
            btn_stop_wo.setTextColor(getResources().getColor(R.color.white));

            btn_refresh_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_refresh_wo.setClickable(false);

            etAddress.setClickable(false);
            etAddress.setEnabled(false);
            etProbDescr.setClickable(false);
            etProbDescr.setEnabled(false);


        } else {
            // Open states only restore clickability. Colours set earlier stay as they are, and
            // setEnabled is not changed on the text fields.
            btn_start_wo.setClickable(true);
            btn_stop_wo.setClickable(true);
            btn_refresh_wo.setClickable(true);
            etAddress.setClickable(true);
            etProbDescr.setClickable(true);
        }
    }

    /**
     * Changes only the displayed leader name. Nothing is stored until a save maps the name back to
     * an id.
     */
    public void setTextWorkerWO(String teamLeader) {
        tvLeaderShow.setText(teamLeader);

    }

    public void setTextClientWO(String client) {
        tvClientShow.setText(client);
    }

    /**
     * Replaces the address field text. It is sent on the next save or copied by saveData.
     */
    public void setClientAddressWO(String address) {
        etAddress.setText(address);

    }

    public void setTextWorkerINWorkOrderInfoTab(Worker worker) {
        Log.d("FK", " DOSLO DO INFO TABA");
        tvLeaderShow.setText(worker.getName());
    }

    /**
     * The name shown here is the only record of the pick. Saving turns it back into an id with
     * getWorkerIdFromName.
     */
    @Override
    public void onWorkersDialogWorkOrderListener(Worker worker) {
        tvLeaderShow.setText(worker.getName());
    }

    @Override
    public void onClientDialogWOClick(final Client client) {
        tvClientShow.setText(client.getName());
        progressBar.setVisibility(View.VISIBLE);
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.getClientAddress(client.getId_client(), new Callback<ClientAddress>() {
                @Override
                public void success(ClientAddress clientAddress, Response response) {
                    Log.d("TEST", "SUCCESS getClientAddress");

                    // Caches the reply, then reads the address back by client id. The field shows
                    // the stored form, not the raw reply.
                    db.addClientAddressCode(clientAddress);
                    String clientAddressFromId = db.getClientAddressById(client.getId_client());
                    etAddress.setText(clientAddressFromId);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the address field keeps its old text and no toast is shown.
                    Log.d("TEST", "FAIL getClientAddress");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            if (isAdded() && getActivity() != null)
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * teamLeaderId and clientId are shared with the save button handler. The other fields here are
     * not used in this class.
     */
    private String teamLeader, client, address, probDesc, startWO, endWO, teamLeaderId, clientId;

    /**
     * Copies the on-screen values into the parent's info holder: leader and client as ids, the
     * address as text. The problem description is copied only when non-empty. For example, if a
     * user clears the field after a successful save, the field is refilled from that saved reply
     * and the holder keeps its earlier description.
     */
    public void saveData() {
        final InfoTabWOHolder infoTabWOHolder = ((WorkOrderTabsHolder) getParentFragment()).getInfoTabWOHolder();
        teamLeaderId = db.getWorkerIdFromName(tvLeaderShow.getText().toString());
        clientId = db.getClientIdFromName(tvClientShow.getText().toString());
        infoTabWOHolder.setTeamLeader(teamLeaderId);
        infoTabWOHolder.setClient(clientId);
        infoTabWOHolder.setAddress(etAddress.getText().toString());
        if (etProbDescr.getText().length() < 1) {
            // With no successful save yet, an empty field stays empty and the holder's description
            // is left untouched.
            if (isAdded() && getActivity() != null && lastSavedWorkOrder != null) {
                etProbDescr.setText(lastSavedWorkOrder.getProblemDesc());
                etProbDescr.setSelection(etProbDescr.length());
            }
        } else {
            infoTabWOHolder.setProbDesc(etProbDescr.getText().toString());
        }
    }
}
