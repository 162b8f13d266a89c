/*
 * Holds one play record as six Strings: a game name, a creation date, a type, a subtype, a number
 * and a value. It implements Serializable and all its fields are Strings, so instances can be put
 * into a Bundle or Intent extra as a Serializable.
 */
package com.dalriza.online_teer_return.Play_History;

import java.io.Serializable;

public class PlayModel implements Serializable {
String gamename;
String CreateDate;
String Type;
String Subtype;
String Number;
String Value;




    /**
     * The play history adapters call equals on Number and Value and parse Value as an int, so
     * those two must be non-null, and Value must hold decimal integer text.
     */
    public PlayModel(String gamename, String createDate, String type, String subtype, String number, String value) {
        this.gamename = gamename;
        CreateDate = createDate;
        Type = type;
        Subtype = subtype;
        Number = number;
        Value = value;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSubtype() {
        return Subtype;
    }

    public void setSubtype(String subtype) {
        Subtype = subtype;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
