package com.pelnenex.lumissworkorders.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenex.lumissworkorders.POJO.workorder.DescriptionTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.InfoTabWOHolder;
import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.pelnenex.lumissworkorders.R;
import com.pelnenex.lumissworkorders.database.DataBaseOperations;

/**
 * One work order in three tabs: Info, Description and Equipment. The order is read from the local
 * database before the tabs are made, since their onCreate reads it. Moving between tabs copies both
 * edit tabs into the holders, so a save in either tab sends the edits of both.
 */
public class WorkOrderTabsHolder extends Fragment {
    public static final String TAG = WorkOrderTabsHolder.class.getName();

    private int woId;
    private WorkOrder workOrderForFill;
    private InfoTabWOHolder infoTabWOHolder;
    private DescriptionTabWOHolder descriptionTabWOHolder;

    public static WorkOrderTabsHolder newInstance(int woId) {
        WorkOrderTabsHolder fragment = new WorkOrderTabsHolder();
        Bundle args = new Bundle();
        args.putInt("woId", woId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        woId = getArguments().getInt("woId");
        workOrderForFill = new DataBaseOperations(getActivity()).getWorkOrder(woId);
        infoTabWOHolder = new InfoTabWOHolder(workOrderForFill);
        descriptionTabWOHolder = new DescriptionTabWOHolder(workOrderForFill);
        // Last: on a recreated screen this creates the saved tabs, and they read the order.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work_order_tabs_holder, container, false);
        final String[] titles = {getString(R.string.tab_info), getString(R.string.tab_description),
                getString(R.string.tab_equipment)};

        ViewPager viewPager = v.findViewById(R.id.view_pager_wo);
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return InfoTab.newInstance(woId);
                    case 1:
                        return DescriptionTab.newInstance(woId);
                    default:
                        return EquipmentTab.newInstance(woId);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (Fragment tab : getChildFragmentManager().getFragments()) {
                    if (tab instanceof InfoTab && tab.getView() != null) {
                        ((InfoTab) tab).saveData();
                    } else if (tab instanceof DescriptionTab && tab.getView() != null) {
                        ((DescriptionTab) tab).saveData();
                    }
                }
            }
        });
        return v;
    }

    /**
     * DescriptionTab starts the camera through this fragment, so the result is passed on to the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment tab : getChildFragmentManager().getFragments()) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    public WorkOrder getWorkOrderForFill() {
        return workOrderForFill;
    }

    public InfoTabWOHolder getInfoTabWOHolder() {
        return infoTabWOHolder;
    }

    public DescriptionTabWOHolder getDescriptionTabWOHolder() {
        return descriptionTabWOHolder;
    }
}
