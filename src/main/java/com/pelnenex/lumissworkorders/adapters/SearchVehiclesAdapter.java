/*
 * Backs a searchable ListView of Vehicle entries, each row showing the vehicle name and its car
 * registration. The constructor copies the given list into vehicleArrayList as the unfiltered set,
 * while vehicleList, the caller's own list, is what the view shows. filter rebuilds vehicleList
 * from that copy by a case-insensitive substring match on the name only, and tapping a row passes
 * that Vehicle to the listener.
 */
package com.pelnenex.lumissworkorders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenex.lumissworkorders.POJO.daily_workorder.Vehicle;
import com.pelnenex.lumissworkorders.R;

import java.util.ArrayList;
import java.util.List;

public class SearchVehiclesAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The unfiltered copy is taken once in the constructor, so later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<Vehicle> vehicleArrayList;
    private List<Vehicle> vehicleList = null;
    private VehicleSearchAdapterListener listener;

    public interface VehicleSearchAdapterListener {
        void onVehicleSearchAdapterClick(Vehicle vehicle);
    }

    public SearchVehiclesAdapter(Context context, List<Vehicle> vehicleList) {
        mContext = context;
        this.vehicleList = vehicleList;
        inflater = LayoutInflater.from(context);
        this.vehicleArrayList = new ArrayList<>();
        this.vehicleArrayList.addAll(vehicleList);
    }

    public class ViewHolder {
        TextView vehicleName;
        TextView regNum;
    }

    @Override
    public int getCount() {
        return vehicleList.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleList.get(position);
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
            view = inflater.inflate(R.layout.lv_search_vehicle_single_item, parent, false);


            holder.vehicleName = view.findViewById(R.id.tv_vehicle_name);
            holder.regNum = view.findViewById(R.id.tv_car_reg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.vehicleName.setText(vehicleList.get(position).getName());
        // The registration is only displayed; filter never matches against it.
        holder.regNum.setText(vehicleList.get(position).getCarRegistration());

        // Re-attached on each getView to capture the current position; the listener must be set
        // before the first tap, because it is called without a check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVehicleSearchAdapterClick(vehicleList.get(position));
            }
        });

        return view;
    }

    /**
     * Empties and refills the caller's list in place, so that list must be mutable. Example: with
     * "Van" and "Truck", filter("VA") becomes "va" and keeps only "Van", a partial plate number
     * matches nothing unless it also appears in the name, and filter("") restores every vehicle.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        vehicleList.clear();

        if (charText.length() == 0) {
            vehicleList.addAll(vehicleArrayList);
        } else {
            for (Vehicle vehicle : vehicleArrayList) {
                if (vehicle.getName().toLowerCase().contains(charText)) {
                    vehicleList.add(vehicle);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnVehicleSearchAdapterListener(VehicleSearchAdapterListener listener) {
        this.listener = listener;
    }
}
