/*
 * Gson target for create_order that is also written to. Getters exist only for payment_url and
 * client_txn_id. amount, user_id and client_txn_id have setters so data can be completed before
 * the order is handed on through Utils.orderModel. A missing data object leaves getData null.
 */
package com.dalriza.online_teer_return.Model;

/**
 * The create_order answer, filled by Gson. BuyCoin adds the amount, user and transaction id to its
 * data.
 */
public class OrderModel {
    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        String payment_url;
        int amount;
        String user_id;
        String client_txn_id;

        public String getPayment_url() {
            return payment_url;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getClient_txn_id() {
            return client_txn_id;
        }

        public void setClient_txn_id(String client_txn_id) {
            this.client_txn_id = client_txn_id;
        }
    }
}
