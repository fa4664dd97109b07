/*
 * Shows a dialog that lets the user pick or type an e-mail address and send an item to it through
 * the work-order API. onCreate reads the client id and stavka id from the arguments and gets the
 * API. onCreateView starts loading the client's saved addresses into a list, and tapping a list
 * entry copies it into the text field through onMailListClick. The send button checks
 * connectivity, a non-empty field and the address format before calling sendMail, and the dialog
 * closes itself only once the server has answered.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.lumissworkorders.POJO.MailPOJO;
import com.pelnenex.lumissworkorders.POJO.workorder.MailListPOJO;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.MailAdapter;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.retrofit.WorkOrderAPI;
import com.pelnenex.lumissworkorders.utils.UtilConnected;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MailDialog extends DialogFragment implements MailAdapter.MailListListener {

    /**
     * Read from the arguments in onCreate; clientId selects which saved addresses are loaded, and
     * stavkaId is sent with the mail.
     */
    private String clientId;
    private int stavkaId;
    private RecyclerView recyclerView;
    private EditText etMail;
    private ListView lv;
    private Button btnSend;
    private TextView tvListEmpty;
    /**
     * Addresses returned by getClientMails, set only once that call succeeds; onMailListClick
     * indexes it with the adapter's positions.
     */
    private List<String> mailList;
    private ProgressBar progressBar;
    private WorkOrderAPI workOrderAPI;

    /**
     * Packs both ids into the arguments so they survive the fragment being recreated; onCreate
     * reads them back under the same keys.
     */
    public static MailDialog newInstance(String client, int stavka) {

        MailDialog frag = new MailDialog();
        Bundle args = new Bundle();
        args.putString("client", client);
        args.putInt("stavka", stavka);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workOrderAPI = ServiceGeneratorSingleton.initWorkOrderAPI();
        clientId = getArguments().getString("client");
        stavkaId = getArguments().getInt("stavka");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.test_list_with_separate_edit_text_test, container, false);

        etMail = v.findViewById(R.id.et_mail);
        btnSend = v.findViewById(R.id.btn_save_wo);
        tvListEmpty = v.findViewById(R.id.tv_list_empty);
        progressBar = v.findViewById(R.id.pbLoading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY);


        // The callback reads recyclerView, which is assigned further down in this method, so it
        // relies on the response arriving after onCreateView has returned.
        workOrderAPI.getClientMails(clientId, new Callback<MailListPOJO>() {
            @Override
            public void success(MailListPOJO mailListPOJO, Response response) {

                // Skips the update once the dialog is detached, since getResources and the views
                // need an attached fragment.
                if (!isAdded()) return;
                mailList = mailListPOJO.getAddresses();

                    // An empty list shows the no-mails text instead of an empty RecyclerView;
                    // otherwise the adapter is built over the same list that onMailListClick
                    // reads.
                    if (mailList.size() < 1){
                        tvListEmpty.setVisibility(View.VISIBLE);
                        tvListEmpty.setText(getResources().getString(R.string.no_mails));
                    } else {

                        MailAdapter adapter = new MailAdapter(getActivity(), mailList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnMailListListener(MailDialog.this);
                        tvListEmpty.setVisibility(View.GONE);
                    }


            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("11111", " MAIL DIALOG : FAIL");
            }
        });



        // Puts the cursor after any text already in the field.
        etMail.setSelection(etMail.getText().length());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = v.findViewById(R.id.rec_view_mails);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).build());


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (UtilConnected.isDeviceConnected(getActivity()))
                {
                    // The length check uses the untrimmed text, so input of only spaces passes
                    // here but fails isValidEmail after the trim and gets the format error toast.
                    if (etMail.getText().length() > 0)
                    {
                        Log.d("111", "POSITIVE BTN " + etMail.getText().toString());

                        if (isValidEmail(etMail.getText().toString().trim()))
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            // The progress bar stays visible until one of the callbacks below
                            // hides it; the third argument is passed empty.
                            workOrderAPI.sendMail(stavkaId, etMail.getText().toString().trim(), "", new Callback<MailPOJO>() {
                                @Override
                                public void success(MailPOJO mailPOJO, Response response) {

                                    Log.d("11111", "POSITIVE BTN SUCCESS");



                                    // Both a successful and a rejected send close the dialog after
                                    // the toast; only the toast text differs.
                                    if(mailPOJO.isSuccess()){
                                        if (isAdded() && getActivity() != null) {
                                            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.send_success), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        // dismissAllowingStateLoss is used because the response
                                        // can arrive after the host's state has been saved, where
                                        // dismiss would throw.
                                        if (isAdded()) dismissAllowingStateLoss();

                                    }else {
                                        if (isAdded() && getActivity() != null) {
                                            Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.send_fail), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        if (isAdded()) dismissAllowingStateLoss();

                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    Log.d("11111", "POSITIVE BTN FAIL");
                                    if (isAdded() && getActivity() != null) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }
                                    progressBar.setVisibility(View.GONE);

                                }
                            });

                        } else {

                            if (isAdded() && getActivity() != null) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.email_not_entered), Toast.LENGTH_SHORT).show();
                        }
                    }

                    Log.d("11111", "POSITIVE BTN");

                } else
                {
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);

                }

            }
        });

        return v;
    }

    public static final boolean isValidEmail(CharSequence target) {

        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    @Override
    public void onMailListClick(View v, int position) {

        // position comes from the adapter built over mailList, so it indexes the same list.
        etMail.setText(mailList.get(position));
        etMail.setSelection(etMail.getText().length());
        // The copied address is selected whole the next time the field gains focus, so typing
        // replaces it.
        etMail.setSelectAllOnFocus(true);

    }
}
