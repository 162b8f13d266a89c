package com.dalriza.online_teer_return.Admin;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.Model.ResultModel;

public class Add_Result_Activity extends AppCompatActivity {

    public void Delete_Result(ResultModel model, int position) {
    }
}
