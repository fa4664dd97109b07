/*
 * Builds the form for creating a work order. A team leader and a client are picked from dialogs,
 * the address, problem description and note are typed, and the save button posts the order to the
 * server through WorkOrderAPI. Picking a client starts a server lookup of that client's address.
 * The address is stored in the local database, read back and put in the address field, together
 * with the client's name and id. The save request sends teamLeaderID and clientID, which
 * setTextTeamLeaderAndId and setTextClientAndId fill in, plus the daily order id kept in
 * preferences. A successful save stores the returned order locally and pops this form off the back
 * stack.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.ClientAddress;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrderWithoutID;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.dialogs.ClientsDialogNewWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.WorkersDialogNewWO;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the listener on every client dialog it opens, so the picked client comes
 * back through onClientDialogClick.
 */
public class NewWorkOrder extends Fragment implements ClientsDialogNewWO.ClientDialogListener{

    public static final String TAG = NewWorkOrder.class.getName();

    private DataBaseOperations db;
    private TextView tvTeamLeader,tvFirm,tvAddress,tvProbDesc,tvNote,  tvTeamLeaderShow, tvFirmShow;
    private Button btnSave;
    private EditText etAddress, etProbDesc, etNote;
    private LinearLayout linLayLeader, linLayFirm;
    private String teamLeader, firm, address, prob_desc, note;
    /**
     * teamLeaderID and clientID start null and are set only by setTextTeamLeaderAndId and
     * setTextClientAndId; the save request sends them in place of the displayed names.
     */
    private String clientID, teamLeaderID, dailyWO_ID, client_tv;
    private ProgressBar progressBar;
    private Client client;//For getting id from Client

    //Instance of a newWorkOrder fragment
    public static NewWorkOrder newInstance(String teamLeader, String firm, String address, String prob_desc, String note) {
        NewWorkOrder newWorkOrderFragment = new NewWorkOrder();
        Bundle args = new Bundle();

        // Each value is stored under a key equal to its parameter name; onCreateView does not read
        // these arguments back.
        args.putString("teamLeader", teamLeader);
        args.putString("firm", firm);
        args.putString("address", address);
        args.putString("prob_desc", prob_desc);
        args.putString("note", note);

        newWorkOrderFragment.setArguments(args);

        return newWorkOrderFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_work_order, container, false);

        // Set title of Actionbar
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.new_work_order));

        //Init retrofit
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        //Find our views
        tvTeamLeader = view.findViewById(R.id.tv_teamleader);
        tvTeamLeaderShow = view.findViewById(R.id.tv_teamleader_show);
        tvFirm = view.findViewById(R.id.tv_firm);
        tvFirmShow = view.findViewById(R.id.tv_firm_show);
        tvAddress = view.findViewById(R.id.tv_address);
        tvProbDesc = view.findViewById(R.id.tv_prob_descr);
        tvNote = view.findViewById(R.id.tv_note);

        btnSave = view.findViewById(R.id.btn_save_wo);

        etAddress = view.findViewById(R.id.et_address);
        etProbDesc = view.findViewById(R.id.et_prob_descr);
        etNote = view.findViewById(R.id.et_note);

        linLayLeader = view.findViewById(R.id.lin_lay_newwo_leader);
        linLayFirm = view.findViewById(R.id.lin_lay_newwo_firm);

        progressBar = view.findViewById(R.id.pbLoading);
        // MULTIPLY blends the spinner's own drawable color with primaryColor, which tints the
        // spinner to the app's main color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);

        //Click on a LinLay leader , show called dialog from workers list
        linLayLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No listener is registered on the workers dialog here, unlike the client dialog
                // below.
                WorkersDialogNewWO dialogWorkers = WorkersDialogNewWO.newInstance(getResources().getString(R.string.workers));
                dialogWorkers.show(getFragmentManager(), WorkersDialogNewWO.TAG);

            }
        });

        //Click on a LinLay firm , show called dialog from client list
        linLayFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClientsDialogNewWO dialogClients = ClientsDialogNewWO.newInstance(getResources().getString(R.string.clients));
                dialogClients.show(getFragmentManager(), ClientsDialogNewWO.TAG);
                // The listener is set just after show(); show commits its transaction instead of
                // running it at once, so the listener is in place before the user can pick a
                // client.
                dialogClients.setClientDialogListener(NewWorkOrder.this);
            }
        });

        //REST API Interface implementation
        if (UtilConnected.isDeviceConnected(getActivity())) {
            // Connectivity is tested only once, while the view is built. When offline, the save
            // button gets no click listener at all, so taps do nothing until the view is created
            // again, and only the toast below tells the user.
            btnSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    //Checking is edit text empty or not
                    int tvLeaderTextLen = tvTeamLeaderShow.length();
                    int tvFirmTextLen = tvFirmShow.length();
                    int etAddrTextLen = etAddress.length();
                    int etProbDescTextLen = etProbDesc.length();
                    int etNoteTextLen = etNote.length();

                    // Leader, firm, address and problem description must each hold at least one
                    // character; the note may be empty. For example, lengths 3, 5, 0 and 12 fail
                    // on the address and show the empty-fields toast.
                    if((tvLeaderTextLen >= 1) && (tvFirmTextLen >= 1) && (etAddrTextLen >= 1) && (etProbDescTextLen >= 1)) {

                        //Create new instance of object DataBaseOperations
                        db = new DataBaseOperations(getActivity());

                        WorkOrderWithoutID workOrderWithoutIDs = new WorkOrderWithoutID();

                        workOrderWithoutIDs.setTeamLeader(tvTeamLeaderShow.getText().toString());
                        workOrderWithoutIDs.setClient(tvFirmShow.getText().toString());

                        // These calls replace the displayed names set just above, so the request
                        // carries the picked ids. The length check covers only the labels, not
                        // these ids.
                        workOrderWithoutIDs.setTeamLeader(teamLeaderID);
                        workOrderWithoutIDs.setClient(clientID);

                        workOrderWithoutIDs.setAddress(etAddress.getText().toString());
                        workOrderWithoutIDs.setProblemDesc(etProbDesc.getText().toString());
                        workOrderWithoutIDs.setNote(etNote.getText().toString());
                        // Links the new order to the daily order whose id is stored under
                        // PREF_DAILY_WO_ID_KEY, the same key DailyAllWODialog reads when it
                        // restores a selection.
                        int dailyWOId = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY);
                        workOrderWithoutIDs.setDailyWOId(dailyWOId);

                        // Asynchronous: Retrofit calls success or failure later, possibly after
                        // the fragment has left its activity. That is why each branch below guards
                        // its UI work.
                        workOrderAPI.sendNewWO(workOrderWithoutIDs, new Callback<WorkOrder>() {
                            @Override
                            public void success(WorkOrder workOrder, Response response) {

                                Log.d("TEST" , "sendNewWO SUCCESS "+workOrder.getId_wo());

                                // A reply that reaches success can still carry a false success
                                // flag; only a flagged success is stored and closes the form.
                                if (workOrder.isSuccess()){

                                    // Null once the user has left the form; the order is
                                    // still stored.
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if (fragmentManager != null) fragmentManager.beginTransaction();

                                    // Stored locally whether or not the form is still on screen.
                                    db.addWorkOrderNEW(workOrder);

                                    // Pops every back stack entry down to and including the one
                                    // named TAG, which closes this form if it was pushed under
                                    // that name; if no entry has that name, nothing is popped.
                                    if (fragmentManager != null) fragmentManager.popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                }else {

                                    // getResources() throws once the fragment is detached, so the
                                    // toast is shown only while the fragment is still added to an
                                    // activity.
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

                    }else {

                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.some_fields_are_empty), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }else if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    //Called from dialog , passing object Worker
    public void setTextTeamLeaderAndId(Worker worker){

        // Name and id are set together, so a non-empty leader label means teamLeaderID holds the
        // id of the worker passed in.
        tvTeamLeaderShow.setText(worker.getName());
        teamLeaderID = worker.getId_worker();
    }

    //Called from dialog , passing object Client
    public void setTextClientAndId(Client client){

        // Called only from the address lookup's success path. If the lookup fails or the device is
        // offline, the firm label and clientID stay as they were, and an empty label makes save
        // refuse the form. Also hides the spinner shown by onClientDialogClick.
        tvFirmShow.setText(client.getName());
        clientID = client.getId_client();
        progressBar.setVisibility(View.INVISIBLE);
    }

    //Shows the fetched client address in the address field
    public void setClientAddress(String address){

        // Overwrites whatever the user typed in the address field; a null argument leaves the
        // field empty.
        etAddress.setText(address);
        progressBar.setVisibility(View.INVISIBLE);
    }

    //Click on a item in a Client dialog, then returning an client object, passing to getCLientAddress to fetch an address to be shown automatically
    @Override
    public void onClientDialogClick(final Client client) {

        // Shown until the lookup ends; every path below hides it again.
        progressBar.setVisibility(View.VISIBLE);

        //Dismiss called client dialog
        getFragmentManager().popBackStackImmediate(ClientsDialogNewWO.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Replaces the db instance from any earlier save; the success callback below writes the
        // address through this one.
        db = new DataBaseOperations(getActivity());

        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        // When offline, the picked client is not applied to the form at all; only the toast is
        // shown.
        if (UtilConnected.isDeviceConnected(getActivity())) {

            //Getting client address with an id based on selected client
            workOrderAPI.getClientAddress(client.getId_client(), new Callback<ClientAddress>() {
                @Override
                public void success(ClientAddress clientAddress, Response response) {

                    Log.d("TEST", "SUCCESS getClientAddress");

                    // Looks up the fragment registered under TAG rather than using this instance.
                    // If none is found, the address is neither stored nor shown, but the spinner
                    // is still hidden.
                    // No fragment manager once the user has left the form.
                    NewWorkOrder newWorkOrder = getFragmentManager() == null ? null : (NewWorkOrder) getFragmentManager().findFragmentByTag(NewWorkOrder.TAG);

                    if (newWorkOrder != null) {

                        //Add client address to db , and moving it to a view
                        db.addClientAddressCode(clientAddress);
                        // The address shown is read back from the database by client id after the
                        // insert, not taken straight from the reply.
                        String addr = db.getClientAddressById(client.getId_client());

                        newWorkOrder.setTextClientAndId(client);
                        newWorkOrder.setClientAddress(addr);

                    }

                    // Hides this instance's spinner even when the tag lookup found another
                    // instance or none.
                    progressBar.setVisibility(View.INVISIBLE);

                }

                @Override
                public void failure(RetrofitError error) {

                    Log.d("TEST", "FAIL getClientAddress");
                    // On failure the picked client is dropped, so the firm label, clientID and
                    // address keep their previous values.
                    progressBar.setVisibility(View.INVISIBLE);

                }
            });

        }else {

            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            progressBar.setVisibility(View.INVISIBLE);
        }

    }
}
