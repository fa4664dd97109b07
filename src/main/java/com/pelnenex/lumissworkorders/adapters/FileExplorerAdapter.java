/*
 * Shows path strings in a ListView, picking an icon per row from how the string ends: a trailing
 * slash gets a folder icon, a trailing "..." a back arrow, and anything else no image. A
 * ViewHolder stored in each row view's tag saves the findViewById lookups when a recycled row is
 * reused.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.R;

import java.util.List;

public class FileExplorerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<String> values;

    public FileExplorerAdapter(Context context, List<String> values) {
        super(context, R.layout.file_explorer_custom_row, values);
        this.context = context;
        this.values = values;
    }

    public class ViewHolder {
        TextView textView;
        ImageView imgView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // reuse views
        if (view == null) {
            // Only a freshly inflated row needs its holder built; a recycled view already carries
            // one in its tag.
            ViewHolder viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.file_explorer_custom_row, parent, false);
            viewHolder.textView = view.findViewById(R.id.tv_label);
            viewHolder.imgView = view.findViewById(R.id.img_view_icon);
            view.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) view.getTag();
        String s = values.get(position);

        // check for directory
        if (s.toLowerCase().endsWith("/")) {
            holder.imgView.setImageResource(R.drawable.ic_folder_open_black_24dp);
        } else if (s.toLowerCase().endsWith("...")) {
            holder.imgView.setImageResource(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            // set transparent image for file
            holder.imgView.setImageResource(android.R.color.transparent);
        }

        holder.textView.setText(values.get(position));
        return view;
    }
}
