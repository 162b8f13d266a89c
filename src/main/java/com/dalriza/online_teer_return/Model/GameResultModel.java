/*
 * Holds up to two game entries in one object, each as the same ten String values, with the second
 * set marked by a 2 suffix. The ten-argument constructor fills only the first set and leaves every
 * second-set field null, while the twenty-argument constructor fills both, first set then second
 * set in the same order. Callers reading the second set must therefore handle null when the object
 * came from the shorter constructor. As with GameModel, nothing is parsed or validated.
 */
package com.dalriza.online_teer_return.Model;

public class GameResultModel {
    /**
     * First entry; both constructors set all ten of these, so they are null only when a null
     * argument was passed.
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


    /**
     * Second entry; only the twenty-argument constructor or the setters ending in 2 give these a
     * value.
     */
    String Result2;
    String time2;
    String Lottery_Id2;
    String Lottery_Name2;
    String BettingTimeF2;
    String BettingTimeT2;
    String ResultTime2;
    String active2;
    String startt2;
    String endt2;






    /**
     * Example: building with ten arguments sets Lottery_Name from the fourth argument and leaves
     * Lottery_Name2 null, so getLottery_Name2 returns null.
     */
    public GameResultModel(String result, String time, String lottery_Id, String lottery_Name,
                           String bettingTimeF, String bettingTimeT, String resultTime,
                           String active, String startt, String endt
                          ) {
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


    /**
     * Arguments eleven to twenty map to the 2 fields in the same order that arguments one to ten
     * map to the first set, so a caller passes two entries back to back; for example, the
     * fourteenth argument becomes Lottery_Name2.
     */
    public GameResultModel(String result, String time,
                           String lottery_Id, String lottery_Name, String bettingTimeF,
                           String bettingTimeT, String resultTime, String active,
                           String startt, String endt, String result2,
                           String time2, String lottery_Id2, String lottery_Name2,
                           String bettingTimeF2, String bettingTimeT2,
                           String resultTime2, String active2, String startt2, String endt2) {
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

        Result2 = result2;
        this.time2 = time2;
        Lottery_Id2 = lottery_Id2;
        Lottery_Name2 = lottery_Name2;
        BettingTimeF2 = bettingTimeF2;
        BettingTimeT2 = bettingTimeT2;
        ResultTime2 = resultTime2;
        this.active2 = active2;
        this.startt2 = startt2;
        this.endt2 = endt2;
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

    /**
     * Getters and setters for the second set mirror the first set field for field, and they can
     * fill an object built with the shorter constructor after construction.
     */
    public String getResult2() {
        return Result2;
    }

    public void setResult2(String result2) {
        Result2 = result2;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getLottery_Id2() {
        return Lottery_Id2;
    }

    public void setLottery_Id2(String lottery_Id2) {
        Lottery_Id2 = lottery_Id2;
    }

    public String getLottery_Name2() {
        return Lottery_Name2;
    }

    public void setLottery_Name2(String lottery_Name2) {
        Lottery_Name2 = lottery_Name2;
    }

    public String getBettingTimeF2() {
        return BettingTimeF2;
    }

    public void setBettingTimeF2(String bettingTimeF2) {
        BettingTimeF2 = bettingTimeF2;
    }

    public String getBettingTimeT2() {
        return BettingTimeT2;
    }

    public void setBettingTimeT2(String bettingTimeT2) {
        BettingTimeT2 = bettingTimeT2;
    }

    public String getResultTime2() {
        return ResultTime2;
    }

    public void setResultTime2(String resultTime2) {
        ResultTime2 = resultTime2;
    }

    public String getActive2() {
        return active2;
    }

    public void setActive2(String active2) {
        this.active2 = active2;
    }

    public String getStartt2() {
        return startt2;
    }

    public void setStartt2(String startt2) {
        this.startt2 = startt2;
    }

    public String getEndt2() {
        return endt2;
    }

    public void setEndt2(String endt2) {
        this.endt2 = endt2;
    }
}
