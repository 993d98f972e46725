/*
 * Shows balance transfer history entries from BalanceHistoryItem objects in a RecyclerView. Each
 * row shows the transaction id, payment name, amount, request date and status. The currency icon
 * is picked from the payment name, and the status and date text are coloured by the status value.
 * Binding runs inside a try block, so an item that throws leaves its row partly filled instead of
 * stopping the list.
 */
package com.obrolio.recipes.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.model.BalanceHistoryItem;

import java.util.List;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferHistoryAdapter.TransferHistoryHolder> {

    private List<BalanceHistoryItem> transfers;
    private Context context;

    public TransferHistoryAdapter(Context context, List<BalanceHistoryItem> transfers) {
        this.transfers = transfers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return transfers.size();
    }

    @Override
    public void onBindViewHolder(TransferHistoryHolder holder, int position) {
        try {
            BalanceHistoryItem item = transfers.get(position);
            holder.number.setText(item.getTransactionId());
            holder.paymentName.setText(item.getPaymentName());
            holder.amount.setText(item.getAmount());
            holder.queryDate.setText(item.getRequestDate());
            holder.status.setText(item.getStatus());

            // Payment names are compared upper-cased and trimmed, so case and surrounding spaces
            // are ignored; only the second name gets the dollar icon and all others the rupee
            // icon. A null payment name throws here, and the catch below then skips the icon and
            // colours.
            if (item.getPaymentName().toUpperCase().trim().equals("Paytm".toUpperCase())) {
                holder.moneyTypeIcon.setImageResource(R.drawable.ic_rupee);
            } else if (item.getPaymentName().toUpperCase().trim().equals("Paypal".toUpperCase())) {
                holder.moneyTypeIcon.setImageResource(R.drawable.ic_doller);
            } else {
                holder.moneyTypeIcon.setImageResource(R.drawable.ic_rupee);
            }

            // Status selects one of three colours: one for pending, one for reject, and a third
            // for any other value; the date always shares the status colour.
            if (item.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                holder.status.setTextColor(Color.parseColor("#e67e22"));
                holder.queryDate.setTextColor(Color.parseColor("#e67e22"));

            } else if (item.getStatus().toUpperCase().trim().equals("Reject".toUpperCase())) {
                holder.status.setTextColor(Color.parseColor("#e74c3c"));
                holder.queryDate.setTextColor(Color.parseColor("#e74c3c"));


            } else {
                holder.status.setTextColor(Color.parseColor("#27ae60"));
                holder.queryDate.setTextColor(Color.parseColor("#27ae60"));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TransferHistoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transfer_history, viewGroup, false);
        // The animation starts when the view is inflated, so it plays only for newly created rows,
        // not when a recycled row is bound again.
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_from_top));
        return new TransferHistoryHolder(v);
    }

    public static class TransferHistoryHolder extends RecyclerView.ViewHolder {
        protected TextView number;
        protected TextView queryDate;
        protected TextView status;
        protected TextView amount;
        protected TextView paymentName;
        protected ImageView moneyTypeIcon;

        public TransferHistoryHolder(View v) {
            super(v);
            number = (TextView) v.findViewById(R.id.txt_number);
            queryDate = (TextView) v.findViewById(R.id.txt_query_date_t);
            status = (TextView) v.findViewById(R.id.txt_status_t);
            amount = (TextView) v.findViewById(R.id.txt_amount_t);
            paymentName = (TextView) v.findViewById(R.id.tvPaymentName);
            moneyTypeIcon = (ImageView) v.findViewById(R.id.ivMoneyType);
        }
    }
}
