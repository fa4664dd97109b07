/*
 * Lists the attachments of one daily work order from the local database. On a tap, it downloads
 * that attachment's content from the server, writes it into a dated folder on external storage and
 * opens it with an app chosen by file type. onCreate turns the stored date preference into a
 * dd-MM-yyyy folder name and creates the attachment folder, and onCreateView fills the
 * RecyclerView from the database. onDailyAttWOListClick re-reads the same database list, requests
 * the content, stores it back to the database, writes the file and fires a view Intent.
 * isInsideFolder keeps the written file within the attachment folder.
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

import com.pelnenex.lumissworkorders.POJO.daily_workorder.AttachmentDailyWO;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.DailyWOAttAdapter;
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

public class DailyWOAttDialog extends DialogFragment implements DailyWOAttAdapter.DailyAttWOListListener {

    public static final String TAG = DailyWOAttDialog.class.getName();
    private RecyclerView recyclerView;
    private Bundle args;
    private String title;
    /**
     * d_wo_id identifies the daily work order whose attachments are listed and whose folder is
     * created in onCreate.
     */
    private int d_wo_id, attWoIdFromList, materialsId, idWoFromList;
    private WorkOrderAPI workOrderAPI;
    private DailyWOAttAdapter adapter;
    private DataBaseOperations db;
    /**
     * timeStampForFolder holds the date as stored in preferences, and timeStampddMMyyyy holds the
     * same date reordered for folder names.
     */
    private String timeStampForFolder, timeStampddMMyyyy;

    static final int REQUEST_IMAGE_GET = 2;

    /**
     * This overload sets no id, so getInt in onCreate yields 0 and the dialog works with d_wo_id
     * 0.
     */
    public static DailyWOAttDialog newInstance(String title) {
        Bundle args = new Bundle();
        DailyWOAttDialog frag = new DailyWOAttDialog();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    public static DailyWOAttDialog newInstance(String title, int d_wo_id) {
        Bundle args = new Bundle();
        DailyWOAttDialog frag = new DailyWOAttDialog();
        args.putString("title", title);
        args.putInt("d_wo_id", d_wo_id);

        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("title");
        this.d_wo_id = getArguments().getInt("d_wo_id");

        timeStampForFolder = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);

        // The substrings take the year from characters 0 to 3, the month from 5 to 6 and the day
        // from 8 to 9, so a yyyy-MM-dd value becomes dd-MM-yyyy. The characters at 4 and 7 are
        // dropped whatever they are, and a value shorter than ten characters makes substring throw
        // inside onCreate.
        String year = timeStampForFolder.substring(0, 4);
        String month = timeStampForFolder.substring(5, 7);
        String day = timeStampForFolder.substring(8, 10);
        timeStampddMMyyyy = day + "-" + month + "-" + year;

        // The dated attachment folder for d_wo_id is created as soon as the dialog is created,
        // ahead of any download.
        UtilFolderCreator.createDailyAttFolder(UtilFolderCreator.NAME_OF_FIRM, timeStampddMMyyyy, UtilFolderCreator.NAME_OF_DAILY_WO_ATT_FOLDER, d_wo_id);

        Log.d("AAA", " timeStamp DailyWOAttDIalog  - " + timeStampddMMyyyy + " ; dwoid: " + d_wo_id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_wo_att_dialog, container, false);
        recyclerView = v.findViewById(R.id.recycler_wo_att_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        getDialog().setTitle(title);

        db = new DataBaseOperations(getActivity());
        // With no stored attachments the adapter stays null. setAdapter(null) below then leaves
        // the list blank, so no tap can arrive.
        List<AttachmentDailyWO> attachments = db.getDailyAttWO(d_wo_id);
        if (!attachments.isEmpty()) {
            // The database is read a second time here rather than reusing attachments, and the
            // click handler reads it again. Positions line up only as long as those reads return
            // rows in the same order.
            adapter = new DailyWOAttAdapter(getActivity(), db.getDailyAttWO(d_wo_id));
            adapter.setOnDailyAttWOListListener(this);
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDailyAttWOListClick(View v, int position) {
        // The tapped position is mapped through a fresh database read, not through the adapter's
        // data.
        List<AttachmentDailyWO> listDailyAtt = db.getDailyAttWO(d_wo_id);
        AttachmentDailyWO attachmentDailyWO = listDailyAtt.get(position);
        final int attDWOidFromList = attachmentDailyWO.getId_d_wo_att();

        // workOrderAPI is only assigned here, so the first tap is what creates it.
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        //**************GET ATTACH CONTENT******************//
        if (UtilConnected.isDeviceConnected(getActivity())) {
            workOrderAPI.getAttDailyWO(attDWOidFromList, new Callback<AttachmentDailyWO>() {
                @Override
                public void success(AttachmentDailyWO attachmentDailyWO, Response response) {
                    // A reply with isSuccess false only shows the error_response toast; nothing is
                    // stored or written.
                    if (attachmentDailyWO.isSuccess()) {
                        //***************ATTACHMENT WO************************//
                        db.updateDailyAttWO(attachmentDailyWO, attachmentDailyWO.getId_d_wo_att(), d_wo_id);
                        // Dismissed before the reply came: the content is stored, nothing is opened.
                        if (!isAdded()) return;

                        String base64String = attachmentDailyWO.getContent();
                        // The content arrives as Base64 text, and decoding with DEFAULT flags
                        // gives the raw file bytes that are written below.
                        byte[] objectBytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

                        // The folder path uses the daily work order id saved in preferences
                        // together with the date prepared in onCreate.
                        int daily_wo_id = UtilsSPref.readPreferencesInt(getActivity(), UtilsSPref.PREF_DAILY_WO_ID_KEY);

                        final File attFolder = new File(Environment.getExternalStorageDirectory() + "/" + UtilFolderCreator.NAME_OF_FIRM + "/" + timeStampddMMyyyy + "/" + UtilFolderCreator.NAME_OF_DAILY_WO_ATT_FOLDER + daily_wo_id);
                        // The name comes from the server reply and is joined onto the folder path
                        // as is. The next check resolves both paths and refuses a name whose ".."
                        // segments lead outside attFolder.
                        final File filePath = new File(Environment.getExternalStorageDirectory() + "/" + UtilFolderCreator.NAME_OF_FIRM + "/" + timeStampddMMyyyy + "/" + UtilFolderCreator.NAME_OF_DAILY_WO_ATT_FOLDER + daily_wo_id + "/" + attachmentDailyWO.getName());
                        if (!isInsideFolder(attFolder, filePath)) {
                            if (isAdded() && getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getText(R.string.error_in_file), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("11111", " DAILY ATT PATH " + filePath.getAbsolutePath());

                        // last three characters of the name, so ".docx" shows up as "ocx"
                        String extension = null;
                        // A name shorter than three characters leaves extension null. The file is
                        // still written, and the type check further down then shows
                        // file_type_error as well.
                        if(attachmentDailyWO.getName() != null && attachmentDailyWO.getName().length() >= 3) {
                            extension = attachmentDailyWO.getName().substring(attachmentDailyWO.getName().length() - 3);
                        }else {
                            if (isAdded() && getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getText(R.string.error_in_file), Toast.LENGTH_SHORT).show();
                        }

                        // An existing file with the same name is reused, not overwritten with the
                        // new content. A write failure is logged, opens nothing and leaves no file,
                        // so the next tap fetches it again.
                        if (!filePath.exists()) {
                            // try-with-resources closes the stream on every path, including when
                            // write throws.
                            try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(filePath))) {
                                writer.write(objectBytes);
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

                        Uri location = Uri.fromFile(filePath);
                        Intent intent = new Intent(Intent.ACTION_VIEW, location);
                        if (extension != null) {
                            if (extension.toLowerCase().equals("jpg")) {
                                intent.setDataAndType(location, "image/*");
                                try {
                                    // ActivityNotFoundException is thrown when no installed app
                                    // handles this MIME type for the Uri, and it becomes a toast
                                    // instead of a crash.
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                }
                            } else if (extension.toLowerCase().equals("txt")) {
                                intent.setDataAndType(location, "text/plain");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                }
                            } else if (extension.toLowerCase().equals("doc")) {
                                intent.setDataAndType(location, "application/msword");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                }
                            } else if (extension.toLowerCase().equals("pdf")) {
                                intent.setDataAndType(location, "application/pdf");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                }
                            } else if (extension.toLowerCase().equals("ocx")) {
                                // Names ending in .docx reach this branch and are sent with the
                                // same MIME type as .doc.
                                intent.setDataAndType(location, "application/msword");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (isAdded() && getActivity() != null)
                                        Toast.makeText(getActivity(), getResources().getText(R.string.no_handler_for_type), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            // Reached only when extension stayed null at the length check above;
                            // the file has already been written by then.
                            if (isAdded() && getActivity() != null)
                                Toast.makeText(getActivity(), getResources().getText(R.string.file_type_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isAdded() && getActivity() != null)
                            Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or HTTP failure only shows a toast; the database and the files
                    // stay as they were.
                    if (isAdded() && getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getText(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (isAdded() && getActivity() != null)
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both paths are resolved with getCanonicalPath, which removes "." and ".." segments and
     * follows symbolic links, and the file must start with the folder path plus a separator. The
     * separator stops a sibling folder that shares a prefix: with folder /x/att12 and file
     * /x/att123/a.pdf, "/x/att123/a.pdf" is compared against "/x/att12/" and fails. If resolution
     * throws, the file counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
