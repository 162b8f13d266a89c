package apistub;

import java.util.ArrayList;
import java.util.List;

/** Spin & Earn endpoints (issue 8): the bet, the win, the spin log and its history. */
class SpinApi {

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("gamewithdraw.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            int coins = Integer.parseInt(query.getOrDefault("b", "0"));
            if (user == null || user.Balance < coins) {
                return ApiServer.status("Insufficient Balance");
            }
            user.Balance -= coins;
            return ApiServer.status("true");
        });

        server.register("gameadd.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            if (user == null) {
                return ApiServer.status("User not found");
            }
            user.Balance += Integer.parseInt(query.getOrDefault("b", "0"));
            return ApiServer.status("true");
        });

        server.register("gamehistoryadd.php", query -> {
            String[] now = Store.now().split(" ");
            Store.Spin spin = new Store.Spin();
            spin.userID = query.getOrDefault("a", "");
            spin.came = query.getOrDefault("b", "");
            spin.guessed = query.getOrDefault("c", "");
            spin.result = query.getOrDefault("d", "");
            spin.date = now[0];
            spin.time = now[1];
            store.spins.add(spin);
            return ApiServer.status("true");
        });

        server.register("spinhistory.php", query -> {
            List<Store.Spin> list = new ArrayList<>();
            for (Store.Spin spin : store.spins) {
                if (spin.userID.equals(query.get("a"))) {
                    list.add(0, spin);
                }
            }
            return ApiServer.json(list) + "\n";
        });
    }
}
