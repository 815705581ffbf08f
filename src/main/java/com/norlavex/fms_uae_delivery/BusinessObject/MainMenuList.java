/*
 * Keeps a list of MainMenu entries and mostly guards it with copies. add and setMainMenuArray
 * store clones, getMainMenuArray and fatchMenuByUserCode return clones, and clone gives the copy
 * its own cloned list. getMainMenuArrayRef and resetMenuItem hand out or store live objects, so
 * changes made through them reach this list directly. Lookups rely on MainMenu.equals.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class MainMenuList implements Cloneable {

    private ArrayList<MainMenu> mainMenuArray = new ArrayList<>();

    /**
     * Deep copy: changing the returned menus or the returned list does not affect this object.
     */
    public ArrayList<MainMenu> getMainMenuArray() {
        ArrayList<MainMenu> clone = new ArrayList<>();
        for(MainMenu menu : this.mainMenuArray){
            clone.add(menu.clone());
        }
        return clone;
    }

    public ArrayList<MainMenu> getMainMenuArrayRef() {
        return this.mainMenuArray;
    }

    public void setMainMenuArray(ArrayList<MainMenu> mainMenuArray) {
        this.mainMenuArray.clear();
        for(MainMenu menu : mainMenuArray){
            this.mainMenuArray.add(menu.clone());
        }
    }

    public void add(MainMenu mainMenu){
        this.mainMenuArray.add(mainMenu.clone());
    }
    /**
     * Removes only the first matching entry; later duplicates stay.
     */
    public void remove(MainMenu mainMenu){
      int key = indexOf(mainMenu);
      if(key!=-1){
          this.removeByIndex(key);
      }
    }

    /**
     * Returns the first index whose entry equals the given menu, or -1 if none does.
     */
    public int indexOf(MainMenu mainMenu){
        for(int i=0; i < this.mainMenuArray.size(); i++){
           if(this.mainMenuArray.get(i).equals(mainMenu)){
               return i;
           }
        }
        return -1;
    }
    public void removeByIndex(int index){
        this.mainMenuArray.remove(index);
    }

    @Override
    public MainMenuList clone() {
        MainMenuList mainMenuList = null;
        try {
            // super.clone is shallow, so the copy is given its own list of cloned menus.
            mainMenuList = (MainMenuList) super.clone();
            mainMenuList.mainMenuArray = this.getMainMenuArray();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Rethrown unchecked so callers need not handle it; it is not expected, because this
            // class implements Cloneable.
            throw new RuntimeException();
        }
        return mainMenuList;
    }
    public Boolean contains(MainMenu findMenu){
       return indexOf(findMenu) != -1;
    }
    /**
     * Substring match on each menu's role code, so a menu is returned whenever its role code
     * contains userCode anywhere. Results are clones.
     */
    public ArrayList<MainMenu> fatchMenuByUserCode(String userCode){
        ArrayList<MainMenu> mainMenuArrayList = new ArrayList<>();
        for(MainMenu mainMenu : this.mainMenuArray){
            if(mainMenu.getRoleCode().contains(userCode)){
                mainMenuArrayList.add(mainMenu.clone());
            }
        }
        return mainMenuArrayList;
    }
    public void clear(){
        this.mainMenuArray.clear();
    }
    /**
     * Stores the given objects without cloning, unlike setMainMenuArray, so later edits to them
     * show up in this list.
     */
    public void resetMenuItem(ArrayList<MainMenu> mainMenuArrayList){
        this.mainMenuArray.clear();
        for(MainMenu mainMenu : mainMenuArrayList){
            this.mainMenuArray.add(mainMenu);
        }
    }
}
