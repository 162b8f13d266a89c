/*
 * Gson target for one menu entry, with no logic of its own. order is a boxed Integer, so an entry
 * without it gives null from getOrder, and any comparison that unboxes that null throws. show is
 * kept as text.
 */
package com.dalriza.online_teer_return.Model;

/**
 * One menu item of menu.php / bottommenu.php, filled by Gson (keys name, icon, link, show, order,
 * fgcolor, bgcolor). order is a number, so 2 sorts before 10.
 */
public class NavModel {
    String name;
    String icon;
    String link;
    String show;
    Integer order;
    String fgcolor;
    String bgcolor;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getShow() {
        return show;
    }

    public Integer getOrder() {
        return order;
    }

    public String getFgcolor() {
        return fgcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }
}
