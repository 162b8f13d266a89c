/*
 * Holds one game entry as ten String values: a result, a time, an id, a name, a from and a to
 * betting time, a result time, an active flag, and a start and an end value. The only constructor
 * takes all ten in that fixed order, so swapping two String arguments at a call site still
 * compiles but stores them in the wrong fields. Fields have package access, so classes in the same
 * package can read them without the getters.
 */
package com.dalriza.online_teer_return.Model;

public class GameModel {
/**
 * No value is parsed or checked, so times and the active flag stay as raw text and may be null.
 */
String Result;
String time;
String Lottery_Id;
String Lottery_Name;
String BettingTimeF;
String BettingTimeT;
String ResultTime;
String active;
String startt;
String endt;

    public GameModel(String result, String time, String lottery_Id, String lottery_Name, String bettingTimeF, String bettingTimeT, String resultTime, String active, String startt, String endt) {
        Result = result;
        this.time = time;
        Lottery_Id = lottery_Id;
        Lottery_Name = lottery_Name;
        BettingTimeF = bettingTimeF;
        BettingTimeT = bettingTimeT;
        ResultTime = resultTime;
        this.active = active;
        this.startt = startt;
        this.endt = endt;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLottery_Id() {
        return Lottery_Id;
    }

    public void setLottery_Id(String lottery_Id) {
        Lottery_Id = lottery_Id;
    }

    public String getLottery_Name() {
        return Lottery_Name;
    }

    public void setLottery_Name(String lottery_Name) {
        Lottery_Name = lottery_Name;
    }

    public String getBettingTimeF() {
        return BettingTimeF;
    }

    public void setBettingTimeF(String bettingTimeF) {
        BettingTimeF = bettingTimeF;
    }

    public String getBettingTimeT() {
        return BettingTimeT;
    }

    public void setBettingTimeT(String bettingTimeT) {
        BettingTimeT = bettingTimeT;
    }

    public String getResultTime() {
        return ResultTime;
    }

    public void setResultTime(String resultTime) {
        ResultTime = resultTime;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getStartt() {
        return startt;
    }

    public void setStartt(String startt) {
        this.startt = startt;
    }

    public String getEndt() {
        return endt;
    }

    public void setEndt(String endt) {
        this.endt = endt;
    }
}
