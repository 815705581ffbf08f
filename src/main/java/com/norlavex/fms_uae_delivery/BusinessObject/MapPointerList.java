/*
 * Holds MapPointer entries for a map, with text filtering, counting by type and conversion to
 * Google Maps LatLng points. setMapPointerArray sorts after copying, but add does not. Entries
 * added one by one therefore stay in insertion order until sortById is called.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapPointerList {

    private ArrayList<MapPointer>  mapPointerArray = new ArrayList<>();

    public ArrayList<MapPointer> getMapPointerArray() {
        return mapPointerArray;
    }

    public void setMapPointerArray(ArrayList<MapPointer> mapPointerArray) {
        this.mapPointerArray.clear();
        for(MapPointer mapPointer : mapPointerArray){
            this.mapPointerArray.add(mapPointer);
        }
        sortById();
    }

    public void add(MapPointer mapPointer){
        mapPointerArray.add(mapPointer);
    }
    public void clear(){
        mapPointerArray.clear();
    }
    public ArrayList<MapPointer> filterMapPointerByText(String like){
        ArrayList<MapPointer> list = new ArrayList<>();
        for (MapPointer mapPointer : this.mapPointerArray) {
            if(mapPointer.filterMapPointerLike(like)){
                list.add(mapPointer);
            }
        }
        return list;
    }
    /**
     * Sorts in place by MapPointer's own compareTo, which Collections.sort requires MapPointer to
     * provide; equal elements keep their order.
     */
    public void sortById(){
        Collections.sort(this.mapPointerArray);
    }

    /**
     * Produces one LatLng per pointer in the list's current order, so any path drawn from it
     * follows the last sort or insertion order.
     */
    public List<LatLng> mList(){
        List<LatLng> mList = new ArrayList<>();
        for (MapPointer mapPointer : this.mapPointerArray) {
            mList.add(new LatLng(mapPointer.getLat(), mapPointer.getLon()));
        }
        return mList;
    }

    /**
     * Returns 0 when no pointer has the given type or the list is empty.
     */
    public int countByType(int type){
        int count = 0;
        for (MapPointer mapPointer : this.mapPointerArray) {
            if(mapPointer.getType() == type){
                count = count + 1;
            }
        }
        return count;
    }

}
