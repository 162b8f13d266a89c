package com.dalriza.online_teer_return;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dalriza.online_teer_return.Model.OrderModel;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BuyCoin extends AppCompatActivity implements PaymentStatusListener
{
    Toolbar toolbar;
    LinearLayout LL_UPI;
    /**
     * Holds the raw amount typed by the user, before any service charge. It is set on the pay
     * click and cleared after onTransactionSuccess posts it.
     */
    String coins;
    ProgressDialog progressDialog;
    private EasyUpiPayment easyUpiPayment;
    /**
     * Request code passed to startActivityForResult in payusingUPI and matched again in
     * onActivityResult.
     */
    final int UPI_PAYMENT = 0;
    /**
     * Payment response text that is sent as the d parameter of addPoints.php. It is filled either
     * from serialized EasyUpiPayment details or from the UPI app's "response" extra.
     */
    String Ress = "Respons";
    /**
     * Label of the chosen payment method, sent as the f parameter of addPoints.php. It is also
     * persisted so that onActivityResult and AddPoint can restore it.
     */
    String paytype = "GPay";
    String reference = "";
    /**
     * Package name of the payment app last launched by payusingUPI, mirrored in preferences under
     * the same key.
     */
    String paytype_Pkg = "GPay";
    TextView tv_upi_id_show;
    /**
     * Fetches companySpl.php asynchronously, copies each known key of the reply into preferences,
     * and then re-applies the same visibility rules as onCreate using the fresh values. It also
     * wires the copy button for the UPI ID.
     */
    private void Set_Setting()
    {
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();
        String url =  mPrefs.getString("host","") + "companySpl.php";

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on the OkHttp worker thread, and all view work is posted to
                    // the UI thread because views may only be touched there.
                    final String resBody = response.body().string();
                    BuyCoin.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = resBody;
                                // The reply is cut by its last two characters and closed with a
                                // brace before parsing. For example, a body of {"a":"1"} followed
                                // by one trailing character becomes {"a":"1"}. A body shorter than
                                // two characters makes substring throw, and the outer catch logs
                                // it.
                                resString = resString.substring(0,resString.length()-2);
                                resString = resString+"}";
                                Log.e("JSON",resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // Each key sits in its own try, so a key missing from the reply
                                // only skips that one preference and keeps the cached value. The
                                // remaining keys are still stored.
                                try {
                                    mEditor.putString("LoginPageContactUsOffOn",jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("payment_button",jsonObject.get("payment_button").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("regReferralOnOff",jsonObject.get("regReferralOnOff").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("registrationForgotpass",jsonObject.get("registrationForgotpass").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("regd_skip_link",jsonObject.get("regd_skip_link").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("payment_method",jsonObject.get("payment_method").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                    try {
                        mEditor.putString("paytm",jsonObject.get("paytm").toString()).apply();
                    }catch (Throwable t)
                    {
                        Log.e("ERROR",t.toString());
                    }
                                try {
                                    mEditor.putString("googlepay",jsonObject.get("googlepay").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("amazon",jsonObject.get("amazon").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("bhim",jsonObject.get("bhim").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("Phonepe",jsonObject.get("Phonepe").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("Addchrg",jsonObject.get("Addchrg").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("upiswitch",jsonObject.get("upiswitch").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("apikey",jsonObject.get("apikey").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("upiID",jsonObject.get("upiID").toString()).apply();
                                }catch (Throwable t)
                                {
                                    Log.e("ERROR",t.toString());
                                }

                                EditText amt = (EditText) findViewById(R.id.amt);
                                // The default "0" means a missing payment_button hides the pay row
                                // and leaves only the offline request button. "1" shows only the
                                // amount field and the pay button, and any other value shows both
                                // paths.
                                String payment_button = mPrefs.getString("payment_button","0");
                                if (payment_button.equals("0"))
                                {
                                    findViewById(R.id.l1).setVisibility(View.GONE);
                                    findViewById(R.id.buy).setVisibility(View.GONE);
                                    findViewById(R.id.req).setVisibility(View.VISIBLE);
                                }
                                else if (payment_button.equals("1"))
                                {
                                    findViewById(R.id.req).setVisibility(View.GONE);
                                    amt.setVisibility(View.VISIBLE);
                                    findViewById(R.id.pay).setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    findViewById(R.id.req).setVisibility(View.VISIBLE);
                                    amt.setVisibility(View.VISIBLE);
                                    findViewById(R.id.pay).setVisibility(View.VISIBLE);
                                }
                                // Is service CHARGE
                                String ServiceChrg = mPrefs.getString("Addchrg","");
                                // The charge row appears only when Addchrg is set to something
                                // other than empty or "0". The rate is shown as text here, and the
                                // amount itself is worked out later in the text watcher and the
                                // pay click.
                                if (!ServiceChrg.equals("") && !ServiceChrg.equals("0"))
                                {
                                    findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                    TextView  tv3 = (TextView)findViewById(R.id.widraw_text3);
                                    tv3.setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg+"%"));
                                }
                                String Phonepe = mPrefs.getString("Phonepe","");
                                if (Phonepe.equals("1"))
                                {
                                }
                                // The UPI row and ID are shown whatever the other flags are, using
                                // the upiID just stored above.
                                findViewById(R.id.LL_UPI).setVisibility(View.VISIBLE);
                                TextView tv_upi_id_show = (TextView)findViewById(R.id.tv_upi_id_show);
                                tv_upi_id_show.setText(Html.fromHtml(mPrefs.getString("upiID","")));


                                findViewById(R.id.ic_copy).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The ID is read from preferences at click time, so it
                                        // reflects the latest value saved by this method.
                                        ClipData clip = ClipData.newPlainText("label", mPrefs.getString("upiID",""));
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(getApplicationContext(), "UPI ID Copied Successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }catch (Throwable t)
                            {
                                Log.e("ERROR",t.toString());
                            }}
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coin);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        // Clears every notification this app has posted, including any earlier "Coins Added"
        // notice from Notify.
        notificationManagerCompat.cancelAll();
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        // Not cancelable, so the user cannot dismiss it while an order or credit request is in
        // flight. The callbacks must dismiss it themselves.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        try
        {
            tv_upi_id_show = (TextView)findViewById(R.id.tv_upi_id_show);
            LL_UPI = (LinearLayout)findViewById(R.id.LL_UPI);


            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
                getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
            }
            // This local is captured by the listeners below; it refers to the same preferences
            // file that Set_Setting and Set_Balence write to.
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            ((TextView)findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance", "0"));
            TextView content = (TextView) findViewById(R.id.cntnt);
            content.setText(Html.fromHtml(mPrefs.getString("addpointoffline","")));
            TextView trouble = (TextView) findViewById(R.id.trouble);
            trouble.setText(Html.fromHtml("Any Problem ?"+"<br>" + " <b><font color=#FA0737>Contact Us" + ""));
            TextView bal = (TextView) findViewById(R.id.balance);
            // Shows the cached Balance until Set_Balence, started from onStart, stores and
            // displays a fresh one.
            bal.setText(Html.fromHtml("Available Coin :  <b><font color=#FF6347>" + mPrefs.getString("Balance","0.00")));
            TextView offers = (TextView) findViewById(R.id.offers);
            offers.setText(Html.fromHtml("Get Extra Coins"));
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
            EditText amt = (EditText) findViewById(R.id.amt);
            final TextView pay = (TextView) findViewById(R.id.pay);
            pay.setText(Html.fromHtml("<b>PAY NOW"));
            TextView withdraw_text2 = (TextView) findViewById(R.id.widraw_text2);
            String payment_button = mPrefs.getString("payment_button","0");
            if (payment_button.equals("0"))
            {
                findViewById(R.id.l1).setVisibility(View.GONE);
                findViewById(R.id.buy).setVisibility(View.GONE);
                findViewById(R.id.req).setVisibility(View.VISIBLE);
            }
            else if (payment_button.equals("1"))
            {
                findViewById(R.id.req).setVisibility(View.GONE);
                amt.setVisibility(View.VISIBLE);
                findViewById(R.id.pay).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.req).setVisibility(View.VISIBLE);
                amt.setVisibility(View.VISIBLE);
                findViewById(R.id.pay).setVisibility(View.VISIBLE);
            }

            // Called after the cached layout is applied, so the screen is usable at once and is
            // adjusted again when companySpl.php answers.
            Set_Setting();
            amt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try
                    {
                        pay.setText(Html.fromHtml("<b>PAY " + s + " COINS"));
                        String ServiceChrg = mPrefs.getString("Addchrg","");

                        // An empty field or a zero or empty charge skips the calculation and shows
                        // only the rate.
                        if (!s.toString().equals("") && !ServiceChrg.equals("") && !ServiceChrg.equals("0"))
                        {
                            int ser = Integer.parseInt(ServiceChrg);
                            int am = Integer.parseInt(s.toString());
                            int per = (ser*am)/100;
                            TextView  tv3 = (TextView)findViewById(R.id.widraw_text3);
                            tv3.setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg+"%</font>" + "<br>" +
                            "<font color=#131313>" +s+"x"+ServiceChrg+"% = " + per+"</font>"));
                            am+=per;
                            pay.setText(Html.fromHtml("<b>PAY " + am + " COINS"));
                        }
                        else
                        {
                            pay.setText(Html.fromHtml("<b>PAY " + s + " COINS"));
                            TextView  tv3 = (TextView)findViewById(R.id.widraw_text3);
                            tv3.setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg+"%"));
                        }

                    }catch (Exception e)
                    {
                    }

                }
            });

            findViewById(R.id.trouble).setOnClickListener(new View.OnClickListener() {
                // Opens a messaging link for the stored company number with a "91" prefix. The
                // prefilled text holds the username, the phone number and a fixed help message.
                @Override
                public void onClick(View v) {
                    String username = mPrefs.getString("Username","");
                    String phone = mPrefs.getString("Phone","0");
                    String number = getSharedPreferences("label", 0).getString("comp_whatsapp","0");
                    String url = "https://wa.me/91" + number + "?text=" + username+
                            "\n" + phone+ "\n" +"\nHi, I am Having Trouble in ADD Coins.";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });

            findViewById(R.id.req).setOnClickListener(new View.OnClickListener() {
                // Opens BuyOffline for the manual top-up path that payment_button values other
                // than "1" expose.
                @Override
                public void onClick(View v) {
                    Intent mySuperIntent = new Intent(getApplicationContext(), BuyOffline.class);
                    startActivity(mySuperIntent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });
            findViewById(R.id.offers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mySuperIntent = new Intent(getApplicationContext(), Offers.class);
                    startActivity(mySuperIntent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });

        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            // Validates the amount, adds the charge, and chooses the payment path. Every parse
            // failure, whether of the input, the charge or minAddAmount, ends in the outer catch,
            // which only logs it and leaves the screen unchanged.
            @Override
            public void onClick(View v) {
                try{
                    // The default here is "0", unlike the text watcher, so a missing Addchrg means
                    // no charge instead of being skipped.
                    String ServiceChrg = mPrefs.getString("Addchrg","0");
                    coins = amt.getText().toString().trim();
                    if (coins.equals(""))
                    {
                        amt.setError("Enter Coin");
                        amt.requestFocus();
                        return;
                    }
                    int ser = Integer.parseInt(ServiceChrg);
                    int am = Integer.parseInt(coins);
                    // Integer division rounds the charge down. For an input of 98 at 2%, per =
                    // 196/100 = 1, so am = 99 and coins2 = "99".
                    int per = (ser*am)/100;
                    am+=per;
                    coins2 = "" + am;
                    // The minimum is checked against the total including the charge. With
                    // minAddAmount "100", the 99 above is rejected, while an input of 100 at 2%
                    // gives 102 and passes.
                    if (am < Integer.parseInt(mPrefs.getString("minAddAmount","100")))
                    {
                        amt.setError("Minimum Add Coins : " + mPrefs.getString("minAddAmount","100"));
                        amt.requestFocus();
                        return;
                    }
                    // A missing upiswitch key gives "0" and the app picker. Any stored value other
                    // than "0", including an empty string, selects the order API path.
                    String upiswitch = "0";
                    if (!mPrefs.getString("upiswitch","").equals("0"))
                    {
                        upiswitch = mPrefs.getString("upiswitch","0");
                    }
                    if (upiswitch.equals("0"))
                    {
                        Show_Dialog();
                    }
                    else{
                        progressDialog.show();
                        // The id is the output of Utils.randomAlphanumericString(8) followed by
                        // the current time in milliseconds. The same id is passed to the API call
                        // and written into the returned order.
                        String client_txn_id = Utils.randomAlphanumericString(8)+System.currentTimeMillis();
                        APICalling.Call_UPI_API(BuyCoin.this, new Common.APISuccessListener() {
                            @Override
                            public void onSuccessReceived(String success) {
                                progressDialog.dismiss();
                                Gson gson = new Gson();
                                try{
                                    // The parsed order gets its amount replaced by the
                                    // charge-inclusive coins2, plus the user id and the local
                                    // transaction id. It is then stored in the static
                                    // Utils.orderModel before WebPageActivity starts. A reply that
                                    // does not fit OrderModel, or has no data object, is shown raw
                                    // in an error toast.
                                    OrderModel orderModel = gson.fromJson(success, OrderModel.class);
                                    orderModel.getData().setAmount(Integer.parseInt(coins2));
                                    orderModel.getData().setUser_id(mPrefs.getString("userID",""));
                                    orderModel.getData().setClient_txn_id(client_txn_id);
                                    Utils.orderModel = orderModel;
                                    startActivity(new Intent(BuyCoin.this, WebPageActivity.class));
                                }catch (Exception e)
                                {
                                    Toast.makeText(BuyCoin.this, "Error " + success, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Common.APIErrorListener() {
                            @Override
                            public void onErrorReceived(VolleyError error) {
                                progressDialog.dismiss();
                            }
                        },coins2, client_txn_id);
                    }
                }catch (Exception t)
                {
                    Log.e("ERROR",t.toString());
                }
            }
        });
        // Kept hidden until addcointext.php returns non-empty content.
        withdraw_text2.setVisibility(View.GONE);
        // The thread only builds and enqueues the request; OkHttp runs the call on its own
        // threads, and the reply is applied on the UI thread.
        Thread addCoinText = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    OkHttpClient client = new OkHttpClient();
                    String url =  mPrefs.getString("host","") + "addcointext.php";
                    Request request = new Request.Builder().url(url).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String resString = response.body().string();
                                BuyCoin.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try
                                        {
                                            Log.e("JSON",resString);
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                            try {
                                                // Non-empty content shows LL4 and sets the text,
                                                // with its size taken from the "font" value parsed
                                                // as a float. A missing key or an unparsable font
                                                // jumps to the catch, which hides the text view.
                                                if (!jsonObject.get("content").toString().equals("") && jsonObject.get("content").toString() != null)
                                                {
                                                    findViewById(R.id.LL4).setVisibility(View.VISIBLE);
                                                    withdraw_text2.setText(Html.fromHtml(jsonObject.get("content").toString()));
                                                    withdraw_text2.setVisibility(View.VISIBLE);
                                                    String font = jsonObject.get("font").toString();
                                                    withdraw_text2.setTextSize(Float.parseFloat(font));
                                                }
                                                else
                                                {
                                                    withdraw_text2.setVisibility(View.GONE);
                                                }
                                            }catch (Throwable t)
                                            {
                                                withdraw_text2.setVisibility(View.GONE);
                                                Log.e("ERROR",t.toString());
                                            }
                                        }catch (Exception t)
                                        {
                                            // Logs the first stack frame of the failure together
                                            // with its message.
                                            Log.e("ERROR","LINE " + t.getStackTrace()[0] + " : "+t.getMessage());
                                        }}
                                });
                            }
                        }
                    });
                }catch (Throwable t)
                {
                    Log.e("ERROR",t.toString());
                }
            }
        });
        addCoinText.start();
        }
        catch (Exception t)
        {
            Log.e("ERROR",t.toString());
        }
        // Runs after the try, so the toolbar is set up even when building the views above failed.
        toolbar = (Toolbar) findViewById(R.id.toool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    /**
     * Bottom sheet offering up to five payment apps. Each option is hidden when its preference is
     * "0" and shown by default when the key is missing.
     */
    private void Show_Dialog()
    {
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        View v;
        LayoutInflater li = getLayoutInflater();
        v = li.inflate(R.layout.interview_panel_dialog, null);
        final BottomSheetDialog dialog =  new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout LL_Main = ((LinearLayout) v.findViewById(R.id.LL_Main));

        int n=0;
        if (mPrefs.getString("paytm","1").equals("0"))
        {
            v.findViewById(R.id.ll_paytm).setVisibility(View.GONE);
            n++;
        }
        if (mPrefs.getString("googlepay","1").equals("0"))
        {
            v.findViewById(R.id.ll_gp).setVisibility(View.GONE);
            n++;
        }
        if (mPrefs.getString("amazon","1").equals("0"))
        {
            v.findViewById(R.id.ll_amazon).setVisibility(View.GONE);
            n++;
        }
        if (mPrefs.getString("bhim","1").equals("0"))
        {
            v.findViewById(R.id.ll_bhim).setVisibility(View.GONE);
            n++;
        }
        if (mPrefs.getString("Phonepe","1").equals("0"))
        {
            v.findViewById(R.id.ll_phonepe).setVisibility(View.GONE);
            n++;
        }
        // n starts as the count of hidden options and becomes the count of visible ones. With two
        // apps disabled, n = 5 - 2 = 3, so the three remaining rows share the layout width
        // equally.
        n = 5-n;
        LL_Main.setWeightSum(n);

        v.findViewById(R.id.ll_phonepe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option records its method label, launches payusingUPI with the
                // charge-inclusive coins2 as the amount, and closes the sheet. The label strings
                // are stored and sent to the server exactly as written.
                paytype = "PnonePe";
                payusingUPI(coins2,mPrefs.getString("upiID",""), mPrefs.getString("appname",getString(R.string.app_name)), ""+coins2,""+System.currentTimeMillis(),"com.phonepe.app");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_paytm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "Paytm";
                payusingUPI(coins2,mPrefs.getString("upiID",""), mPrefs.getString("appname",getString(R.string.app_name)), ""+coins2,""+System.currentTimeMillis(),"net.one97.paytm");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "GPay";
                payusingUPI(coins2,mPrefs.getString("upiID",""), mPrefs.getString("appname",getString(R.string.app_name)), ""+coins2,""+System.currentTimeMillis(),"com.google.android.apps.nbu.paisa.user");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_amazon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "Amazon";

                payusingUPI(coins2,mPrefs.getString("upiID",""), mPrefs.getString("appname",getString(R.string.app_name)), ""+coins2,""+System.currentTimeMillis(),"in.amazon.mShop.android.shopping");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_bhim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "BHIM";
                payusingUPI(coins2,mPrefs.getString("upiID",""), mPrefs.getString("appname",getString(R.string.app_name)), ""+coins2,""+System.currentTimeMillis(),"in.org.npci.upiapp");
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Starts a payment through EasyUpiPayment, with this activity registered as the status
     * listener, so results arrive in onTransactionCompleted or onTransactionCancelled.
     */
    private void makePayment(String amount, String upi, String name, String desc, String transactionId, PaymentApp paymentApp) {


        try {
            String[] arr = upi.split("@");
            String s = arr[0];
        }catch (Exception e)
        {

        }
        Toast.makeText(getApplicationContext(), "Connecting...", Toast.LENGTH_SHORT).show();

        // The amount is parsed as a float and sent in that form, so "102" is passed as "102.0".
        // Non-numeric text throws here, outside the try block below.
        float am = Float.parseFloat(amount);
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .with(paymentApp)
                .setPayeeVpa(upi)
                .setPayeeName(name)
                        .setTransactionId(transactionId)
                        .setTransactionRefId(transactionId)
                        .setPayeeMerchantCode("5045")
                        .setDescription(desc)
                        .setAmount(""+am);

        // Errors from building or starting the payment are shown as a toast and logged, and no
        // listener callback follows.
        try{
            easyUpiPayment = builder.build();
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        }catch (Exception exception)
        {
            Toast.makeText(this, ""+exception.getMessage(), Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
            Log.e("eee",""+exception.toString());
        }

    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        Gson gson = new Gson();
        String json = gson.toJson(transactionDetails);
        Ress = json.toString();
        // An & inside the JSON would start a new query parameter once Ress is appended to the
        // addPoints.php URL, so each one is turned into a space.
        Ress = Ress.replace("&"," ");
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(this, "Payment Aborted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Credits the raw entered coins, without the service charge, through Call_Payment_Add.
     * Clearing coins afterwards makes a second call show "No Value" rather than post the amount
     * again.
     */
    private void onTransactionSuccess() {
        Toast.makeText(this, "Payment Received, Updating Balance...", Toast.LENGTH_LONG).show();
        try
        {
            if (coins != null && !coins.equals(""))
            {
                progressDialog.show();
                Call_Payment_Add(Integer.parseInt(coins));
                coins="";
            }
            else
            {
                new AlertDialog.Builder(BuyCoin.this)
                        .setMessage("No Value")
                        .show();
            }
        }
        catch (Exception e)
        {
            new AlertDialog.Builder(BuyCoin.this)
                    .setMessage("Exception"+e.getMessage())
                    .show();
        }

    }
    /**
     * Sends all values as query parameters of a POST to addPoints.php: a the user id, b the coins,
     * c the phone, d the response text, e the token and f the payment type. A new Volley queue is
     * created for every call.
     */
    private void Call_Payment_Add(final int coins) {
        String ss = ""+coins;
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        String url =  mPrefs.getString("host","") + "addPoints.php?a=" + mPrefs.getString("userID","0") + "&b=" + ss+
                "&c=" + mPrefs.getString("Phone","00") + "&d=" + Ress  + "&e=" + mPrefs.getString("token","")+"&f="+paytype ;
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                BuyCoin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        Log.e("JSON",response);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                            Log.e("JSON_resss",jsonObject.toString());

                            // Only the exact string "true" counts as success. It triggers the
                            // notification, opens MainActivity and finishes this screen; any other
                            // status is shown in a toast and in a dialog.
                            if (jsonObject.get("status").toString().equals("true"))
                            {
                                Toast.makeText(getApplicationContext(), "Success, Amount Added Successfully", Toast.LENGTH_SHORT).show();
                                Notify("Coins Added Succesfully",coins+" coins deposited succesfully to your wallet.");
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            }
                            else{
                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                new AlertDialog.Builder(BuyCoin.this)
                                        .setMessage("response error" + jsonObject.get("status").toString())
                                        .show();
                            }
                        }
                        catch (Throwable t)
                        {
                            // Unparsable JSON or a missing status key lands here. The dialog is
                            // shown even though the payment may already have been taken.
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                            new AlertDialog.Builder(BuyCoin.this)
                                    .setMessage("catch error" + t.toString())
                                    .show();
                        }
                    }
                });


                Log.e("deleteBid_res", response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                BuyCoin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is dismissed on both outcomes, because it was made
                        // non-cancelable in onCreate.
                        progressDialog.dismiss();
                        new AlertDialog.Builder(BuyCoin.this)
                                .setMessage("error" + error.toString())
                                .show();
                        Toast.makeText(getApplicationContext(), "Error, Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("onErrorResponse", error.toString());
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void onTransactionSubmitted() {
        Toast.makeText(this, "Payment Pending", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionFailed() {
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the logo as a 100x100 bitmap through Glide and posts the notification only when that
     * bitmap is ready. If loading fails, no notification appears.
     */
    public void Notify(String title, String content) {
        try
        {Glide.with(getApplicationContext()).asBitmap().load(R.drawable.logo).fitCenter().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The fixed id means each new notice replaces the previous one. The channel is
                // created only on Android O and later, where notifications require one.
                int notificationId = 1;
                String channelId = "channel-01";
                String channelName = "Channel Name";
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                    notificationManager.createNotificationChannel(mChannel);
                }
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                     .setSmallIcon(R.drawable.logo)
                     .setLargeIcon(resource)
                        .setContentTitle(title)
                     .setAutoCancel(true)
                     .setSound(alarmSound)
                     .setContentText(content);
                notificationManager.notify(notificationId, mBuilder.build());
            }
        });
        }catch (Exception e1)
        {
            Log.e("ERROR",e1.getMessage());
        }
    }

    /**
     * A non-null "title" extra sends the user to Splash before this screen closes; without it the
     * activity simply finishes.
     */
    void goback()
    {
        if (getIntent().getStringExtra("title") != null)
        {
            startActivity(new Intent(BuyCoin.this, Splash.class));
            finish();
            return;
        }
        else {
        finish(); }
    }
    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    protected void onStart() {
        // Runs every time the screen becomes visible, including on return from a payment app, so
        // the shown balance is refreshed after each payment attempt.
        super.onStart();
        Set_Balence();
    }
    /**
     * Fetches findBalance.php for the stored user and saves Balance, WithdrawBalance and token.
     * The token is later sent as the e parameter of addPoints.php. All keys share one try, so a
     * missing Balance stops the other two from being stored.
     */
    private void Set_Balence()
    {
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();

        OkHttpClient client = new OkHttpClient();
        String url =  mPrefs.getString("host","") + "findBalance.php?a=" + mPrefs.getString("userID","0");
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    BuyCoin.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // Update Balance
                                mEditor.putString("Balance",jsonObject.get("Balance").toString()).apply();
                                mEditor.putString("WithdrawBalance",jsonObject.get("WithdrawBalance").toString()).apply();
                                mEditor.putString("token",jsonObject.get("token").toString()).apply();

                                ((TextView)findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance", "0"));
                            }catch (Throwable t)
                            {
                                Log.e("ERROR",t.toString());
                            }
                        }
                    });
                }
            }
        });
    }


    void payusingUPI(String amount, String upiId, String name, String note, String tranID, String apptype) {
        try{
            SharedPreferences mPrefs = getSharedPreferences("label", 0);

            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", upiId)
                    .appendQueryParameter("pn", getResources().getString(R.string.app_name))
                    .appendQueryParameter("tn", amount+" To "+ getResources().getString(R.string.app_name)+ " by "+mPrefs.getString("Username","temp"))
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("mc", "5045")
                    .appendQueryParameter("tr", Utils.genDate("yyyyMMdd_hhmmss"))
                    .appendQueryParameter("cu", "INR")
                    .build();
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            // onActivityResult and AddPoint read the amount, the method and the package back from
            // preferences rather than from fields. commit writes them synchronously before the
            // payment app takes over, so they survive if the activity is recreated.
            mPrefs.edit().putString("coins",""+amount).commit();
            mPrefs.edit().putString("paytype",paytype).commit();
            mPrefs.edit().putString("paytype_Pkg",apptype).commit();
            paytype_Pkg = apptype;
            // Limiting the intent to one package means resolveActivity returns null when that app
            // is not installed, which leads to the "Open App Failed" toast.
            upiPayIntent.setPackage(apptype);

            Intent chooser = Intent.createChooser(upiPayIntent, "pay with");

            // check if intent resolves
            if(null != chooser.resolveActivity(getPackageManager())) {
                startActivityForResult(chooser, UPI_PAYMENT);
            } else {
                Toast.makeText(this,"Open App Failed",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception t)
        {
            Toast.makeText(this,""+t.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case UPI_PAYMENT:
                if ((RESULT_OK == resultCode)) {
                    try{
                        String coins = this.coins;
                        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
                        String ss = mPrefs.getString("coins","0");
                        paytype = mPrefs.getString("paytype","");
                        paytype_Pkg = mPrefs.getString("paytype_Pkg","");
                        // A null result intent makes getStringExtra throw. The catch then shows
                        // "Transaction Declined By Provider".
                        reference = intent.getStringExtra("response");
                        Ress = reference;
                        // Displays the raw response string and all the extras the payment app
                        // returned.
                        new AlertDialog.Builder(BuyCoin.this)
                                .setMessage(Ress + intent.getExtras().toString())
                                .show();
                        String url =  mPrefs.getString("host","") + "addPoints.php?a=" + mPrefs.getString("userID","0") + "&b=" + ss+
                                "&c=" + mPrefs.getString("Phone","00") + "&d=" + Ress  + "&e=" + mPrefs.getString("token","")+"&f="+paytype ;
                        // The UPI response is embedded in the URL, so its Status field becomes a query parameter
                        Uri uri = Uri.parse(url);
                        // If the response has no Status key, getQueryParameter returns null and
                        // toLowerCase throws. That case also ends in the "Declined By Provider"
                        // toast.
                        if(uri.getQueryParameter("Status").toLowerCase().equalsIgnoreCase("SUCCESS".toLowerCase()))
                        {
                            Utils.sendToast("Transaction Succesfull, Updating Your Balance...",getApplicationContext());
                            // AddPoint only enqueues an OkHttp call, so this thread ends almost at
                            // once.
                            Thread t = new Thread(new AddPoint());
                            t.start();
                        }
                        else{
                            Utils.sendToast("Transaction Failed On Callback, Contact Admin if amount debited",getApplicationContext());
                        }
                    }catch (Exception e)
                    {
                        Log.e("Ex",e.getMessage());
                        Utils.sendToast("Transaction Declined By Provider",getApplicationContext());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Utils.sendToast("Payment Terminated",getApplicationContext());
                }
                break;
        }
    }

    /**
     * Total coins including the service charge, as text. It is set only by the pay click, and both
     * payment paths read it afterwards.
     */
    String coins2;
    /**
     * Posts the credit to addPoints.php using the amount, method and package persisted by
     * payusingUPI, plus the Ress set in onActivityResult.
     */
    public class AddPoint implements Runnable{

        @Override
        public void run() {
            final SharedPreferences mPrefs = getSharedPreferences("label", 0);
            String ss = mPrefs.getString("coins","0");
            paytype = mPrefs.getString("paytype","");
            paytype_Pkg = mPrefs.getString("paytype_Pkg","");
            OkHttpClient client = new OkHttpClient();
            String url =  mPrefs.getString("host","") + "addPoints.php?a=" + mPrefs.getString("userID","0") + "&b=" + ss+
                    "&c=" + mPrefs.getString("Phone","00") + "&d=" + Ress  + "&e=" + mPrefs.getString("token","")+"&f="+paytype ;
            // A plain GET, unlike the Volley POST in Call_Payment_Add, with the same parameter
            // letters.
            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("ERROR", e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (response.isSuccessful()) {
                        final String resString = response.body().string();
                        BuyCoin.this.runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // The dialog shows the request URL and the raw reply before the
                                // status is checked, whatever the outcome.
                                new AlertDialog.Builder(BuyCoin.this)
                                        .setMessage(url+"\n"+resString)
                                        .show();
                                // A status of "true" notifies the user with the persisted amount
                                // and returns to MainActivity. Any other status string is shown as
                                // a toast.
                                if (jsonObject.get("status").toString().equals("true"))
                                {
                                    Utils.sendToast("Success, Amount Added Successfully",BuyCoin.this);
                                    Notify("Coins Added Succesfully",ss+" coins deposited succesfully to your wallet.");
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in,
                                            android.R.anim.fade_out);
                                }
                                else{
                                    Utils.sendToast(jsonObject.get("status").toString(),BuyCoin.this);
                                }
                            }catch (Throwable t)
                            {
                                Log.e("ERROR",t.toString());
                                Utils.sendToast(t.toString(), BuyCoin.this);
                            }
                        });
                    }
                    else
                    {
                        // A non-2xx HTTP reply is reported by showing the response object's text
                        // in a toast.
                        BuyCoin.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.sendToast(response.toString(), BuyCoin.this);
                            }
                        });

                    }
                }
            });
        }
    }


}
