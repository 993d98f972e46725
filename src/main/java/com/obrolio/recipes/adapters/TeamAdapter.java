/*
 * Lists team members in a RecyclerView, each row showing a member's name, mobile number and status
 * under fixed labels. The row count comes from the ids list, and the name, number and status lists
 * are read at the same position, so each must be at least as long as ids. Rows come from a single
 * layout and carry no click handling.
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

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamHolder> {

    ArrayList<String> ids = null;
    ArrayList<String> mobileNumbers = null;
    ArrayList<String> memberNames = null;
    ArrayList<String> statuses = null;
    ArrayList<String> userCounts = null;
    ArrayList<String> totalUserCounts = null;
    ArrayList<String> allTotalUsers = null;

    private Random random = new Random();
    private Context context;

    public TeamAdapter(Context context, ArrayList<String> ids, ArrayList<String> mobileNumbers, ArrayList<String> memberNames, ArrayList<String> statuses, ArrayList<String> userCounts, ArrayList<String> totalUserCounts, ArrayList<String> allTotalUsers) {
        this.ids = ids;
        this.mobileNumbers = mobileNumbers;
        this.memberNames = memberNames;
        this.statuses = statuses;
        this.userCounts = userCounts;
        this.totalUserCounts = totalUserCounts;
        this.allTotalUsers = allTotalUsers;
        this.context = context;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_my_team, parent, false);
        return new TeamHolder(v);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // Label and value are split by a newline, so name and number each take two lines while the
        // status below stays on one.
        holder.title.setText("Member Name : \n" + memberNames.get(position));
        holder.mobileNumber.setText("MO.No : \n" + mobileNumbers.get(position));
        holder.answer.setText("Status : " + statuses.get(position));
        // Logs the id of each row as it is bound.
        Logger.d("msg", "CashbackCoinOfferAdapter item.getId()- " + ids.get(position));
    }

    @Override
    public int getItemCount() {
        // ids alone decides how many rows exist; an empty ids list shows no rows even if the other
        // lists have entries.
        return ids.size();
    }

    public static class TeamHolder extends RecyclerView.ViewHolder {

        public TextView title, mobileNumber, answer;
        public LinearLayout walletLayout;


        public TeamHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvTitle);
            mobileNumber = (TextView) v.findViewById(R.id.tvMobileNumber);
            answer = (TextView) v.findViewById(R.id.tvAnawer);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);

        }
    }


}
