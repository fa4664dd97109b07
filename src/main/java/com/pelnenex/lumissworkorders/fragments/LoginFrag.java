/*
 * Logs a worker in, then downloads that worker's daily work order and the lookup lists into the
 * local database before handing over to MainActivity. A tap on the login button checks the fields
 * and connectivity and sends the credentials asynchronously. A successful reply gives the worker
 * id and starts LongOperationLoginFrag, which fetches today's order. When today has no order, the
 * user can pick an earlier one in DailyAllWOLoginActDialog; its callback saves the choice to
 * Shared Prefs and starts LongOperationDailyLoginDialog. A saved worker id other than -1 marks a
 * finished login, and onResume then skips straight to MainActivity, so the failure branches either
 * clear that id or never write it.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.UserAndPassPOJO;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWOAll;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Vehicle;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.Worker;
import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.POJO.workorder.Client;
import com.pelnenex.lumissworkorders.POJO.workorder.MeasureUnitAll;
import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.activities.MainActivity;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.dialogs.DailyAllWOLoginActDialog;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilFolderCreator;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFrag extends Fragment implements DailyAllWOLoginActDialog.DailyAllFromListToFragListener {
    public static final String TAG = LoginFrag.class.getName();
    /**
     * Worker id parsed from the login reply. The first task sends it with today's date and saves
     * it to Shared Prefs on success; the picker path uses its own local and saved ids instead.
     */
    private int workerId;
    private Button log_in;
    private EditText etUserName;
    private EditText etPass;

    /**
     * Kept so onStop can cancel a running download. A new instance is built for each attempt
     * because an AsyncTask can execute only once.
     */
    private LongOperationLoginFrag taskAsync;
    private LongOperationDailyLoginDialog taskAsyncDialog;

    // true when the daily work order was loaded successfully
    private boolean dailyWOLoaded;

    private UserAndPassPOJO userAndPassPOJO;

    /**
     * Written by whichever task runs in the background and read on the main thread in
     * onPostExecute. AsyncTask makes values written in doInBackground visible to onPostExecute.
     */
    private DailyWorkOrder dailyWorkOrder;

    private ProgressBar progressBar;
    /**
     * Id of the loaded daily order, taken from the response and saved to Shared Prefs with the
     * worker id and date.
     */
    private int daily_wo_id;
    /**
     * Created in onCreateView, so both tasks depend on the view having been created before they
     * run.
     */
    private DataBaseOperations db;

    private Button read_from;
    private EditText et_date;

    private String dateLogin;

    private List<WorkOrder> workOrdersList;

    private DailyWOAll dailyWOAll;
    private List<Integer> allDailyID;

    /**
     * Stores the id under the "workerId" argument key. The login flow below takes its worker id
     * from the server reply.
     */
    public static LoginFrag newInstance(int workerId) {

        LoginFrag frgLogin = new LoginFrag();
        Bundle args = new Bundle();
        args.putInt("workerId", workerId);
        frgLogin.setArguments(args);
        return frgLogin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("daj", "LoginFrag onCreateView!");
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        db = new DataBaseOperations(getActivity());
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        progressBar = v.findViewById(R.id.pbLoading);
        // Tints the indeterminate spinner with the primary colour, using MULTIPLY against the
        // drawable's own pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);

        log_in = v.findViewById(R.id.btn_login_pin);
        etUserName = v.findViewById(R.id.et_user_name);
        etPass = v.findViewById(R.id.et_pass);
        //check if a user name is saved in Shared Pref. If it is, put the last logged in user name into the field.
        String userNameForResume = UtilsSPref.readPrefUserName(getActivity(), UtilsSPref.PREF_USER_NAME);
        if (userNameForResume != null) {
            etUserName.setText(userNameForResume);
            // Puts the cursor after the restored name so typing continues it.
            etUserName.setSelection(etUserName.getText().length());
        }

        log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String workerUserName = etUserName.getText().toString();
                final String workerPass = etPass.getText().toString();

                // Inputs are locked before validation so a second tap cannot send a second
                // request. Each branch below unlocks them again, except a successful login, where
                // the task either leaves the screen or unlocks them itself.
                log_in.setEnabled(false);
                etUserName.setEnabled(false);
                etPass.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                // The name is checked first, so with both fields empty only the name prompt
                // appears.
                if (workerUserName.length() <= 0) {
                    log_in.setEnabled(true);
                    etUserName.setEnabled(true);
                    etPass.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_user_name), Toast.LENGTH_SHORT).show();
                } else if (workerPass.length() <= 0) {
                    log_in.setEnabled(true);
                    etUserName.setEnabled(true);
                    etPass.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                    //check internet connection
                } else if (UtilConnected.isDeviceConnected(getActivity())) {
                    // Asynchronous Retrofit call; success and failure are delivered on the main
                    // thread, so they can touch the views directly.
                    workOrderAPI.sendUserAndPass(workerUserName, workerPass, "",
                            new Callback<UserAndPassPOJO>() {
                                @Override
                                public void success(UserAndPassPOJO userAndPassPOJO, Response response) {
                                    // A reply that arrives normally still carries its own success
                                    // flag, and only true goes on to the download.
                                    if (userAndPassPOJO.isSuccess()) {
                                        UtilsSPref.saveUserName(getActivity(), workerUserName);
                                        // Integer.parseInt throws NumberFormatException if the
                                        // worker field is not a decimal integer, and it does so
                                        // before any task starts.
                                        workerId = Integer.parseInt(userAndPassPOJO.getWorker());
                                        taskAsync = new LongOperationLoginFrag();
                                        // A freshly built task is always PENDING, so this check
                                        // passes and execute runs once for this attempt.
                                        if (taskAsync.getStatus().equals(AsyncTask.Status.FINISHED) || taskAsync.getStatus().equals(AsyncTask.Status.PENDING)) {
                                            taskAsync.execute();
                                        }
                                        log_in.setEnabled(false);
                                        etUserName.setEnabled(false);
                                        etPass.setEnabled(false);
                                        Log.d("AAA", " TEST  " + userAndPassPOJO.getWorker() + " ; ");
                                        Log.d("AAA", " AAAAAAAAAAJMO JE SUCCESS");
                                    } else if (!userAndPassPOJO.isSuccess()) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        String message = userAndPassPOJO.getMessage();
                                        // The "" + prefix turns a null message into the text
                                        // "null" instead of throwing.
                                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();

                                        log_in.setEnabled(true);
                                        etUserName.setEnabled(true);
                                        etPass.setEnabled(true);
                                        Log.d("AAA", " AAAAAAAAAAJMO NIJE SUCCESS");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // The reply can arrive after the user has left, and
                                    // getResources needs an attached fragment, hence the guard.
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                    log_in.setEnabled(true);
                                    etUserName.setEnabled(true);
                                    etPass.setEnabled(true);

                                    Log.d("AAA", " FAIL USER PASS " + error.getMessage());
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                } else {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    log_in.setEnabled(true);
                    etUserName.setEnabled(true);
                    etPass.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the background thread. The task then runs onCancelled on the
        // main thread instead of onPostExecute, and onCancelled unlocks the inputs.
        if (taskAsync != null) {
            taskAsync.cancel(true);
        }
        if (taskAsyncDialog != null) {
            taskAsyncDialog.cancel(true);
        }
        Log.d("daj", "LoginFrag onStop!");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("daj", "LoginFrag onResume!");
        // Any saved worker id other than -1 counts as a finished login, so the login screen is
        // skipped. The check runs on every resume, not only the first one.
        if (UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_WORKER_ID_KEY) != -1) {

            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            // finish removes the login screen, so Back from MainActivity does not return here.
            getActivity().finish();
            Log.d("daj", "LoginFrag me! if worker razlicit od -1");
        }
    }


    /**
     * Downloads today's daily order for workerId. On success it also refreshes the lookup tables;
     * otherwise it fetches the worker's earlier orders for the picker dialog.
     */
    private class LongOperationLoginFrag extends AsyncTask<Void, Void, Void> {
        /**
         * Built on the main thread when the task is constructed, before doInBackground uses it.
         */
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        List<DailyWOAll> earlierDailyWOs;
        /**
         * Tells a real network failure apart from a stop: it is true only when the error was not
         * caused by onStop's cancel.
         */
        boolean downloadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Request date in yyyy-MM-dd form, year first, in the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateForRequest = simpleDateFormat.format(new Date());
            try {
                // Synchronous call. It blocks this worker thread and throws RetrofitError on a
                // network or HTTP failure, which the catch below handles.
                dailyWorkOrder = workOrderAPI.getDailyWOsync(workerId, dateForRequest);
                if (dailyWorkOrder.isSuccess()) {
                    dailyWOLoaded = true;
                    // The order is stored before the lookup lists. If a later list fails, the
                    // order is already in the database and dailyWOLoaded stays true, but
                    // onPostExecute never runs, so nothing is saved to Shared Prefs.
                    db.addDailyWOwithWOparts(dailyWorkOrder);
                    Log.d("FK", " ELSE TRUE JE " + dailyWorkOrder.isSuccess());

                    // Each lookup list is downloaded and stored in turn, and a failure in any one
                    // of them skips all the rest.
                    List<Client> clients = workOrderAPI.getAllClientsSync();
                    db.addAllClientsCode(clients);

                    List<Worker> workers = workOrderAPI.getAllWorkersSync();
                    db.addAllWorkersCode(workers);

                    List<com.pelnenex.lumissworkorders.POJO.daily_workorder.Status> statuses = workOrderAPI.getAllListOfStatusesWOsync();
                    db.addAllStatusesCode(statuses);

                    List<Vehicle> vehicles = workOrderAPI.getAllVehiclesSync();
                    db.addAllVehiclesCode(vehicles);

                    List<ToolCode> toolsCode = workOrderAPI.getAllToolsSync();
                    db.addAllToolsCode(toolsCode);

                    List<Article> articles = workOrderAPI.getAllArticlesSync();
                    db.addAllArticlesCode(articles);

                    List<MeasureUnitAll> measureUnitAlls = workOrderAPI.getAllMeasurementUnitsSync();
                    db.addAllMeasureUnitsCode(measureUnitAlls);
                    // Read last, so the id is set only after every list was stored.
                    daily_wo_id = dailyWorkOrder.getId_dwo();
                } else if (!dailyWorkOrder.isSuccess()) {
                    dailyWOLoaded = false;
                    // Fetched here, off the main thread, so the Yes button can show the list
                    // without another request.
                    earlierDailyWOs = workOrderAPI.getDailyWOAllsync(workerId);
                    Log.d("FK", " ELSE FALSE JE " + dailyWorkOrder.isSuccess());
                }
            } catch (RetrofitError error) {
                // A dropped connection or a server error ends the download like a stop does.
                downloadFailed = !isCancelled();
                // Must come after the isCancelled read. After this call isCancelled is true in
                // both cases, so a stop could no longer be told apart from a failure.
                // cancel(false) routes the task to onCancelled without interrupting this thread.
                cancel(false);
            }
            return null;
        }

        /**
         * Runs instead of onPostExecute when the fragment stops or the download fails, so the
         * user can log in again.
         */
        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
            log_in.setEnabled(true);
            etUserName.setEnabled(true);
            etPass.setEnabled(true);
            // downloadFailed is false after a stop, so leaving the screen shows no error toast.
            if (downloadFailed && isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Today's date is taken again here, so a download that runs past midnight saves the
            // new day rather than the day it requested.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String newDate = simpleDateFormat.format(new Date());
            if (dailyWOLoaded) {
                progressBar.setVisibility(View.INVISIBLE);
                // Saving the worker id is what lets onResume skip the login next time.
                UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(getActivity(), newDate, workerId, daily_wo_id);
                Log.d("daj", "save Two : " + workerId);
                // The folder name uses day-month-year order, unlike the year-first date saved
                // above.
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                String timeStampForFolder = simpleDateFormat1.format(new Date());
                UtilFolderCreator.createAppFolder(UtilFolderCreator.NAME_OF_FIRM, timeStampForFolder);

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                Log.d("daj", "Async Long obicni! startAct");
                getActivity().finish();
            } else if (!dailyWOLoaded) {
                // Shown when the server reports no daily order for today.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogWhite);

                builder.setMessage(getResources().getText(R.string.daily_work_order_dont_exists))
                        .setPositiveButton(getResources().getText(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // earlierDailyWOs was filled in the same background branch that
                                // left dailyWOLoaded false. An empty list only shows a toast.
                                if (earlierDailyWOs.isEmpty()) {
                                    Toast.makeText(getActivity(), getResources().getText(R.string.no_recent_daily_work_orders), Toast.LENGTH_SHORT).show();
                                } else {
                                    DailyAllWOLoginActDialog dailyAllWOLoginActDialog =
                                            DailyAllWOLoginActDialog.newInstance(workerId);

                                    dailyAllWOLoginActDialog.show(getFragmentManager(),
                                            DailyAllWOLoginActDialog.TAG);

                                    // The listener is set right after show, so the pick comes back
                                    // to onDailyAllFromListToFragClick.
                                    dailyAllWOLoginActDialog.setDailyAllFromListToFragListener(LoginFrag.this);
                                }
                                // Inputs are unlocked before a pick is made; the picker task locks
                                // them again in its onPreExecute.
                                progressBar.setVisibility(View.INVISIBLE);

                                log_in.setEnabled(true);
                                etUserName.setEnabled(true);
                                etPass.setEnabled(true);

                            }
                        })
                        .setNegativeButton(getResources().getText(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar.setVisibility(View.INVISIBLE);
                                log_in.setEnabled(true);
                                etUserName.setEnabled(true);
                                etPass.setEnabled(true);
                            }
                        })
                        .setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();

            }


        }
    }

    /**
     * Loads the daily order picked from the list. Its worker id comes from Shared Prefs, not from
     * the login response.
     */
    private class LongOperationDailyLoginDialog extends AsyncTask<Void, Void, Void> {
        final WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        String newDate;
        /**
         * Read on the main thread in onPreExecute, which relies on onDailyAllFromListToFragClick
         * having saved it before execute.
         */
        int savedWorkerId;
        boolean downloadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The date as saved by onDailyAllFromListToFragClick, year first. It is used both for
            // the request and for the folder name.
            newDate = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);
            savedWorkerId = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_WORKER_ID_KEY);
            log_in.setEnabled(false);
            etUserName.setEnabled(false);
            etPass.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Requests the picked day, not today.
                dailyWorkOrder = workOrderAPI.getDailyWOsync(savedWorkerId, newDate);
                if (dailyWorkOrder.isSuccess()) {
                    dailyWOLoaded = true;
                    db.addDailyWOwithWOparts(dailyWorkOrder);
                    Log.d("FK", " ELSE TRUE JE " + dailyWorkOrder.isSuccess());
                    List<Client> clients = workOrderAPI.getAllClientsSync();
                    db.addAllClientsCode(clients);

                    List<Worker> workers = workOrderAPI.getAllWorkersSync();
                    db.addAllWorkersCode(workers);

                    List<com.pelnenex.lumissworkorders.POJO.daily_workorder.Status> statuses = workOrderAPI.getAllListOfStatusesWOsync();
                    db.addAllStatusesCode(statuses);

                    List<Vehicle> vehicles = workOrderAPI.getAllVehiclesSync();
                    db.addAllVehiclesCode(vehicles);

                    List<ToolCode> toolsCode = workOrderAPI.getAllToolsSync();
                    db.addAllToolsCode(toolsCode);

                    List<Article> articles = workOrderAPI.getAllArticlesSync();
                    db.addAllArticlesCode(articles);

                    List<MeasureUnitAll> measureUnitAlls = workOrderAPI.getAllMeasurementUnitsSync();
                    db.addAllMeasureUnitsCode(measureUnitAlls);
                    daily_wo_id = dailyWorkOrder.getId_dwo();

                } else if (!dailyWorkOrder.isSuccess()) {
                    // Unlike the first task, no earlier list is fetched here; onPostExecute only
                    // reports the error.
                    dailyWOLoaded = false;
                    Log.d("FK", " ELSE FALSE JE " + dailyWorkOrder.isSuccess());
                }
            } catch (RetrofitError error) {
                // A dropped connection or a server error ends the download like a stop does.
                downloadFailed = !isCancelled();
                cancel(false);
            }
            return null;
        }

        /**
         * Runs instead of onPostExecute when the fragment stops or the download fails. The picked
         * order was not loaded, so its saved worker id must not skip the login on the next resume.
         */
        @Override
        protected void onCancelled() {
            if (getActivity() != null) {
                UtilsSPref.deleteFromPreferences(getActivity());
            }
            progressBar.setVisibility(View.GONE);
            log_in.setEnabled(true);
            etUserName.setEnabled(true);
            etPass.setEnabled(true);
            if (downloadFailed && isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Rebuilds the dd-MM-yyyy folder name by slicing the saved yyyy-MM-dd date: indexes
            // 0-3 hold the year, 5-6 the month and 8-9 the day, skipping the separators at 4 and
            // 7. This runs before the success check, so on either branch a saved date shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            String timeStampForFolder = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);
            String tempYear = timeStampForFolder.substring(0, 4);
            String tempMonth = timeStampForFolder.substring(5, 7);
            String tempDay = timeStampForFolder.substring(8, 10);
            String timeStampddMMyyyy = tempDay + "-" + tempMonth + "-" + tempYear;

            if (dailyWOLoaded) {
                progressBar.setVisibility(View.GONE);
                Log.d("daj", "save Three : " + savedWorkerId);
                // Saved again, now with the id from the response, replacing the id that was saved
                // when the order was picked.
                UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(getActivity(), newDate, savedWorkerId, daily_wo_id);

                UtilFolderCreator.createAppFolder(UtilFolderCreator.NAME_OF_FIRM, timeStampddMMyyyy);
                // The attachment folder is created only when the order lists at least one
                // attachment. A null list would throw here.
                if (dailyWorkOrder.getAttachmentDailyWOList().size() > 0) {
                    UtilFolderCreator.createDailyAttFolder(UtilFolderCreator.NAME_OF_FIRM, timeStampddMMyyyy, UtilFolderCreator.NAME_OF_DAILY_WO_ATT_FOLDER, daily_wo_id);
                }
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                Log.d("daj", "Async Long obicni! startAct od Dialoga");
                getActivity().finish();
            } else if (!dailyWOLoaded) {
                // Clears what was saved when the order was picked, so onResume keeps showing the
                // login.
                UtilsSPref.deleteFromPreferences(getActivity());
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                log_in.setEnabled(true);
                etUserName.setEnabled(true);
                etPass.setEnabled(true);
            }
        }
    }

    /**
     * Called by DailyAllWOLoginActDialog with the picked order.
     */
    @Override
    public void onDailyAllFromListToFragClick(DailyWOAll dailyWOAll) {
        progressBar.setVisibility(View.VISIBLE);
        Log.d("daj", " OASKDOAKSD "+dailyWOAll.getWorker());
        // Takes the first ten characters of the order's date as year, month and day. Anything from
        // index 10 on is dropped, and a shorter date throws StringIndexOutOfBoundsException.
        String tempYear = dailyWOAll.getDate().substring(0, 4);
        String tempMonth = dailyWOAll.getDate().substring(5, 7);
        String tempDay = dailyWOAll.getDate().substring(8, 10);
        // Rejoined year first for the request; the characters at indexes 4 and 7 become hyphens
        // whatever they were before.
        String dateForWO = tempYear + "-" + tempMonth + "-" + tempDay;
        String timeStampddMMyyyy = tempDay + "-" + tempMonth + "-" + tempYear;
        // This local id hides the workerId field, which keeps the value from the login reply.
        int workerId = Integer.valueOf(dailyWOAll.getWorker());

        // Saved before the connectivity check because LongOperationDailyLoginDialog reads the
        // worker id and date back from Shared Prefs in onPreExecute. When offline they are
        // cleared again, so the next resume does not skip the login.
        UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(getActivity(), dateForWO, workerId, dailyWOAll.getId());
        Log.d("daj", "save One : " + workerId);
        if (UtilConnected.isDeviceConnected(getActivity())) {
            taskAsyncDialog = new LongOperationDailyLoginDialog();
            // A freshly built task is always PENDING, so it executes once per pick.
            if (taskAsyncDialog.getStatus().equals(AsyncTask.Status.FINISHED) || taskAsyncDialog.getStatus().equals(AsyncTask.Status.PENDING)) {
                taskAsyncDialog.execute();
            }

        } else {
            UtilsSPref.deleteFromPreferences(getActivity());
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
            // The inputs need no unlocking here because the picker's Yes button already re-enabled
            // them.
            progressBar.setVisibility(View.GONE);
        }
    }
}
