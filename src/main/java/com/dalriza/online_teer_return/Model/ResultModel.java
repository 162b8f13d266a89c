/*
 * The field names keep the capitalised JSON keys because Gson matches them by name; CreateDate is
 * also what identifies a result to deleteResult.php.
 */
package com.dalriza.online_teer_return.Model;

/**
 * One result of a game (keys CreateDate, Value as in resultslot.php). Value is integer text.
 */
public class ResultModel {
    String CreateDate;
    String Value;

    public String getCreateDate() {
        return CreateDate;
    }

    public String getValue() {
        return Value;
    }
}
