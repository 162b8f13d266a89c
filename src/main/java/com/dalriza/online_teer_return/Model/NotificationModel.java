/*
 * Read-only Gson target whose four values are all text; the admin screen uses title together with
 * add_date to name a notification for deletion.
 */
package com.dalriza.online_teer_return.Model;

/**
 * One notification from Notifications.php, filled by Gson (keys id, title, message, add_date).
 * id is "ALL" for a notice to every user.
 */
public class NotificationModel {
    String id;
    String title;
    String message;
    String add_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAdd_date() {
        return add_date;
    }
}
