/*
 * Shows one string per row in a RecyclerView and reports row taps, with the view and adapter
 * position, to an optional MailListListener. The list given to the constructor is kept by
 * reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.R;

import java.util.Collections;
import java.util.List;

public class MailAdapter extends RecyclerView.Adapter<MailAdapter.ViewHolder> {

    private List<String> mailList = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private MailListListener listListener;

    /**
     * Click callback; the position is the adapter position at tap time and can be
     * RecyclerView.NO_POSITION while a row is being removed.
     */
    public interface MailListListener{
        void onMailListClick(View v, int position);
    }

    public MailAdapter(Context context, List<String> mailList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mailList = mailList;
    }

    public void setOnMailListListener(MailListListener listListener) {
        this.listListener = listListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.test_single_row_radio_button_et_test, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvMail.setText(mailList.get(position));
    }

    @Override
    public int getItemCount() {
        return mailList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvMail;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMail = itemView.findViewById(R.id.tv_mail);
            // The listener is attached once per holder rather than per bind, and the position is
            // resolved when the tap happens.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (listListener != null) {
                listListener.onMailListClick(v, getAdapterPosition());
            }
        }
    }
}
