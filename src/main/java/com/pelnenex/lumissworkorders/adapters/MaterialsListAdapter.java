/*
 * Lists work-order materials in a RecyclerView. For each Material it looks up the article name and
 * the measure-unit name in the local database by their codes, and shows them next to the planned
 * and spent quantities. Row clicks go to an optional MaterialListListener with the adapter
 * position, which callers can use to index the list they passed in, because the adapter keeps that
 * list by reference.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.workorder.Material;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

import java.util.Collections;
import java.util.List;

public class MaterialsListAdapter extends RecyclerView.Adapter<MaterialsListAdapter.MyViewHolderList> {

    private List<Material> dataMaterial = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private MaterialListListener listener;
    private DataBaseOperations db;

    public interface MaterialListListener {
        void onMaterialListClicked(View v, int position);
    }

    public MaterialsListAdapter(Context context, List<Material> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataMaterial = data;
    }

    public void setMaterialListClickListener(MaterialListListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_materials_single_row, parent, false);
        MyViewHolderList holder = new MyViewHolderList(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolderList holder, int position) {
        Material material = dataMaterial.get(position);
        // A DataBaseOperations is created on each bind, so both lookups run on the thread that
        // binds rows every time a row scrolls into view.
        db = new DataBaseOperations(context);

        // Material holds codes rather than display text, so the names shown reflect the database
        // at bind time.
        String articleName = db.getArticleName(material.getCode());
        String measureUnitName = db.getMeasureUnitNameFromCode(material.getMeasureUnitMat());

        holder.tvArticleShow.setText(articleName);
        holder.tvMeasureUnitShow.setText(measureUnitName);
        // If the quantity is an int, setText(int) would read it as a string resource id;
        // String.valueOf turns it into text whatever its numeric type.
        holder.tvPlannedQuantShow.setText(String.valueOf(material.getPlannedQuantityMat()));
        holder.tvSpendQuantShow.setText(String.valueOf(material.getSpentQuantityMat()));
    }

    @Override
    public int getItemCount() {
        return dataMaterial.size();
    }

    class MyViewHolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvArticleShow, tvMeasureUnitShow, tvPlannedQuant, tvPlannedQuantShow, tvSpendQuant, tvSpendQuantShow;

        public MyViewHolderList(View itemView) {
            super(itemView);
            tvArticleShow = itemView.findViewById(R.id.tv_article_show);
            tvMeasureUnitShow = itemView.findViewById(R.id.tv_measur_unit_show);
            tvPlannedQuant = itemView.findViewById(R.id.tv_planned_quan);
            tvPlannedQuantShow = itemView.findViewById(R.id.tv_planned_quan_show);
            tvSpendQuant = itemView.findViewById(R.id.tv_spend_quant);
            tvSpendQuantShow = itemView.findViewById(R.id.tv_spend_quant_show);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener has been set through
            // setMaterialListClickListener.
            if (listener != null) {
                listener.onMaterialListClicked(v, getAdapterPosition());
            }
        }
    }
}
