/*
 * Holds one product line's quantities and splits two of them into cartons and pieces: the
 * confirmed quantity, and what remains after delivery. Each split treats the pack size as pieces
 * per carton. The Ctn method gives whole cartons by integer division, and the matching Pcs method
 * gives the leftover by remainder. A pack size of zero reports zero cartons and puts everything
 * into pieces. The checked flag is a selection mark that list code toggles.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * One product line of a trip or of the van stock; quantities are in pieces.
 */
public class TripItem {
    private int columnId, tripId, productCode, packSize, issuedPcs, confirmQty, deliveredQty, statusId, returnType;
    private String productName, statusName, returnTypeName;
    private double ctnPrice;
    private boolean checked;

    public TripItem() {
    }

    public TripItem(int columnId, int tripId, int productCode, String productName, int packSize, int issuedPcs,
                    int confirmQty, int deliveredQty, int statusId, String statusName) {
        this.columnId = columnId;
        this.tripId = tripId;
        this.productCode = productCode;
        this.productName = productName;
        this.packSize = packSize;
        this.issuedPcs = issuedPcs;
        this.confirmQty = confirmQty;
        this.deliveredQty = deliveredQty;
        this.statusId = statusId;
        this.statusName = statusName;
    }

    /**
     * Example: confirmQty 27 with packSize 12 gives 2 cartons, and confirmPcs then gives 3. The
     * zero check prevents division by zero.
     */
    public int confirmCtn() {
        return packSize == 0 ? 0 : confirmQty / packSize;
    }

    /**
     * With packSize 0 every confirmed piece is reported here, so confirmCtn plus confirmPcs still
     * accounts for the whole quantity.
     */
    public int confirmPcs() {
        return packSize == 0 ? confirmQty : confirmQty % packSize;
    }

    /**
     * Stock left (confirmed minus delivered) in whole cartons; stockPcs gives the rest.
     */
    public int stockCtn() {
        // Example: confirmed 30, delivered 5 and packSize 12 leave 25 pieces, which gives 2
        // cartons here and 1 from stockPcs. If delivered exceeds confirmed, both parts come out
        // zero or negative, because Java division and remainder truncate toward zero.
        return packSize == 0 ? 0 : (confirmQty - deliveredQty) / packSize;
    }

    public int stockPcs() {
        return packSize == 0 ? confirmQty - deliveredQty : (confirmQty - deliveredQty) % packSize;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getProductCode() {
        return productCode;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPackSize() {
        return packSize;
    }

    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }

    public int getIssuedPcs() {
        return issuedPcs;
    }

    public void setIssuedPcs(int issuedPcs) {
        this.issuedPcs = issuedPcs;
    }

    public int getConfirmQty() {
        return confirmQty;
    }

    public void setConfirmQty(int confirmQty) {
        this.confirmQty = confirmQty;
    }

    public int getDeliveredQty() {
        return deliveredQty;
    }

    public void setDeliveredQty(int deliveredQty) {
        this.deliveredQty = deliveredQty;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    /**
     * The price is per carton, so the value of one piece is ctnPrice divided by packSize.
     * TripItemList's stock total multiplies cartons, not pieces, by this price.
     */
    public double getCtnPrice() {
        return ctnPrice;
    }

    public void setCtnPrice(double ctnPrice) {
        this.ctnPrice = ctnPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
