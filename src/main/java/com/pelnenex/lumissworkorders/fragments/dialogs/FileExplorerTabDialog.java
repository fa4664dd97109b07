package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.FileExplorerAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Browses external storage, starting at its root. Row 0 is always "..." (one folder up, never
 * above the root), then the sub-folders as "name/" and the files, each group sorted. Tapping a
 * file sends it as a new attachment of work order woId and closes the dialog.
 */
public class FileExplorerTabDialog extends DialogFragment {

    private String title;
    private int woId;

    private File root;
    private File currentDir;
    private final List<String> items = new ArrayList<>();
    private FileExplorerAdapter adapter;
    private TextView tvCurrentPath;

    public FileExplorerTabDialog() {
        // Empty constructor is required for DialogFragment
        // Use `newInstance` instead
    }

    public static FileExplorerTabDialog newInstance(String title, int woId) {
        Bundle args = new Bundle();
        FileExplorerTabDialog frag = new FileExplorerTabDialog();
        args.putString("title", title);
        args.putInt("wo_id", woId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
        woId = getArguments().getInt("wo_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file_explorer, container, false);

        tvCurrentPath = v.findViewById(R.id.tv_current_path);
        ListView lvFiles = v.findViewById(R.id.lv_file_explorer);

        adapter = new FileExplorerAdapter(getActivity(), items);
        lvFiles.setAdapter(adapter);

        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (position == 0) {
                    showFolder(currentDir.equals(root) ? root : currentDir.getParentFile());
                } else if (item.endsWith("/")) {
                    showFolder(new File(currentDir, item.substring(0, item.length() - 1)));
                } else {
                    sendFile(new File(currentDir, item));
                }
            }
        });

        getDialog().setTitle(title);

        root = Environment.getExternalStorageDirectory();
        showFolder(root);

        return v;
    }

    private void showFolder(File dir) {
        currentDir = dir;
        tvCurrentPath.setText(dir.getAbsolutePath());

        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // listFiles gives null for a folder that cannot be read; it is then shown empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child.getName() + "/");
                } else {
                    files.add(child.getName());
                }
            }
        }
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(files, String.CASE_INSENSITIVE_ORDER);

        items.clear();
        items.add("...");
        items.addAll(folders);
        items.addAll(files);
        adapter.notifyDataSetChanged();
    }

    // Sent the way DescriptionTab sends a photo: the stored work order carries only this file.
    private void sendFile(File file) {
        // The dialog closes before the answer comes, so the callbacks toast through the
        // application context instead of this fragment.
        final Context context = getActivity().getApplicationContext();
        final DataBaseOperations db = new DataBaseOperations(context);

        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            Toast.makeText(context, R.string.error_in_file, Toast.LENGTH_SHORT).show();
            return;
        }

        AttachmentWO attachmentWO = new AttachmentWO();
        attachmentWO.setContent(Base64.encodeToString(bytes, Base64.DEFAULT));
        attachmentWO.setName(file.getName());

        List<AttachmentWO> attachmentWOList = new ArrayList<>();
        attachmentWOList.add(attachmentWO);

        WorkOrder workOrderForFileSend = db.getWorkOrder(woId);
        workOrderForFileSend.setAttachmentWOList(attachmentWOList);

        if (UtilConnected.isDeviceConnected(context)) {
            WorkOrderAPI workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
            workOrderAPI.sendEditedWO(workOrderForFileSend, new Callback<WorkOrder>() {
                @Override
                public void success(WorkOrder workOrder, Response response) {
                    if (workOrder.isSuccess()) {
                        // Stored locally only after the server accepted it, from its answer.
                        db.addAttWONew(workOrder.getAttachmentWOList(), woId);
                        Toast.makeText(context, R.string.saved_changes, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.error_response, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }

}
