/*
 * Builds the navigation bar's tab descriptions: each static method returns a new
 * NavigationBarIconEntity filled through chained setters with an id constant, normal and selected
 * icons, colors and a title string resource. Every entity starts unselected and uses the same two
 * color resources for both background and text.
 */
package com.evdafen.app.ui.navigation;

import com.evdafen.app.R;

public class MainUIConfig {

    /**
     * Tab ids set on the entities: the home factory uses 0, the shopping-cart factory 1, the
     * project factory ID_MESSAGE and the activity factory ID_PERSONAL_CENTER.
     */
    public static final int ID_HOME = 0;
    public static final int ID_SHOPPING_CART = 1;
    public static final int ID_MESSAGE = 2;
    public static final int ID_PERSONAL_CENTER = 3;

    public static final String PAGE = "page";

    public static NavigationBarIconEntity getHomeIconData() {
        NavigationBarIconEntity nb = new NavigationBarIconEntity();
        nb.setId(ID_HOME)
                .setBgColorNormal(R.color.nav_icon_text_normal)
                .setBgColorOn(R.color.nav_icon_text_on)
                .setIconNormal(R.drawable.nav_bar_home_normal)
                .setIconOn(R.drawable.nav_bar_home_on)
                .setTextColorNormal(R.color.nav_icon_text_normal)
                .setTextColorOn(R.color.nav_icon_text_on)
                .setSelected(false)
                .setTitleResId(R.string.nav_home);
        return nb;
    }

    public static NavigationBarIconEntity getProjectIconData() {
        NavigationBarIconEntity nb = new NavigationBarIconEntity();
        // This tab has project-library icons and title but carries ID_MESSAGE, value 2.
        nb.setId(ID_MESSAGE)
                .setBgColorNormal(R.color.nav_icon_text_normal)
                .setBgColorOn(R.color.nav_icon_text_on)
                .setIconNormal(R.drawable.nav_bar_project_lib_normal)
                .setIconOn(R.drawable.nav_bar_project_lib_on)
                .setTextColorNormal(R.color.nav_icon_text_normal)
                .setTextColorOn(R.color.nav_icon_text_on)
                .setSelected(false)
                .setTitleResId(R.string.nav_project_lib);
        return nb;
    }

    public static NavigationBarIconEntity getShoppingCart(){
        NavigationBarIconEntity nb = new NavigationBarIconEntity();
        nb.setId(ID_SHOPPING_CART)
                .setBgColorNormal(R.color.nav_icon_text_normal)
                .setBgColorOn(R.color.nav_icon_text_on)
                .setIconNormal(R.drawable.nav_bar_shopping_cart_normal)
                .setIconOn(R.drawable.nav_bar_shopping_cart_on)
                .setTextColorNormal(R.color.nav_icon_text_normal)
                .setTextColorOn(R.color.nav_icon_text_on)
                .setSelected(false)
                .setTitleResId(R.string.nav_shop_cart);
        return nb;
    }

    public static NavigationBarIconEntity getActivityIconData() {
        NavigationBarIconEntity nb = new NavigationBarIconEntity();
        // Activity icons and title, with the id ID_PERSONAL_CENTER, value 3.
        nb.setId(ID_PERSONAL_CENTER)
                .setBgColorNormal(R.color.nav_icon_text_normal)
                .setBgColorOn(R.color.nav_icon_text_on)
                .setIconNormal(R.drawable.nav_bar_activity_normal)
                .setIconOn(R.drawable.nav_bar_activity_on)
                .setTextColorNormal(R.color.nav_icon_text_normal)
                .setTextColorOn(R.color.nav_icon_text_on)
                .setSelected(false)
                .setTitleResId(R.string.nav_activity);
        return nb;
    }
}
