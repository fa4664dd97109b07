/*
 * Gives the search dialogs one shared screen and call order. A subclass builds itself through
 * withTitle, which stores the title as an argument. onCreateView then inflates the list layout,
 * installs the adapter the subclass returns, and sets the dialog's title from that argument. After
 * that, each edit of the search field hands the subclass its full text for filtering.
 */
package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenex.lumissworkorders.R;

/**
 * A searchable list in R.layout.listview_search, titled from the "title" argument. The subclass
 * makes the adapter from the local database once; typing only filters it, lower-cased.
 */
public abstract class SearchListDialog extends DialogFragment {

    /**
     * Replaces any arguments already set on the fragment, so call it before the dialog is added;
     * onCreateView reads the title back under the same "title" key.
     */
    protected static <T extends SearchListDialog> T withTitle(T frag, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Runs each time the view is created and before the text watcher is attached, so filter never
     * runs without an adapter in place.
     */
    protected abstract BaseAdapter createAdapter();

    protected abstract void filter(String text);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview_search, container, false);

        ((ListView) v.findViewById(R.id.lv_for_search)).setAdapter(createAdapter());
        final EditText et_insert = v.findViewById(R.id.et_search);

        // Reads the title that withTitle stored, so the fragment must have been built through
        // withTitle or otherwise given a "title" argument.
        getDialog().setTitle(getArguments().getString("title"));

        et_insert.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's whole text rather than the changed span, so each edit filters
                // afresh; e.g. typing "AB" and then deleting the "B" calls filter("ab") and then
                // filter("a").
                filter(et_insert.getText().toString().toLowerCase());
            }
        });

        return v;
    }
}
