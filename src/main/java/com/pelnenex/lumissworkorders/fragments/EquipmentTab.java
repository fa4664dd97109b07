/*
 * Shows the materials and tools recorded for one work order, which it reads from the local
 * database, and lets the user add or edit them through dialogs. The work order id comes from the
 * "position" argument, and the daily work order's status, found through an id in shared
 * preferences, decides whether the add icons and row edits work. The fragment registers itself as
 * the listener on the dialogs and list adapters, so their save and click events come back here.
 * Each save builds a WorkOrder, sends it to the server through Retrofit when the device is online,
 * writes the server's returned items into the database, and then rebuilds that list's adapter from
 * the database.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.Material;
import com.pelnenex.lumissworkorders.POJO.workorder.Tool;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.MaterialsListAdapter;
import com.pelnenex.lumissworkorders.adapters.ToolsListAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.dialogs.MaterialsDialogWO;
import com.pelnenex.lumissworkorders.fragments.dialogs.ToolsDialogWO;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the dialog save listeners and the adapter click listeners, so the dialogs and lists
 * it creates report back to this instance.
 */
public class EquipmentTab extends Fragment implements MaterialsDialogWO.MaterialsDialogSaveListener,
        MaterialsListAdapter.MaterialListListener, ToolsListAdapter.ToolListListener,
        ToolsDialogWO.ToolsDialogWOSaveListener{

    public static final String TAG = EquipmentTab.class.getName();

    private TextView tvMaterial;
    private TextView tvTool;

    private ListView lv_tool;
    /**
     * Work order id from the "position" argument; every database lookup and server payload in this
     * fragment is keyed on it.
     */
    private int idWo;
    private Bundle args;
    private ArrayAdapter<String> adapter;
    private ToolsListAdapter adapterTool;
    private MaterialsListAdapter adapterMaterial;
    private int woIdFromTable;
    private int idWoFromList;

    private int newPosition;

    private Button btnNewMat;
    private Button btnNewTool;
    /**
     * Daily work order id read from shared preferences in onCreate, which runs before onCreateView
     * uses it to look up the status.
     */
    private int daily_wo_id;
    /**
     * Daily status read once in onCreateView. Only "E", "O" and "P" allow adding or editing, and
     * the click handlers test this stored value rather than re-reading the database.
     */
    private String status;
    /**
     * Replaced with a new DataBaseOperations by each getMaterialsFromDb, getToolsFromDb and
     * getToolsString call.
     */
    private DataBaseOperations db;
    private WorkOrder workOrder;
    private String startTimeWO;
    private String endTimeWO;
    private String endTimeDailyWo;
    private RecyclerView recyclerViewMaterial;
    private RecyclerView recyclerViewTool;
    private WorkOrderAPI workOrderAPI;
    private ImageView imgViewNewMat;
    private ImageView imgViewNewTool;
    private Bundle getArgs;

    public static EquipmentTab newInstance() {
        EquipmentTab fragment = new EquipmentTab();
        return fragment;
    }

    /**
     * Stores the work order id under "position", which onCreateView reads back into idWo.
     */
    public static EquipmentTab newInstance(int position) {
        EquipmentTab fragment = new EquipmentTab();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public EquipmentTab() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daily_wo_id = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_equipment_tab, container, false);

        args = getArguments();

        idWo = args.getInt("position"); // this will return 0 as default value, that way you can check if nothing was passed.

        imgViewNewMat = v.findViewById(R.id.img_v_new_material);
        imgViewNewTool = v.findViewById(R.id.img_v_new_tool);

        db = new DataBaseOperations(getActivity());
        // Status is fixed for the life of this view; a change in the database is only seen when
        // onCreateView runs again.
        status = db.getDailyStatus(daily_wo_id);

        workOrder = db.getWorkOrder(idWo);
        startTimeWO = db.getStartTimeWO(idWo);
        endTimeWO = db.getEndTimeWO(idWo);
        // Uses the daily id stored on the work order itself, not daily_wo_id from preferences.
        endTimeDailyWo = db.getEndTimeDailyWO(workOrder.getDailyWOId());

        //recycler view materials
        recyclerViewMaterial = v.findViewById(R.id.recycler_materials_list);
        recyclerViewTool = v.findViewById(R.id.recycler_tools_list);

        LinearLayoutManager materialLayoutManager = new LinearLayoutManager(getActivity());
        LinearLayoutManager toolLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewMaterial.setLayoutManager(materialLayoutManager);
        recyclerViewTool.setLayoutManager(toolLayoutManager);

        // The list is queried once to test for emptiness and again for the adapter. When it is
        // empty the adapter field stays unset, so the RecyclerView gets a null adapter below and
        // shows no rows.
        List<Material> testForEmptyMat = getMaterialsFromDb(idWo);

        if(!testForEmptyMat.isEmpty()) {

            adapterMaterial = new MaterialsListAdapter(getActivity(), getMaterialsFromDb(idWo));
            adapterMaterial.setMaterialListClickListener(EquipmentTab.this);
        }

        List<Tool> testForEmptyTool = getToolsFromDb(idWo);

        if(!testForEmptyTool.isEmpty()) {

            adapterTool = new ToolsListAdapter(getActivity(), getToolsFromDb(idWo));
            adapterTool.setToolListClickListener(EquipmentTab.this);
        }


        // Dividers are added here, where a new RecyclerView is inflated each time, so each view
        // gets a single divider decoration.
        recyclerViewMaterial.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        recyclerViewMaterial.setAdapter(adapterMaterial);

        recyclerViewTool.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        recyclerViewTool.setAdapter(adapterTool);

        // Any status other than "E", "O" or "P" hides both add icons; for example, status "C"
        // makes both invisible and not clickable.
        if((!status.equals("E"))&&(!status.equals("O"))&&(!status.equals("P"))){

            imgViewNewMat.setVisibility(View.INVISIBLE);
            imgViewNewMat.setClickable(false);

            imgViewNewTool.setVisibility(View.INVISIBLE);
            imgViewNewTool.setClickable(false);
        }

        // The add-material icon is wired only when the daily worker equals the worker
        // getStavkaWorker returns for this work order; otherwise it is hidden. The tool icon below
        // is not subject to this check.
        String dailyWorker = db.getDailyWorker(UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY));
        String stavkaWorker = db.getStavkaWorker(idWo);
        if(dailyWorker.equals(stavkaWorker)) {

            imgViewNewMat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is checked again when clicked, because setting a click listener makes
                    // the view clickable again; outside "E", "O" and "P" a toast is shown instead
                    // of the dialog.
                    if ((status.equals("E")) || (status.equals("O")) || (status.equals("P"))) {

                        FragmentManager fragmentManager = getFragmentManager();
                        // Created with only a title and the work order id, with no material id,
                        // unlike the edit path in onMaterialListClicked.
                        MaterialsDialogWO materialsDialogWO = MaterialsDialogWO.newInstance(getResources().getString(R.string.material), idWo);
                        materialsDialogWO.show(fragmentManager, MaterialsDialogWO.TAG);


                        // Registers this fragment on the dialog instance so its save events reach
                        // the callbacks below.
                        materialsDialogWO.setOnMaterialsDialogSaveListener(EquipmentTab.this);

                    } else {

                        // getResources needs an attached fragment, so the toast is skipped once
                        // the fragment is detached.
                        if (EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {
                            Toast.makeText(
                                    getActivity(),
                                    EquipmentTab.this.getResources().getString(R.string.daily_work_order_ended),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else {

            imgViewNewMat.setVisibility(View.INVISIBLE);
        }


        // Wired whenever the view is created, so whether it adds anything depends only on the
        // status check inside.
        imgViewNewTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((status.equals("E"))||(status.equals("O"))||(status.equals("P"))) {

                    FragmentManager fragmentManager = getFragmentManager();
                    ToolsDialogWO toolsDialogWO = ToolsDialogWO.newInstance(getResources().getString(R.string.tools), idWo);
                    toolsDialogWO.show(fragmentManager, ToolsDialogWO.TAG);

                    toolsDialogWO.setOnToolsDialogWOSaveListener(EquipmentTab.this);

                } else {

                    if(EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {
                        Toast.makeText(getActivity(),
                                EquipmentTab.this.getResources().getString(R.string.daily_work_order_ended),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        return v;
    }


    /**
     * Returns the database's materials for the given work order id, using a new DataBaseOperations
     * that also becomes the db field.
     */
    public List<Material> getMaterialsFromDb(int id_wo) {

        db = new DataBaseOperations(getActivity());
        List<Material> materialList = db.getMaterials(id_wo);

        return materialList;
    }

    public List<Tool> getToolsFromDb(int id_wo) {

        db = new DataBaseOperations(getActivity());
        List<Tool> toolList = db.getTools(id_wo);

        return toolList;
    }

    /**
     * Maps each tool from the database to its name, keeping the database order.
     */
    private List<String> getToolsString(int id_wo) {

        db = new DataBaseOperations(getActivity());
        List<Tool> toolList = db.getTools(id_wo);
        List<String> stringToolList = new ArrayList<String>();

        for(Tool tool : toolList){
            stringToolList.add(tool.getName());
        }

        return stringToolList;
    }


    /**
     * Rebuilds the adapters from the current rows and shows them. An empty list leaves the previous
     * adapter in place.
     */
    @Override
    public void onResume() {

        // Also runs right after the first onCreateView, so both lists are read again as the
        // fragment first appears.
        super.onResume();

        List<Material> testForEmptyMat = getMaterialsFromDb(idWo);

        if(!testForEmptyMat.isEmpty()) {

            adapterMaterial = new MaterialsListAdapter(getActivity(), getMaterialsFromDb(idWo));
            adapterMaterial.setMaterialListClickListener(EquipmentTab.this);
            recyclerViewMaterial.setAdapter(adapterMaterial);
        }

        List<Tool> testForEmptyTool = getToolsFromDb(idWo);

        if(!testForEmptyTool.isEmpty()) {

            adapterTool = new ToolsListAdapter(getActivity(), getToolsFromDb(idWo));
            adapterTool.setToolListClickListener(EquipmentTab.this);
            recyclerViewTool.setAdapter(adapterTool);
        }

    }



    @Override
    public void onMaterialsDialogSaveClick(Material material) {

        // The edit is written locally first, so it stays in the database even when the send below
        // fails or is skipped.
        db.updateMaterialEdited(material, idWo);


        // Unlike the add paths, the payload carries the work order's full material list as stored
        // after the local update.
        List<Material> materialList = db.getMaterials(idWo);
        WorkOrder workOrderWhole = db.getWorkOrder(idWo);
        workOrderWhole.setMaterialList(materialList);

        getMaterialsFromDb(idWo).clear();

        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        // With no connection only the local update stays and a no-internet toast is shown.
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.sendEditedWO(workOrderWhole, new Callback<WorkOrder>() {
                @Override
                public void success(WorkOrder workOrder, Response response) {
                    // Success depends on the response body's success flag, not only on the HTTP
                    // call succeeding; a false flag gives the error-response toast.
                    if (workOrder.isSuccess()) {

                        List<Material> materialOut = workOrder.getMaterialList();
                        // Each returned material is written with the id from the server's work
                        // order, and the adapter is rebuilt after every write. For three returned
                        // materials the list is rebuilt three times, and the last rebuild reflects
                        // all three. The continue keeps the database writes going after the
                        // fragment is detached.
                        for (Material material : materialOut) {
                            db.updateMaterialEdited(material, workOrder.getId_wo());
                            // Once the tab is left there is no activity for the list.
                            if (!isAdded()) continue;
                            //get updated list from db
                            adapterMaterial = new MaterialsListAdapter(getActivity(), getMaterialsFromDb(idWo));
                            adapterMaterial.setMaterialListClickListener(EquipmentTab.this);
                            recyclerViewMaterial.setAdapter(adapterMaterial);
                        }

                    } else {

                        if(EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {
                            Toast.makeText(getActivity(),
                                    EquipmentTab.this.getResources().getText(R.string.error_response),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or conversion errors land here; only a toast is shown, and the local
                    // edit from before the send is kept.
                    if(EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {

                        Toast.makeText(getActivity(),
                                EquipmentTab.this.getResources().getText(R.string.server_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            if(isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.no_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onMaterialsDialogSaveWithoutMatIdClick(Material material) {
            // A new material is sent alone in the list, and nothing is written locally before the
            // send. A local row is created only from the server's reply, so when offline or on
            // failure the material is not stored.
            List<Material> list = new ArrayList<>();
            list.add(material);
            WorkOrder workOrderWholeNewMat = db.getWorkOrder(idWo);
            workOrderWholeNewMat.setMaterialList(list);

            getMaterialsFromDb(idWo).clear();

            workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

            if (UtilConnected.isDeviceConnected(getActivity())) {
                workOrderAPI.sendEditedWO(workOrderWholeNewMat, new Callback<WorkOrder>() {
                    @Override
                    public void success(WorkOrder workOrder, Response response) {
                        if (workOrder.isSuccess()) {

                            // Stores whatever material list the server returned, keyed on this
                            // fragment's idWo rather than the id in the response.
                            db.addMaterialNew(workOrder.getMaterialList(), idWo);
                            // Once the tab is left there is no activity for the list.
                            if (!isAdded()) return;

                            //get updated list from db

                            adapterMaterial = new MaterialsListAdapter(getActivity(), getMaterialsFromDb(idWo));
                            adapterMaterial.setMaterialListClickListener(EquipmentTab.this);
                            recyclerViewMaterial.setAdapter(adapterMaterial);


                        } else {

                            if (EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {
                                Toast.makeText(getActivity(),
                                        EquipmentTab.this.getResources().getText(R.string.error_response),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {

                            Toast.makeText(getActivity(),
                                    EquipmentTab.this.getResources().getText(R.string.server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(),
                            getResources().getText(R.string.no_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }

    }


    @Override
    public void onMaterialListClicked(View view, int position) {
        // Editing is allowed only for status "E", "O" or "P". The clicked position indexes a fresh
        // database query, so it relies on the database returning rows in the same order as the
        // adapter shows them.
        if ((status.equals("E"))||(status.equals("O"))||(status.equals("P"))) {

            List<Material> materialList = getMaterialsFromDb(idWo);
            Material material = materialList.get(position);
            int materialId = material.getId_mat();

            FragmentManager fragmentManager = getFragmentManager();
            // Passing the material's id along with the work order id opens the dialog for that
            // existing material.
            MaterialsDialogWO materialsDialogWO = MaterialsDialogWO.newInstance(getResources().getString(R.string.material), materialId, idWo);
            materialsDialogWO.show(fragmentManager, MaterialsDialogWO.TAG);

            materialsDialogWO.setOnMaterialsDialogSaveListener(EquipmentTab.this);


        } else {

            // With any other status the click disables the materials RecyclerView.
            recyclerViewMaterial.setEnabled(false);
        }

    }

    /**
     * Tool rows have no click action; tools can only be added through the dialog.
     */
    @Override
    public void onToolListClicked(View v, int position) {
    }

    @Override
    public void onToolsDialogWOSaveClick(Tool tool) {
        // Follows the new-material flow: only the one tool is sent, and it is stored locally only
        // from a successful server reply.
        List<Tool> list = new ArrayList<>();
        list.add(tool);
        WorkOrder workOrderWholeNewTool = db.getWorkOrder(idWo);
        workOrderWholeNewTool.setToolList(list);

        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        // With no connection nothing is sent or stored, and a no-internet toast is shown.
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.sendEditedWO(workOrderWholeNewTool, new Callback<WorkOrder>() {
                @Override
                public void success(WorkOrder workOrder, Response response) {
                    if (workOrder.isSuccess()) {

                        // Stores the server's returned tool list under this fragment's idWo before
                        // the attach check, so the database is updated even if the tab was left.
                        db.addToolNew(workOrder.getToolList(), idWo);
                        // Once the tab is left there is no activity for the list.
                        if (!isAdded()) return;

                        //get updated list from db

                        adapterTool = new ToolsListAdapter(getActivity(), getToolsFromDb(idWo));
                        adapterTool.setToolListClickListener(EquipmentTab.this);
                        recyclerViewTool.setAdapter(adapterTool);


                    } else {

                        if (EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {
                            Toast.makeText(getActivity(),
                                    EquipmentTab.this.getResources().getText(R.string.error_response),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure shows a server-error toast only; since nothing was written before
                    // the send, the tool is not kept.
                    if (EquipmentTab.this.isAdded() && EquipmentTab.this.getActivity() != null) {

                        Toast.makeText(getActivity(),
                                EquipmentTab.this.getResources().getText(R.string.server_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.no_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
