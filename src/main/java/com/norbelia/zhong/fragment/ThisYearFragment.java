/*
 * Shows every bill recorded for the current calendar year as a list of cards, or an empty panel
 * naming the year when none exist. onCreateView fixes the call order: initView stores the year in
 * mYear, initListener uses it to query LitePal for matching BillBean rows into beanList, and
 * initData reads beanList to choose between the list and the empty panel. The adapter and its
 * click listener share beanList, so a list position maps straight to the bill shown in the dialog.
 */
package com.norbelia.zhong.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.norbelia.zhong.R;
import com.norbelia.zhong.bean.BillBean;
import com.norbelia.zhong.views.DountChartView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ThisYearFragment extends Fragment {

    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rv_key)
    RecyclerView rvKey;
    @BindView(R.id.rl_no)
    RelativeLayout rlNo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.chart)
    DountChartView chart;
    private List<BillBean> beanList;
    /**
     * Set in initView and read by initListener as the query key and by the empty panel as its
     * label, so it must be set before either runs.
     */
    private int mYear;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    public static ThisYearFragment newInstance() {
        return new ThisYearFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        // ButterKnife.bind expects each @BindView id declared above to exist in the fragment_day
        // layout just inflated.
        ButterKnife.bind(this, view);
        // Lets the MaterialViewPager header follow this page's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView);
        // Each of these steps reads what the one before it set: first mYear, then beanList.
        initView();
        initListener();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());//创建布局管理
        layout.setOrientation(OrientationHelper.VERTICAL);
        rvKey.setLayoutManager(layout);
        // Turned off so the list moves with the enclosing NestedScrollView instead of scrolling on
        // its own.
        rvKey.setNestedScrollingEnabled(false);

        //取得系统当前时间
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);

    }

    private void initListener() {
        // The int year becomes a string to fill the "?" placeholder, so only rows whose year
        // column equals the current year come back.
        beanList = DataSupport.where("year = ?", mYear + "").find(BillBean.class);
    }

    private void initData() {
        // beanList must be non-null here, since size() is called on it directly.
        if (beanList.size() > 0) {
            cardView.setVisibility(View.GONE);
            CommonAdapter<BillBean> adapter = new CommonAdapter<BillBean>(getActivity(),R.layout.item_card_key,beanList) {
                @Override
                protected void convert(ViewHolder holder, BillBean billBean, int position) {
                    holder.setImageResource(R.id.iv_icon,billBean.getKeyPic());
                    // Amounts get the 元 suffix, so a money value of 25 shows as "25元".
                    holder.setText(R.id.tv_money,billBean.getMoney()+"元");
                    holder.setText(R.id.tv_date,billBean.getDate());
                    holder.setText(R.id.tv_keyname,billBean.getKeyName());
                }
            };
            rvKey.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //列表点击事件
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // position indexes the same beanList the adapter was built from, so it picks
                    // the clicked bill directly.
                    builder.setIcon(beanList.get(position).getKeyPic());
                    builder.setTitle(beanList.get(position).getKeyName());
                    builder.setMessage("在"+beanList.get(position).getDate() + "日一共消费:" + beanList.get(position).getMoney()+"元");
                    // With cancel turned off, the dialog closes only through the 关闭 button below.
                    builder.setCancelable(false);
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            rlNo.setVisibility(View.VISIBLE);
            // The empty panel shows the year followed by 年, with 无记录! beneath it.
            tvDate.setText(mYear+"年");
            tvDes.setText("无记录!");
        }
    }
}
