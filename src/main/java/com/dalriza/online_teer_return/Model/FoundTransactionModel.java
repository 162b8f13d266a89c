/*
 * Gson fills fields by name: the outer status is a boolean but data.status is text. A missing
 * amount reads as 0, and a missing data object leaves getData null.
 */
package com.dalriza.online_teer_return.Model;

/**
 * The check_order_status answer, filled by Gson (keys status, data.status, data.amount).
 */
public class FoundTransactionModel {
    boolean status;
    Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        String status;
        int amount;

        public String getStatus() {
            return status;
        }

        public int getAmount() {
            return amount;
        }
    }
}
