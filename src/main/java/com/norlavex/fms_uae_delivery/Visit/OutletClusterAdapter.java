/*
 * Cluster renderer for MapPointer items that gives every cluster size its own bucket and shows the
 * count without the "+" suffix.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;

public class OutletClusterAdapter extends DefaultClusterRenderer<MapPointer>  {


    public OutletClusterAdapter(Context context, GoogleMap googleMap, ClusterManager<MapPointer> clusterManager) {
        super(context, googleMap, clusterManager);
    }

    @Override
    protected String getClusterText(int bucket) {
        // The base class adds "+" to bucket labels at or above its first threshold; since buckets
        // here are exact sizes, a cluster of 25 shows "25" instead of "25+".
        return super.getClusterText(bucket).replace("+","");
    }

    @Override
    protected int getBucket(Cluster<MapPointer> cluster) {
        return cluster.getSize();// bucket by exact cluster size
    }



}
