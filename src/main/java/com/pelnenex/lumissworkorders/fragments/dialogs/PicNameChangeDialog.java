/*
 * Shows a dialog where the user edits a picture's name; the save button packs the new name and the
 * picture id into an AttachmentWO and passes it to the PicNameChangeDialogListener before closing.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelnenex.lumissworkorders.POJO.workorder.AttachmentWO;
import com.pelnenex.lumissworkorders.R;

public class PicNameChangeDialog extends DialogFragment {

    public static final String TAG = PicNameChangeDialog.class.getName();

    private EditText etPicName;
    private String picName, title;
    private int materialsId, wo_id, picId;
    private Button btnSave;
    private PicNameChangeDialogListener listener;

    /**
     * Title-only variant: the field starts empty and picId reads back as 0 in onCreate.
     */
    public static PicNameChangeDialog newInstance(String title){

        Bundle args = new Bundle();
        PicNameChangeDialog frag = new PicNameChangeDialog();
        args.putString("title", title);
        frag.setArguments(args);

        return frag;
    }

    /**
     * defPicName prefills the field, and picId identifies the picture in the result.
     */
    public static PicNameChangeDialog newInstance(String title, int wo_id, String defPicName, int picId){

        Bundle args = new Bundle();
        PicNameChangeDialog frag = new PicNameChangeDialog();
        args.putString("title", title);
        args.putInt("wo_id", wo_id);
        args.putString("defPicName", defPicName);
        args.putInt("picId", picId);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
        wo_id = getArguments().getInt("wo_id");
        picName = getArguments().getString("defPicName");
        picId = getArguments().getInt("picId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pic_name_change_dialog, container, false);

        etPicName = v.findViewById(R.id.et_pic_name);
        btnSave = v.findViewById(R.id.btn_save_pic);

        // Prefills the current name so the user edits it rather than retyping it.
        etPicName.setText(picName);

        getDialog().setTitle(title);
        
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name and id are set on the new AttachmentWO; the text is passed as
                // typed, even when empty.
                AttachmentWO attachmentWO = new AttachmentWO();
                attachmentWO.setName(etPicName.getText().toString());
                attachmentWO.setId_wo_att(picId);

                // setOnPicNameChangeDialog must have been called before this click, since the
                // listener is called directly.
                listener.onPicNameChangeDialogClick(attachmentWO);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume so the dialog window exists; the dialog takes the full width
        // and wraps its content's height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    // Notifies the host about the renamed picture
    public interface PicNameChangeDialogListener{
        void onPicNameChangeDialogClick(AttachmentWO attachmentWO);
    }

    public void setOnPicNameChangeDialog(PicNameChangeDialogListener listener){
        this.listener = listener;
    }
}
