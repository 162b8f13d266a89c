package apistub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API's whole state, loaded from seed.json with Gson (the JSON keys are these field names).
 * Endpoints read and change it under the store's lock; tests may read it the same way.
 */
public class Store {

    /** company.php and companySpl.php keys, each answered from here. */
    public Map<String, String> settings = new LinkedHashMap<>();
    public List<Game> games = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Result> results = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    /** {content, font} texts by name: "hometext" for hometext.php. */
    public Map<String, Text> texts = new LinkedHashMap<>();
    public List<MenuItem> menu = new ArrayList<>();
    public List<MenuItem> bottomMenu = new ArrayList<>();
    /** Bids placed with addBid22.php (a house or ending box is ten rows); PlayApi.settle marks the winners. */
    public List<Bid> bids = new ArrayList<>();
    /** Wallet: credits and offline requests, offers, withdrawal requests, orders of the UPI gateway stand-in. */
    public List<Credit> credits = new ArrayList<>();
    public List<Offer> offers = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    /** Not read from the seed: only a test makes an order paid. */
    public transient List<GatewayOrder> gatewayOrders = new ArrayList<>();
    /** Spin & Earn history, oldest first. */
    public List<Spin> spins = new ArrayList<>();

    public static class Game {
        /** startt, endt: opening and closing time, "HH:mm:ss"; BettingTimeF, BettingTimeT: the same shown "hh:mm a". */
        public String Lottery_Id, Lottery_Name, BettingTimeF, BettingTimeT, ResultTime, startt, endt;
    }

    public static class User {
        public String userID, Username, Name, Phone, password, mpin, role, token, ownrefcode, refcode;
        public boolean active = true;
        public int Balance, WithdrawBalance;
        public String lastLogin = "";
        /** Registration time, "yyyy-MM-dd HH:mm:ss" (a new user gets the time it is made). */
        public String joined = now();
        /** bankDetails.php keys, as the app names them. */
        public Map<String, String> bank = new LinkedHashMap<>();
    }

    public static class Result {
        public int id;
        public String Lottery_Id, Value, date, time;
    }

    public static class Notification {
        /** "ALL" or a userID. */
        public String id;
        public String title, message, add_date;
    }

    public static class Spin {
        public String userID, came, guessed, result, date, time;
    }

    /** A credit ("Y") or an offline request waiting for the admin ("R"), as addHistory.php lists it. */
    public static class Credit {
        public String userID, Status, Amount, CreateDate, addedBy;
    }

    public static class Offer {
        public String offername, offeramt, offervalue;
    }

    public static class Withdrawal {
        public String userID, add_date, add_time, addedBy, withdraw_points;
    }

    /** An order of the UPI gateway stand-in: "created" (unpaid) until a test sets status "success". */
    public static class GatewayOrder {
        public String client_txn_id, status = "created";
        public int amount;
    }

    public static class Text {
        public String content, font;
    }

    public static class MenuItem {
        public String name, icon, link, show, order, fgcolor, bgcolor;
    }

    public static class Bid {
        public int id;
        /** type "jodi" (number "00".."99") or "harup" (number "0".."9" house, "10".."19" ending); date yyyy-MM-dd. */
        public String userID, gameid, type, number, bidtime, date;
        /** amount: coins bid; won: coins paid when a result made it win, else 0. */
        public int amount, won;
    }

    public static Store load(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Store.class);
        }
    }

    public User userById(String userID) {
        return users.stream().filter(user -> user.userID.equals(userID)).findFirst().orElse(null);
    }

    public User userByName(String username) {
        return users.stream().filter(user -> user.Username.equals(username)).findFirst().orElse(null);
    }

    public User userByPhone(String phone) {
        return users.stream().filter(user -> user.Phone.equals(phone)).findFirst().orElse(null);
    }

    /** The result declared today for a game, or null. */
    public Result todaysResult(String lotteryId) {
        for (Result result : results) {
            if (result.Lottery_Id.equals(lotteryId) && today().equals(result.date)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Whether a game takes bids now: no result today and its closing time not passed, a closing time
     * earlier than the opening time falling after midnight.
     */
    public boolean open(String lotteryId) {
        LocalTime now = LocalTime.now();
        for (Game game : games) {
            if (game.Lottery_Id.equals(lotteryId) && todaysResult(lotteryId) == null) {
                LocalTime start = LocalTime.parse(game.startt), end = LocalTime.parse(game.endt);
                return end.isBefore(start) ? !now.isBefore(start) || now.isBefore(end) : now.isBefore(end);
            }
        }
        return false;
    }

    /** The last declared result (highest id), or null. */
    public Result latestResult() {
        Result latest = null;
        for (Result result : results) {
            if (latest == null || result.id > latest.id) {
                latest = result;
            }
        }
        return latest;
    }

    /** Notifications addressed to this user or to ALL, newest first. */
    public List<Notification> notificationsFor(String userID) {
        List<Notification> list = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification.id.equals("ALL") || notification.id.equals(userID)) {
                list.add(0, notification);
            }
        }
        return list;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return LocalDate.now().toString();
    }
}
