/*
 * Robolectric tests of the account screens against the test API, whose Store holds the users and
 * settings. They cover register with and without OTP, login, MPIN, forgot and change password,
 * profile, logout, and the service that logs out a deactivated user. Each test drives real
 * activities and waits with idleUntil for their asynchronous calls. It then checks toasts, field
 * errors, the next started activity, and both the preferences and the Store. Several tests also
 * scan the API's access log to prove a password never appears in a request line, typed or
 * percent-encoded.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalriza.online_teer_return.Login.Change_PassWord_Activity;
import com.dalriza.online_teer_return.Login.Login_Activity;
import com.dalriza.online_teer_return.Login.Login_Activity_MPIN;
import com.dalriza.online_teer_return.Login.Register;
import com.dalriza.online_teer_return.Model.NavModel;
import com.dalriza.online_teer_return.Services.MyService;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import apistub.Store;

public class AccountTest extends AppTest {

    private <T extends Activity> T open(Class<T> screen) {
        // Points host and host2 at the test API before the screen is built; commit, not apply,
        // writes them at once, so they are in place when setup runs.
        prefs.edit().putString("host", api.baseUrl()).putString("host2", api.baseUrl()).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Clicks the view and waits for a toast other than the current one. */
    private String toastAfter(View view) {
        // Captures the current toast first so an older message is not taken for the new one; the
        // same text twice in a row never satisfies the wait.
        String before = ShadowToast.getTextOfLatestToast();
        view.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a request line the API logged shows this password, as typed or percent-encoded. */
    private boolean logged(String password) {
        // Both forms are checked because a password like "priya@99" is encoded as "priya%4099"; a
        // match anywhere in any line counts.
        return api.accessLog().stream().anyMatch(line -> line.contains(password) || line.contains(Uri.encode(password)));
    }

    /** Waits for the banner and the switches, then fills the form. */
    private Register fill(Register register, String username, String phone, String password) {
        // The Store's switch is read before waiting. The wait ends once the banner text is set and
        // the screen's saved RegOTPonOff equals that value, which shows the register screen's
        // startup calls have landed.
        String otp = api.store().settings.get("RegOTPonOff");
        idleUntil(() -> text(register, R.id.widraw_text).equals("Create your account with your phone number.")
                && otp.equals(prefs.getString("RegOTPonOff", "")));
        type(register, R.id.col1, username);
        type(register, R.id.col3, phone);
        type(register, R.id.col4, password);
        return register;
    }

    /** Opens the register screen from the login screen, once that has stored the switches. */
    private Register openRegister() {
        Login_Activity login = open(Login_Activity.class);
        // regReferralOnOff is taken as the sign that the login screen has stored the settings.
        idleUntil(() -> prefs.contains("regReferralOnOff"));
        login.findViewById(R.id.register).performClick();
        return next(login, Register.class);
    }

    /** OTP on: confirms the phone and waits for the code form. */
    private Register sendOtp(String username) {
        // OTP is switched on in the Store before the screens read the settings, so Register takes
        // the code path.
        api.store().settings.put("RegOTPonOff", "1");
        Register register = fill(openRegister(), username, "9812345678", "priya@99");
        register.findViewById(R.id.sendotp).performClick();
        // The latest alert is the phone confirmation raised by sendotp; pressing its positive
        // button starts sending the code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return register;
    }

    private void assertRegisteredAndLoggedIn(Register register) {
        // Registration ends by starting Splash. The new user must be in the Store under that
        // phone, and its id and Logged "true" must be in preferences.
        assertEquals(Splash.class.getName(), started(register));
        Store.User user = api.store().userByPhone("9812345678");
        assertEquals("priya", user.Username);
        assertEquals(user.userID, prefs.getString("userID", ""));
        assertEquals("true", prefs.getString("Logged", ""));
    }

    @Test
    public void registerWithoutOtpSavesTheUserAndLogsIn() {
        Register register = openRegister();
        // The terms link must start TermsAndCondition and still leave the form usable for
        // registering.
        register.findViewById(R.id.cnt3).performClick();
        assertEquals(TermsAndCondition.class.getName(), started(register));
        // The Store's RegOTPonOff is left as it was, so sendotp registers straight away without a
        // code step.
        fill(register, "priya", "9812345678", "priya@99").findViewById(R.id.sendotp).performClick();
        assertRegisteredAndLoggedIn(register);
        // The password must not appear in any logged request line.
        assertFalse(logged("priya@99"));
    }

    @Test
    public void registerWithPhoneOtp() {
        Register register = sendOtp("priya");
        // The code is sent asynchronously, so the test waits for the code form before typing.
        idleUntil(() -> register.findViewById(R.id.verifypart).getVisibility() == View.VISIBLE);
        // lastSentCode is the code sent during this run, so typing it passes verification.
        type(register, R.id.col11, PhoneAuthProvider.lastSentCode());
        register.findViewById(R.id.register).performClick();
        assertRegisteredAndLoggedIn(register);
    }

    @Test
    public void registerSkippingOtp() {
        Register register = sendOtp("priya");
        idleUntil(() -> register.findViewById(R.id.verifypart).getVisibility() == View.VISIBLE);
        // skip_otp registers without a code and must reach the same end state as the verified
        // path.
        register.findViewById(R.id.skip_otp).performClick();
        assertRegisteredAndLoggedIn(register);
    }

    @Test
    public void registerWithoutAConnectionClosesItsDialog() {
        Register register = fill(openRegister(), "priya", "9812345678", "priya@99");
        // Gives the startup calls 1.5 s before the API stops, so only the register call meets a
        // dead connection.
        idleFor(1500);
        api.stop();
        register.findViewById(R.id.sendotp).performClick();
        // Passes once the progress dialog has closed after the failure.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerRefusesBadFieldsTakenPhoneOrUsernameAndWrongOtp() {
        Register register = fill(openRegister(), "priya", "9812345678", "priya@99");
        // Each row holds username, phone, password, the field expected to show the error, and the
        // error text. Each row breaks just one rule: a phone starting with 5 is wrong, six digits
        // are too short, "abc" is under six characters, and "123456" is long enough but not
        // strong.
        Object[][] cases = {{"", "9812345678", "priya@99", R.id.col1, "Please enter Username"},
                {"priya", "5812345678", "priya@99", R.id.col3, "Wrong phone no."},
                {"priya", "981234", "priya@99", R.id.col3, "Enter 10 digit phone number"},
                {"priya", "9812345678", "abc", R.id.col4, "Enter min 6 characters"},
                {"priya", "9812345678", "123456", R.id.col4, "Enter strong password"}};
        for (Object[] fields : cases) {
            type(register, R.id.col1, (String) fields[0]);
            type(register, R.id.col3, (String) fields[1]);
            type(register, R.id.col4, (String) fields[2]);
            register.findViewById(R.id.sendotp).performClick();
            assertEquals(fields[4], String.valueOf(error(register, (int) fields[3])));
        }
        // Fields are valid again, and a two-character code in col6 must be refused as not valid.
        type(register, R.id.col4, "priya@99");
        type(register, R.id.col6, "12");
        register.findViewById(R.id.sendotp).performClick();
        assertEquals("Please enter valid code", String.valueOf(error(register, R.id.col6)));
        type(register, R.id.col6, "");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(false);
        // With the terms box unchecked, the click gives only a toast and no field error.
        assertEquals("Please read and accept our terms and privacy policy", toastAfter(register.findViewById(R.id.sendotp)));
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        // 9876543210 is rahul's phone in the Store, so it is refused as already registered.
        type(register, R.id.col3, "9876543210");
        assertEquals("This Phone No. already registered in our system, pls login with this number.",
                toastAfter(register.findViewById(R.id.sendotp)));

        Register otp = sendOtp("priya");
        idleUntil(() -> otp.findViewById(R.id.verifypart).getVisibility() == View.VISIBLE);
        // Chooses a code sure to differ from the one sent: "111111" if "000000" was sent, "000000"
        // otherwise.
        type(otp, R.id.col11, "000000".equals(PhoneAuthProvider.lastSentCode()) ? "111111" : "000000");
        assertEquals("Incorrect OTP", toastAfter(otp.findViewById(R.id.register)));
        // After a wrong code, the progress dialog must not stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // rahul is already a username, so this attempt ends with an alert message instead of the
        // code form.
        sendOtp("rahul");
        idleUntil(() -> "This username already registered in our App. Try with another Name".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // None of the refused attempts may add a user, so the count stays at 3.
        assertEquals(3, api.store().users.size());
    }

    @Test
    public void loginWithPhoneAndPasswordGoesThroughSplashToMain() {
        Login_Activity login = open(Login_Activity.class);
        type(login, R.id.col1, "9876543210");
        type(login, R.id.col2, "secret123");
        // The welcome toast carries the username, and rahul's id 2 is then saved.
        assertEquals("Welcome Back, rahul", toastAfter(login.findViewById(R.id.login)));
        assertEquals("2", prefs.getString("userID", ""));
        Splash splash = next(login, Splash.class);
        // Splash must reach company.php before moving on, and the password must still be absent
        // from the log after the whole login flow.
        idleUntil(() -> api.accessLog().stream().anyMatch(line -> line.contains("/company.php")));
        assertFalse(logged("secret123"));
        next(splash, MainActivity.class);
    }

    @Test
    public void loginRefusesBadFieldsAndWrongOrInactiveAccounts() {
        Login_Activity login = open(Login_Activity.class);
        // Each row holds phone, password, field and error. Phone rules come first: empty, starting
        // with 1, too short. Then come an empty password and one under six characters.
        Object[][] cases = {{"", "", R.id.col1, "Enter Phone Number"}, {"1876543210", "", R.id.col1, "Wrong Phone no."},
                {"98765", "", R.id.col1, "Enter min 10 numbers"}, {"9876543210", "", R.id.col2, "Enter password"},
                {"9876543210", "abc", R.id.col2, "Enter min 6 characters"}};
        for (Object[] fields : cases) {
            type(login, R.id.col1, (String) fields[0]);
            type(login, R.id.col2, (String) fields[1]);
            login.findViewById(R.id.login).performClick();
            assertEquals(fields[3], String.valueOf(error(login, (int) fields[2])));
        }
        // With a valid phone, a wrong password gets the generic message; 9123456780 is an inactive
        // account in the Store.
        type(login, R.id.col2, "wrong123");
        assertEquals("Invalid Phone Number or Password", toastAfter(login.findViewById(R.id.login)));
        type(login, R.id.col1, "9123456780");
        type(login, R.id.col2, "blocked123");
        assertEquals("Your account is inactive, please contact admin", toastAfter(login.findViewById(R.id.login)));
        // No userID is saved after any of these failures.
        assertNull(prefs.getString("userID", null));
    }

    @Test
    public void loginScreenButtonsWorkBeforeAHostIsStored() {
        // Built without open, so no host is stored; the register link must still start Register.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        assertEquals(Register.class.getName(), started(login));
    }

    @Test
    public void mpinUnlocksForgotMpinShowsItAndPhoneLoginClearsTheSession() {
        loginAs(api.store().userById("2"));
        // comp_whatsapp is set so the test can check that switching to phone login keeps it while
        // clearing the session.
        prefs.edit().putString("comp_whatsapp", "9000000001").commit();
        Login_Activity_MPIN mpin = open(Login_Activity_MPIN.class);
        // 9999 is refused; 1234 is rahul's MPIN and opens MainActivity.
        type(mpin, R.id.col1, "9999");
        assertEquals("Incorrect MPIN", toastAfter(mpin.findViewById(R.id.login)));
        type(mpin, R.id.col1, "1234");
        mpin.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), started(mpin));

        mpin = open(Login_Activity_MPIN.class);
        // Forgot MPIN asks for phone and password in a dialog and answers with the MPIN in an
        // alert.
        mpin.findViewById(R.id.forgot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.col1)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.col2)).setText("secret123");
        dialog.findViewById(R.id.lyt_action).performClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your MPIN", shadowOf(shown).getTitle().toString());
        assertEquals("1234", shadowOf(shown).getMessage().toString());

        // This button switches to phone login: it clears userID, keeps company values such as
        // comp_whatsapp, and returns to Splash.
        mpin.findViewById(R.id.register).performClick();
        assertEquals(Splash.class.getName(), started(mpin));
        assertNull(prefs.getString("userID", null));
        assertEquals("9000000001", prefs.getString("comp_whatsapp", ""));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        Login_Activity login = open(Login_Activity.class);
        login.findViewById(R.id.forgot).performClick();
        // Login closes itself when it opens forgot password, which is why ForgotPassword reopens
        // it when done.
        assertTrue(login.isFinishing());
        ForgotPassword forgot = next(login, ForgotPassword.class);
        type(forgot, R.id.col1, "9999999999");
        type(forgot, R.id.col2, "fresh123");
        // An unknown phone gets a toast; the registered phone then succeeds with the same new
        // password.
        assertEquals("Phone Number Not Registered", toastAfter(forgot.findViewById(R.id.submit)));
        type(forgot, R.id.col1, "9876543210");
        assertEquals("Password Changed, Login Now", toastAfter(forgot.findViewById(R.id.submit)));
        login = next(forgot, Login_Activity.class);
        type(login, R.id.col1, "9876543210");
        type(login, R.id.col2, "fresh123");
        assertEquals("Welcome Back, rahul", toastAfter(login.findViewById(R.id.login)));
        // The new password works for login and never showed in a request line.
        assertFalse(logged("fresh123"));
    }

    /** Logs rahul in, opens the home screen and taps the drawer row with this link, as its adapter does. */
    private MainActivity drawer(String link) {
        loginAs(api.store().userById("2"));
        MainActivity main = open(MainActivity.class);
        // Waits for the menu to arrive from the API, then calls Navigation_Click for every item
        // whose link matches.
        idleUntil(() -> !main.Nav_List.isEmpty());
        for (int i = 0; i < main.Nav_List.size(); i++) {
            NavModel item = main.Nav_List.get(i);
            if (item.getLink().equals(link)) {
                main.Navigation_Click(item, i);
            }
        }
        return main;
    }

    @Test
    public void changePasswordChecksTheOldOneAndKeepsTheNewOne() {
        Change_PassWord_Activity change = next(drawer("Change Password"), Change_PassWord_Activity.class);
        type(change, R.id.col1, "nope1234");
        type(change, R.id.col2, "fresh123");
        // A wrong old password is refused. The right one changes the password both in the Store
        // and in the saved preference.
        assertEquals("Incorrect Old Password", toastAfter(change.findViewById(R.id.submit)));
        type(change, R.id.col1, "secret123");
        assertEquals("Password Changed Successfully", toastAfter(change.findViewById(R.id.submit)));
        assertTrue(change.isFinishing());
        assertEquals("fresh123", prefs.getString("password", ""));
        assertEquals("fresh123", api.store().userById("2").password);
        assertFalse(logged("nope1234") || logged("fresh123"));
    }

    @Test
    public void profileShowsTheSessionAndSavesPayoutDetails() {
        Store.User rahul = api.store().userById("2");
        loginAs(rahul);
        MyProfile profile = open(MyProfile.class);
        // The profile shows the session's username before the payout fields are edited.
        assertEquals("rahul", text(profile, R.id.col1));
        type(profile, R.id.col4, "5555000011");
        // The bank name holds spaces and "&", which must reach the Store intact.
        type(profile, R.id.col6, "HDFC Bank & Co");
        type(profile, R.id.col8, "rahul@newbank");
        profile.findViewById(R.id.submit2).performClick();
        // The screen closes after saving; the toast and the Store values are checked after that.
        idleUntil(profile::isFinishing);
        assertEquals("Details Confirmed Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("5555000011 HDFC Bank & Co rahul@newbank",
                rahul.bank.get("AccountNo") + " " + rahul.bank.get("Bank_Name") + " " + rahul.bank.get("UPI"));
        assertFalse(logged("secret123"));
    }

    @Test
    public void screenTicksEndWithTheScreen() {
        loginAs(api.store().userById("2"));
        // After each screen is destroyed and 1.5 s pass, nothing may stay scheduled on the main
        // looper; a zero next-task time means the queue is empty.
        for (Class<? extends Activity> screen : Arrays.asList(Login_Activity.class, Login_Activity_MPIN.class, Register.class, MyProfile.class)) {
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            idleFor(1500);
            assertEquals(screen.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void drawerLogoutClearsTheSessionAndSplashShowsLogin() {
        MainActivity main = drawer("Logout");
        // Logout clears userID and Utils.isLogin; Splash then opens the login screen.
        assertNull(prefs.getString("userID", null));
        assertFalse(Utils.isLogin);
        next(next(main, Splash.class), Login_Activity.class);
    }

    @Test
    public void myServiceLogsOutAUserTheApiDeactivated() throws Exception {
        loginAs(api.store().userById("2"));
        // launch starts the app, and the wait keeps the intent of the first service it starts.
        launch();
        Intent[] service = new Intent[1];
        idleUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // The account is deactivated in the Store before the service is created, so the service's
        // check must log the user out and show the inactive toast.
        api.store().userById("2").active = false;
        Robolectric.buildService(MyService.class, service[0]).create();
        idleUntil(() -> prefs.getString("userID", null) == null && "Admin InActive Your Account...".equals(ShadowToast.getTextOfLatestToast()));
        Intent splash;
        // Skips started activities until one is Splash with FLAG_ACTIVITY_CLEAR_TASK; if none is
        // found, getNextStartedActivity returns null and the loop throws.
        do {
            splash = shadowOf(app).getNextStartedActivity();
        } while (!splash.getComponent().getClassName().equals(Splash.class.getName()) || (splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0);
    }
}
