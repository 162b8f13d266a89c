package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the start and of the home screen's first load (issue 3). Bodies that the app cuts
 * by two characters before parsing end with one extra "\n".
 */
class StartApi {

    /** company.php keys, in the order the app reads them; status, verify, count, title and message are added. */
    static final String[] COMPANY_KEYS = {"payment_button", "appname", "apikey", "comp_whatsapp", "percent",
            "comp_paytm", "comp_phonePe", "upiID", "app_intro", "comp_googlePe", "phonepe_service", "googlepe_service",
            "withdrawl", "jodiboxes", "housingboxes", "endingboxes", "LoginPageContactUsOffOn", "jodivalue",
            "housingvalue", "endingvalue", "jodiMaxAmount", "HEMaxAmount", "jodiMaxValOff", "harupMaxValOff",
            "regReferralOnOff", "minBidAmount", "minAddAmount", "appVersion", "colorcodes", "sidebarcolors",
            "spinrate", "minspin", "spins", "appUrl", "webUrl", "referral_code", "DISCLAIMER", "Privacy Policy",
            "Terms & Conditions", "addpointoffline", "gameinfo", "addpointonline", "withdrawpoint", "withdraw_time",
            "HOW TO USE", "registrationForgotpass", "regd_skip_link"};

    /** companySpl.php keys. */
    static final String[] SPECIAL_KEYS = {"LoginPageContactUsOffOn", "payment_button", "regReferralOnOff",
            "registrationForgotpass", "regd_skip_link", "payment_method", "withdrWallet", "Phonepe", "Addchrg",
            "upiswitch", "mainMenuIcon", "mainWallet", "mainMenu", "bottomMenu", "playNowButtom", "apikey", "upiID",
            "paytm", "googlepay", "amazon", "bhim", "RegOTPonOff", "ServiceChrg", "ServiceChrg2"};

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("company.php", query -> {
            Store.User user = store.userById(query.getOrDefault("c", ""));
            boolean loggedIn = user != null && user.active && user.Username.equals(query.get("a"))
                    && user.password.equals(query.get("b"));
            Map<String, String> answer = pick(store.settings, COMPANY_KEYS);
            List<Store.Notification> notices = store.notificationsFor(loggedIn ? user.userID : "ALL");
            answer.put("count", String.valueOf(notices.size()));
            answer.put("title", notices.isEmpty() ? "" : notices.get(0).title);
            answer.put("message", notices.isEmpty() ? "" : notices.get(0).message);
            answer.put("status", String.valueOf(loggedIn));
            answer.put("verify", store.settings.getOrDefault("verify", "false"));
            return ApiServer.json(answer);
        });

        server.register("companySpl.php", query -> ApiServer.json(pick(store.settings, SPECIAL_KEYS)) + "\n");

        server.register("PlaGame.php", query -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Game game : store.games) {
                Store.Result result = store.todaysResult(game.Lottery_Id);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("Result", result == null ? "XX" : result.Value);
                item.put("time", result == null ? "" : result.time);
                item.put("Lottery_Id", game.Lottery_Id);
                item.put("Lottery_Name", game.Lottery_Name);
                item.put("BettingTimeF", game.BettingTimeF);
                item.put("BettingTimeT", game.BettingTimeT);
                item.put("ResultTime", game.ResultTime);
                item.put("active", store.open(game.Lottery_Id) ? "1" : "0");
                item.put("startt", game.startt);
                item.put("endt", game.endt);
                list.add(item);
            }
            return ApiServer.json(list) + "\n";
        });

        server.register("findBalance.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("Balance", user == null ? "0" : String.valueOf(user.Balance));
            answer.put("WithdrawBalance", user == null ? "0" : String.valueOf(user.WithdrawBalance));
            answer.put("token", user == null ? "" : user.token);
            return ApiServer.json(answer);
        });

        server.register("bankDetails.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            Map<String, String> answer = new LinkedHashMap<>();
            if (user != null) {
                answer.putAll(user.bank);
                // WithdrawCoins reads the same details under these names
                answer.put("Account_No", user.bank.getOrDefault("AccountNo", ""));
                answer.put("Account_Holder", user.bank.getOrDefault("AccountName", ""));
                answer.put("IFSC", user.bank.getOrDefault("ifsc", ""));
            }
            return ApiServer.json(answer);
        });

        server.register("lastlogin.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            if (user != null) {
                user.lastLogin = Store.now();
            }
            return ApiServer.status(user != null ? "true" : "false");
        });

        server.register("hometext.php", query -> ApiServer.json(store.texts.get("hometext")));
        server.register("terms.php", query -> ApiServer.json(store.texts.get("terms")));

        server.register("menu.php", query -> ApiServer.json(store.menu) + "\n");

        server.register("bottommenu.php", query -> ApiServer.json(store.bottomMenu) + "\n");

        server.register("Notifications.php", query ->
                ApiServer.json(store.notificationsFor(query.getOrDefault("a", ""))) + "\n");

        server.register("Dashboard.php", query -> {
            Store.Result latest = store.latestResult();
            Store.User user = store.userByName(query.getOrDefault("a", ""));
            List<Store.Notification> notices = store.notificationsFor(user == null ? "ALL" : user.userID);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("cnt", latest == null ? "0" : String.valueOf(latest.id));
            answer.put("id", latest == null ? "0" : latest.Lottery_Id);
            answer.put("result", latest == null ? "" : latest.Value);
            answer.put("title", notices.isEmpty() ? "" : notices.get(0).title);
            answer.put("message", notices.isEmpty() ? "" : notices.get(0).message);
            return ApiServer.json(answer);
        });

        server.register("logoutusers.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            return String.valueOf(user != null && user.active && user.password.equals(query.get("b")));
        });

        server.register("Login.php", query -> {
            Store.User user = store.userByPhone(query.getOrDefault("a", ""));
            if (user == null || !user.password.equals(query.get("b"))) {
                return ApiServer.status("Invalid Phone Number or Password");
            }
            if (!user.active) {
                return ApiServer.status("Your account is inactive, please contact admin");
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("status", "true");
            answer.put("User_id", user.userID);
            answer.put("User_Name", user.Username);
            answer.put("Password", user.password);
            answer.put("PhoneNo", user.Phone);
            answer.put("ownrefcode", user.ownrefcode);
            answer.put("Name", user.Name);
            answer.put("role", user.role);
            answer.put("mpin", user.mpin);
            answer.put("token", user.token);
            return ApiServer.json(answer);
        });
    }

    private static Map<String, String> pick(Map<String, String> settings, String[] keys) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (String key : keys) {
            answer.put(key, settings.getOrDefault(key, ""));
        }
        return answer;
    }
}
