/*
 * Admin endpoints work on the shared Store. Adding a result refuses an unknown game and a second
 * result on the same day, numbers the new result after the latest one, and settles bids through
 * PlayApi.settle. Deleting a result also takes back the wins paid on that game and date.
 * Notifications are added for everyone and deleted by title and date.
 */
package apistub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Admin endpoints (issue 8): results of a game (list, declare, delete) and notifications for all users (add, delete). */
class AdminApi {

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("resultlist.php", query -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Result result : store.results) {
                if (result.Lottery_Id.equals(query.get("a"))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("CreateDate", result.date);
                    item.put("Value", result.Value);
                    list.add(0, item);
                }
            }
            return ApiServer.json(list) + "\n";
        });

        server.register("addResult.php", query -> {
            String lotteryId = query.getOrDefault("a", "");
            if (store.games.stream().noneMatch(game -> game.Lottery_Id.equals(lotteryId))) {
                return ApiServer.status("Game not found");
            }
            if (store.todaysResult(lotteryId) != null) {
                return ApiServer.status("Result already declared today");
            }
            Store.Result latest = store.latestResult();
            Store.Result result = new Store.Result();
            result.id = latest == null ? 1 : latest.id + 1;
            result.Lottery_Id = lotteryId;
            result.Value = String.format("%02d", Integer.parseInt(query.getOrDefault("b", "")));
            result.date = Store.today();
            result.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
            store.results.add(result);
            PlayApi.settle(store, result);
            return ApiServer.status("true");
        });

        server.register("deleteResult.php", query -> {
            boolean removed = store.results.removeIf(result ->
                    result.Lottery_Id.equals(query.get("a")) && result.date.equals(query.get("b")));
            // a withdrawn result pays nothing: the wins it paid are taken back
            for (Store.Bid bid : store.bids) {
                if (removed && bid.won > 0 && bid.gameid.equals(query.get("a")) && bid.date.equals(query.get("b"))) {
                    store.userById(bid.userID).Balance -= bid.won;
                    bid.won = 0;
                }
            }
            return ApiServer.status(removed ? "true" : "Result not found");
        });

        server.register("addNotification.php", query -> {
            Store.Notification notification = new Store.Notification();
            notification.id = "ALL";
            notification.title = query.getOrDefault("a", "");
            notification.message = query.getOrDefault("b", "");
            notification.add_date = Store.now();
            store.notifications.add(notification);
            return ApiServer.status("true");
        });

        server.register("deleteNotification.php", query -> {
            for (Store.Notification notification : store.notifications) {
                if (notification.title.equals(query.get("a")) && notification.add_date.equals(query.get("b"))) {
                    store.notifications.remove(notification);
                    return ApiServer.status("true");
                }
            }
            return ApiServer.status("Notification not found");
        });
    }
}
