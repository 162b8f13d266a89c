/*
 * Registers wallet handlers on the ApiServer that read and change the in-memory Store:
 * addPoints.php adds to Balance and logs a credit, withdrawPoints.php takes from WithdrawBalance
 * and queues a "Pending" withdrawal, the credit and withdrawal histories return a user's records
 * newest first through ApiServer.inRange, and the gateway endpoints record orders and later find
 * them by client_txn_id.
 */
package apistub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wallet endpoints (issue 7): credits, offline requests, offers, buy and withdraw history, withdrawals, referrals,
 * and the UPI gateway stand-in under its own names (api/create_order, api/check_order_status, api/pay).
 * Lists the app cuts by two characters end with one extra "\n".
 */
class WalletApi {

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("addPoints.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            if (user == null || !user.token.equals(query.get("e"))) {
                return ApiServer.status("Invalid User");
            }
            int amount = amount(query.get("b"));
            if (amount <= 0) {
                return ApiServer.status("Invalid Amount");
            }
            user.Balance += amount;
            store.credits.add(credit(user, "Y", amount, query.getOrDefault("f", "")));
            return ApiServer.status("true");
        });

        server.register("addPointsM.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            int amount = amount(query.get("b"));
            if (user == null || amount <= 0) {
                return ApiServer.status(user == null ? "Invalid User" : "Invalid Amount");
            }
            store.credits.add(credit(user, "R", amount, "Offline"));
            return ApiServer.status("true");
        });

        server.register("addHistory.php", query -> {
            List<Store.Credit> list = new ArrayList<>();
            for (Store.Credit credit : store.credits) {
                if (credit.userID.equals(query.get("a")) && ApiServer.inRange(credit.CreateDate, query)) {
                    list.add(0, credit);
                }
            }
            return ApiServer.json(list) + "\n";
        });

        server.register("offer.php", query -> ApiServer.json(store.offers) + "\n");

        for (String name : new String[]{"addcointext", "withdrawtext", "withdrawtextBottom"}) {
            server.register(name + ".php", query -> ApiServer.json(store.texts.getOrDefault(name, new Store.Text())));
        }

        server.register("withdrawPoints.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            int amount = amount(query.get("b"));
            if (user == null || amount <= 0) {
                return ApiServer.status(user == null ? "Invalid User" : "Invalid Amount");
            }
            if (amount > user.WithdrawBalance) {
                return ApiServer.status("Insufficient Coin, Available : " + user.WithdrawBalance);
            }
            user.WithdrawBalance -= amount;
            String[] now = Store.now().split(" ");
            Store.Withdrawal withdrawal = new Store.Withdrawal();
            withdrawal.userID = user.userID;
            withdrawal.add_date = now[0];
            withdrawal.add_time = now[1];
            withdrawal.addedBy = "Pending";
            withdrawal.withdraw_points = String.valueOf(amount);
            store.withdrawals.add(withdrawal);
            return ApiServer.status("true");
        });

        server.register("withdrawalHistory.php", query -> {
            List<Store.Withdrawal> list = new ArrayList<>();
            for (Store.Withdrawal withdrawal : store.withdrawals) {
                if (withdrawal.userID.equals(query.get("a")) && ApiServer.inRange(withdrawal.add_date, query)) {
                    list.add(0, withdrawal);
                }
            }
            return ApiServer.json(list) + "\n";
        });

        // users who registered with this user's code; referral = percent of their first deposit
        server.register("referralHistory.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            int percent = amount(store.settings.get("percent"));
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.User referred : store.users) {
                if (user != null && user.ownrefcode.equals(referred.refcode) && ApiServer.inRange(referred.joined, query)) {
                    int firstDeposit = 0;
                    for (Store.Credit credit : store.credits) {
                        if (credit.userID.equals(referred.userID) && credit.Status.equals("Y")) {
                            firstDeposit = amount(credit.Amount);
                            break;
                        }
                    }
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("add_date", referred.joined.substring(0, 10));
                    item.put("add_time", referred.joined.substring(11));
                    item.put("username", referred.Username);
                    item.put("referral", String.valueOf(firstDeposit * percent / 100));
                    list.add(item);
                }
            }
            return ApiServer.json(list) + "\n";
        });

        // UPI gateway stand-in: an order stays unpaid ("created") unless a test sets it to "success"
        server.register("api/create_order", query -> {
            JsonObject body = JsonParser.parseString(query.get("body")).getAsJsonObject();
            Store.GatewayOrder order = new Store.GatewayOrder();
            order.client_txn_id = body.get("client_txn_id").getAsString();
            order.amount = amount(body.get("amount").getAsString());
            store.gatewayOrders.add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", store.gatewayOrders.size());
            data.put("payment_url", server.baseUrl() + "api/pay?order=" + order.client_txn_id);
            return gateway(true, "Order Created", data);
        });

        server.register("api/check_order_status", query -> {
            String id = JsonParser.parseString(query.get("body")).getAsJsonObject().get("client_txn_id").getAsString();
            for (Store.GatewayOrder order : store.gatewayOrders) {
                if (order.client_txn_id.equals(id)) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("client_txn_id", order.client_txn_id);
                    data.put("amount", order.amount);
                    data.put("status", order.status);
                    return gateway(true, "Transaction found", data);
                }
            }
            return gateway(false, "Record not found", null);
        });

        server.register("api/pay", query -> "<html><body>UPI payment for order " + query.get("order") + "</body></html>");
    }

    private static String gateway(boolean status, String msg, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        answer.put("data", data);
        return ApiServer.json(answer);
    }

    private static Store.Credit credit(Store.User user, String status, int amount, String addedBy) {
        Store.Credit credit = new Store.Credit();
        credit.userID = user.userID;
        credit.Status = status;
        credit.Amount = String.valueOf(amount);
        credit.CreateDate = Store.now();
        credit.addedBy = addedBy;
        return credit;
    }

    private static int amount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
