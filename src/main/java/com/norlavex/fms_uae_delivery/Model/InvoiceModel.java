/*
 * Persists invoice rows through a ContentResolver and reads them back into InvoiceList objects for
 * sales, returns, stock moves and collections. Each save method first calls getInvoice with the
 * same key it is about to write into invoice_code, and inserts only when no row has that code, so
 * repeated saves of one order or return add nothing. Readers build their filter text by
 * concatenation, read columns by their position in a fixed projection, and wrap each row in an
 * Invoice. The van readers attach Site objects taken from VanRouteModel, and the pre-sales reader
 * builds Site objects from invoice columns. updateInvoice writes a new collection amount back and
 * clears is_synced.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * InvoiceModel class provide all DB operation for invoice table
 * It provide method for save, update and fetch the invoice form invoice table
 */
public class InvoiceModel {
    /**
     * Every query, insert and update in this class goes through this resolver, and the constructor
     * hands the same instance to vanRouteModel, so both models work against one provider.
     */
    ContentResolver contentResolver;
    /**
     * Read only by getVanSalesPendingInvoice and getVanSalesPendingInvoiceCash, which load the van
     * site list from it so each returned invoice can carry its Site.
     */
    VanRouteModel vanRouteModel;

    public InvoiceModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        vanRouteModel = new VanRouteModel(this.contentResolver);
    }

    /**
     * Method for insert invoice in invoice table
     *
     * @param order     pass order object for the invoice
     * @param lineList  pass the line list for calculate amount for insert in invoice table
     * @param status    Status id for the invoice
     * @param user      user object for the employee code and rounding digit
     * @param tripState trip status id
     */
    public void saveInvoice(SalesOrder order, SalesOrderLineList lineList, int status, User user, int tripState) {
        // Duplicate guard: getInvoice matches invoice_code exactly, and this method stores the
        // order id as invoice_code. A second call for the same order finds the first row and does
        // nothing. It does not refresh the amounts of the existing row.
        if (getInvoice(order.getOrderId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ou_id", order.getOuId());
            contentValues.put("sr_id", order.getSrId());
            contentValues.put("emp_code", user.getEmpCode());
            contentValues.put("date", SSCalendar.getCurrentDate());
            contentValues.put("note", "");
            contentValues.put("site_id", order.getSiteId());
            contentValues.put("trip_id", order.getTripId());
            // The order id goes into invoice_code, column_id and token alike, so the same key is
            // used by the existence check, by getVanSiteInvoice and by updateInvoice.
            contentValues.put("invoice_code", order.getOrderId());
            contentValues.put("column_id", order.getOrderId());
            contentValues.put("token", order.getOrderId());
            contentValues.put("invoice_amount", lineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("gross_amount", Maths.round(lineList.netAmount(), 3));
            contentValues.put("excise_amount", Maths.round(lineList.totalExciseDuty(), 3));
            contentValues.put("vat_amount", Maths.round(lineList.totalVatAmount(), 3));
            contentValues.put("collection_amount", 0);
            contentValues.put("invoice_type", 1); //1 for normal invoice
            contentValues.put("transaction_type", 1);
            // Stored without Maths.round here, while saveVanInvoice passes the discount through
            // Maths.round with 3.
            contentValues.put("total_discount", lineList.totalDiscount());
            // round_amount is the unrounded net total minus the value netAmountFraction gives for
            // the country's round digit. For example, if totalNetAmount() returns 10.237 and
            // netAmountFraction returns 10.25, the row stores -0.013.
            contentValues.put("round_amount", lineList.totalNetAmount() - lineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("status_id", status);
            // The caller supplies trip_status_id here. Among the save methods, only saveInvoice
            // and saveReturnInvoice take it as a parameter; the other four write 0.
            contentValues.put("trip_status_id", tripState);
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Saves an invoice from a single amount rather than a line list. Excise and VAT are written as
     * zero. emp_code is fixed at 1, and the user is consulted only for the round digit. Like the
     * other save methods, it inserts only when no row already has the order id as invoice_code.
     */
    public void saveDiscrepancyInvoice(SalesOrder order, double invoiceAmount, int status, User user) {
        if (getInvoice(order.getOrderId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ou_id", order.getOuId());
            contentValues.put("sr_id", order.getSrId());
            contentValues.put("emp_code", 1);
            contentValues.put("date", SSCalendar.getCurrentDate());
            contentValues.put("note", "");
            contentValues.put("site_id", order.getSiteId());
            contentValues.put("trip_id", order.getTripId());
            contentValues.put("invoice_code", order.getOrderId());
            contentValues.put("column_id", order.getOrderId());
            contentValues.put("token", order.getOrderId());
            // invoice_amount is roundFraction applied to the caller's amount, while gross_amount
            // keeps that amount passed through Maths.round with 3. The two columns can therefore
            // differ by the rounding step.
            contentValues.put("invoice_amount", Maths.roundFraction(invoiceAmount, user.appCountry.getRoundDigit()));
            contentValues.put("gross_amount", Maths.round(invoiceAmount, 3));
            contentValues.put("excise_amount", Maths.round(0.00, 3));
            contentValues.put("vat_amount", Maths.round(0.00, 3));
            // Worked case: if invoiceAmount is 49.98 and roundFraction returns 50.0, round_amount
            // stores -0.02. A zero amount stores whatever roundFraction(0, digit) gives subtracted
            // from 0.
            contentValues.put("round_amount", invoiceAmount - Maths.roundFraction(invoiceAmount, user.appCountry.getRoundDigit()));
            // Unlike the other save methods, which start collection_amount at 0, this row is
            // created with the full unrounded amount already recorded as collected.
            contentValues.put("collection_amount", invoiceAmount);
            contentValues.put("invoice_type", 10);
            contentValues.put("transaction_type", 1);
            contentValues.put("status_id", status);
            contentValues.put("trip_status_id", 0);
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Method for insert invoice in invoice table
     *
     * @param order sales order holding the market return and its line amount data
     * @param user  user object for the rounding digit
     */
    public void saveVanReturnInvoice(SalesOrder order, User user) {
        // Both the guard and the row are keyed on the market return id, not the order id. A sale
        // and its return for the same order can therefore both exist without tripping the
        // duplicate check.
        if (getInvoice(order.getMarketReturn().getReturnId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("column_id", order.getMarketReturn().getReturnId());
            contentValues.put("token", order.getMarketReturn().getReturnId());
            // ou_id, sr_id and emp_code come from the order's SalesRepresentative; the user
            // argument is only used for the round digit.
            contentValues.put("ou_id", order.getSalesRepresentative().getOuId());
            contentValues.put("sr_id", order.getSalesRepresentative().getSrId());
            contentValues.put("emp_code", order.getSalesRepresentative().getEmpCode());
            contentValues.put("date", SSCalendar.getCurrentDate());
            contentValues.put("note", "");
            contentValues.put("site_id", order.getSite().getSiteId());
            contentValues.put("trip_id", order.getTripId());
            contentValues.put("invoice_code", order.getMarketReturn().getReturnId());
            contentValues.put("invoice_amount", order.getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("total_discount", order.getMarketReturn().getMarketReturnLineList().discountAmount());
            // Uses the return lines' netAmount(), not a totalNetAmount(), minus netAmountFraction.
            // If netAmount() is 20.46 and the fraction value is 20.5, round_amount is -0.04.
            contentValues.put("round_amount", order.getMarketReturn().getMarketReturnLineList().netAmount() - order.getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("gross_amount", Maths.round(order.getMarketReturn().getMarketReturnLineList().grossAmount(), 3));
            contentValues.put("excise_amount", Maths.round(order.getMarketReturn().getMarketReturnLineList().totalExciseDuty(), 3));
            contentValues.put("vat_amount", Maths.round(order.getMarketReturn().getMarketReturnLineList().totalVatAmount(), 3));
            contentValues.put("collection_amount", 0);
            contentValues.put("invoice_type", 5); //5 for market return
            contentValues.put("transaction_type", 2); //2 for return
            // Lowercased so that a collection type of "Cash" is stored as "cash", which is the
            // exact text the two van pending readers match in pay_mode. A null collection type
            // throws NullPointerException here, before anything is inserted.
            contentValues.put("pay_mode", order.getSite().getCollectionType().toLowerCase());
            // status_id 7 is not 26, so this row passes the status_id!=26 filter used by the
            // pending and site readers.
            contentValues.put("status_id", 7);
            contentValues.put("trip_status_id", 0);
            contentValues.put("is_synced", 0); //False is synced
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Records a market return as a stock-move invoice. invoice_amount, gross_amount and
     * collection_amount are all the same Maths.round(grossAmount, 3) value, so the row is created
     * as fully collected. pay_mode is "credit" and status_id is 26. Every reader that filters
     * status_id!=26 skips it. getInvoice, getSiteCollectionInvoice and the four-argument
     * getSiteInvoice can still return it.
     */
    public void saveStockMoveInvoice(MarketReturn marketReturn) {
        if (getInvoice(marketReturn.getReturnId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("column_id", marketReturn.getReturnId());
            contentValues.put("token", marketReturn.getReturnId());
            contentValues.put("ou_id", marketReturn.getSalesRepresentative().getOuId());
            contentValues.put("sr_id", marketReturn.getSalesRepresentative().getSrId());
            contentValues.put("emp_code", marketReturn.getSalesRepresentative().getEmpCode());
            contentValues.put("date", SSCalendar.getCurrentDate());
            contentValues.put("note", "");
            contentValues.put("site_id", marketReturn.getSiteId());
            // Trip id is read from the return's Trip object, while saveReturnInvoice reads
            // marketReturn.getTripId() directly.
            contentValues.put("trip_id", marketReturn.getTrip().getTripId());
            contentValues.put("invoice_code", marketReturn.getReturnId());
            contentValues.put("invoice_amount", Maths.round(marketReturn.getMarketReturnLineList().grossAmount(), 3));
            contentValues.put("gross_amount", Maths.round(marketReturn.getMarketReturnLineList().grossAmount(), 3));
            contentValues.put("excise_amount", Maths.round(marketReturn.getMarketReturnLineList().totalExciseDuty(), 3));
            contentValues.put("vat_amount", Maths.round(marketReturn.getMarketReturnLineList().totalVatAmount(), 3));
            contentValues.put("collection_amount", Maths.round(marketReturn.getMarketReturnLineList().grossAmount(), 3));
            contentValues.put("invoice_type", 5); //5 for market return
            contentValues.put("transaction_type", 2); //2 for return
            contentValues.put("pay_mode", "credit");
            contentValues.put("status_id", 26);
            contentValues.put("trip_status_id", 0);
            contentValues.put("is_synced", 0); //False is synced
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Van-sales counterpart of saveInvoice. Identifiers come from the order's SalesRepresentative,
     * Site and Trip objects instead of the order's own id fields. gross_amount is taken from
     * grossAmount(), and pay_mode is recorded so the cash-only van readers can find the row. It is
     * inserted only when no row already has the order id as invoice_code.
     */
    public void saveVanInvoice(SalesOrder order, SalesOrderLineList lineList, User user) {
        if (getInvoice(order.getOrderId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ou_id", order.getSalesRepresentative().getOuId());
            contentValues.put("sr_id", order.getSalesRepresentative().getSrId());
            contentValues.put("emp_code", order.getSalesRepresentative().getEmpCode());
            contentValues.put("date", SSCalendar.getCurrentDate());
            contentValues.put("note", "");
            contentValues.put("site_id", order.getSite().getSiteId());
            contentValues.put("trip_id", order.getTrip().getTripId());
            contentValues.put("invoice_code", order.getOrderId());
            contentValues.put("column_id", order.getOrderId());
            contentValues.put("token", order.getOrderId());
            contentValues.put("invoice_amount", lineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("gross_amount", Maths.round(lineList.grossAmount(), 3));
            contentValues.put("total_discount", Maths.round(lineList.totalDiscount(), 3));
            // Same rounding residue as saveInvoice: if totalNetAmount() is 7.49 and
            // netAmountFraction returns 7.5, round_amount is -0.01.
            contentValues.put("round_amount", lineList.totalNetAmount() - lineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("excise_amount", Maths.round(lineList.totalExciseDuty(), 3));
            contentValues.put("vat_amount", Maths.round(lineList.totalVatAmount(), 3));
            contentValues.put("collection_amount", 0);
            contentValues.put("invoice_type", 1); //1 for normal invoice
            contentValues.put("transaction_type", 1);
            // Same lowercasing as in saveVanReturnInvoice; getVanSalesPendingInvoice and
            // getVanSalesPendingInvoiceCash compare pay_mode to the lowercase literal 'cash'.
            contentValues.put("pay_mode", order.getSite().getCollectionType().toLowerCase());
            contentValues.put("status_id", 7);
            contentValues.put("trip_status_id", 0);
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Method for insert invoice in invoice table
     *
     * @param marketReturn   pass the marketReturn object for get invoice information
     * @param returnLineList MarketReturnLineList object for get line amount data
     * @param user           user object for the employee id and rounding digit
     * @param tripState      trip status id
     */
    public void saveReturnInvoice(MarketReturn marketReturn, MarketReturnLineList returnLineList, User user, int tripState) {
        if (getInvoice(marketReturn.getReturnId()).getInvoiceArray().size() == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("column_id", marketReturn.getReturnId());
            contentValues.put("token", marketReturn.getReturnId());
            contentValues.put("ou_id", marketReturn.getOuId());
            contentValues.put("sr_id", marketReturn.getSrId());
            // This method stores user.getEmpId() in emp_code, whereas saveInvoice stores
            // user.getEmpCode().
            contentValues.put("emp_code", user.getEmpId());
            contentValues.put("date", SSCalendar.getCurrentDate());
            // The note column carries the return's GRV number; every other save method writes an
            // empty note.
            contentValues.put("note", marketReturn.getGrvNumber());
            contentValues.put("site_id", marketReturn.getSiteId());
            contentValues.put("trip_id", marketReturn.getTripId());
            contentValues.put("invoice_code", marketReturn.getReturnId());
            contentValues.put("invoice_amount", returnLineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("gross_amount", Maths.round(returnLineList.grossAmount(), 3));
            contentValues.put("excise_amount", Maths.round(returnLineList.totalExciseDuty(), 3));
            contentValues.put("vat_amount", Maths.round(returnLineList.totalVatAmount(), 3));
            contentValues.put("collection_amount", 0);
            contentValues.put("invoice_type", 5);    //5 for return invoice
            contentValues.put("transaction_type", 2);//2 for return transaction
            contentValues.put("status_id", 7);
            contentValues.put("trip_status_id", tripState);
            contentValues.put("total_discount", returnLineList.discountAmount());
            // Rounding residue is taken from the return line list's netAmount(). With netAmount()
            // 15.33 and a fraction value of 15.25, round_amount is 0.08.
            contentValues.put("round_amount", returnLineList.netAmount() - returnLineList.netAmountFraction(user.appCountry.getRoundDigit()));
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.InvoiceEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Method for checking is exist invoice already in Invoice table
     *
     * @param invoiceInfo pass the invoice information for checking
     * @return InvoiceList return Invoice list level object
     */
    public InvoiceList getInvoice(String invoiceInfo) {
        // Looks up rows whose invoice_code equals the given text exactly. It returns an empty list
        // when none match, which is the condition every save method checks before inserting.
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        String whereClause = "invoice_code" + "='" + invoiceInfo + "'";

        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                // Indices 0 to 5 follow the projection array order. Reordering or inserting a
                // projection column requires changing every getX index below.
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                // Both values are set only on the returned object: collectedAmount becomes the
                // full invoice_amount, and statusId becomes 26, whatever the stored
                // collection_amount and status_id are. Nothing is written back.
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        invoiceCursor.close();
        return invoiceList;
    }

    /**
     * Returns every cash invoice whose status is not 26, with no filter on trip. Each invoice gets
     * its Site from the van route site list.
     */
    public InvoiceList getVanSalesPendingInvoice(Trip trip) {
        SiteList siteList = new SiteList();
        // The van site list is loaded once before the query, so each row resolves its Site by an
        // in-memory siteById lookup rather than another query.
        siteList.setSiteArray(vanRouteModel.getVanSite().getSiteArray());
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        // Only rows whose pay_mode is exactly 'cash' match, which is why the van save methods
        // lowercase the collection type when writing it.
        String whereClauseCash = "status_id" + "!=" + 26 + " AND " + "pay_mode" + "='cash'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClauseCash, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                Site site = siteList.siteById(invoiceCursor.getInt(4));
                invoice.setSite(site);
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Method for Pending invoice
     *
     * @param srId pass the sr id object for get pending invoice
     * @return InvoiceList object
     */
    public InvoiceList getPreSalesPendingInvoice(String srId) {
        // Selects invoices for one sales representative that are stored with trip_id '0' and whose
        // status is not 26. Unlike the van readers, it builds each Site from the invoice row's own
        // site_NAME and outlet_id columns.
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id",
                "site_NAME",
                "outlet_id",
                "ou_id"};
        String whereClause = "trip_id" + "='0' AND " +
                "sr_id" + "='" + srId + "' AND " +
                "status_id" + "!=26";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                // A new Site is created for each row; two invoices for the same site get separate
                // Site objects.
                Site site = new Site();
                site.setSiteId(invoiceCursor.getInt(4));
                site.setSiteName(invoiceCursor.getString(6));
                site.setOutletId(invoiceCursor.getInt(7));
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setOutletId(invoiceCursor.getInt(7));
                // ou_id and site_id are kept on the Invoice because getPreSiteInvoice reads them
                // back from a pending invoice to filter its query.
                invoice.setOuId(invoiceCursor.getInt(8));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setSite(site);
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Method for fetch Van sales pending invoice for payment mode cash
     *
     * @param trip Pass the trip object for fetch data
     * @return invoiceList
     */
    public InvoiceList getVanSalesPendingInvoiceCash(Trip trip) {
        // Same as getVanSalesPendingInvoice, but also restricted to the given trip's id.
        SiteList siteList = new SiteList();
        siteList.setSiteArray(vanRouteModel.getVanSite().getSiteArray());
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        // The trip id is concatenated unquoted as a number, unlike getSiteInvoice(int, int,
        // SalesRepresentative), which quotes it.
        String whereClauseCash = "trip_id" + "=" + trip.getTripId() + " AND " + "status_id" + "!=26 AND " +
                "pay_mode" + "='cash'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClauseCash, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                Site site = siteList.siteById(invoiceCursor.getInt(4));
                invoice.setSite(site);
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Reads the invoices linked to one collection through the collection-by-invoice URI.
     * Projection and filter name their tables because the invoice table and the mapping table both
     * have a column_id column. Unlike most readers here, it leaves collectedAmount and statusId
     * unset.
     */
    public InvoiceList getSiteCollectionInvoice(Collection collection) {
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"tblt_site_invoice" + "." + "date",
                "tblt_site_invoice" + "." + "invoice_code",
                "tblt_site_invoice" + "." + "invoice_amount",
                "tblt_site_invoice" + "." + "transaction_type",
                "tblt_site_invoice" + "." + "site_id",
                "tblt_site_invoice" + "." + "sr_id"};
        String whereClause = "tblt_driver_collection_invoice_mapping" + "." + "column_id" + "='" + collection.getCollectionId()
                + "'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI_BY_COLLECTION, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Method for fetch site def credit collected list
     *
     * @param siteId       pass the site id for filter of invoice
     * @param tripId       pass the trip id for filter of invoice
     * @param srObj        sales rep object pass for filter of invoice
     * @return InvoiceList object
     */
    public InvoiceList getSiteInvoice(int siteId, int tripId, SalesRepresentative srObj) {
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        // Filters on site, status not 26, sales representative and trip together. The sr id is
        // quoted as text, and the trip id is quoted as well.
        String whereClause = "site_id" + "=" + siteId + " AND "
                + "status_id" + "!=26"
                + " AND " + "sr_id" + "='" + srObj.getSrId() + "'"
                + " AND " + "trip_id" + "='" + tripId + "'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Returns the invoice for one order at one site when its status is not 26. The save methods
     * insert at most one row per invoice_code, so this normally yields zero or one entries.
     */
    public InvoiceList getVanSiteInvoice(int siteId, SalesOrder salesOrder, SalesRepresentative srObj) {
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        String whereClause = "site_id" + "=" + siteId + " AND "
                + "status_id" + "!=26"
                + " AND " + "invoice_code" + "='"+salesOrder.getOrderId()+"'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }



    /**
     * Pre-sales follow-up to getPreSalesPendingInvoice. It takes site_id and ou_id from one
     * pending invoice and returns all non-26 invoices with trip_id '0' for that site, organisation
     * and sales representative.
     */
    public InvoiceList getPreSiteInvoice(Invoice pendingInvoice, String srId) {
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        String whereClause = "trip_id" + "='0' AND "
                + "sr_id" + "='" + srId + "' AND "
                + "site_id" + "=" + pendingInvoice.getSiteId() + " AND "
                + "status_id" + "!=26 "
                + " and " + "ou_id" + "=" + pendingInvoice.getOuId();
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }
    /**
     * Adds the site's return rows (transaction_type 2, status not 26) to the caller's list and
     * returns that same list, so a caller can merge returns into invoices it already holds. It
     * filters on site only, not on trip or sales representative.
     */
    public InvoiceList getVanSiteGRVInvoice(int siteId, InvoiceList invoiceList) {
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id"};
        String whereClause = "site_id" + "=" + siteId + " AND "
                + "status_id" + "!=26"
                + " AND " + "transaction_type" + "='2'";

        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setCollectedAmount(invoiceCursor.getDouble(2));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Method for fetch site def credit collected list
     *
     * @param tripId pass the trip id for filter of credit entries
     * @return InvoiceList object
     */
    public InvoiceList dmCreditInvoiceList(int tripId) {
        // Reads the cash-customer credit table instead of the invoice table. The transaction type
        // comes from its trn_type column, and collected amount and status are taken from stored
        // columns rather than forced to the invoice amount and 26.
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "trn_type",
                "site_id",
                "sr_id",
                "collection_amount",
                "status_id"};
        String whereClause = "trip_id" + "=" + tripId;
        Cursor cashCustCredCursor = contentResolver.query(DataContract.CashCustomerCreditEntry.CONTENT_URI, projection, whereClause, null, null);
        if (cashCustCredCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(cashCustCredCursor.getString(0), cashCustCredCursor.getString(1), cashCustCredCursor.getDouble(2));
                invoice.setTransactionType(cashCustCredCursor.getInt(3));
                invoice.setSiteId(cashCustCredCursor.getInt(4));
                invoice.setSrId(cashCustCredCursor.getString(5));
                invoice.setCollectedAmount(cashCustCredCursor.getDouble(6));
                invoice.setStatusId(cashCustCredCursor.getInt(7));
                invoiceList.add(invoice);
            } while (cashCustCredCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Method for fetch site def credit collected list
     *
     * @param siteId       pass the site id for filter of invoice
     * @param tripId       pass the trip id for filter of invoice
     * @param salesOrderId sales order id, not used in the filter
     * @param srObj        sales rep object pass for filter of invoice
     * @return InvoiceList object
     */
    public InvoiceList getSiteInvoice(int siteId, int tripId, int salesOrderId, SalesRepresentative srObj) {
        // Unlike the three-argument overload, it has no status_id filter and takes collectedAmount
        // from the stored collection_amount column. Invoices already at status 26 are returned
        // too, showing what has actually been collected.
        InvoiceList invoiceList = new InvoiceList();
        String[] projection = {"date",
                "invoice_code",
                "invoice_amount",
                "transaction_type",
                "site_id",
                "sr_id",
                "collection_amount"};
        String whereClause = "site_id" + "=" + siteId + " AND "
                + "trip_id" + "=" + tripId
                + " AND " + "sr_id" + " = '" + srObj.getSrId() + "'";
        Cursor invoiceCursor = contentResolver.query(DataContract.InvoiceEntry.CONTENT_URI, projection, whereClause, null, null);
        if (invoiceCursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice(invoiceCursor.getString(0), invoiceCursor.getString(1), invoiceCursor.getDouble(2));
                invoice.setTransactionType(invoiceCursor.getInt(3));
                invoice.setSiteId(invoiceCursor.getInt(4));
                invoice.setSrId(invoiceCursor.getString(5));
                invoice.setCollectedAmount(invoiceCursor.getDouble(6));
                invoice.setStatusId(26);
                invoiceList.add(invoice);
            } while (invoiceCursor.moveToNext());
        }
        return invoiceList;
    }

    /**
     * Overwrites collection_amount on every row whose invoice_code matches, and sets is_synced to
     * 0 so the row counts as unsynced again. status_id is left as it was. If no row has that code,
     * nothing changes and no error is raised.
     */
    public void updateInvoice(Invoice invoice) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("collection_amount", invoice.getCollectionAmount());
        contentValues.put("is_synced", 0); //False is synced
        contentResolver.update(DataContract.InvoiceEntry.CONTENT_URI, contentValues, "invoice_code" + "='" + invoice.getInvoiceCode() + "'", null);
    }
}
