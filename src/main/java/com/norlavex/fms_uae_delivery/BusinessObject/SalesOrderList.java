/*
 * Keeps a list of sales orders and answers counting and totalling queries over it. Counts filter
 * by sales rep id (compared ignoring case), site id and status id in various combinations. Amount
 * totals other than orderAmount skip orders whose status id is 18, 15, 16 or 21 and then keep type
 * id 1 or type id 2. The list is filled through add or setOrderArray and read back through
 * getOrderArray, which exposes the live list.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SalesOrderList implements Parcelable {

    /**
     * Single backing list; getOrderArray returns it directly, so changes made by callers affect
     * every count and total.
     */
    ArrayList<SalesOrder> orderArray = new ArrayList<>();

    public SalesOrderList()
    {

    }

    protected SalesOrderList(Parcel in) {
    }

    public ArrayList<SalesOrder> getOrderArray() {
        return orderArray;
    }

    /**
     * Copies elements into the existing list rather than adopting the argument; passing the list
     * from getOrderArray empties it because clear runs first.
     */
    public void setOrderArray(ArrayList<SalesOrder> orderArray) {
        this.orderArray.clear();
        for(SalesOrder salesOrder : orderArray)
            this.orderArray.add(salesOrder);
    }

    public void clear()
    {
        orderArray.clear();
    }

    public void add(SalesOrder salesOrder)
    {
        orderArray.add(salesOrder);
    }

    /**
     * Counts orders whose sales rep id equals the given text ignoring case; site and status are
     * not considered.
     */
    public int filterOrderCountBySr(String srEmail)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getSrId().equalsIgnoreCase(srEmail) )
                count++;
        }

        return count;
    }

    public int filterOrderCountBySrSite(String srEmail, int siteId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getSrId().equalsIgnoreCase(srEmail) && salesOrder.getSiteId()==siteId)
                count++;
        }

        return count;
    }
    /**
     * This overload ignores the sales rep and counts every order at the site.
     */
    public int filterOrderCountBySrSite(int siteId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getSiteId()==siteId)
                count++;
        }

        return count;
    }

    /**
     * Counts orders matching both site and status across all sales reps; the overload below adds
     * the sales rep test.
     */
    public int filterOrderCountBySrSiteStatus(int siteId, int statusId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getSiteId()==siteId && salesOrder.getStatusId()==statusId)
                count++;
        }

        return count;
    }

    public int filterOrderCountBySrSiteStatus(String srEmail, int siteId, int statusId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getSrId().equalsIgnoreCase(srEmail) && salesOrder.getSiteId()==siteId && salesOrder.getStatusId()==statusId)
                count++;
        }

        return count;
    }

    public int filterOrderCountByStatusId(String srEmail, int statusId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getStatusId()==statusId && salesOrder.getSrId().equalsIgnoreCase(srEmail))
                count++;
        }

        return count;
    }

    /**
     * Counts by status alone, over all sales reps and sites.
     */
    public int filterOrderCountByStatusId(int statusId)
    {
        int count=0;
        for(SalesOrder salesOrder: this.orderArray)
        {
            if(salesOrder.getStatusId()==statusId )
                count++;
        }

        return count;
    }

    /**
     * Sums the order amount of every order with no status or type filter, so it can exceed
     * orderAmountWithoutCancel plus grvAmountWithoutCancel.
     */
    public double orderAmount()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            amount += salesOrder.getOrderAmount();
        }
        return  amount;
    }

    /**
     * Skips orders with status ids 18, 15, 16 and 21, then keeps type 1 only;
     * grvAmountWithoutCancel applies the same status test to type 2, and orders of any other type
     * fall into neither.
     */
    public double orderAmountWithoutCancel()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 1 )
                amount += salesOrder.getOrderAmount();
        }
        return  amount;
    }


    public double grvAmountWithoutCancel()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 2 )
                    amount += salesOrder.getOrderAmount();
        }
        return  amount;
    }


    /**
     * Same status and type 1 filter as orderAmountWithoutCancel but sums invoice amounts;
     * orderTotalNetAmount sums total amounts instead, and grvNetAmount and grvTotalNetAmount
     * repeat both for type 2.
     */
    public double orderNetAmount()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 1 )
            amount += salesOrder.getInvoiceAmount();
        }
        return  amount;
    }

    public double orderTotalNetAmount()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 1 )
                    amount += salesOrder.getTotalAmount();
        }
        return  amount;
    }


    public double grvNetAmount()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 2 )
                    amount += salesOrder.getInvoiceAmount();
        }
        return  amount;
    }

    public double grvTotalNetAmount()
    {
        double amount = 0;
        for(SalesOrder salesOrder : orderArray)
        {
            if(salesOrder.getStatusId()!=18 && salesOrder.getStatusId()!=15 && salesOrder.getStatusId()!=16 && salesOrder.getStatusId()!=21)
                if(salesOrder.getTypeId() == 2 )
                    amount += salesOrder.getTotalAmount();
        }
        return  amount;
    }


    /**
     * Returns a new list of the orders whose filterOrderIdLike accepts the text; filterByText
     * applies the same test, so both give the same result for the same text.
     */
    public ArrayList<SalesOrder> filterOrderByOrderId(String filterText)
    {
        ArrayList<SalesOrder> salesOrderArr = new ArrayList<>();
        for(SalesOrder salesOrder: this.orderArray)
           if(salesOrder.filterOrderIdLike(filterText))
               salesOrderArr.add(salesOrder);
        return salesOrderArr;
    }

    public ArrayList<SalesOrder> filterByText(String filterText)
    {
        ArrayList<SalesOrder> salesOrderArr = new ArrayList<>();
        for(SalesOrder salesOrder: this.orderArray)
            if(salesOrder.filterOrderIdLike(filterText))
                salesOrderArr.add(salesOrder);
        return salesOrderArr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<SalesOrderList> CREATOR = new Creator<SalesOrderList>() {
        @Override
        public SalesOrderList createFromParcel(Parcel in) {
            return new SalesOrderList(in);
        }

        @Override
        public SalesOrderList[] newArray(int size) {
            return new SalesOrderList[size];
        }
    };
}
