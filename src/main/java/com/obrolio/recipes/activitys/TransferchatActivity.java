/*
 * Shows one transfer request as a question and an answer, using the extras BalanceHistoryFragment
 * puts on the Intent. The amount and account form the question, the prepared answer fills the
 * reply, the request date stamps both, and the footer says whether the request is solved or
 * pending.
 */
package com.obrolio.recipes.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obrolio.recipes.R;

public class TransferchatActivity extends AppCompatActivity {

    String transactionId, amount, accountId, requestDate, status, answer;

    TextView questionText, questionDateText, answerText, answerDateText, statusFooter;


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferchat);

        final Intent intent = getIntent();


        // The extras are read by the same keys the fragment writes; a missing extra reads as null.
        transactionId = intent.getStringExtra("transaction_id");
        amount = intent.getStringExtra("amount");
        accountId = intent.getStringExtra("account_id");
        requestDate = intent.getStringExtra("request_date");

        status = intent.getStringExtra("status");
        answer = intent.getStringExtra("answer");


        questionText = (TextView) findViewById(R.id.txt_ques);
        questionDateText = (TextView) findViewById(R.id.txt_ques_date);
        answerText = (TextView) findViewById(R.id.txt_answer);
        answerDateText = (TextView) findViewById(R.id.txt_answer_date);
        statusFooter = (TextView) findViewById(R.id.txt_status_footer);


        // The amount comes already formatted by the caller: bare for Paytm, otherwise with a
        // dollar prefix.
        questionText.setText("Your amount is " + amount + " and Mobile is " + accountId);
        questionDateText.setText(requestDate);
        answerText.setText(answer);
        answerDateText.setText(requestDate);
        // Only a status equal to "pending", ignoring case but not trimmed, gets the pending footer
        // in the parsed hex color. Every other status is shown as solved in green.
        if (!status.toUpperCase().equals("Pending".toUpperCase())) {
            statusFooter.setTextColor(Color.GREEN);
            statusFooter.setText("Your Query Is Solved...!!!");
        } else {
            int color = Color.parseColor("#e67e22");
            statusFooter.setTextColor(color);
            statusFooter.setText("Your Query Is Pending...!!!");
        }


    }


}
