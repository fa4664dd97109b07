package com.pelnenex.lumissworkorders.fragments.dialogs;

import android.widget.BaseAdapter;

import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.adapters.SearchArticlesAdapter;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

/**
 * Shows every article from the local database in a searchable list. Picking one reports it to the
 * listener (the material form) and closes the dialog.
 */
public class ArticlesDialogWO extends SearchListDialog implements SearchArticlesAdapter.ArticlesSearchAdapterListener {

    public static final String TAG = ArticlesDialogWO.class.getName();

    private SearchArticlesAdapter adapter;

    MaterialsFromArticlesListener listener;

    public interface MaterialsFromArticlesListener {
        void onMaterialsFromArticlesClick(Article article);
    }

    public static ArticlesDialogWO newInstance(String title) {
        return withTitle(new ArticlesDialogWO(), title);
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new SearchArticlesAdapter(getActivity(), new DataBaseOperations(getActivity()).getAllArticles());
        adapter.setOnArticlesSearchAdapterListener(this);
        return adapter;
    }

    @Override
    protected void filter(String text) {
        adapter.filter(text);
    }

    @Override
    public void onArticlesSearchAdapterClick(Article article) {
        // setOnMaterialsFromArticlesListener must be called before the user picks.
        listener.onMaterialsFromArticlesClick(article);
        dismiss();
    }

    public void setOnMaterialsFromArticlesListener(MaterialsFromArticlesListener listener) {
        this.listener = listener;
    }
}
