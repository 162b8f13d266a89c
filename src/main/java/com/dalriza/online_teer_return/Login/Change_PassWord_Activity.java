package com.dalriza.online_teer_return.Login;

import androidx.appcompat.app.AppCompatActivity;

public class Change_PassWord_Activity extends AppCompatActivity {
}
