/*
 * Shows questions with their answers in a RecyclerView, one row per question, each text prefixed
 * with a label. Every row is inflated from one layout without view types, and the row count
 * follows the questions list.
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
import com.obrolio.recipes.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqHolder> {

    /**
     * questions and answers are parallel lists read at the same position, so answers must hold at
     * least as many entries as questions; an empty questions list gives no rows.
     */
    ArrayList<String> questions = null;
    ArrayList<String> answers = null;
    ArrayList<String> tags = null;

    private Random random = new Random();
    private Context context;

    public FaqAdapter(Context context, ArrayList<String> questions, ArrayList<String> answers, ArrayList<String> tags) {
        this.questions = questions;
        this.answers = answers;
        this.tags = tags;
        this.context = context;
    }

    @Override
    public FaqHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_my_faq_details, parent, false);
        return new FaqHolder(v);
    }

    @Override
    public void onBindViewHolder(FaqHolder holder, int position) {
        holder.question.setText("Q :  " + questions.get(position));
        holder.answer.setText("Ans :  " + answers.get(position));
        // Logs the question of each row every time it is bound, which happens again whenever a row
        // scrolls back into view.
        Logger.d("msg", "CashbackCoinOfferAdapter title- " + questions.get(position));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public static class FaqHolder extends RecyclerView.ViewHolder {

        public TextView question, answer;
        public LinearLayout walletLayout;


        public FaqHolder(View v) {
            super(v);
            question = (TextView) v.findViewById(R.id.tvTitle);
            answer = (TextView) v.findViewById(R.id.tvAnawer);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);

        }
    }


}
