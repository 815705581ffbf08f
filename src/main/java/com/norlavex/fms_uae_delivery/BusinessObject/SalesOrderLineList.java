/*
 * Holds an ordered list of sales order lines, passed between Android components as a Parcelable,
 * and derives totals, stock flags and promotion adjustments from them. Amount methods come in two
 * families: delivery-side sums (grossAmount, grossDiscount, netAmount) and order-side sums
 * (orderGrossAmount, orderGrossDiscount, orderNetAmount), plus splits by order type id 1 and 2.
 * The generator methods append lines built from SKU, trip stock and must-sell data without
 * clearing first, so callers clear the list before regenerating. The other helpers change the
 * shared SalesOrderLine objects in place, so anything holding the same objects sees the new
 * quantities and discounts.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;
import java.util.Iterator;

public class SalesOrderLineList implements Parcelable {

    /**
     * Backing list used by every method; getSalesOrderLineArray hands out this same instance, so
     * edits made through it change this object.
     */
    ArrayList<SalesOrderLine> salesOrderLineArray = new ArrayList<>();

    public SalesOrderLineList()
    {

    }

    /**
     * Reads the lines in the order and format that writeToParcel writes them with writeTypedList;
     * the parcel carries only this list, so both sides must stay in step.
     */
    protected SalesOrderLineList(Parcel in) {
        salesOrderLineArray = in.createTypedArrayList(SalesOrderLine.CREATOR);
    }

    public static final Creator<SalesOrderLineList> CREATOR = new Creator<SalesOrderLineList>() {
        @Override
        public SalesOrderLineList createFromParcel(Parcel in) {
            return new SalesOrderLineList(in);
        }

        @Override
        public SalesOrderLineList[] newArray(int size) {
            return new SalesOrderLineList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(salesOrderLineArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<SalesOrderLine> getSalesOrderLineArray() {
        return salesOrderLineArray;
    }

    /**
     * Copies the caller's elements into the existing list instead of keeping the caller's list, so
     * references obtained earlier from getSalesOrderLineArray stay live. Passing that same list
     * back empties it, because clear runs before the copy loop reads it.
     */
    public void setSalesOrderLineArray(ArrayList<SalesOrderLine> salesOrderLineArray) {
        this.salesOrderLineArray.clear();
        for(SalesOrderLine salesOrderLine : salesOrderLineArray)
            this.salesOrderLineArray.add(salesOrderLine);
    }

    public void add(SalesOrderLine salesOrderLine)
    {
        salesOrderLineArray.add(salesOrderLine);
    }

    /**
     * Sums each line's total delivery amount with no discount applied; an empty list yields 0.
     */
    public double grossAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            amountTotal+=salesOrderLine.getTotalDeliveryAmount();

        return amountTotal;
    }

    /**
     * Passes totalNetAmount and the wanted number of decimal places to Maths.roundFraction and
     * returns its result.
     */
    public double netAmountFraction(int decimalPoint)
    {
        return Maths.roundFraction(totalNetAmount(),decimalPoint);
    }

    /**
     * Calls netAmount() on each line, whereas invNetAmount and grvNetAmount read getNetAmount()
     * instead.
     */
    public double totalNetAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            amountTotal+=salesOrderLine.netAmount();

        return amountTotal;
    }

    /**
     * Totals each line's fraction() value; totalVatAmount and totalExciseDuty follow the same
     * plain summation over every line.
     */
    public double fractionAmount()
    {
        double fractionTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            fractionTotal+=salesOrderLine.fraction();

        return fractionTotal;
    }

    public double totalVatAmount()
    {
        double vatTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            vatTotal+=salesOrderLine.vatAmount();

        return vatTotal;
    }

    public double totalExciseDuty()
    {
        double exciseTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            exciseTotal+=salesOrderLine.exciseDuty();

        return exciseTotal;
    }
    //****************************Order******************************************//

    public double orderGrossAmount()
    {
        // Order-side counterpart of grossAmount: sums the total order amount of every line,
        // whatever its order type.
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            amountTotal+=salesOrderLine.getTotalOrderAmount();

        return amountTotal;
    }

    /**
     * Only lines whose order type id is 1 count here; grvNetAmount runs the same loop for type 2,
     * so lines of any other type fall into neither total.
     */
    public double invNetAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getOrderTypeId()==1)
                amountTotal+=salesOrderLine.getNetAmount();
        }
        return amountTotal;
    }

    public double grvNetAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getOrderTypeId()==2)
                amountTotal+=salesOrderLine.getNetAmount();
        }
        return amountTotal;
    }

    /**
     * Sums total order amounts of type 1 lines; together with grvOrderAmount for type 2 it adds up
     * to orderGrossAmount when every line is type 1 or 2.
     */
    public double invOrderAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getOrderTypeId()==1)
                amountTotal+=salesOrderLine.getTotalOrderAmount();
        }
        return amountTotal;
    }

    public double grvOrderAmount()
    {
        double amountTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getOrderTypeId()==2)
                amountTotal+=salesOrderLine.getTotalOrderAmount();
        }
        return amountTotal;
    }

    /**
     * Returns a new list holding the same line objects whose filterLike accepts the text; the
     * backing list is left unchanged.
     */
    public ArrayList<SalesOrderLine> filterByText(String filterText)
    {
        ArrayList<SalesOrderLine> salesOrderLineArr = new ArrayList<>();
        for(SalesOrderLine salesOrderLine: this.salesOrderLineArray)
            if(salesOrderLine.filterLike(filterText))
                salesOrderLineArr.add(salesOrderLine);
        return salesOrderLineArr;
    }

    /**
     * Per line adds the default, FOC and special delivery discounts; totalDiscount computes the
     * same sum, and netAmount subtracts this from grossAmount.
     */
    public double grossDiscount()
    {
        double discTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            discTotal+=salesOrderLine.getDefDeliveryDiscount()+salesOrderLine.getFocDeliveryDiscount()+salesOrderLine.getSpDeliveryDiscount();

        return discTotal;
    }

    public double totalDiscount()
    {
        double discTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            discTotal+=salesOrderLine.getDefDeliveryDiscount()+salesOrderLine.getFocDeliveryDiscount()+salesOrderLine.getSpDeliveryDiscount();

        return discTotal;
    }

    /**
     * Uses the order-side discount fields, matching orderGrossAmount, so orderNetAmount is built
     * only from order figures.
     */
    public double orderGrossDiscount()
    {
        double discTotal=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
            discTotal+=salesOrderLine.getDefOrderDiscount()+salesOrderLine.getFocOrderDiscount()+salesOrderLine.getSpOrderDiscount();

        return discTotal;
    }

    /**
     * Example: lines with delivery amounts 100 and 50 and discounts totalling 15 give 150 - 15 =
     * 135.
     */
    public double netAmount()
    {
        return grossAmount()- grossDiscount();
    }

    public double orderNetAmount()
    {
        return orderGrossAmount()- orderGrossDiscount();
    }

    /**
     * Marks each line available or not by walking lines of the same product in list order and
     * checking whether the trip's remaining quantity (confirmed minus delivered) still covers the
     * running total including this line. Example: confirmed 20, delivered 5 leaves 15; lines
     * delivering 10 then 8 give true (15 >= 10) then false (15 >= 18), so earlier lines claim
     * stock first. Lines whose SKU matches no trip item keep their previous flag.
     */
    public void resetStock(TripItemList tripItemList)
    {
        int qty;

        for (TripItem tripItem : tripItemList.getTripItemArray())
        {
            // The running quantity restarts for each trip item, so two trip items with the same
            // product code are each checked separately.
            qty = 0;
            for (SalesOrderLine salesOrderLine : this.salesOrderLineArray)
            {
                if (salesOrderLine.getSku().getSkuId() == tripItem.getProductCode())
                {
                    if(tripItem.getConfirmQty() - tripItem.getDeliveredQty() >= qty + salesOrderLine.getDeliveryQty())
                        salesOrderLine.setStockAvailable(true);
                    else
                        salesOrderLine.setStockAvailable(false);

                    qty += salesOrderLine.getDeliveryQty();
                }

            }
        }
    }


    /**
     * Appends a suggested line per SKU: the default quantity less the trip's remaining stock of
     * that SKU, or the full default quantity when no trip item has that SKU. Example: default 24,
     * confirmed 20, delivered 8 leaves 12, so 12 units are suggested; with carton size 12 and
     * carton price 60 the amount is 12 / 12 * 60 = 60. No line is added when remaining stock
     * already meets the default, and each matching trip item can add its own line.
     */
    public void generateSuggestion(TripItemList tripItemList, SKUList skuList)
    {
        boolean isTrip;
        SalesOrderLine salesOrderLine;
        for (SKU sku : skuList.getSkuArray())
        {
            isTrip = false;
            for (TripItem orderItem : tripItemList.getTripItemArray())
            {
                if (sku.getSkuId() == orderItem.getProductCode())
                {
                    isTrip = true;
                    if(sku.getDefaultQty() - (orderItem.getConfirmQty() - orderItem.getDeliveredQty())>0) {
                        salesOrderLine = new SalesOrderLine();
                        salesOrderLine.setSku(sku);
                        salesOrderLine.setOrderQty(sku.getDefaultQty() - (orderItem.getConfirmQty() - orderItem.getDeliveredQty()));
                        salesOrderLine.setRate(sku.getCtnPrice());
                        // The double cast makes the division fractional, so 18 units in cartons of
                        // 12 count as 1.5 cartons instead of 1.
                        salesOrderLine.setTotalOrderAmount((double) (sku.getDefaultQty() - (orderItem.getConfirmQty() - orderItem.getDeliveredQty())) / sku.getCtnSize() * sku.getCtnPrice());
                        salesOrderLineArray.add(salesOrderLine);
                    }
                }
            }

            //For Non SKU available in Trip Stock
            if (isTrip == false)
            {
                salesOrderLine = new SalesOrderLine();
                salesOrderLine.setSku(sku);
                salesOrderLine.setOrderQty(sku.getDefaultQty());
                salesOrderLine.setRate(sku.getCtnPrice());
                salesOrderLine.setTotalOrderAmount((double) sku.getDefaultQty() / sku.getCtnSize() * sku.getCtnPrice());
                salesOrderLineArray.add(salesOrderLine);
            }
        }
    }

    /**
     * For must-sell products with status id 2, appends a line already confirmed and set for
     * delivery, capped by remaining trip stock; products for which filterTripStockBySku returns
     * null, or with another status, are skipped. The true sales-order-line flag makes
     * isSkuNotOrdered report the SKU as ordered.
     */
    public void generateMustSellOrder(TripItemList tripItemList, MustSellProductList mustSellProductList)
    {
        SalesOrderLine salesOrderLine;
        TripItem tripItem;
        double ctnCount;

        for(MustSellProduct mustSellProduct : mustSellProductList.getMustSellProductArray())
        {
            tripItem = tripItemList.filterTripStockBySku(mustSellProduct.getSkuId());
            if(tripItem != null)
            {
                if (mustSellProduct.getStatusId() == 2) {
                    // The full must-sell quantity is used only while remaining stock strictly
                    // exceeds it; otherwise any positive remaining stock becomes the quantity.
                    // Example: 10 remaining with 10 required fails the first test but gives 10 in
                    // the second branch; 6 remaining gives 6; 0 remaining adds nothing.
                    if (tripItem.getConfirmQty() - tripItem.getDeliveredQty() - mustSellProduct.getQty() > 0) {
                        ctnCount = (double) mustSellProduct.getQty() / mustSellProduct.getSku().getCtnSize();
                        salesOrderLine = new SalesOrderLine();
                        // Stores the remaining trip stock on the SKU object held by the must-sell
                        // product, so later readers of that SKU see this figure.
                        mustSellProduct.getSku().setStockQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                        salesOrderLine.setSku(mustSellProduct.getSku());
                        salesOrderLine.setOrderQty(mustSellProduct.getQty());
                        salesOrderLine.setConfirmQty(mustSellProduct.getQty());
                        salesOrderLine.setDeliveryQty(mustSellProduct.getQty());
                        salesOrderLine.setRate(mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setCtnPrice(mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setTotalOrderAmount(mustSellProduct.getSku().getCtnPrice() * ctnCount);
                        salesOrderLine.setTotalDeliveryAmount(ctnCount * mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setSalesOrderLine(true);
                        salesOrderLine.setPromoRef("");

                        salesOrderLineArray.add(salesOrderLine);

                    } else if (tripItem.getConfirmQty() - tripItem.getDeliveredQty() > 0) {
                        ctnCount = (double) (tripItem.getConfirmQty() - tripItem.getDeliveredQty()) / mustSellProduct.getSku().getCtnSize();
                        salesOrderLine = new SalesOrderLine();
                        mustSellProduct.getSku().setStockQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                        salesOrderLine.setSku(mustSellProduct.getSku());
                        salesOrderLine.setOrderQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                        salesOrderLine.setConfirmQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                        salesOrderLine.setDeliveryQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                        salesOrderLine.setRate(mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setCtnPrice(mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setTotalOrderAmount(mustSellProduct.getSku().getCtnPrice() * ctnCount);
                        salesOrderLine.setTotalDeliveryAmount(ctnCount * mustSellProduct.getSku().getCtnPrice());
                        salesOrderLine.setSalesOrderLine(true);
                        salesOrderLine.setPromoRef("");
                        salesOrderLineArray.add(salesOrderLine);
                    }
                }
            }

        }
    }

    /**
     * Builds must-sell lines from the SKU list alone, with no stock cap: each status 2 product for
     * which filterTripStockBySku returns a SKU gets its full required quantity ordered, confirmed
     * and delivered.
     */
    public void generateMustSellPreOrder(SKUList skuList, MustSellProductList mustSellProductList)
    {
        SalesOrderLine salesOrderLine;
        SKU sku;
        double ctnCount;

        for(MustSellProduct mustSellProduct : mustSellProductList.getMustSellProductArray())
        {
            sku = skuList.filterTripStockBySku(mustSellProduct.getSkuId());
            if(sku!=null)
            {
                if(mustSellProduct.getStatusId()==2) {
                        ctnCount = (double) mustSellProduct.getQty() / sku.getCtnSize();
                        salesOrderLine = new SalesOrderLine();
                        salesOrderLine.setSku(sku);
                        salesOrderLine.setOrderQty(mustSellProduct.getQty());
                        salesOrderLine.setConfirmQty(mustSellProduct.getQty());
                        salesOrderLine.setDeliveryQty(mustSellProduct.getQty());
                        salesOrderLine.setRate(sku.getCtnPrice());
                        salesOrderLine.setCtnPrice(sku.getCtnPrice());
                        salesOrderLine.setTotalOrderAmount(sku.getCtnPrice() * ctnCount);
                        salesOrderLine.setTotalDeliveryAmount(ctnCount * sku.getCtnPrice());
                        salesOrderLine.setSalesOrderLine(true);
                        salesOrderLine.setPromoRef("");
                        salesOrderLineArray.add(salesOrderLine);
                    }
            }
        }
    }


    /**
     * Returns false if any line is flagged unavailable and true for an empty list; resetStock sets
     * the flags read here.
     */
    public boolean isStockAvaiable()
    {
        boolean isStockAvail = true;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.isStockAvailable()==false)
                isStockAvail = false;
        }
        return isStockAvail;
    }

    /**
     * Zeroes the delivery quantity of each zero-rate line whose promotion reference matches the
     * given line's, ignoring case, or is empty; lines with a nonzero rate are left alone.
     */
    public void removePromotion(SalesOrderLine orderItem)
    {
        for ( SalesOrderLine salesOrderLine : salesOrderLineArray)
        {
            if(salesOrderLine.getPromoRef().equalsIgnoreCase(orderItem.getPromoRef()) || salesOrderLine.getPromoRef().equalsIgnoreCase("")) {
                if(salesOrderLine.getRate() == 0)
                    salesOrderLine.setDeliveryQty(0);
            }
        }
    }

    /**
     * Scales free lines so their delivery quantity follows the ratio of the given line's delivery
     * amount to its order amount. The carton price and size cancel, so for a nonzero carton price
     * each result is the ordered quantity times that ratio, rounded to whole units: 12 free units
     * with 50 delivered of 100 ordered give 6.
     */
    public void freeItemInRatio(SalesOrderLine orderItem) {

        double totalOrderAmount = 0;
        double totalConfirmAmount = 0;

        // First pass: free lines (zero rate, empty promotion reference) for a SKU equal to the
        // given line's by SKU.equals follow the given line's own ratio.
        for (SalesOrderLine salesOrderLine : salesOrderLineArray) {
            if (orderItem.getSku().equals(salesOrderLine.getSku())) {
                if (salesOrderLine.getPromoRef().equalsIgnoreCase("") && salesOrderLine.getRate() ==0)
                {
                    salesOrderLine.setDeliveryQty((int) Maths.round(
                            (salesOrderLine.getCtnPrice() * (salesOrderLine.getOrderQty() / (double)salesOrderLine.getSku().getCtnSize())
                                    * orderItem.getTotalDeliveryAmount() / orderItem.getTotalOrderAmount()) /
                                    (salesOrderLine.getCtnPrice()/(double)salesOrderLine.getSku().getCtnSize())
                             , 0));
                    salesOrderLine.getSku();
                }
            }

        }

        // Second pass: each zero-rate line with the given promotion reference adds the given
        // line's amounts, not its own, so the two totals keep the given line's ratio once at least
        // one line matches.
        for (SalesOrderLine salesOrderLine : salesOrderLineArray)
        {
            if(salesOrderLine.getPromoRef().equalsIgnoreCase(orderItem.getPromoRef()) && salesOrderLine.getRate() ==0)
            {
                totalOrderAmount += orderItem.getTotalOrderAmount();
                totalConfirmAmount += orderItem.getTotalDeliveryAmount();
            }
        }

        // Third pass: zero-rate lines with the same non-empty promotion reference are rescaled
        // with that ratio; each was counted in the second pass, so the totals hold at least one
        // addition.
        for (SalesOrderLine salesOrderLine : salesOrderLineArray)
        {
            if(salesOrderLine.getPromoRef().equalsIgnoreCase(orderItem.getPromoRef()) && !salesOrderLine.getPromoRef().equalsIgnoreCase("")&& salesOrderLine.getRate() ==0)
            {

                salesOrderLine.setDeliveryQty((int) Maths.round(
                        ((salesOrderLine.getCtnPrice() * (salesOrderLine.getOrderQty() / (double)salesOrderLine.getSku().getCtnSize()) * totalConfirmAmount / totalOrderAmount)) / (salesOrderLine.getCtnPrice()/(double)salesOrderLine.getSku().getCtnSize())
                        , 0));

                salesOrderLine.getSku();
            }
        }
    }

    /**
     * Zeroes delivery of free lines (empty promotion reference, zero rate) whose SKU has no line
     * flagged as a sales order line, as judged by isSkuNotOrdered.
     */
    public void removeFreeNotOrder()
    {
        for(SalesOrderLine salesOrderLine : salesOrderLineArray)
        {
            if(salesOrderLine.getPromoRef().equalsIgnoreCase("") && salesOrderLine.getRate()==0)
                if(isSkuNotOrdered(salesOrderLine.getSku()))
                    salesOrderLine.setDeliveryQty(0);
        }
    }

    /**
     * Removes every line whose SKU id equals the given line's, the given line included; removal
     * goes through the iterator because removing from the list inside a for-each loop throws
     * ConcurrentModificationException.
     */
    public void removeOrder(SalesOrderLine orderItem)
    {
        for (Iterator<SalesOrderLine> it = salesOrderLineArray.iterator(); it.hasNext();)
        {
            SalesOrderLine salesOrderLine = it.next();
            if (salesOrderLine.getSku().getSkuId() == orderItem.getSku().getSkuId()) {
                it.remove();
            }
        }
    }



    /**
     * True unless some line with an equal SKU, by SKU.equals, is flagged as a sales order line;
     * isOrderedSKU instead matches on SKU id and ignores the flag.
     */
    public boolean isSkuNotOrdered(SKU sku)
    {
        boolean isNotOrder=true;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getSku().equals(sku))
                if(salesOrderLine.isSalesOrderLine() == true)
                    isNotOrder =false;
        }

        return isNotOrder;
    }

    public boolean isOrderedSKU(SKU sku)
    {
        boolean isNotOrder=false;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getSku().getSkuId() == sku.getSkuId())
                isNotOrder =true;
        }
        return isNotOrder;
    }

    /**
     * Sums order quantities of lines whose SKU equals the given one by SKU.equals; 0 when none
     * match.
     */
    public int orderedQty(SKU sku)
    {
        int qty=0;
        for(SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getSku().equals(sku))
               qty+=salesOrderLine.getOrderQty();
        }
        return qty;
    }

    /**
     * Adds two kinds of amount: the order-side special discount of lines with a positive confirmed
     * special discount and positive order amount, and the carton value of the ordered units on
     * lines with a confirmed quantity, zero order amount and empty promotion reference. Example: 6
     * units, carton size 12, carton price 40 add 6 / 12 * 40 = 20.
     */
    public double specialAmount()
    {
        double amoutTotal=0;
        for (SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getSpConfirmDiscount()>0 && salesOrderLine.getTotalOrderAmount()>0)
                amoutTotal+=salesOrderLine.getSpOrderDiscount();


            if(salesOrderLine.getConfirmQty()>0 && salesOrderLine.getTotalOrderAmount()==0 && salesOrderLine.getPromoRef().equalsIgnoreCase(""))
            {
                amoutTotal+=salesOrderLine.getOrderQty()/(double) salesOrderLine.getSku().getCtnSize()
                        *salesOrderLine.getCtnPrice();
            }
        }
        return amoutTotal;
    }

    /**
     * Mirrors specialAmount but sums differences: confirmed minus order special discount, and the
     * carton value of confirmed minus ordered units; here the discount part also needs an empty
     * promotion reference. Example: 18 confirmed, 12 ordered, carton size 12, price 40 add 6 / 12
     * * 40 = 20.
     */
    public double discrepancyAmount()
    {
        double diffAmount=0;
        for (SalesOrderLine salesOrderLine: salesOrderLineArray)
        {
            if(salesOrderLine.getSpConfirmDiscount()>0 && salesOrderLine.getTotalOrderAmount()>0 && salesOrderLine.getPromoRef().equalsIgnoreCase(""))
                diffAmount+=salesOrderLine.getSpConfirmDiscount()-salesOrderLine.getSpOrderDiscount();

            if(salesOrderLine.getConfirmQty()>0 && salesOrderLine.getTotalOrderAmount()==0  && salesOrderLine.getPromoRef().equalsIgnoreCase(""))
                diffAmount+=(salesOrderLine.getConfirmQty()-salesOrderLine.getOrderQty())/(double) salesOrderLine.getSku().getCtnSize()
                        *salesOrderLine.getCtnPrice();
        }
        return diffAmount;
    }

    /**
     * True once any line's confirmed and delivery quantities differ; the loop runs on but the
     * result cannot turn back to false. An empty list gives false.
     */
    public boolean isOrderEdit()
    {
        boolean isEdit = false;

        for (SalesOrderLine salesOrderLine : salesOrderLineArray)
            if(salesOrderLine.getConfirmQty() != salesOrderLine.getDeliveryQty())
                isEdit = true;

        return isEdit;
    }

    /**
     * Sets the selection flag on each line equal to the given one by SalesOrderLine.equals; with
     * no match nothing changes.
     */
    public void itemSelected(SalesOrderLine salesOrderLine, Boolean isSelected)
    {
        for (SalesOrderLine orderLine : salesOrderLineArray)
        {
            if (orderLine.equals(salesOrderLine)) {
                orderLine.setSelected(isSelected);
            }
        }
    }

    /**
     * True for an empty list; otherwise false if any line is unselected.
     */
    public Boolean isAllSelected()
    {
        Boolean isAllSelect= true;
        for (SalesOrderLine orderLine : salesOrderLineArray)
        {
            if (!orderLine.isSelected())
                isAllSelect=false;
        }
        return isAllSelect;
    }

    /**
     * Returns the last line with the given SKU id whose default discount percentage is 0, or null
     * when none qualify.
     */
    public SalesOrderLine getSalesOrderLine(int skuId)
    {
        SalesOrderLine salesOrderLine = null;

        for (SalesOrderLine salesOrderLineList : salesOrderLineArray)
        {
            if(salesOrderLineList.getSku().getSkuId()==skuId && salesOrderLineList.getDefaultDiscountPercentage() == 0)
                salesOrderLine = salesOrderLineList;
        }
        return salesOrderLine;
    }

    /**
     * For each line sharing the promo line's SKU id, copies its promotion reference and writes its
     * FOC delivery discount into all three FOC discount fields, so order, confirmed and delivery
     * figures agree.
     */
    public void updatePromoDiscount(SalesOrderLine promoOrderLine)
    {
        for (SalesOrderLine salesOrderLine : this.salesOrderLineArray) {

            if (salesOrderLine.getSku().getSkuId() == promoOrderLine.getSku().getSkuId())
            {
                salesOrderLine.setPromoRef(promoOrderLine.getPromoRef());
                salesOrderLine.setFocDeliveryDiscount(promoOrderLine.getFocDeliveryDiscount());
                salesOrderLine.setFocConfirmDiscount(promoOrderLine.getFocDeliveryDiscount());
                salesOrderLine.setFocOrderDiscount(promoOrderLine.getFocDeliveryDiscount());
            }

        }
    }

    /**
     * Zeroes the three FOC discount fields on every line but keeps promotion references, so
     * matching by promoRef still finds these lines.
     */
    public void removePromoDiscount() {

        for (SalesOrderLine salesOrderLine : salesOrderLineArray) {

                salesOrderLine.setFocOrderDiscount(0);
                salesOrderLine.setFocConfirmDiscount(0);
                salesOrderLine.setFocDeliveryDiscount(0);

        }
    }

    public void clear()
    {
        salesOrderLineArray.clear();
    }








}
