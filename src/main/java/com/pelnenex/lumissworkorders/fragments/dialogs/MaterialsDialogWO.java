/*
 * Shows a dialog for adding, editing or viewing one material of a work-order item, backed by the
 * local database. The arguments decide the mode: a positive materialsId loads that material for
 * editing, and zero opens an empty form. When the worker of the item differs from the day's
 * worker, the material is shown read-only with the save button hidden. Tapping the article row
 * opens ArticlesDialogWO, whose choice comes back through onMaterialsFromArticlesClick and fetches
 * the article's default unit from the server into the spinner. Saving builds a Material from the
 * form and hands it to the MaterialsDialogSaveListener, which must be set before the user saves.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.POJO.workorder.Material;
import com.pelnenex.lumissworkorders.POJO.workorder.MeasureUnitDefault;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.SearchWorkersAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MaterialsDialogWO extends DialogFragment implements ArticlesDialogWO.MaterialsFromArticlesListener{

    public static final String TAG = MaterialsDialogWO.class.getName();

    private EditText et_insert, etSpendQuantShow, etDescShow;
    private String title;
    private TextView tvArticle, tvMeasureUnitShow, tvDesc, tvArticleShow, tvPlannedQuant, tvPlannedQuantShow, tvSpendQuant;
    private ListView lv_search;
    private Spinner spinner;
    private SearchWorkersAdapter adapter;
    private Button btnSave;
    /**
     * Both default to 0 when the chosen newInstance overload leaves them out; a materialsId above
     * 0 means an existing material is edited.
     */
    private int materialsId, wo_id;
    private MaterialsDialogSaveListener listener;
    private DataBaseOperations db;
    /**
     * Assigned only in onMaterialsFromArticlesClick, just before its single use there.
     */
    private WorkOrderAPI workOrderAPI;
    private View plannedQuantDivider;
    private ImageView imgvArrowMaterial;
    private LinearLayout linLayMaterial;

    /**
     * Title-only variant: materialsId and wo_id are absent and read back as 0 in onCreate.
     */
    public static MaterialsDialogWO newInstance(String title){

        Bundle args = new Bundle();
        MaterialsDialogWO frag = new MaterialsDialogWO();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Opens the form for a new material of item wo_id, since materialsId stays 0.
     */
    public static MaterialsDialogWO newInstance(String title, int wo_id){

        Bundle args = new Bundle();
        MaterialsDialogWO frag = new MaterialsDialogWO();
        args.putString("title", title);
        args.putInt("wo_id", wo_id);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Opens the existing material materialsId of item wo_id.
     */
    public static MaterialsDialogWO newInstance(String title, int materialsId, int wo_id){

        Bundle args = new Bundle();
        MaterialsDialogWO frag = new MaterialsDialogWO();
        args.putString("title", title);
        args.putInt("materialsId", materialsId);
        args.putInt("wo_id", wo_id);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        // Bundle.getInt returns 0 for a missing key, which the view code treats as the insert
        // case.
        materialsId = getArguments().getInt("materialsId");
        wo_id = getArguments().getInt("wo_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.material_dialog, container, false);

        tvArticle = v.findViewById(R.id.tv_article);
        tvArticleShow = v.findViewById(R.id.tv_article_show);
        tvMeasureUnitShow = v.findViewById(R.id.tv_measur_unit_show);
        tvPlannedQuant = v.findViewById(R.id.tv_planned_quan);
        tvPlannedQuantShow = v.findViewById(R.id.tv_planned_quan_show);
        tvSpendQuant = v.findViewById(R.id.tv_spend_quant);
        tvDesc = v.findViewById(R.id.tv_desc);
        etSpendQuantShow = v.findViewById(R.id.et_spend_quant_show);
        etDescShow = v.findViewById(R.id.et_desc_show);
        btnSave = v.findViewById(R.id.btn_save_mat);
        spinner = v.findViewById(R.id.spinner_measure_unit);
        plannedQuantDivider = v.findViewById(R.id.view_for_gone);

        imgvArrowMaterial = v.findViewById(R.id.img_view_arrow_materials);
        linLayMaterial = v.findViewById(R.id.lin_lay_material);


        db = new DataBaseOperations(getActivity());

        getDialog().setTitle(title);

        // The spinner entries are the unit names from the database; the edit code and setSpinText
        // select entries by their position in this list.
        List<String> spinnerList = db.getAllMeasureUnitsNames();

        ArrayAdapter<String> adapter_spinner = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, spinnerList);
        adapter_spinner.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(adapter_spinner);

        // Selection changes need no handling here; the selected name is read only when saving.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the worker of the item may edit its materials; everyone else gets a read-only view
        String dailyWorker = db.getDailyWorker(UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY));
        // The day's worker is looked up from the daily work order id kept in preferences, and the
        // item's worker from wo_id; the two strings are compared with equals.
        String stavkaWorker = db.getStavkaWorker(wo_id);


        if (dailyWorker.equals(stavkaWorker))
        {

            // if editing an existing material
            if (materialsId > 0)
            {
                // Take Materials from mobile DB
                Material material = db.getMaterialSingle(materialsId);

                String articleName = db.getArticleName(material.getCode());

                tvArticleShow.setText(articleName);

                // Determine spinner position from the measure unit
                String materialUnit = material.getMeasureUnitMat();

                int measureUnitRawId = db.get_IdMeasureUnitFromMeasId(materialUnit);

                // The spinner position is the unit's row id minus one, so row id 3 selects the
                // third entry, position 2.
                spinner.setSelection(measureUnitRawId - 1);

                // String.valueOf of the stored double gives text such as 2.5, which
                // Double.parseDouble reads back on save.
                tvPlannedQuantShow.setText(String.valueOf(material.getPlannedQuantityMat()));

                etSpendQuantShow.setText(String.valueOf(material.getSpentQuantityMat()));
                etSpendQuantShow.setSelection(etSpendQuantShow.getText().length());

                etDescShow.setText(material.getMaterialDesc());

            } else  // if enter to insert new material
            {
                // A new material has no planned quantity, so its row and divider are hidden; on
                // save the planned quantity is left unset.
                tvPlannedQuant.setVisibility(View.GONE);
                tvPlannedQuantShow.setVisibility(View.GONE);
                plannedQuantDivider.setVisibility(View.GONE);
            }

        } else {

            // Read-only view of the material

            // Take Materials from mobile DB
            Material material = db.getMaterialSingle(materialsId);

            String articleName = db.getArticleName(material.getCode());

            tvArticleShow.setText(articleName);

            // Disabling the row stops its click listener below from opening the article picker,
            // and the arrow is hidden to match.
            linLayMaterial.setEnabled(false);
            tvArticleShow.setTextColor(getResources().getColor(R.color.textDarkSecondary54));
            imgvArrowMaterial.setVisibility(View.GONE);

            String materialUnit = material.getMeasureUnitMat();

            int measureUnitRawId = db.get_IdMeasureUnitFromMeasId(materialUnit);

            spinner.setSelection(measureUnitRawId - 1);
            spinner.setEnabled(false);


            tvPlannedQuantShow.setText(String.valueOf(material.getPlannedQuantityMat()));

            etSpendQuantShow.setText(String.valueOf(material.getSpentQuantityMat()));
            etSpendQuantShow.setEnabled(false);
            etSpendQuantShow.setSelection(etSpendQuantShow.getText().length());
            etSpendQuantShow.setTextColor(getResources().getColor(R.color.textDarkSecondary54));
            // The background is replaced with transparent so the disabled fields look like plain
            // text.
            etSpendQuantShow.setBackgroundResource(android.R.color.transparent);

            etDescShow.setText(material.getMaterialDesc());
            etDescShow.setEnabled(false);
            etDescShow.setTextColor(getResources().getColor(R.color.textDarkSecondary54));
            etDescShow.setBackgroundResource(android.R.color.transparent);

            btnSave.setVisibility(View.GONE);
        }

        linLayMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is a child of this dialog and reports its choice back through
                // onMaterialsFromArticlesClick.
                ArticlesDialogWO articlesDialogWO = ArticlesDialogWO.newInstance(
                        getResources().getString(R.string.articles));
                articlesDialogWO.show(getChildFragmentManager(), ArticlesDialogWO.TAG);
                // The listener is set right after show; the show transaction is committed
                // asynchronously, so the listener is in place before any choice can be made.
                articlesDialogWO.setOnMaterialsFromArticlesListener(MaterialsDialogWO.this);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, nothing is saved and the dialog stays open with a toast.
                if (UtilConnected.isDeviceConnected(getActivity()))
                {
                    Material material = new Material();

                    // Take article code
                    String articleCode = db.getArticleCodeFromName(tvArticleShow.getText().toString());

                    // Both codes are looked up from the names on screen: the article text and the
                    // spinner's selected unit name.
                    String measureCode = db.getMeasureUnitCodeFromName(spinner.getSelectedItem().toString());

                    // An existing id selects onMaterialsDialogSaveClick and carries the planned
                    // quantity shown earlier; a new material goes to
                    // onMaterialsDialogSaveWithoutMatIdClick without an id or planned quantity.
                    if (materialsId > 0){
                        material.setId_mat(materialsId);
                        material.setCode(articleCode);
                        material.setPlannedQuantityMat(Double.parseDouble(tvPlannedQuantShow.getText().toString()));
                        // An empty quantity stays 0, as for a new material
                        if (etSpendQuantShow.getText().length() != 0)
                        {
                            material.setSpentQuantityMat(Double.parseDouble(etSpendQuantShow.getText().toString()));
                        }
                        material.setMeasureUnitMat(measureCode);
                        material.setMaterialDesc(etDescShow.getText().toString());

                        listener.onMaterialsDialogSaveClick(material);
                    } else
                    {
                        material.setCode(articleCode);

                        if (etSpendQuantShow.getText().length() != 0)
                        {
                            material.setSpentQuantityMat(Double.parseDouble(etSpendQuantShow.getText().toString()));
                        }

                        material.setMeasureUnitMat(measureCode);
                        material.setMaterialDesc(etDescShow.getText().toString());

                        listener.onMaterialsDialogSaveWithoutMatIdClick(material);
                    }

                    // Closes the dialog only after the listener has been given the material.
                    dismiss();
                } else
                {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, once the dialog's window exists, so the dialog takes the full screen
        // width while its height follows the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMaterialsFromArticlesClick(Article article) {

        // Called by ArticlesDialogWO with the chosen article; the name is shown first, and the
        // code is then looked up from that shown name.
        tvArticleShow.setText(article.getName());

        String articleCode = db.getArticleCodeFromName(tvArticleShow.getText().toString());

        // Fetch the article's default measure unit and select it in the spinner
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        // When offline, the article name still changes but the spinner keeps its current unit.
        if (UtilConnected.isDeviceConnected(getActivity()))
        {

            workOrderAPI.getArticleDefMeasureUnit(articleCode, new Callback<MeasureUnitDefault>() {
                @Override
                public void success(MeasureUnitDefault measureUnitDefault, Response response) {

                    // The server returns a unit code, which is mapped to its local name and then
                    // matched against the spinner entries.
                    String measureUnitName = db.getMeasureUnitNameFromCode(measureUnitDefault.getDefMeasureUnit());
                    setSpinText(spinner, measureUnitName);

                }

                @Override
                public void failure(RetrofitError error) {

                    // On failure the spinner keeps whatever unit it had.
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else
        {
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        }


    }

    // Notifies the host about a saved material
    public interface MaterialsDialogSaveListener{
        /**
         * Receives an existing material with its id and planned quantity set.
         */
        void onMaterialsDialogSaveClick(Material material);
        /**
         * Receives a new material with no id and no planned quantity.
         */
        void onMaterialsDialogSaveWithoutMatIdClick(Material material);
    }

    /**
     * Must be called before the save button is used, since its handler calls the listener
     * directly.
     */
    public void setOnMaterialsDialogSaveListener(MaterialsDialogSaveListener listener){
        this.listener = listener;
    }

    // Selects the spinner item equal to the given text
    public void setSpinText(Spinner spinner, String text){

        // Linear scan comparing each item's toString; the first match is selected and the loop
        // stops. For example, entries kg, m, pcs with text m select position 1, and no match
        // leaves the selection as it was.
        for(int i=0; i < spinner.getAdapter().getCount(); i++)
        {
            if(spinner.getAdapter().getItem(i).toString().equals(text))
            {
                spinner.setSelection(i);
                break;
            }
        }
    }

}
