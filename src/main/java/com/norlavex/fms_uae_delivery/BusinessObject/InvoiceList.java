/*
 * Wraps an ordered list of Invoice objects and computes totals and collection allocations over it.
 * Invoices with transactionType 1 count as positive and those with 2 as negative in every sum, and
 * other types are left out of the sums. The collection methods change Invoice objects in place, so
 * any reference held elsewhere sees the new amounts and status. partialCollection calls
 * removeCollection first, so each call starts from zero rather than adding to earlier collections.
 * The list parcels as a typed list through Invoice.CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvoiceList implements Parcelable {

    private ArrayList<Invoice> invoiceArray = new ArrayList<>();
    public InvoiceList(){

    }

    /**
     * Reads the list that writeToParcel wrote with writeTypedList, rebuilding each element through
     * Invoice.CREATOR.
     */
    protected InvoiceList(Parcel in) {
        invoiceArray = in.createTypedArrayList(Invoice.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(invoiceArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InvoiceList> CREATOR = new Creator<InvoiceList>() {
        @Override
        public InvoiceList createFromParcel(Parcel in) {
            return new InvoiceList(in);
        }

        @Override
        public InvoiceList[] newArray(int size) {
            return new InvoiceList[size];
        }
    };

    public ArrayList<Invoice> getInvoiceArray() {
        return invoiceArray;
    }

    /**
     * Copies references into the list this object already owns, so a list obtained earlier from
     * getInvoiceArray stays live. Passing this object's own list clears it before the loop runs,
     * which leaves it empty.
     */
    public void setInvoiceArray(ArrayList<Invoice> invoiceArray) {
        this.invoiceArray.clear();
        for(Invoice inv : invoiceArray){
            this.invoiceArray.add(inv);
        }
    }

    public void add(Invoice invoice){
        invoiceArray.add(invoice);
    }

    //Get Negative Invoices
    public double negativeAmount(){
        // Sums invoiceAmount over type-2 invoices only; an empty list gives 0.
        double sum = 0;
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getTransactionType()==2){
                sum = sum + invoice.getInvoiceAmount();
            }
        }
        return sum;
    }

    public double collectedNegativeAmount(){
        double sum = 0;
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getTransactionType()==2){
                sum = sum + invoice.getCollectedAmount();
            }
        }
        return sum;
    }

    //Get positive Invoices
    public double positiveAmount(){
        double sum = 0;
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getTransactionType()==1){
                sum = sum + invoice.getInvoiceAmount();
            }
        }
        return sum;
    }
    /**
     * Keeps list order and returns a new list that holds the same Invoice objects, not copies.
     */
    public ArrayList<Invoice> filterInvoiceByText(String like){
        ArrayList<Invoice> list = new ArrayList<>();
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.filterInvoiceLike(like)){
                list.add(invoice);
            }
        }
        return list;
    }
    public double collectedPositiveAmount(){
        double sum = 0;
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getTransactionType()==1){
                sum = sum + invoice.getCollectedAmount();
            }
        }
        return sum;
    }
    /**
     * For example, 500 positive and 50 negative give 450.
     */
    public double netAmount(){
        return positiveAmount()- negativeAmount();
    }

    /**
     * Matches by invoice code, so every entry that shares the code is updated. Only
     * collectedAmount changes; collectionAmount and status are left as they were.
     */
    public void amountCollected(Invoice invoice, double amount){
        for(Invoice item: this.invoiceArray){
            if(item.equals(invoice)){
                item.setCollectedAmount(amount);
            }
        }
    }
    /**
     * Applies to every invoice whatever its transactionType, setting both amounts to the full
     * invoice amount and status to 26.
     */
    public void fullAppllyedCollection() {
        for (Invoice invoice : this.invoiceArray) {
            invoice.setCollectionAmount(invoice.getInvoiceAmount());
            invoice.setCollectedAmount(invoice.getInvoiceAmount());
            invoice.setStatusId(26);
        }
    }

    // Spreads the amount over positive invoices in order until it runs out
    public void partialCollection(double totalAmount) {
        this.removeCollection();
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getTransactionType()==1){
                if(totalAmount>0){
                    // For example, 150 spread over positive invoices of 100 and 80 gives the first
                    // 100 with status 26 (50 left) and the second 50 with status 30.
                    if(totalAmount >=invoice.getInvoiceAmount()){
                        invoice.setCollectionAmount(invoice.getInvoiceAmount());
                        invoice.setCollectedAmount(invoice.getInvoiceAmount());
                        invoice.setStatusId(26);
                        totalAmount = totalAmount - invoice.getInvoiceAmount();
                    }else{
                        invoice.setCollectionAmount(totalAmount);
                        invoice.setCollectedAmount(totalAmount);
                        invoice.setStatusId(30);
                        // Subtracting the full invoice amount drives the remainder to zero or
                        // below (50 - 80 = -30 in the example), so no later invoice receives
                        // anything.
                        totalAmount = totalAmount  - invoice.getInvoiceAmount();
                    }
                }
            }
        }
    }
    /**
     * Resets every invoice to no collection with status 7, whatever its type.
     */
    public void removeCollection(){
        for (Invoice invoice : this.invoiceArray) {
            invoice.setCollectedAmount(0);
            invoice.setCollectionAmount(0);
            invoice.setStatusId(7);
        }
    }
    /**
     * Every entry whose invoice code equals the given invoice's code gets the new status.
     */
    public void changeStatus(Invoice invoice, int statusId){
        for(Invoice item: this.invoiceArray){
           if(item.equals(invoice)){
               item.setStatusId(statusId);
           }
        }
    }
    public int getByStatus(int statusId){
        int count = 0;
        for (Invoice invoice : this.invoiceArray) {
            if(invoice.getStatusId()==statusId){
                count ++;
            }
        }
        return count;
    }


    // Net invoiced amount minus net collected amount
    public double dmCreditAmount(){
      // For example, with 500 positive, 50 negative, 300 collected positive and 50 collected
      // negative, the result is 450 - 250 = 200.
      return  positiveAmount() - negativeAmount() -
              (collectedPositiveAmount() - collectedNegativeAmount());
    }

    /**
     * Quotes each code and separates them with commas, with no comma after the last: codes A and B
     * give 'A','B'. An empty list gives "".
     */
    public String getInvoiceString(){
        String str = "";
        int i = 1;
        for (Invoice invoice : this.invoiceArray) {
            if(this.invoiceArray.size()==i){
                str = str +  "'" + invoice.getInvoiceCode() + "'";
            }else{
                str = str +  "'" +invoice.getInvoiceCode() + "',";
            }
            i++;
        }
        return str;
    }

    public void clear(){
        invoiceArray.clear();
    }




}
