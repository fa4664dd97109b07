/*
 * Shows and edits the done-work descriptions and note of one work order inside a
 * WorkOrderTabsHolder parent, and captures photos as attachments for it. onCreate pulls the shared
 * WorkOrder from the parent, the work order id from the "position" argument and the day folder
 * name from preferences. onCreateView fills the inputs and sets what is usable from the daily
 * status, and onResume sets the buttons again. Saving merges the parent's info-tab holder and this
 * tab's text into the shared WorkOrder, sends it through WorkOrderAPI and updates the local
 * database on success. A photo goes from dispatchTakePictureIntent to a file whose path is kept in
 * mCurrentPhotoPath; onActivityResult shrinks, rotates, Base64-encodes and uploads it, and the
 * rename dialog's callback renames the file and sends the attachment again.
 */
package com.pelnenex.lumissworkorders.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.POJO.workorder.DescriptionTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.InfoTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;
import com.pelnenex.lumissworkorders.fragments.dialogs.FileExplorerTabDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.PicNameChangeDialog;
import com.pelnenex.lumissworkorders.fragments.dialogs.WOAttDialog;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.pelnenex.lumissworkorders.utils.UtilFolderCreator;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the rename dialog's listener so that onPicNameChangeDialogClick receives the
 * attachment after an uploaded photo has been named.
 */
public class DescriptionTab extends Fragment implements PicNameChangeDialog.PicNameChangeDialogListener {

    /**
     * Shared WorkOrder taken from the parent in onCreate; its fields seed the text inputs and its
     * daily work order id drives the database lookups.
     */
    private WorkOrder workOrder;

    public static final String TAG = DescriptionTab.class.getName();

    private DataBaseOperations db;

    private EditText etShortDescrDone;
    private EditText etLongDescrDone;
    private EditText etNote;

    private TextView tvShortDescrDone;
    private TextView tvLongDescrDone;
    private TextView tvNote;

    private Button btn_photo_wo;
    private Button btn_att_wo;
    private Button btn_refresh_wo;
    private Button btn_choose_file;

    private Bundle args;
    /**
     * Daily status code read from the database. Only the codes E, O and P leave the inputs enabled
     * and allow edits to be sent. It must be non-null because it is compared with equals.
     */
    private String status;
    /**
     * Work order id from the "position" argument. It names the attachment folder and keys every
     * attachment lookup, upload and rename in this class.
     */
    private int idWo;
    private int daily_wo_id;
    /**
     * Day in dd-MM-yyyy form, used as a folder name under the firm folder on external storage.
     */
    private String timeStampddMMyyyy;
    private String timeStampForFolder;
    /**
     * Path of the file the camera is asked to write. createImageFile sets it and later steps read
     * it, so it is saved with the instance state.
     */
    private String mCurrentPhotoPath;
    private WorkOrderAPI workOrderAPI;
    private String startTimeOut;
    private String endTimeOut;
    private String endTimeDailyWo;
    private int idWoFromList;

    private ScrollView scrollView;

    /**
     * Request code sent with the camera intent and checked in onActivityResult.
     */
    static final int REQUEST_IMAGE_GET = 1;

    public static DescriptionTab newInstance() {
        DescriptionTab fragment = new DescriptionTab();
        return fragment;
    }

    /**
     * Stores position as the argument that onCreate reads into idWo.
     */
    public static DescriptionTab newInstance(int position) {
        DescriptionTab fragment = new DescriptionTab();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can outlive this fragment; the path of the photo it writes is kept.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

        // Casts the parent, so this fragment must be hosted as a child of WorkOrderTabsHolder or a
        // ClassCastException follows.
        workOrder = ((WorkOrderTabsHolder) getParentFragment()).getWorkOrderForFill();

        args = getArguments();
        // getArguments must be non-null here; the bundle set by newInstance(int) provides it.
        idWo = args.getInt("position");

        //preuzimanje DAILY WO za ime timeStamp foldera
        timeStampForFolder = UtilsSPref.readPreferencesString(getActivity(), UtilsSPref.PREF_DATE_KEY);

        //Uzmemo spremljeni datum i razbijemo ga na manje stringove
        String year = timeStampForFolder.substring(0, 4);
        // Characters 0 to 3 are taken as year, 5 and 6 as month and 8 and 9 as day, skipping
        // whatever sits at index 4 and 7. The stored value therefore needs at least ten
        // characters. A yyyy-MM-dd value becomes dd-MM-yyyy in the next step.
        String month = timeStampForFolder.substring(5, 7);
        String day = timeStampForFolder.substring(8, 10);

        //Sastavimo podatke o zadatom vremenu za potrebe formiranja foldera
        timeStampddMMyyyy = day + "-" + month +"-"+ year;


        // Chooses which daily status row onCreateView reads.
        daily_wo_id = UtilsSPref.readPreferencesInt(getActivity(),UtilsSPref.PREF_DAILY_WO_ID_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_description_tab, container, false);
        tvShortDescrDone = view.findViewById(R.id.tv_short_descr);
        tvLongDescrDone = view.findViewById(R.id.tv_long_descr);
        tvNote = view.findViewById(R.id.tv_note);

        etShortDescrDone = view.findViewById(R.id.et_short_descr);
        etLongDescrDone = view.findViewById(R.id.et_long_descr);
        etNote = view.findViewById(R.id.et_note);

        btn_photo_wo = view.findViewById(R.id.btn_photo_wo);
        btn_att_wo = view.findViewById(R.id.btn_attachment_wo);
        btn_refresh_wo = view.findViewById(R.id.btn_refresh_wo);
        btn_choose_file = view.findViewById(R.id.btn_choose_file);


        scrollView = view.findViewById(R.id.scroll_view_desc_tab);


        // One Retrofit service serves both the save button and the attachment uploads.
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();

        db = new DataBaseOperations(getActivity());

        // Provjera statusa rukovoditelja :: ODREDJIVANJE VIDLJIVOSTI GUMBOVA
        status = db.getDailyStatus(daily_wo_id);

        args = getArguments();
        args.getInt("position");

        // Dohvacanje end time od DWO
        endTimeDailyWo = db.getEndTimeDailyWO(workOrder.getDailyWOId());

        etShortDescrDone.setText(workOrder.getDoneShortDesc());
        etLongDescrDone.setText(workOrder.getDoneLongDesc());
        etNote.setText(workOrder.getNote());

        endTimeOut = workOrder.getEndTimeWO();

        // Iskljucivanje polja za unos ako je rukovoditelj zavrsio DAILY WO
        if (status.equals("E") || status.equals("O") || status.equals("P")) {
            // With one of the allowed statuses the three text inputs stay editable.
            etShortDescrDone.setEnabled(true);
            etLongDescrDone.setEnabled(true);
            etNote.setEnabled(true);

            btn_att_wo.setClickable(false);
            btn_choose_file.setClickable(false);
            btn_photo_wo.setClickable(false);
            btn_refresh_wo.setClickable(false);

        } else {
            // Any other status disables the inputs and greys out all four buttons.
            etShortDescrDone.setEnabled(false);
            etLongDescrDone.setEnabled(false);
            etNote.setEnabled(false);

            btn_att_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_att_wo.setClickable(false);

            btn_choose_file.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_choose_file.setClickable(false);

            btn_photo_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_photo_wo.setClickable(false);

            btn_refresh_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_refresh_wo.setClickable(false);

        }

        // SPREMANJE IZMJENA RADNOG NALOGA
        btn_refresh_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard first. Any failure here, such as a missing activity, is
                    // ignored so the save still goes ahead.
                    scrollView = view.findViewById(R.id.scroll_view_desc_tab);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                } catch (Exception e) {
                }

                // Dohvacanje start i end time od DWO
                db.getStartTimeDailyWO(workOrder.getDailyWOId());
                db.getEndTimeDailyWO(workOrder.getDailyWOId());

                WorkOrder workOrderForFill;
                InfoTabWOHolder infoTabWOHolder;

                db.getEndTimeWO(workOrder.getId_wo());

                    // Fields collected by the info tab are copied onto the parent's shared
                    // WorkOrder, so the upload carries the edits from both tabs.
                    workOrderForFill = ((WorkOrderTabsHolder)getParentFragment()).getWorkOrderForFill();
                    infoTabWOHolder = ((WorkOrderTabsHolder)getParentFragment()).getInfoTabWOHolder();

                    workOrderForFill.setTeamLeader(infoTabWOHolder.getTeamLeader());
                    workOrderForFill.setClient(infoTabWOHolder.getClient());
                    workOrderForFill.setAddress(infoTabWOHolder.getAddress());
                    workOrderForFill.setProblemDesc(infoTabWOHolder.getProbDesc());
                    workOrderForFill.setStartTimeWO(infoTabWOHolder.getStartWO());
                    workOrderForFill.setEndTimeWO(infoTabWOHolder.getEndWO());


                // Edits are sent only for statuses E, O and P. For any other status the user is
                // told the daily work order has ended.
                if (status.equals("E") || status.equals("O") || status.equals("P")) {

                    // Text is read at click time and overwrites whatever the shared object held.
                    workOrderForFill.setDoneShortDesc(etShortDescrDone.getText().toString());
                    workOrderForFill.setDoneLongDesc(etLongDescrDone.getText().toString());
                    workOrderForFill.setNote(etNote.getText().toString());

                    if (UtilConnected.isDeviceConnected(getActivity())) {
                        // The call is asynchronous. Its callbacks can run after the fragment is
                        // detached, so each toast checks isAdded and getActivity first.
                        workOrderAPI.sendEditedWO(workOrderForFill, new Callback<WorkOrder>() {
                            @Override
                            public void success(WorkOrder workOrder, Response response) {

                                // Inside this callback, workOrder is the server's reply and
                                // shadows the field. A reply with success false counts as a
                                // rejected save even though the HTTP call worked.
                                if (workOrder.isSuccess()){

                                    // Update informacija u DB
                                    db.updateWorkOrder(workOrder, workOrder.getId_wo());
                                    workOrder.getEndTimeWO();
                                    if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {
                                        btn_refresh_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
                                        btn_refresh_wo.setClickable(false);
                                    }
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.saved_changes), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getText(R.string.error_response), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (isAdded() && getActivity() != null) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.daily_work_order_ended), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        btn_att_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only when the database holds at least one attachment for idWo;
                // an empty list shows a toast instead.
                List<AttachmentWO> testForEmptyAttWO = db.getAttachmentWO(idWo);
                if (!testForEmptyAttWO.isEmpty()){
                    WOAttDialog woAttDialog = WOAttDialog.newInstance(getResources().getString(R.string.attachment), idWo);
                    woAttDialog.show(getFragmentManager(), WOAttDialog.TAG);
                } else {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.no_attachments), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // POKRETANJE FOTIC APLIKACIJE
        btn_photo_wo.setOnClickListener(new View.OnClickListener() {
            // The attachment folder is created before the camera starts because createImageFile
            // only builds a path inside that folder and the camera writes the file there.
            @Override
            public void onClick(View v) {

                // Kreiranje foldera za priloge radnog naloga
                UtilFolderCreator.createWOAttFolder(UtilFolderCreator.NAME_OF_FIRM,timeStampddMMyyyy,UtilFolderCreator.NAME_OF_WO_ATT_FOLDER,idWo);

                // Pokretanje fotic aplikacije
                dispatchTakePictureIntent();
            }
        });

        // OTVARANJE CUSTOM DIALOGA ZA CHOOSE FILES
        btn_choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with the child fragment manager, unlike the attachment dialog, which uses
                // the fragment manager.
                FileExplorerTabDialog dialog = FileExplorerTabDialog.newInstance(getString(R.string.choose_file), idWo);
                dialog.show(getChildFragmentManager(), "TAG");
            }
        });

        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and on every return to the screen, so these settings are the
        // ones in effect. The allowed statuses make all four buttons clickable; any other status
        // greys them out and makes them unclickable.
        if (!status.equals("E") && !status.equals("O") && !status.equals("P")) {

            btn_refresh_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_refresh_wo.setClickable(false);

            btn_att_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_att_wo.setClickable(false);

            btn_photo_wo.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_photo_wo.setClickable(false);

            btn_choose_file.setBackgroundColor(getResources().getColor(R.color.dividerDark12));
            btn_choose_file.setClickable(false);


        } else {
                btn_refresh_wo.setClickable(true);
                btn_att_wo.setClickable(true);
                btn_photo_wo.setClickable(true);
                btn_choose_file.setClickable(true);
        }
    }

    // POMOCNA METODA ZA KREIRANJE DATOTEKE!
    // Ime datoteke je vrijeme slikanja
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStampForPic  = new SimpleDateFormat("HH_mm_ss").format(new Date());
        // Builds the path external storage / NAME_OF_FIRM / dd-MM-yyyy / NAME_OF_WO_ATT_FOLDER
        // joined directly with idWo / HH_mm_ss.jpg. A photo taken at 14:05:09 is named
        // 14_05_09.jpg, and two photos taken in the same second share one path. Only the path is
        // built here; no file is created.
        File image = new File(Environment.getExternalStorageDirectory()+"/"+UtilFolderCreator.NAME_OF_FIRM+"/"+ timeStampddMMyyyy +"/"+ UtilFolderCreator.NAME_OF_WO_ATT_FOLDER + idWo + "/" + timeStampForPic+ ".jpg");

        // Later steps read the photo from this path, not from the result intent.
        mCurrentPhotoPath = image.getPath();
        return image;
    }
    // METODA ZA POKRETANJE FOTIC APLIKACIJE
    private void dispatchTakePictureIntent() {
        Context context = getActivity();
        PackageManager packageManager = context.getPackageManager();

        // Devices without the camera feature get a toast and no intent.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_camera), Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Provjera postoji li aplikacija koja moze slikati
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Kreiranje datoteke za fotku
                File photoFile = null;
                try {
                    // If building the path throws, photoFile stays null and the camera is not
                    // started.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Pojavilo se pri generiranju datoteke prepustiti obavijestiti korisnika
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.error_creating_pic) + " /dispatch/", Toast.LENGTH_SHORT).show();
                    }
                }
                // I onda nastaviti ako je je DATOTEKA stvarno uspjesno kreirana
                if (photoFile != null) {
                    Log.d("11111", " Pali se fotic! path napravljen");
                    // EXTRA_OUTPUT makes the camera write the full image to this file, which is
                    // why the result handling reads the file at mCurrentPhotoPath.
                    Uri photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // Started through the parent fragment with REQUEST_IMAGE_GET, the code this
                    // tab's onActivityResult checks for.
                    getParentFragment().startActivityForResult(takePictureIntent, REQUEST_IMAGE_GET);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the photo path survives the fragment being
        // recreated while the camera app is in front.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgStringBase64 = null;
        Log.d("11111", " DESC TAB onActivityResult");
        // Only RESULT_OK with REQUEST_IMAGE_GET processes a photo. RESULT_CANCELED does nothing,
        // and any other result code deletes the file at mCurrentPhotoPath.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_IMAGE_GET) {
                // Dohvat informacija o pohranjenoj slici iz onActivityResult road
                final File imgGet = new File(mCurrentPhotoPath);

                // Varijabla koja hrani velicinu slike u bajtima
                int size = (int) imgGet.length();

                // Varijabla koja hrani byte array
                byte[] bs = new byte[size];

                // Prebacivanje File imgGet path-a u Uri
                Uri uri = Uri.parse(imgGet.toString());
                // For a path ending in 14_05_09.jpg this yields 14_05_09.jpg. That string becomes
                // the attachment name and is later the key passed to getWoAttId.
                final String filename = uri.getLastPathSegment();

                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(imgGet);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fis != null) Log.d("11111", "fis NIJE NULL");
                else Log.d("11111", "fis JE NULL");

                //Zbog orientacije je potrebno pogledati u varijablu EXIFF i dohvatiti info o orientaciji
                int rotationInDegrees = 0;

                try {
                    // For a plain file path, Uri.parse keeps it as the path, so ExifInterface
                    // reads the saved JPEG. A read failure leaves the rotation at 0.
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    rotationInDegrees = exifToDegrees(orientation);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();

                //1 - nema promjene
                //2 - 1/2 by h by w
                options.inSampleSize = 2;
                // inSampleSize 2 halves each side, so a 4000 by 3000 photo decodes as 2000 by
                // 1500, a quarter of the pixels.
                Bitmap bm = BitmapFactory.decodeStream(fis, null, options);
                try {
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream  baos = new ByteArrayOutputStream();

                Matrix mat = new Matrix();
                mat.postRotate(rotationInDegrees);

                // Rotating by the EXIF angle makes the pixels upright. At 90 degrees the 2000 by
                // 1500 bitmap becomes 1500 by 2000; at 0 degrees the matrix leaves it unchanged.
                Bitmap adjustBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mat, true);

                // JPEG quality 50 out of 100 trades detail for a smaller upload; the file on disk
                // keeps the camera's full image.
                adjustBitmap.compress(Bitmap.CompressFormat.JPEG, 50 /*ignored for PNG*/, baos);
                // Base64.DEFAULT wraps the output with a line break every 76 characters.
                imgStringBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                Log.d("11111", imgStringBase64);

                final AttachmentWO attachmentWO = new AttachmentWO();
                attachmentWO.setContent(imgStringBase64);
                attachmentWO.setName(filename);

                List<AttachmentWO> attachmentWOList = new ArrayList<>();
                attachmentWOList.add(attachmentWO);

                // The stored work order is sent with its attachment list replaced by this single
                // photo.
                final WorkOrder workOrderForImageSend = db.getWorkOrder(idWo);
                workOrderForImageSend.setAttachmentWOList(attachmentWOList);

                if (UtilConnected.isDeviceConnected(getActivity())){
                    workOrderAPI.sendEditedWO(workOrderForImageSend, new Callback<WorkOrder>() {
                        @Override
                        public void success(WorkOrder workOrder, Response response) {
                            Log.d("11111", "SUCCESS SLANJE ATTACHMENTA!");
                            if (workOrder.isSuccess()){
                                // The attachment list from the server reply is what gets stored.
                                // The rename dialog then looks up the new row's id by file name,
                                // so that name must match what addAttWONew stored.
                                db.addAttWONew(workOrder.getAttachmentWOList(), workOrder.getId_wo());
                                if (isAdded() && getActivity() != null) {
                                    Toast.makeText(getActivity(), getResources().getText(R.string.saved_changes), Toast.LENGTH_SHORT).show();
                                    PicNameChangeDialog picNameDialog = PicNameChangeDialog.newInstance(getResources().getString(R.string.attachment), idWo, filename, db.getWoAttId(filename));
                                    // Registers this fragment so the dialog's click reaches
                                    // onPicNameChangeDialogClick.
                                    picNameDialog.setOnPicNameChangeDialog(DescriptionTab.this);
                                    picNameDialog.show(getFragmentManager(), PicNameChangeDialog.TAG);
                                }
                            } else {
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
                                Log.d("11111", "FAIL");
                        }
                    });
                } else {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            // Sto ako nije nista slikano
        }
        else {
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.error_creating_pic), Toast.LENGTH_SHORT).show();
            }
            // Any result other than OK or canceled removes the file the camera may have partly
            // written.
            File file = new File(mCurrentPhotoPath);
            file.delete();
        }
    }

    /**
     * Maps EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Every other value, including ORIENTATION_NORMAL and the mirrored
     * orientations, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    // IMPLEMENTACIJA PIC NAME CHANGE DIALOG
    @Override
    public void onPicNameChangeDialogClick(AttachmentWO attachmentWO) {
        // Dohvat informacija o pohranjenoj slici iz onActivityResult road
        File imgGet = new File(mCurrentPhotoPath);

        // The same folder createImageFile builds paths in, so the rename stays within this work
        // order's attachment folder.
        File directoryPath = new File(Environment.getExternalStorageDirectory()+"/"+UtilFolderCreator.NAME_OF_FIRM+"/"+ timeStampddMMyyyy +"/"+ UtilFolderCreator.NAME_OF_WO_ATT_FOLDER + idWo + "/" );

        if(imgGet.exists ()) {
            // The photo just taken gets the typed name and is read from its new path.
            File to        = new File(directoryPath,attachmentWO.getName());
            // renameTo returns false on failure, which leaves imgGet at the old path so the rest
            // of the method still reads the photo.
            if(imgGet.renameTo(to)) {
                imgGet = to;
            }
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(imgGet);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Decoded at full size with no sampling and no rotation, unlike the upload in
        // onActivityResult.
        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null) fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Compress image to lower quality scale 1 - 100
        bm.compress(Bitmap.CompressFormat.JPEG, 50 /*ignored for PNG*/, baos);
        String imgStringBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        Log.d("11111", imgStringBase64);

        Uri uri = Uri.parse(imgGet.toString());
        String filename = uri.getLastPathSegment();

        attachmentWO.setName(attachmentWO.getName());

        List<AttachmentWO> attachmentWOList = new ArrayList<>();
        attachmentWOList.add(attachmentWO);

        // As in the first upload, the stored work order carries only this attachment.
        final WorkOrder workOrderForImageSend = db.getWorkOrder(idWo);
        workOrderForImageSend.setAttachmentWOList(attachmentWOList);


        if (UtilConnected.isDeviceConnected(getActivity())){
            workOrderAPI.sendEditedWO(workOrderForImageSend, new Callback<WorkOrder>() {
                @Override
                public void success(WorkOrder workOrder, Response response) {
                    Log.d("11111", "SUCCESS SLANJE ATTACHMENTA za promjenu imena!!");
                    if (workOrder.isSuccess()) {
                        // Only a successful reply writes the new name to the local row with this
                        // attachment id. A failure is only logged, with no message to the user.
                        db.updateAttWONewName(attachmentWOList, attachmentWO.getName(), attachmentWO.getId_wo_att());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("11111", "FAIL");
                }
            });
        } else {
            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }



    }

    /**
     * Copies the current text of the three inputs into the parent's DescriptionTabWOHolder. It
     * reads the views, so onCreateView must have run first.
     */
    public void saveData(){
        DescriptionTabWOHolder descriptionTabWOHolder = ((WorkOrderTabsHolder)getParentFragment()).getDescriptionTabWOHolder();

        descriptionTabWOHolder.setShortDesc(etShortDescrDone.getText().toString());
        descriptionTabWOHolder.setLongDesc(etLongDescrDone.getText().toString());
        descriptionTabWOHolder.setNote(etNote.getText().toString());

    }

}
