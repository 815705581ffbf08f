/*
 * Keeps a queue of image files for upload. saveImage records a file's name, path and optionally a
 * folder with is_synced 0. getImages returns the unsynced rows keyed by file name, and
 * updateSynced marks a file name as synced.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.ImageSync;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

import java.util.HashMap;

public class ImageModel
{
    ContentResolver mContentResolver;
    public ImageModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }
    /**
     * The name is the text after the last '/'. For example, "/sdcard/pics/a.jpg" gives "a.jpg",
     * and a path with no '/' gives lastIndexOf -1, so the whole path is used.
     */
    public void saveImage(String imagePath,String folderName)
    {
        String imageName=imagePath.substring(imagePath.lastIndexOf("/") + 1,imagePath.length());
        ContentValues cv = new ContentValues();
        cv.put("image_name",imageName);
        cv.put("image_path",imagePath);
        cv.put("folder_name",folderName);
        cv.put("is_synced", 0);
        mContentResolver.insert(DataContract.ImageEntry.CONTENT_URI, cv);
    }

    /**
     * Same as the two-argument form, but folder_name is left unset.
     */
    public void saveImage(String imagePath)
    {
        String imageName=imagePath.substring(imagePath.lastIndexOf("/") + 1,imagePath.length());
        ContentValues cv = new ContentValues();
        cv.put("image_name",imageName);
        cv.put("image_path",imagePath);
        cv.put("is_synced", 0);
        mContentResolver.insert(DataContract.ImageEntry.CONTENT_URI, cv);
    }


    /**
     * Because the map is keyed by image_name, two unsynced rows with the same name give one entry,
     * and the row read later replaces the earlier one.
     */
    public HashMap<String,ImageSync> getImages()
    {
        HashMap<String,ImageSync> hashMap = new HashMap<String,ImageSync>();
        String[] imageuploadproject = {"image_name",
                "image_path","folder_name"};
        Cursor cursor = mContentResolver.query(DataContract.ImageEntry.CONTENT_URI, imageuploadproject,
                "is_synced=0" , null, null);
        if (cursor.moveToFirst()) {
            do {
                ImageSync imageSync=new ImageSync(cursor.getString(0),cursor.getString(1),cursor.getString(2));
                hashMap.put(cursor.getString(0),imageSync);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hashMap;
    }

    /**
     * Marks every row with this image_name as synced, so getImages stops returning them.
     */
    public void updateSynced(String imageName)
    {
        ContentValues cv = new ContentValues();
        cv.put("is_synced",1);
        mContentResolver.update(DataContract.ImageEntry.CONTENT_URI,cv,
                "image_name=?",new String[]{imageName});
    }
}
