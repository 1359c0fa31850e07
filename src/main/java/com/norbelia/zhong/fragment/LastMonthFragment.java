/*
 * Lists the bill rows of the calendar month before the current one. onCreateView binds the views,
 * registers the scroll view with MaterialViewPagerHelper, then calls initView, initListener and
 * initData. Each of those depends on the one before: initView works out mYear and mMonth,
 * initListener loads the matching BillBean rows into beanList, and initData shows them. When rows
 * exist they fill a RecyclerView, and tapping one opens a dialog with its label, date and amount.
 * When there are none, an empty-state layout names the month.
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

/**
 * 上个月的
 */
public class LastMonthFragment extends Fragment {

    @BindView(R.id.chart)
    DountChartView chart;
    @BindView(R.id.rv_key)
    RecyclerView rvKey;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rl_no)
    RelativeLayout rlNo;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * The previous month's 1-based month and its year, set in initView and used by the query and
     * the empty-state text.
     */
    private int mMonth;
    private int mYear;
    /**
     * Loaded once in initListener; the adapter and the click dialog both read from this list.
     */
    private List<BillBean> beanList;

    public static LastMonthFragment newInstance() {
        return new LastMonthFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        ButterKnife.bind(this, view);
        MaterialViewPagerHelper.registerScrollView(getActivity(), mScrollView);
        // The order matters: initListener needs the date that initView sets, and initData needs
        // the list that initListener loads.
        initView();
        initListener();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rvKey.setLayoutManager(layout);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of on its own.
        rvKey.setNestedScrollingEnabled(false);
        Calendar calendar = Calendar.getInstance();
        // Going back one month also rolls the year. In January this gives December of the previous
        // year, so mMonth is 12 and mYear is one less.
        calendar.add(Calendar.MONTH, -1);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mYear = calendar.get(Calendar.YEAR);

    }

    private void initListener() {
        // Both year and month are matched, so the same month of other years is left out.
        beanList = DataSupport.where("year = ? and month = ?", mYear + "", mMonth + "").find(BillBean.class);
    }

    private void initData() {
        // With rows present, cardView is hidden and the list is shown; otherwise the empty-state
        // branch below runs.
        if (beanList.size() > 0) {
            cardView.setVisibility(View.GONE);
            final CommonAdapter<BillBean> adapter = new CommonAdapter<BillBean>(getActivity(), R.layout.item_card_key, beanList) {
                @Override
                protected void convert(ViewHolder holder, BillBean billBean, int position) {
                    // keyPic is used as a drawable resource id, the value saved with the row.
                    holder.setImageResource(R.id.iv_icon, billBean.getKeyPic());
                    holder.setText(R.id.tv_money, billBean.getMoney() + "元");
                    holder.setText(R.id.tv_date, billBean.getDate());
                    holder.setText(R.id.tv_keyname, billBean.getKeyName());
                }
            };
            rvKey.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(beanList.get(position).getKeyPic());
                    builder.setTitle(beanList.get(position).getKeyName());
                    builder.setMessage("在"+beanList.get(position).getDate() + "日一共消费:" + beanList.get(position).getMoney() + "元");
                    // Back and outside taps do not close the dialog; only the 关闭 button does.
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
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        } else {
            // The empty state names the month, for example "3月", with the text 无记录!.
            rlNo.setVisibility(View.VISIBLE);
            tvDate.setText(mMonth + "月");
            tvDes.setText("无记录!");

        }
    }
}
