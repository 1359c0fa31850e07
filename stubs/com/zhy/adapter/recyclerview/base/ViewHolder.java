// Stands in for base-rvadapter's ViewHolder (com.zhy), which no registry serves: sets the views of
// a row by their ids.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
        return this;
    }
}
