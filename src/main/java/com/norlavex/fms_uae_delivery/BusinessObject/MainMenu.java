package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.List;

/**
 * Menu tile. Equality rests on id alone. The role codes are kept as a list, so that
 * MainMenuList.fatchMenuByUserCode matches a whole code ("1" does not match "12").
 */
public class MainMenu implements Cloneable {
    private int id, iconId, itemCnt;
    private String title;
    private List<String> roleCode;

    public MainMenu(int id, int iconId, int itemCnt, String title, List<String> roleCode) {
        this.id = id;
        this.iconId = iconId;
        this.itemCnt = itemCnt;
        this.title = title;
        this.roleCode = roleCode;
    }

    public int getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getRoleCode() {
        return roleCode;
    }

    @Override
    public MainMenu clone() {
        try {
            return (MainMenu) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable. Wrapping it keeps clone
            // free of checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Tiles with the same id are equal even if title, icon or count differ. hashCode returns
        // id to stay consistent with this.
        return obj instanceof MainMenu && id == ((MainMenu) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
