/*
 * Renders payment offers in a RecyclerView where each row shows a name, a coin value, a subtitle,
 * an amount, a remote logo and a currency icon. All values come from parallel lists indexed by row
 * position, and titles sets the row count, so every other list must be at least as long as titles.
 * Each created row reports clicks, with its current position, to the listener passed in.
 */
package com.obrolio.recipes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.ItemClickListener;

import java.util.ArrayList;

public class PaymentOfferAdapter extends RecyclerView.Adapter<PaymentOfferAdapter.PaymentOfferHolder> {

    ArrayList<String> titles = null;
    ArrayList<String> coins = null;
    ArrayList<String> subtitles = null;
    ArrayList<String> amounts = null;
    ArrayList<String> logoUrls = null;
    private final Context context;

    ItemClickListener listener;

    public PaymentOfferAdapter(Context context, ArrayList<String> titles, ArrayList<String> coins, ArrayList<String> subtitles, ArrayList<String> amounts, ArrayList<String> logoUrls, ItemClickListener listener) {
        this.titles = titles;
        this.coins = coins;
        this.subtitles = subtitles;
        this.amounts = amounts;
        this.logoUrls = logoUrls;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PaymentOfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, while binding uses the stored context for image
        // loading.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashback_coin_offer, parent, false);
        final PaymentOfferHolder holder = new PaymentOfferHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken from the holder at click time, so it reflects where the
                // row is now.
                listener.onItemClick(view, holder.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PaymentOfferHolder holder, int position) {
        holder.paymentName.setText(titles.get(position));
        holder.totalAmount.setText("Coin - " + coins.get(position));
        holder.charge.setText(subtitles.get(position));
        holder.finalAmount.setText("Amount - " + amounts.get(position));
        // Glide loads the logo from the URL in the background and sets it on the row's image view
        // once it is ready.
        Glide.with(context).load(logoUrls.get(position)).into(holder.logo);
        // The title is upper-cased and trimmed before it is compared with the upper-cased literal,
        // so letter case and surrounding spaces do not matter. Only the second literal selects the
        // dollar icon; the first literal and every other title get the rupee icon.
        if (titles.get(position).toUpperCase().trim().equals("Paytm".toUpperCase())) {
            holder.payMoneyTypeIcon.setImageResource(R.drawable.ic_rupee);
        } else if (titles.get(position).toUpperCase().trim().equals("Paypal".toUpperCase())) {
            holder.payMoneyTypeIcon.setImageResource(R.drawable.ic_doller);
        } else {
            holder.payMoneyTypeIcon.setImageResource(R.drawable.ic_rupee);
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class PaymentOfferHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView paymentName;
        private TextView totalAmount;
        private TextView charge;
        private TextView finalAmount;
        private ImageView payMoneyTypeIcon;

        private PaymentOfferHolder(View v) {
            super(v);
            logo = (ImageView) v.findViewById(R.id.ivLogo);
            paymentName = (TextView) v.findViewById(R.id.tvPaymentName);
            totalAmount = (TextView) v.findViewById(R.id.tvTotalAmount);
            charge = (TextView) v.findViewById(R.id.tvCharge);
            finalAmount = (TextView) v.findViewById(R.id.tvFinalAmount);
            payMoneyTypeIcon = (ImageView) v.findViewById(R.id.ivPayMoneytype);
        }
    }
}
