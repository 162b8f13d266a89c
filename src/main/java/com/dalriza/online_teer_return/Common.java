/*
 * Callback interfaces through which network helpers hand back a response string, a Volley error,
 * or a received one-time code.
 */
package com.dalriza.online_teer_return;

import com.android.volley.VolleyError;

public interface Common{
    public interface APISuccessListener{
        void onSuccessReceived(String response);
    }
    public interface APIErrorListener{
        void onErrorReceived(VolleyError error);
    }
    public interface OTPListener{
        void onOTPReceived(String otp);
    }
}
