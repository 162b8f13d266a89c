/*
 * Admin screen that lists notifications, sends a new one and deletes one. onCreate wires the views
 * and binds notificationModels to notificationAdapter once. Every later reload or delete works on
 * that same list and adapter, so the list object must stay the one instance. Sending checks the
 * title, then the message, and calls addNotification.php with both percent-encoded. In its
 * callback it clears the form and reloads through Get_Notification. Deleting calls
 * deleteNotification.php with the row's title and add date, then drops the row locally.
 */
package com.dalriza.online_teer_return.Admin;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Adapter.NotificationAdapter;
import com.dalriza.online_teer_return.Model.NotificationModel;
import com.dalriza.online_teer_return.APICalling;
import com.dalriza.online_teer_return.R;
import com.google.gson.reflect.TypeToken;


import java.util.ArrayList;
import java.util.List;

/** Admin: the notifications, adding one for all users and deleting one. */
public class Add_Notification_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView tv_no;
    EditText title, message;
    NotificationAdapter notificationAdapter;
    /**
     * Shared with notificationAdapter and Call_List_API, and Delete_Notification removes from it
     * directly, so it must never be reassigned.
     */
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();
    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notification);
        // The "label" preferences hold the session; the userID sent with the list request is read
        // from here.
        mPrefs = getSharedPreferences("label", 0);
        tv_no = findViewById(R.id.tv_no);
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter = new NotificationAdapter(this, notificationModels);
        recyclerView.setAdapter(notificationAdapter);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        findViewById(R.id.submit).setOnClickListener(v -> {
            // The title is checked before the message, so with both empty only the title shows an
            // error and nothing is sent.
            if (title.getText().toString().isEmpty()) {
                title.setError("Enter Title");
                return;
            }
            if (message.getText().toString().isEmpty()) {
                message.setError("Enter Message");
                return;
            }
            // Uri.encode keeps spaces, '&' and '=' in the typed text from breaking the query; for
            // example "A & B" is sent as A%20%26%20B.
            APICalling.Call_Action_API(this, "addNotification.php?a=" + Uri.encode(title.getText().toString()) + "&b=" + Uri.encode(message.getText().toString()), () -> {
                Toast.makeText(getApplicationContext(), "Notification Sent", Toast.LENGTH_SHORT).show();
                // The form is cleared and the list reloaded inside the callback, so the new
                // notification shows as the server lists it rather than being added locally.
                title.setText("");
                message.setText("");
                Get_Notification();
            });
        });
        // First load, made once each time the screen is created.
        Get_Notification();
    }

    void Get_Notification() {
        // With no stored userID the request goes out with an empty a=.
        APICalling.Call_List_API(this, "Notifications.php?a=" + mPrefs.getString("userID", ""),
                new TypeToken<List<NotificationModel>>(){}.getType(), notificationModels, notificationAdapter, tv_no);
    }

    /**
     * The server is told which notification to delete by its encoded title and add date, not by
     * its id.
     */
    public void Delete_Notification(NotificationModel model, int position) {
        APICalling.Call_Action_API(this, "deleteNotification.php?a=" + Uri.encode(model.getTitle()) + "&b=" + Uri.encode(model.getAdd_date()), () -> {
            // Removes the same object the row was built from; NotificationModel has no equals, so
            // the match is by identity.
            notificationModels.remove(model);
            notificationAdapter.notifyDataSetChanged();
            // Shows the "no data" label once the last row is gone.
            tv_no.setVisibility(notificationModels.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
