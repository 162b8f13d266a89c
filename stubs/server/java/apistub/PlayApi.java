package apistub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Play endpoints (issue 6): bids placed, listed and deleted against the balance, the limits counted
 * from all users' bids, and the results, winners and wins that settle() computes.
 */
class PlayApi {

    /** Coins paid per coin bid on the result's number (jodi) or its house or ending digit (harup row). */
    static final int JODI_RATE = 80, HOUSE_ENDING_RATE = 9;

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("bidlist.php", query -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Bid bid : grouped(store, bid -> bid.userID.equals(query.get("a")) && bid.gameid.equals(query.get("b"))
                    && bid.type.equals(query.get("c")) && bid.date.equals(Store.today()))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(bid.id));
                row.put("number", bid.number);
                row.put("amount", String.valueOf(bid.amount));
                row.put("bidtime", bid.bidtime);
                row.put("gameid", bid.gameid);
                list.add(row);
            }
            return list.isEmpty() ? "Not Played Yet" : ApiServer.json(list) + "\n";
        });

        server.register("maxlimit.php", query -> {
            Map<String, Integer> sums = new TreeMap<>();
            for (Store.Bid bid : store.bids) {
                if (bid.gameid.equals(query.get("a")) && bid.type.equals(query.get("b")) && bid.date.equals(Store.today())) {
                    sums.merge(bid.number, bid.amount, Integer::sum);
                }
            }
            List<Map<String, String>> list = new ArrayList<>();
            sums.forEach((number, amount) -> list.add(Map.of("number", number, "amount", String.valueOf(amount))));
            return ApiServer.json(list) + "\n";
        });

        server.register("addBid22.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            String gameid = query.getOrDefault("b", "");
            if (user == null) {
                return ApiServer.status("User not found");
            }
            if (!store.open(gameid)) {
                return ApiServer.status("Bids are closed for this game");
            }
            int id = 0, cost = 0;
            for (Store.Bid bid : store.bids) {
                id = Math.max(id, bid.id);
            }
            String bidtime = Store.now();
            List<Store.Bid> placed = new ArrayList<>();
            for (String token : query.getOrDefault("c", "").split("@")) {
                if (!token.isEmpty()) {
                    Store.Bid bid = new Store.Bid();
                    bid.id = ++id;
                    bid.userID = user.userID;
                    bid.gameid = gameid;
                    bid.type = query.getOrDefault("d", "");
                    bid.number = token.substring(0, token.indexOf('$'));
                    bid.amount = Integer.parseInt(token.substring(token.indexOf('$') + 1));
                    bid.bidtime = bidtime;
                    bid.date = Store.today();
                    placed.add(bid);
                    cost += bid.amount;
                }
            }
            if (cost > user.Balance) {
                return ApiServer.status("Insufficient Balance");
            }
            user.Balance -= cost;
            store.bids.addAll(placed);
            return ApiServer.status("true");
        });

        server.register("deletejodi.php", query -> refund(store, query.getOrDefault("a", ""),
                bid -> bid.type.equals("jodi") && Arrays.asList(query.getOrDefault("b", "").split(",")).contains(String.valueOf(bid.id))));

        server.register("deleteharup.php", query -> refund(store, query.getOrDefault("a", ""),
                bid -> bid.type.equals("harup") && bid.gameid.equals(query.get("b")) && bid.bidtime.equals(query.get("c"))
                        && bid.number.equals(query.get("d"))));

        server.register("bidHistory.php", query -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Bid bid : grouped(store, bid -> bid.userID.equals(query.get("a")) && bid.gameid.equals(query.get("b"))
                    && bid.date.equals(query.get("c")))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("gamename", gameName(store, bid.gameid));
                row.put("CreateDate", bid.bidtime);
                row.put("Type", bid.type);
                row.put("Subtype", subtype(bid));
                row.put("Number", bid.number);
                row.put("Value", String.valueOf(bid.amount));
                list.add(row);
            }
            return ApiServer.json(list) + "\n";
        });

        server.register("resultslot.php", query -> {
            List<Store.Result> results = new ArrayList<>();
            for (Store.Result result : store.results) {
                if (roundless(gameName(store, result.Lottery_Id)).equalsIgnoreCase(query.getOrDefault("d", "").trim())
                        && ApiServer.inRange(result.date, query)) {
                    results.add(result);
                }
            }
            results.sort(Comparator.comparing((Store.Result result) -> result.date).reversed());
            StringBuilder body = new StringBuilder("[");
            for (Store.Result result : results) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("CreateDate", shown(result.date));
                row.put("GameName", gameName(store, result.Lottery_Id));
                row.put("Value", result.Value);
                body.append(ApiServer.json(row)).append(",");
            }
            return body.append("]").toString();
        });

        server.register("winners.php", query -> {
            Map<String, Map<String, String>> winners = new LinkedHashMap<>();
            for (Store.Bid bid : store.bids) {
                if (bid.won > 0 && bid.date.equals(Store.today())) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("GameName", gameName(store, bid.gameid));
                    row.put("username", store.userById(bid.userID).Username);
                    row.put("time", resultOf(store, bid).time);
                    winners.putIfAbsent(bid.userID + "|" + bid.gameid, row);
                }
            }
            return ApiServer.json(new ArrayList<>(winners.values())) + "\n";
        });

        server.register("winHistory.php", query -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Bid bid : grouped(store, bid -> bid.won > 0 && bid.userID.equals(query.get("a"))
                    && ApiServer.inRange(bid.date, query))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("GameName", gameName(store, bid.gameid));
                row.put("Amount", String.valueOf(bid.won));
                row.put("Type", bid.type);
                row.put("CreateDate", shown(bid.date) + " " + resultOf(store, bid).time);
                row.put("BidVal", String.valueOf(bid.amount));
                row.put("Number", bid.number);
                list.add(0, row);
            }
            return ApiServer.json(list) + "\n";
        });
    }

    /** Pays the bids of the result's game and date that its number makes win, once each. */
    static void settle(Store store, Store.Result result) {
        for (Store.Bid bid : store.bids) {
            if (bid.won == 0 && bid.gameid.equals(result.Lottery_Id) && bid.date.equals(result.date)) {
                String winning = bid.type.equals("jodi") ? result.Value
                        : bid.number.length() == 1 ? result.Value.substring(0, 1) : "1" + result.Value.charAt(1);
                if (bid.number.equals(winning)) {
                    bid.won = bid.amount * (bid.type.equals("jodi") ? JODI_RATE : HOUSE_ENDING_RATE);
                    store.userById(bid.userID).Balance += bid.won;
                }
            }
        }
    }

    /** Deletes the user's chosen bids of today whose result is not declared yet, and refunds them. */
    private static String refund(Store store, String userID, Predicate<Store.Bid> chosen) {
        Store.User user = store.userById(userID);
        int refund = 0;
        for (Iterator<Store.Bid> it = store.bids.iterator(); it.hasNext(); ) {
            Store.Bid bid = it.next();
            if (bid.userID.equals(userID) && bid.date.equals(Store.today()) && store.todaysResult(bid.gameid) == null && chosen.test(bid)) {
                refund += bid.amount;
                it.remove();
            }
        }
        if (user == null || refund == 0) {
            return ApiServer.status("No bid found to delete");
        }
        user.Balance += refund;
        return ApiServer.status("true");
    }

    /** The chosen bids, the ten rows of one house or ending box merged into one (amounts and wins summed). */
    private static List<Store.Bid> grouped(Store store, Predicate<Store.Bid> chosen) {
        Map<String, Store.Bid> groups = new LinkedHashMap<>();
        for (Store.Bid bid : store.bids) {
            if (chosen.test(bid)) {
                String key = bid.type.equals("jodi") ? "" + bid.id : bid.gameid + "|" + bid.bidtime + "|" + bid.number;
                Store.Bid group = groups.get(key);
                if (group == null) {
                    group = new Store.Bid();
                    group.id = bid.id;
                    group.userID = bid.userID;
                    group.gameid = bid.gameid;
                    group.type = bid.type;
                    group.number = bid.number;
                    group.bidtime = bid.bidtime;
                    group.date = bid.date;
                    groups.put(key, group);
                }
                group.amount += bid.amount;
                group.won += bid.won;
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static String subtype(Store.Bid bid) {
        return bid.type.equals("jodi") ? "" : bid.number.length() == 1 ? "house" : "ending";
    }

    private static Store.Result resultOf(Store store, Store.Bid bid) {
        for (Store.Result result : store.results) {
            if (result.Lottery_Id.equals(bid.gameid) && result.date.equals(bid.date)) {
                return result;
            }
        }
        return null;
    }

    private static String gameName(Store store, String lotteryId) {
        for (Store.Game game : store.games) {
            if (game.Lottery_Id.equals(lotteryId)) {
                return game.Lottery_Name;
            }
        }
        return "";
    }

    /** A game's name without its round, as Result's spinner names it: "SHILLONG TEER FR" -> "SHILLONG TEER". */
    private static String roundless(String name) {
        return name.toUpperCase().replace("FR", "").replace("SR", "").trim();
    }

    /** yyyy-MM-dd as the screens show dates: dd-MM-yyyy. */
    private static String shown(String date) {
        return date.substring(8) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4);
    }
}
