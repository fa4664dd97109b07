/*
 * Fetches a worker's daily work orders from the server when the dialog's view is built and lists
 * them in a RecyclerView. Picking an entry first saves its date and id to preferences, then asks
 * the server for that day's daily work order. On success the order and its work orders go into the
 * local database and picture folders for the day are created. The back stack is then cleared and
 * WorkOrdersWholeList replaces the content under the dialog before the dialog dismisses itself. If
 * the load fails or the device is offline, the previously saved date and daily id are written
 * back, so preferences keep pointing at a stored order.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWOAll;
import com.pelnenex.lumissworkorders.POJO.daily_workorder.DailyWorkOrder;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.DailyWOAllListAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.WorkOrdersWholeList;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilFolderCreator;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//Dialog which lists all daily work orders of a worker, opening the chosen one's work orders
public class DailyAllWODialog extends DialogFragment implements DailyWOAllListAdapter.DailyAllWOListListener{

    /**
     * Preference file that readFromPreferences reads directly.
     */
    public static final String PREF_FILE_NAME = "login";
    /**
     * Serves both as the argument key in newInstance and as the preference key for the stored
     * worker id.
     */
    public static final String PREF_WORKER_ID_KEY = "workerId";
    public static final String PREF_DATE_KEY = "date";

    public static final String TAG = DailyAllWODialog.class.getName();

    private DataBaseOperations db;

    /**
     * Set in onCreateView and used by the list callback to build the adapter.
     */
    private Context context;

    private ProgressBar progressBar;
    /**
     * Null until a non-empty reply arrives. The click handler indexes into it by adapter position,
     * and clicks can only come once the adapter built from it exists.
     */
    private List<DailyWOAll> list;
    private DailyWOAllListAdapter adapter;
    private RecyclerView recyclerView;
    private WorkOrderAPI workOrderAPI;

    /**
     * Worker whose list is fetched; it comes from the arguments, but readFromPreferences
     * overwrites it.
     */
    private int workerId;

    //Instance of a DailyWOAll
    public static DailyAllWODialog newInstance(int workerId){

        DailyAllWODialog dialogDailyAllWO = new DailyAllWODialog();

        Bundle args = new Bundle();
        args.putInt(PREF_WORKER_ID_KEY, workerId);
        dialogDailyAllWO.setArguments(args);

        return dialogDailyAllWO;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requires creation through newInstance: without arguments getArguments() is null and this
        // line throws; a missing key yields 0.
        workerId = getArguments().getInt(PREF_WORKER_ID_KEY);

        //Init retrofit
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_daily_wo_all, container, false);

        context = getActivity();

        getDialog().setTitle(getResources().getText(R.string.daily_work_orders_multi));

        recyclerView = view.findViewById(R.id.rec_v_daily_wo_list);
        progressBar = view.findViewById(R.id.pbLoading);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);
        // Visible until the list request ends; each path below hides it.
        progressBar.setVisibility(View.VISIBLE);

        //Initialization of a RecyclerView
        LinearLayoutManager recyclerLayoutVertical = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerLayoutVertical);

        // Divider between each recyclerview item
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        //REST API interface implementation showing open DWO id
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.getDailyWOAll(workerId, new Callback<List<DailyWOAll>>() {
                @Override
                public void success(List<DailyWOAll> dailyWOAlls, Response response) {

                    //Filling the view only if data is not empty
                    if (!dailyWOAlls.isEmpty()){

                        // Adapter and click handler share the server's list instance.
                        list = dailyWOAlls;

                        adapter = new DailyWOAllListAdapter(context, list);
                        adapter.setOnDailyAllWOListListener(DailyAllWODialog.this);
                        recyclerView.setAdapter(adapter);
                    }

                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void failure(RetrofitError error) {

                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }

                    progressBar.setVisibility(View.GONE);
                }
            });

        }else {
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDailyAllWOListClick(View v, int position) {

        progressBar.setVisibility(View.VISIBLE);

        db = new DataBaseOperations(getActivity());

        //Getting date string which is needed for creating a folder for DWO pictures
        DailyWOAll dailyWOAll = list.get(position);
        // Expects the server date to begin with a yyyy-MM-dd part: year from characters 0 to 3,
        // month 5 to 6, day 8 to 9. Anything past character 10 is dropped, and a shorter string
        // throws StringIndexOutOfBoundsException. With parts Y, M and D, date becomes Y-M-D for
        // the request and timeStamp becomes D-M-Y for the folder names.
        String year = dailyWOAll.getDate().substring(0,4);
        String month = dailyWOAll.getDate().substring(5,7);
        String day = dailyWOAll.getDate().substring(8,10);
        String date = year+"-"+month+"-"+day;
        String timeStamp = day+"-"+month+"-"+year;

        // This local workerId comes from preferences, not from the dialog's arguments, and hides
        // the field of the same name; both the request and the restore calls use it.
        int workerId = UtilsSPref.readPreferencesInt(getActivity(), PREF_WORKER_ID_KEY);

        // The shown day is put back when the picked one does not load, so the screens keep a
        // daily order that is stored.
        final Context context = getActivity();
        final String shownDate = UtilsSPref.readPreferencesString(context, PREF_DATE_KEY);
        final int shownDailyId = UtilsSPref.readPreferencesInt(context, UtilsSPref.PREF_DAILY_WO_ID_KEY);

        //Save selected date, worker id and daily WO id
        UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(getActivity(), date, workerId, dailyWOAll.getId());

        Log.d("GPS", " TEST getId "+ dailyWOAll.getId());


        //REST API Interface implementation
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.getDailyWO(workerId, date, new Callback<DailyWorkOrder>() {
                @Override
                public void success(DailyWorkOrder dailyWorkOrder, Response response) {

                    if (dailyWorkOrder.isSuccess()){

                        //Ids which are already present in db
                        List<Integer> listOfIds = db.getAllWorkOrderIDNewMethod(dailyWorkOrder.getId_dwo());

                        List<WorkOrder> workOrders = dailyWorkOrder.getWorkOrderList();

                        Log.d("forica", " LISTOFID : "+listOfIds +" ; workOrders : "+workOrders.size());

                        //Adding to db
                        db.addDailyWOwithWOparts(dailyWorkOrder);

                        //Creating a App and Dnevni folder
                        UtilFolderCreator.createAppFolder(UtilFolderCreator.NAME_OF_FIRM, timeStamp); // Creating a main app folder and Dnevni folder
                        // Both folders are named with timeStamp, in day-month-year order; the
                        // attachments folder is also keyed by this daily order's id.
                        UtilFolderCreator.createDailyAttFolder(UtilFolderCreator.NAME_OF_FIRM, timeStamp, UtilFolderCreator.NAME_OF_DAILY_WO_ATT_FOLDER, dailyWorkOrder.getId_dwo()); //Creating a folder for daily WO attachments

                        Log.d("AAA", " GORNJI timeStamp DailyWOAttDIalog  - " +timeStamp + " ; dwoid: "+dailyWorkOrder.getId_dwo());

                        // Dismissed, or the screen left, before the reply came: the order is stored
                        // and preferences name it, so the list shows it when it next resumes.
                        if (!isAdded() || isStateSaved()) {
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        FragmentManager fragmentManager = getFragmentManager();

                        //Clear the back stack
                        if (fragmentManager != null) {

                            // popBackStack only queues a pop, so the count stays fixed during the
                            // loop and one pop is queued per entry; with 3 entries, 3 pops are
                            // queued.
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                                fragmentManager.popBackStack();
                            }
                        }

                        //Creating a whole WOlist which will be placed under dialog
                        WorkOrdersWholeList workOrdersWholeList = WorkOrdersWholeList.newInstance(dailyWorkOrder.getId_dwo(),date);

                        // Committing here cannot hit a saved state, because the isStateSaved check
                        // above returns early in that case; a commit after state is saved throws
                        // IllegalStateException.
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        //Inserting a WO List under dialog
                        transaction.replace(R.id.testLayout, workOrdersWholeList,WorkOrdersWholeList.TAG);
                        transaction.commit();

                        progressBar.setVisibility(View.GONE);
                        // Dismissed last, after the transaction has been committed.
                        DailyAllWODialog.this.dismiss();

                    }else {

                        // The server answered without its success flag: the previous date and
                        // daily id go back to preferences before the toast.
                        UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(context, shownDate, workerId, shownDailyId);
                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                        }

                        progressBar.setVisibility(View.GONE);

                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    // A network or conversion error takes the same restore path as an unsuccessful
                    // reply.
                    UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(context, shownDate, workerId, shownDailyId);
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }

                    progressBar.setVisibility(View.GONE);
                }
            });
        }else {
            // Offline: no request is made, so the selection saved above is undone at once.
            UtilsSPref.savePreferencesWorkerIdAndDateAndDailyId(context, shownDate, workerId, shownDailyId);
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            progressBar.setVisibility(View.GONE);
        }

    }

    //Creating App folder
    private void createAppFolder(String folder_main, String time_stamp) {

        // Resolves folder_main/time_stamp under the external storage root; mkdirs creates every
        // missing parent, and an existing folder is left as it is.
        File f = new File(Environment.getExternalStorageDirectory(), folder_main+"/"+time_stamp+"/");

        if (!f.exists()) {
            f.mkdirs();
        }
    }

    //Creating Attachments folder
    private void createDailyAttFolder(String folder_main, String time_stamp, String attFrom) {

        // Same as createAppFolder, with attFrom one level deeper under the day folder.
        File f = new File(Environment.getExternalStorageDirectory(), folder_main+"/"+time_stamp+"/"+ attFrom +"/");

        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Reads the "login" preference file in private mode and overwrites the workerId field from the
     * arguments, falling back to -1 when no id is stored.
     */
    public int readFromPreferences(Context ctx) {

        SharedPreferences preferences = ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        workerId = preferences.getInt(PREF_WORKER_ID_KEY, -1);
        return workerId;
    }

}
