/*
 * Read-only Gson target with every value as text, amount and gameid included, so grouping by game
 * or summing amounts means comparing or parsing strings; an absent key gives null.
 */
package com.dalriza.online_teer_return.Model;

/**
 * One of today's bids from bidlist.php, filled by Gson (keys id, number, amount, bidtime, gameid).
 */
public class TodayPlayedClassModel {
    String id;
    String number;
    String amount;
    String bidtime;
    String gameid;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getBidtime() {
        return bidtime;
    }

    public String getGameid() {
        return gameid;
    }
}
