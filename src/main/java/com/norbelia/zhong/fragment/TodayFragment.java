/*
 * Lists today's bills as cards, with the DountChartView chart given the list and its money total;
 * with no bills it shows an empty panel with today's date and 新的一天!. onCreateView fixes the order:
 * initView builds the date string in format, initListener queries LitePal for BillBean rows whose
 * date equals it, and initData sums their money into sumMoney before filling the chart and the
 * list. The adapter and its click listener share beanList, so a list position maps straight to the
 * bill shown in the dialog.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TodayFragment extends Fragment {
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
    /**
     * Today's date as yyyy-MM-dd text; the query compares it to the stored date column exactly, so
     * bills saved in another pattern are not found.
     */
    private String format;
    private List<BillBean> beanList;
    /**
     * Running total of the listed bills' money, summed afresh in initData and handed to the chart.
     */
    private int sumMoney = 0;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    public static TodayFragment newInstance() {
        return new TodayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        // ButterKnife.bind expects each @BindView id declared above to exist in the fragment_day
        // layout just inflated.
        ButterKnife.bind(this, view);
        // Lets the MaterialViewPager header follow this page's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView);
        // Each of these steps reads what the one before it set: first format, then beanList.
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


        // Month and day are zero-padded, so a single-digit day still takes two characters and the
        // text matches stored dates in the same pattern; the device's default time zone decides
        // which day counts as today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        format = formatter.format(curDate);
    }

    private void initListener() {
        beanList = DataSupport.where("date = ?", format).find(BillBean.class);
    }

    private void initData() {
        // beanList must be non-null here, since size() is called on it directly.
        if (beanList.size() > 0) {
            chart.setVisibility(View.VISIBLE);
            // Reset first so a repeated initData on the same instance, such as after its view is
            // rebuilt, starts from zero; bills of 12 and 30 then give 42 rather than adding to an
            // older total.
            sumMoney = 0;
            for (int i = 0; i < beanList.size(); i++) {
                sumMoney += beanList.get(i).getMoney();
            }
            // The chart receives the bills and their total together.
            chart.chartDataSet(beanList,sumMoney);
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
            // The empty panel shows the queried date string itself.
            tvDate.setText(format);
            tvDes.setText("新的一天!");
        }
    }
}
