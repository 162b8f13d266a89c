package com.dalriza.online_teer_return.Admin;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.Model.NotificationModel;

public class Add_Notification_Activity extends AppCompatActivity {

    public void Delete_Notification(NotificationModel model, int position) {
    }
}
