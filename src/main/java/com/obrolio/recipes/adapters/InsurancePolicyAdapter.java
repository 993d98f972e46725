/*
 * Lists insurance policies in a RecyclerView, each row showing a running number, a title and its
 * text. Rows come from one layout and get a click listener that reports the row's position. They
 * are bound by position from the titles and answers lists, and the size of titles sets the row
 * count, so answers must be at least as long.
 */
package com.obrolio.recipes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.ItemClickListener;
import com.obrolio.recipes.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class InsurancePolicyAdapter extends RecyclerView.Adapter<InsurancePolicyAdapter.PolicyHolder> {

    ArrayList<String> titles = null;
    ArrayList<String> answers = null;
    ArrayList<String> numbers = null;

    private Random random = new Random();
    private Context context;

    ItemClickListener listener;

    public InsurancePolicyAdapter(Context context, ArrayList<String> titles, ArrayList<String> answers, ArrayList<String> numbers, ItemClickListener listener) {
        this.titles = titles;
        this.answers = answers;
        this.numbers = numbers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PolicyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_insurance_policy, parent, false);
        final PolicyHolder holder = new PolicyHolder(v);

        // The holder's position is read when the click happens, so it matches the row as currently
        // laid out rather than the position at creation.
        v.setOnClickListener(view -> listener.onItemClick(view, holder.getPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(PolicyHolder holder, int position) {
        // The shown number is one-based, e.g. position 0 shows "1" and position 4 shows "5";
        // concatenating with the empty string turns the int into text.
        holder.number.setText("" + (position + 1));
        holder.title.setText(titles.get(position));
        holder.answer.setText(answers.get(position));
        // Logs each bound title, on every rebind as rows scroll.
        Logger.d("msg", "CashbackCoinOfferAdapter title- " + titles.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class PolicyHolder extends RecyclerView.ViewHolder {

        public TextView title, answer, number;
        public LinearLayout walletLayout;


        public PolicyHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvTitle);
            answer = (TextView) v.findViewById(R.id.tvAnawer);
            number = (TextView) v.findViewById(R.id.txtrecepinum);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);

        }
    }

}
