/*
 * Shows keyNames in a four-column grid, each cell holding a name and the keyPics icon at the same
 * index, and reports a tapped cell to the host activity. Subclasses replace both arrays in
 * instance initializers, which run before onCreateView, so this same code draws their tags. The
 * host activity must implement CallBackValue, or the cast in the click handler throws.
 */
package com.norbelia.zhong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbelia.zhong.R;
import com.norbelia.zhong.interFace.CallBackValue;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;

/**
 * First page of tags on the home screen. A tap hands the tag's name and icon to the activity
 * through CallBackValue. Key2Fragment and Key3Fragment are the same grid with tags of their own.
 */
public class Key1Fragment extends Fragment {

    @BindView(R.id.rv_key)
    RecyclerView rvKey;
    /**
     * keyNames and keyPics are parallel arrays: index i of one belongs with index i of the other,
     * so they must have the same length. They are protected so subclasses can swap them.
     */
    protected String[] keyNames = {"餐饮", "购物", "交通", "娱乐"};
    protected int[] keyPics = {R.drawable.ic_food, R.drawable.ic_shopping, R.drawable.ic_traffic, R.drawable.ic_fun};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_key, container, false);
        ButterKnife.bind(this, view);
        // A span count of 4 with four tags per page puts the whole page in one row.
        rvKey.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Arrays.asList wraps the array in its current order, so adapter positions equal the array
        // indexes that convert and the click handler use.
        CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(), R.layout.item_key, Arrays.asList(keyNames)) {
            @Override
            protected void convert(ViewHolder holder, String keyName, int position) {
                holder.setImageResource(R.id.iv_icon, keyPics[position]);
                holder.setText(R.id.tv_keyname, keyName);
            }
        };
        rvKey.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // The position indexes both arrays. The name and icon go to whatever activity hosts
            // the fragment.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ((CallBackValue) getActivity()).SendMessageValue(keyNames[position], keyPics[position]);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        return view;
    }
}
