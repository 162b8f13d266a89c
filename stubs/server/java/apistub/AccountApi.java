/*
 * Endpoints read and change the users of the shared Store in place. Lookups by phone, name or id
 * decide each answer, which is either a {"status": ...} JSON object or the bare text "true" or
 * "false". Registration appends a user whose id is one above the highest existing id. updateBank
 * copies into the user's bank map only the parameters actually sent, and the presence of "ab"
 * chooses which parameter letters map to which keys.
 */
package apistub;

import java.util.Map;

/** Endpoints of the account screens (issue 4): register, forgot and change password, payout details. */
class AccountApi {

    static final String PHONE_TAKEN = "This Phone No. already registered in our system, pls login with this number.";
    static final String USERNAME_TAKEN = "This username already registered in our App. Try with another Name";

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("verifymobile.php", query -> String.valueOf(store.userByPhone(query.getOrDefault("a", "")) != null));

        server.register("verifyusername.php", query -> String.valueOf(store.userByName(query.getOrDefault("a", "")) != null));

        server.register("skipverifyphone.php", query -> {
            if (store.userByPhone(query.getOrDefault("a", "")) != null) {
                return ApiServer.status("Mobile No. Already Exists");
            }
            return ApiServer.status(store.userByName(query.getOrDefault("b", "")) != null ? USERNAME_TAKEN : "true");
        });

        server.register("registrationtext.php", query -> ApiServer.json(store.texts.get("registrationtext")));

        // a=Username b=Phone c=Name d=password e=referral code f=OTP g=MPIN
        server.register("Register.php", query -> {
            if (store.userByPhone(query.getOrDefault("b", "")) != null) {
                return ApiServer.status(PHONE_TAKEN);
            }
            if (store.userByName(query.getOrDefault("a", "")) != null) {
                return ApiServer.status(USERNAME_TAKEN);
            }
            Store.User user = new Store.User();
            int id = 0;
            for (Store.User other : store.users) {
                id = Math.max(id, Integer.parseInt(other.userID));
            }
            user.userID = String.valueOf(id + 1);
            user.Username = query.get("a");
            user.Phone = query.get("b");
            user.Name = query.get("c");
            user.password = query.get("d");
            user.refcode = query.get("e");
            user.mpin = query.get("g");
            user.role = "user";
            user.token = "tok-" + user.Username + "-" + user.userID;
            user.ownrefcode = (user.Username + "XXX").substring(0, 3).toUpperCase() + String.format("%03d", id + 1);
            store.users.add(user);
            return ApiServer.status("true");
        });

        // a=Phone b=new password
        server.register("forgotpassword.php", query -> {
            Store.User user = store.userByPhone(query.getOrDefault("a", ""));
            if (user == null) {
                return ApiServer.status("Phone Number Not Registered");
            }
            user.password = query.get("b");
            return ApiServer.status("true");
        });

        // a=userID b=old password c=new password
        server.register("changepassword.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            if (user == null || !user.password.equals(query.get("b"))) {
                return ApiServer.status("Incorrect Old Password");
            }
            user.password = query.get("c");
            return ApiServer.status("true");
        });

        server.register("updateBank.php", query -> {
            Store.User user = store.userById(query.getOrDefault("a", ""));
            if (user == null) {
                return ApiServer.status("User Not Found");
            }
            if (query.containsKey("ab")) {
                // MyProfile and Confirm: c=accno d=holder e=bank name f=ifsc g=upi p=paytm i=googlepay j=phonepe
                keep(user.bank, query, "c", "AccountNo", "d", "AccountName", "e", "Bank_Name", "f", "ifsc", "g", "UPI",
                        "p", "paytm", "i", "googlepay", "j", "phonepe");
            } else {
                // BankDetail: d..k = UPI, Paytm, Google Pay, PhonePe names and numbers, l..q = bank account and KYC
                keep(user.bank, query, "d", "upiname", "e", "UPI", "f", "paytmname", "g", "paytm", "h", "googlename",
                        "i", "googlepay", "j", "phonepename", "k", "phonepe", "l", "AccountName", "m", "AccountNo",
                        "n", "ifsc", "o", "address", "p", "DOB", "q", "mobileno");
            }
            return ApiServer.status("true");
        });
    }

    /** Stores each sent parameter (name, bank key pairs) under its bankDetails.php key. */
    private static void keep(Map<String, String> bank, Map<String, String> query, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (query.containsKey(pairs[i])) {
                bank.put(pairs[i + 1], query.get(pairs[i]));
            }
        }
    }
}
