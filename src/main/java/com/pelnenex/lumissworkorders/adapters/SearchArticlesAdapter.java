package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.Article;
import com.pelnenex.lumissworkorders.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for picking an article. filter narrows the rows by a case-insensitive substring
 * of the article's name.
 */
public class SearchArticlesAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<Article> articleArrayList;
    private List<Article> articleList = null;
    private ArticlesSearchAdapterListener listener;

    public interface ArticlesSearchAdapterListener {
        void onArticlesSearchAdapterClick(Article article);
    }

    /**
     * articleList is the caller's list, and filter clears and refills it, so it must be mutable.
     * articleArrayList is a snapshot taken here and is the source for every filter. Articles added
     * to the caller's list later vanish on the next filter.
     */
    public SearchArticlesAdapter(Context context, List<Article> articleList) {
        mContext = context;
        this.articleList = articleList;
        inflater = LayoutInflater.from(mContext);
        this.articleArrayList = new ArrayList<>();
        this.articleArrayList.addAll(articleList);
    }

    public class ViewHolder {
        TextView articleName;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Shares the row layout and text view id of the worker and tool searches.
            view = inflater.inflate(R.layout.lv_search_single_item, parent, false);
            holder.articleName = view.findViewById(R.id.tv_worker_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.articleName.setText(articleList.get(position).getName());

        // The listener is replaced on each call so a recycled view reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnArticlesSearchAdapterListener must be called before rows are clicked.
                listener.onArticlesSearchAdapterClick(articleList.get(position));
            }
        });

        return view;
    }

    /**
     * charText must not be null, and an empty string restores the full snapshot. Lowercasing uses
     * the default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        articleList.clear();

        if (charText.length() == 0) {
            articleList.addAll(articleArrayList);
        } else {
            for (Article article : articleArrayList) {
                if (article.getName().toLowerCase().contains(charText)) {
                    articleList.add(article);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnArticlesSearchAdapterListener(ArticlesSearchAdapterListener listener) {
        this.listener = listener;
    }
}
