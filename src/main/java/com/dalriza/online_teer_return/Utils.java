/*
 * Process-wide static state shared by the screens: the API bases, the login flags, the company
 * model and the order model. It also holds three helpers: a short toast, the current time in a
 * given pattern, and a random alphanumeric string. All the statics start over when the process
 * does.
 */
package com.dalriza.online_teer_return;

import android.content.Context;
import android.widget.Toast;

import com.dalriza.online_teer_return.Model.CompanySpecialModel;
import com.dalriza.online_teer_return.Model.OrderModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Values shared between screens for the life of the process, and small helpers.
 */
public class Utils {

    // API base (ends with "/") and the link base for icons, as read from Firebase at start.
    public static String BASE_URL;
    public static String BASE_URL_LINK;

    // True once a login has been made in this process; Splash then goes straight to MainActivity.
    public static boolean isLogin = false;
    // True when MainActivity is opened right after a login.
    public static boolean isLogin_From = false;

    public static CompanySpecialModel companySpecialModel;

    // The order created by BuyCoin, handed to WebPageActivity.
    public static OrderModel orderModel;

    public static void sendToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String genDate(String pattern) {
        // Formats the current moment with the device's default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Each character is drawn uniformly from 62 letters and digits with java.util.Random, so
     * length 8 gives 62^8 possible strings; a length of 0 or less returns an empty string.
     */
    public static String randomAlphanumericString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
