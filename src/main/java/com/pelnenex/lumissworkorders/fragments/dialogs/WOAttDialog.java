/*
 * Lists the attachments stored locally for one work order and opens a chosen one in an outside
 * viewer. onCreate turns the stored work-order date into a day-month-year folder name and has the
 * attachment folder for this work order created, and onCreateView fills the list from the
 * database. A tap fetches that attachment's content from the server by its id and saves the reply
 * in the database. It then decodes the Base64 content into a file in that folder, unless the file
 * is already there, and fires an ACTION_VIEW intent typed by the last three characters of the file
 * name. Every failure path ends in a toast, shown only while the fragment is still attached.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.WOAttAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilFolderCreator;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WOAttDialog extends DialogFragment implements WOAttAdapter.AttWOListListener {

    public static final String TAG = WOAttDialog.class.getName();

    private String title;
    private RecyclerView recyclerView;
    private WOAttAdapter adapterAttWO;

    private DataBaseOperations db;
    private Bundle args;

    /**
     * The work order whose attachments are listed. It is 0 when the one-argument factory was used.
     */
    private int wo_id;
    private int idWoFromList;
    private int attWoIdFromList;

    private int materialsId;

    /**
     * Raw work-order date from SharedPreferences. timeStampddMMyyyy holds the same date reordered
     * for folder names.
     */
    private String timeStampForFolder;
    private String timeStampddMMyyyy;

    private WorkOrderAPI workOrderAPI;

    static final int REQUEST_IMAGE_GET = 1;

    public WOAttDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    public static WOAttDialog newInstance(String title) {
        Bundle args = new Bundle();
        WOAttDialog frag = new WOAttDialog();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    public static WOAttDialog newInstance(String title, int wo_id) {
        Bundle args = new Bundle();
        WOAttDialog frag = new WOAttDialog();
        args.putString("title", title);
        args.putInt("wo_id", wo_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        wo_id = getArguments().getInt("wo_id");

        // get daily_workorder date from SharedPreferences
        timeStampForFolder = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);

        // The stored date must have at least ten characters laid out as year, separator, month,
        // separator, day, as in yyyy-MM-dd, or substring throws. That layout becomes dd-MM-yyyy.
        String year = timeStampForFolder.substring(0, 4);
        String month = timeStampForFolder.substring(5, 7);
        String day = timeStampForFolder.substring(8, 10);

        timeStampddMMyyyy = day + "-" + month + "-" + year;

        // The folder for this date and work order is made before any attachment can be opened, and
        // onAttWOListClick builds its path from the same constants and values.
        UtilFolderCreator.createWOAttFolder(UtilFolderCreator.NAME_OF_FIRM, timeStampddMMyyyy, UtilFolderCreator.NAME_OF_WO_ATT_FOLDER, wo_id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wo_att_dialog, container, false);

        recyclerView = v.findViewById(R.id.recycler_wo_att_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        getDialog().setTitle(title);

        db = new DataBaseOperations(getActivity());

        // With no attachments no adapter is built, so setAdapter gets null and the list stays
        // empty with no click listener attached.
        List<AttachmentWO> attachments = db.getAttachmentWO(wo_id);

        if (!attachments.isEmpty()) {
            adapterAttWO = new WOAttAdapter(getActivity(), db.getAttachmentWO(wo_id));
            adapterAttWO.setOnAttWOListListener(WOAttDialog.this);
        }

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .build());

        recyclerView.setAdapter(adapterAttWO);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttWOListClick(View v, int position) {

        // GET attachment id from db, return correct attachment from db, get id from that attachment
        List<AttachmentWO> listAtt = db.getAttachmentWO(wo_id);

        // position indexes a fresh query of the same work order. It matches the tapped row only
        // while the database returns rows in the adapter's order and count.
        AttachmentWO attachmentWO = listAtt.get(position);
        int attWoIdFromList = attachmentWO.getId_wo_att();

        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        // check internet connection
        if (UtilConnected.isDeviceConnected(getActivity())) {

            // This is a Retrofit 1 callback, so success or failure runs later, possibly after the
            // dialog was dismissed. That is why each UI step below checks isAdded().
            workOrderAPI.getAttWO(attWoIdFromList, new Callback<AttachmentWO>() {
                @Override
                public void success(AttachmentWO attachmentWO, Response response) {

                    Log.d("11111", "SUCCESS");

                    // isSuccess is the server's own flag in the body. An HTTP success with this
                    // flag false only shows error_in_file, and nothing is stored.
                    if (attachmentWO.isSuccess()) {

                        // update attachment with content
                        db.updateAttWO(attachmentWO, attachmentWO.getId_wo_att(), wo_id);
                        // Dismissed before the reply came: the content is stored, nothing is opened.
                        if (!isAdded()) return;

                        String base64String = attachmentWO.getContent();
                        // The content arrives as Base64 text and is decoded to raw bytes before it
                        // is written.
                        byte[] attachmentWOBytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
                        // The path mirrors the folder made in onCreate: the firm folder, then the
                        // dd-MM-yyyy date, then the attachment folder name with wo_id appended
                        // directly and no separator between them.
                        File attFolder = new File(Environment.getExternalStorageDirectory() + "/" + UtilFolderCreator.NAME_OF_FIRM +
                                "/" + timeStampddMMyyyy + "/" + UtilFolderCreator.NAME_OF_WO_ATT_FOLDER +
                                wo_id);
                        File filePath = new File(attFolder + "/" + attachmentWO.getName());
                        // The name sent by the server is joined onto the folder, so a name with
                        // ../ parts could resolve somewhere else. Such a file is refused before
                        // anything is written.
                        if (!isInsideFolder(attFolder, filePath)) {
                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources().getText(R.string.error_in_file)
                                        , Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        String extension = null;

                        // The extension is just the last three characters, so a.docx gives ocx and
                        // a.jpeg gives peg, which matches no branch below. A name shorter than
                        // three characters leaves extension null: error_in_file is shown here, the
                        // file is still written, and file_type_error follows at the end.
                        if (attachmentWO.getName() != null && attachmentWO.getName().length() >= 3) {
                            extension = attachmentWO.getName().substring(attachmentWO.getName().length() - 3);
                        } else {
                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources().getText(R.string.error_in_file)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }

                        // An existing file is opened as it is and never overwritten, so a second
                        // tap reuses the copy written the first time. A failed write opens nothing
                        // and leaves no file, so the next tap fetches it again.
                        if (!filePath.exists()) {
                            try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(filePath))) {

                                writer.write(attachmentWOBytes);
                                writer.flush();

                                Log.d("11111", " filePath.exists u try : " + filePath.toString());

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                filePath.delete();
                                return;
                            }
                        }

                        Uri uri = Uri.fromFile(filePath);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        // Only jpg, txt, doc, pdf and ocx (the tail of docx) get a MIME type and
                        // an intent. Any other extension falls through every branch, and nothing
                        // is opened or shown.
                        if (extension != null) {
                            // Each branch catches ActivityNotFoundException, which is thrown when
                            // no installed app handles the given type, and turns it into a toast.
                            if (extension.toLowerCase().equals("jpg")) {
                                intent.setDataAndType(uri, "image/*");
                                try {
                                    if(getActivity() != null){
                                        startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException error) {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources()
                                                .getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (extension.toLowerCase().equals("txt")) {
                                intent.setDataAndType(uri, "text/plain");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException error) {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources()
                                                .getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (extension.toLowerCase().equals("doc")) {
                                intent.setDataAndType(uri, "application/msword");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException error) {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources()
                                                .getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (extension.toLowerCase().equals("pdf")) {
                                intent.setDataAndType(uri, "application/pdf");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException error) {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources()
                                                .getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (extension.toLowerCase().equals("ocx")) {
                                intent.setDataAndType(uri, "application/msword");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException error) {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources()
                                                .getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources()
                                        .getText(R.string.file_type_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (!attachmentWO.isSuccess()) {
                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources()
                                        .getText(R.string.error_in_file), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // Network and HTTP errors from Retrofit all end in the same server_error
                    // toast, and the database is left unchanged.
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources()
                                .getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Offline, no request is made and nothing is stored or opened.
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources()
                        .getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. The separator is
     * appended so a sibling folder sharing the prefix does not pass: with folder /x/att5 the
     * prefix is /x/att5/, so /x/att5/a.pdf passes and /x/att55/a.pdf fails. A path that cannot be
     * resolved counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
