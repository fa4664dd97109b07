/*
 * Lets the user pick one tool and hands it back to whoever set the save listener. Tapping the tool
 * row opens ToolsSearchDialogWO as a child dialog, and its pick callback writes the tool name into
 * tvToolShow. The save button works only while the device is online: it looks up that name's
 * inventory number in the local database, wraps the name and number in a Tool and passes it to the
 * listener. The listener has to be set through setOnToolsDialogWOSaveListener before save is
 * pressed with a name shown.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.Tool;
import com.pelnenex.lumissworkorders.POJO.workorder.ToolCode;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.utils.UtilConnected;

public class ToolsDialogWO extends DialogFragment implements ToolsSearchDialogWO.ToolSearchDialogWOListener {

    public static final String TAG = ToolsDialogWO.class.getName();

    private String title;
    private DataBaseOperations db;
    private TextView tvTool;
    private Button btnSaveTool;
    private int materialsId;

    private TextView tvToolShow;
    private LinearLayout linLayTool;

    private ToolsDialogWOSaveListener listener;

    private int wo_id;

    /**
     * Receives the Tool built on save, at most once per press, and not at all when no tool was
     * picked.
     */
    public interface ToolsDialogWOSaveListener {
        void onToolsDialogWOSaveClick(Tool tool);
    }

    public ToolsDialogWO() {
    }

    public static ToolsDialogWO newInstance(String title) {
        Bundle args = new Bundle();
        ToolsDialogWO frag = new ToolsDialogWO();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The one-argument factory leaves wo_id out of the arguments, so onCreate reads the Bundle
     * default of 0 for it.
     */
    public static ToolsDialogWO newInstance(String title, int wo_id) {
        Bundle args = new Bundle();
        ToolsDialogWO frag = new ToolsDialogWO();
        args.putString("title", title);
        args.putInt("wo_id", wo_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment came from a newInstance factory, so
        // the empty constructor alone is not enough.
        title = getArguments().getString("title");
        wo_id = getArguments().getInt("wo_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tools_dialog, container, false);

        tvTool = v.findViewById(R.id.tv_tool);
        tvToolShow = v.findViewById(R.id.tv_tool_show);

        btnSaveTool = v.findViewById(R.id.btn_save_tool);

        linLayTool = v.findViewById(R.id.lin_lay_tool_show);

        getDialog().setTitle(title);

        db = new DataBaseOperations(getActivity());

        linLayTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSearchDialogWO toolsSearchDialogWO = ToolsSearchDialogWO.newInstance(getResources()
                        .getString(R.string.tools));
                toolsSearchDialogWO.show(getChildFragmentManager(), ToolsSearchDialogWO.TAG);
                // Setting the callback right after show() still works, because the user cannot tap
                // a search result before this click handler has returned.
                toolsSearchDialogWO.setToolSearchDialogWOListener(ToolsDialogWO.this);
            }
        });

        btnSaveTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the dialog stays open and only a toast is shown, so the user can press
                // save again once connected.
                if (UtilConnected.isDeviceConnected(getActivity())) {
                    int inventoryNum;

                    Tool tool = new Tool();

                    Log.d("11111", " TV TOOL: " + tvToolShow.getText().toString());

                    // An empty label means nothing was picked, so the listener is skipped, but the
                    // dialog still closes below.
                    if (tvToolShow.getText().toString().length() != 0) {
                        // The inventory number is looked up in the local database by the shown
                        // name, not taken from the ToolCode that was picked.
                        inventoryNum = db.getInvNumFromToolName(tvToolShow.getText().toString());
                        tool.setName(tvToolShow.getText().toString());
                        tool.setInventoryNum(inventoryNum);
                        listener.onToolsDialogWOSaveClick(tool);
                    }

                    dismiss();
                } else {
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
        // Applied on every resume, once the dialog window exists, so the width fills the screen
        // and the height wraps the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onToolSearchDialogWOClick(ToolCode toolCode) {
        // Only the name of the picked ToolCode is kept, and save later derives everything else
        // from this text.
        tvToolShow.setText(toolCode.getName());
    }

    public void setOnToolsDialogWOSaveListener(ToolsDialogWOSaveListener listener) {
        this.listener = listener;
    }
}
