/*
 * Holds the fourteen fields of one payout request as plain strings, filled through setters with no
 * parsing or checks. Only name, transaction id, account id, amount, status and request date can be
 * read back; the other eight appear only in toString.
 */
package com.obrolio.recipes.model;

/**
 * One payout request of the balance history.
 */
public class BalanceHistoryItem {

    /**
     * Read back through getPaymentName, not through a getName.
     */
    private String name;
    private String transactionId;
    private String accountId;
    private String point;
    private String amount;
    private String currency;
    private String chargeAmount;
    private String charge;
    private String chargeType;
    private String activePercentage;
    private String finalAmount;
    /**
     * Status, like every field, stays null until its setter runs; nothing here gives it a default.
     */
    private String status;
    private String requestDate;
    private String reason;

    public void setName(String name) {
        this.name = name;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setActivePercentage(String activePercentage) {
        this.activePercentage = activePercentage;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the name field; the getter's name differs from its setter setName.
     */
    public String getPaymentName() {
        return name;
    }

    public String getTransactionId() {
        return transactionId;
    }


    public String getAccountId() {
        return accountId;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestDate() {
        return requestDate;
    }


    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Joins all fourteen fields with single spaces in declaration order; an unset field prints
        // as "null", so a fresh item gives "null" fourteen times.
        return name + " " + transactionId + " " + accountId + " " + point + " " + amount + " " + currency
                + " " + chargeAmount + " " + charge + " " + chargeType + " " + activePercentage + " "
                + finalAmount + " " + status + " " + requestDate + " " + reason;
    }
}
