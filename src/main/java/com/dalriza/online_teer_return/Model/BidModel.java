/*
 * Holds four strings for one bid-limit row, set once in the constructor and only read afterwards;
 * the values stay text, so any sum or comparison must parse them first.
 */
package com.dalriza.online_teer_return.Model;

/**
 * One row of the bid limit dialogs: box number, amount played, amount remaining and the maximum.
 */
public class BidModel {
    String bno;
    String played;
    String remaining;
    String max;

    public BidModel(String bno, String played, String remaining, String max) {
        this.bno = bno;
        this.played = played;
        this.remaining = remaining;
        this.max = max;
    }

    public String getBno() {
        return bno;
    }

    public String getPlayed() {
        return played;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getMax() {
        return max;
    }
}
