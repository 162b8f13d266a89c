/*
 * Both values stay text, and a key missing from the answer leaves its getter returning null.
 */
package com.dalriza.online_teer_return.Model;

/**
 * The amount all users played today on one number, from maxlimit.php, filled by Gson (keys number,
 * amount).
 */
public class MaxBoxLimitModel {
    String number;
    String amount;

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }
}
