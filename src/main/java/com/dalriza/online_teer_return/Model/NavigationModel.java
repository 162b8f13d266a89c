/*
 * Holds a drawable id and a title, both fixed in the constructor; with no getters, only code in
 * this package reads them.
 */
package com.dalriza.online_teer_return.Model;

/**
 * A fixed drawer item: an icon resource and its title.
 */
public class NavigationModel {
    int icon;
    String title;

    public NavigationModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
