/*
 * Shows a list of account trades, one row per trade with its name, type, date and amount, and
 * colors the amount by its sign. The base list adapter drives the rows: getViewLayoutId gives the
 * row layout, newViewHolder collects the four text views of a row, and setDataToViewHolder fills
 * them for a position.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.AccountBalanceResponseDto;

import java.util.List;

public class AccountBalanceAdapter extends BaseListViewAdapter<AccountBalanceResponseDto.Trade, AccountBalanceAdapter.ViewHolder> {

    public AccountBalanceAdapter(Context context, List<AccountBalanceResponseDto.Trade> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_my_account_detail;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_trade_name = (TextView) convertView.findViewById(R.id.tv_trade_name);
        holder.tv_trade_type = (TextView) convertView.findViewById(R.id.tv_trade_type);
        holder.tv_trade_date = (TextView) convertView.findViewById(R.id.tv_trade_date);
        holder.tv_trade_money = (TextView) convertView.findViewById(R.id.tv_trade_money);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, ViewHolder viewHolder) {
        // Each field is shown exactly as the trade holds it, with no formatting; the amount string
        // is also checked for its first character below.
        final AccountBalanceResponseDto.Trade item = this.getItem(position);

        viewHolder.tv_trade_name.setText(item.getTradeName());
        viewHolder.tv_trade_type.setText(item.getTradeType());
        viewHolder.tv_trade_date.setText(item.getTradeDate());
        viewHolder.tv_trade_money.setText(item.getTradeMoney());

        //根据消费金额是否是负数给金额TextView添加对应的字体颜色。
        if ("-".equals(item.getTradeMoney().substring(0, 1))) {
            // For example "-35.00" starts with "-" and is shown in light red, while "35.00" or
            // "+35.00" falls to the green branch.
            viewHolder.tv_trade_money.setTextColor(this.context.getResources().getColor(R.color.lightred));
        } else {
            viewHolder.tv_trade_money.setTextColor(this.context.getResources().getColor(R.color.green));
        }
    }

    class ViewHolder {
        protected TextView tv_trade_name;
        protected TextView tv_trade_type;
        protected TextView tv_trade_date;
        protected TextView tv_trade_money;
    }
}
