package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.adapters.SearchArticlesAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.List;

/**
 * Shows every article from the local database in a searchable list. Picking one reports it to the
 * listener (the material form) and closes the dialog.
 */
public class ArticlesDialogWO extends DialogFragment implements SearchArticlesAdapter.ArticlesSearchAdapterListener {

    public static final String TAG = ArticlesDialogWO.class.getName();

    private String title;

    private SearchArticlesAdapter adapter;
    private EditText et_insert;

    MaterialsFromArticlesListener listener;

    public interface MaterialsFromArticlesListener {
        void onMaterialsFromArticlesClick(Article article);
    }

    public ArticlesDialogWO() {
        // Empty constructor is required for DialogFragment
        // Use `newInstance` instead
    }

    public static ArticlesDialogWO newInstance(String title) {
        Bundle args = new Bundle();
        ArticlesDialogWO frag = new ArticlesDialogWO();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview_search, container, false);

        // Loaded once; typing only filters this list inside the adapter.
        List<Article> articleList = new DataBaseOperations(getActivity()).getAllArticles();

        ListView lv_search = (ListView) v.findViewById(R.id.lv_for_search);
        et_insert = (EditText) v.findViewById(R.id.et_search);

        adapter = new SearchArticlesAdapter(getActivity(), articleList);
        adapter.setOnArticlesSearchAdapterListener(this);
        lv_search.setAdapter(adapter);

        getDialog().setTitle(title);

        et_insert.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(et_insert.getText().toString().toLowerCase());
            }
        });

        return v;
    }

    @Override
    public void onArticlesSearchAdapterClick(Article article) {
        // setOnMaterialsFromArticlesListener must be called before the user picks an article.
        listener.onMaterialsFromArticlesClick(article);
        dismiss();
    }

    public void setOnMaterialsFromArticlesListener(MaterialsFromArticlesListener listener) {
        this.listener = listener;
    }

}
