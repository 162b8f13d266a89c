package apistub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriza.online_teer_return.AppTest;
import com.dalriza.online_teer_return.MainActivity;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Login.Login_Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start: Robolectric launches the manifest's launcher activity with the API replacement running, lets it
 * route and prints the screen reached and its texts (a tall screen shows lists whole). With -Dlogin=PHONE:PASSWORD
 * it then logs in as a user would and prints the home screen that follows.
 * Run: mvn -q test -Dtest=StartApp [-Dlogin=9876543210:secret123]
 */
@Config(qualifiers = "w400dp-h2000dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = next(launch(), Login_Activity.class);
        idleFor(1000);
        print(screen);
        String login = System.getProperty("login", "");
        if (!login.contains(":")) return;
        ((EditText) screen.findViewById(R.id.col1)).setText(login.substring(0, login.indexOf(':')));
        ((EditText) screen.findViewById(R.id.col2)).setText(login.substring(login.indexOf(':') + 1));
        screen.findViewById(R.id.login).performClick();
        screen = next(next(screen, com.dalriza.online_teer_return.Splash.class), MainActivity.class);
        idleFor(3000);
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
