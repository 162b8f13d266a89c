/*
 * Admin screen to declare and delete results, one game at a time. The games come from the
 * gamesjson array in preferences. gameIds and the spinner's names are filled in the same loop, so
 * a spinner position is also an index into gameIds. Any selection, including the spinner's own
 * first one, loads that game's results through Get_Result. Submitting a number calls addResult.php
 * for the selected game and reloads. Delete_Result calls deleteResult.php with the row's
 * CreateDate and removes that row locally.
 */
package com.dalriza.online_teer_return.Admin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Adapter.Add_Result_GameResultAdapter;
import com.dalriza.online_teer_return.Model.ResultModel;
import com.dalriza.online_teer_return.APICalling;
import com.dalriza.online_teer_return.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;


import java.util.ArrayList;
import java.util.List;

/** Admin: the declared results of a game, declaring today's result and deleting one. */
public class Add_Result_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView tv_no;
    Spinner dropdown;
    EditText number;
    Add_Result_GameResultAdapter adapter;
    ArrayList<ResultModel> resultModels = new ArrayList<>();
    /**
     * Parallel to the spinner's names: gameIds.get(i) is the Lottery_Id of the name at position i.
     */
    ArrayList<String> gameIds = new ArrayList<>();
    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_result);
        mPrefs = getSharedPreferences("label", 0);
        tv_no = findViewById(R.id.tv_no);
        number = findViewById(R.id.number);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Add_Result_GameResultAdapter(this, resultModels);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        // the games the home screen stored from PlaGame.php
        ArrayList<String> names = new ArrayList<>();
        // With nothing stored, the default "[]" gives an empty loop, an empty spinner and no
        // result request; an entry without Lottery_Id or Lottery_Name makes get return null and
        // the loop throw.
        for (JsonElement game : new JsonParser().parse(mPrefs.getString("gamesjson", "[]")).getAsJsonArray()) {
            JsonObject jsonObject = game.getAsJsonObject();
            gameIds.add(jsonObject.get("Lottery_Id").getAsString());
            names.add(jsonObject.get("Lottery_Name").getAsString());
        }
        dropdown = findViewById(R.id.spinner1);
        dropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // onCreate makes no Get_Result call of its own: once laid out, the spinner reports its
        // initial selection of position 0 through this listener, which loads the first game.
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection reloads resultModels for whatever gameId() returns at that
                // moment.
                Get_Result();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            // Only emptiness is checked before sending.
            if (number.getText().toString().isEmpty()) {
                number.setError("Enter Result Number");
                return;
            }
            // The game id and the typed text are joined straight into the path; with game id 3 and
            // number 45 it becomes addResult.php?a=3&b=45.
            APICalling.Call_Action_API(this, "addResult.php?a=" + gameId() + "&b=" + number.getText(), () -> {
                Toast.makeText(getApplicationContext(), "Result Declared", Toast.LENGTH_SHORT).show();
                number.setText("");
                Get_Result();
            });
        });
    }

    /**
     * Reads the current spinner position; with no games the position is Spinner's INVALID_POSITION
     * (-1) and get throws, so submit needs at least one game.
     */
    String gameId() {
        return gameIds.get(dropdown.getSelectedItemPosition());
    }

    void Get_Result() {
        APICalling.Call_List_API(this, "resultlist.php?a=" + gameId(),
                new TypeToken<List<ResultModel>>(){}.getType(), resultModels, adapter, tv_no);
    }

    public void Delete_Result(ResultModel model, int position) {
        // The game is taken from the spinner at delete time, which is the game whose list is on
        // screen.
        APICalling.Call_Action_API(this, "deleteResult.php?a=" + gameId() + "&b=" + model.getCreateDate(), () -> {
            // Matches by object identity, as ResultModel has no equals.
            resultModels.remove(model);
            adapter.notifyDataSetChanged();
            tv_no.setVisibility(resultModels.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
