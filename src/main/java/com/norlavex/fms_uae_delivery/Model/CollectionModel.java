/*
 * Stores and reads delivery cash collections through the ContentResolver, using the provider URIs
 * in DataContract. The write methods build a list of ContentProviderOperation rows and send them
 * in one applyBatch call. The read methods run a query and turn each cursor row into a Collection,
 * Site or SalesRepresentative, filling in sites, organization units or invoices from the helper
 * models made in the constructor. Headers live in two tables, the collection table and the driver
 * collection table, and each has its own invoice-line table. New headers are written with
 * is_synced 0; getCollectionList and collectionList return those rows as name-value pairs with
 * their lines as JSON text, and updateSynced and collectionSynced set the flag to 1 so the rows
 * drop out of later results.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionType;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentativeList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionModel
{
    /**
     * Resolver used by every query and batch in this class, and handed to each helper model in the
     * constructor.
     */
    ContentResolver contentResolver;
    /**
     * Helper models that the read methods use to attach invoices, invoice lines, van sites,
     * organization units and trip sites to each collection row.
     */
    InvoiceModel invoiceModel;
    CollectionInvoiceModel collectionInvoiceModel;
    VanRouteModel vanRouteModel;
    OrganizationUnitModel organizationUnitModel;
    SiteModel siteModel;

    /**
     * Constructor have set content resolver
     *
     * @param contentResolver
     */
    public CollectionModel(ContentResolver contentResolver)
    {
        this.contentResolver = contentResolver;
        // Each helper is built over the same resolver, so every read and write made here or
        // through the helpers goes through one resolver instance.
        invoiceModel = new InvoiceModel(this.contentResolver);
        collectionInvoiceModel = new CollectionInvoiceModel(this.contentResolver);
        vanRouteModel = new VanRouteModel(this.contentResolver);
        organizationUnitModel = new OrganizationUnitModel(this.contentResolver);
        siteModel = new SiteModel(this.contentResolver);
    }

    /**
     * Collection entry
     *
     * @param collection
     * @param invoiceList
     * @param tripId
     * @param collectionType
     */
    public void collectionEntry(Collection collection, InvoiceList invoiceList, int tripId, CollectionType collectionType)
    {
        // Header row for the collection table. trip_id comes from the tripId argument and
        // collection_type from the collectionType argument, while the cheque and bank fields come
        // from collection.getCollectionType(), so these two type sources are read separately.
        ContentValues collectionValues = new ContentValues();

        collectionValues.put("column_id", collection.getCollectionId());
        // The collection id is written to both column_id and token, so the two columns always hold
        // the same value.
        collectionValues.put("token", collection.getCollectionId());
        collectionValues.put("ou_id", collection.getOuId());
        collectionValues.put("emp_id", collection.getEmpId());
        collectionValues.put("sr_id", collection.getSrId());
        collectionValues.put("trip_id", tripId);
        collectionValues.put("date", collection.getDate());
        collectionValues.put("outlet_id", collection.getOutletId());
        collectionValues.put("outlet_NAME", collection.getOutletName());
        collectionValues.put("amount", collection.getAmount());
        collectionValues.put("allocation_amount", collection.getAllocationAmount());
        collectionValues.put("payment_type", collection.getPaymentType());
        collectionValues.put("collection_type", collectionType.getId());
        collectionValues.put("cheque_no", collection.getCollectionType().getChequeNo());
        collectionValues.put("cheque_date", collection.getCollectionType().getChequeDate());
        // getCollectionType() and its getBank() are dereferenced directly, so either one being
        // null throws NullPointerException before any row is written.
        collectionValues.put("bank_id", collection.getCollectionType().getBank().getId());
        collectionValues.put("bank_name", collection.getCollectionType().getBank().getName());
        collectionValues.put("collection_note", collection.getOnAccountNote());
        // toString is called on the image value, so a null image throws NullPointerException and
        // nothing is saved.
        collectionValues.put("collection_image", collection.getImageString().toString());
        // Every header written here gets the fixed status 12 and is_synced 0; the 0 is what lets
        // collectionList() select the row through its is_synced='0' filter.
        collectionValues.put("status_id", 12);
        collectionValues.put("is_synced", 0);

        // bulk insert
        final ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        // The header insert goes first in the batch, ahead of the invoice lines that carry the
        // same column_id.
        cpo.add(ContentProviderOperation.newInsert(DataContract.CollectionEntry.CONTENT_URI).withValues(collectionValues
        ).build());

        // claim invoice
        Invoice invoiceObj;
        ContentValues invoiceValues;

        // An empty invoice list leaves the batch with only the header insert.
        for(int count=0; count < invoiceList.getInvoiceArray().size(); count++)
        {
            invoiceObj = invoiceList.getInvoiceArray().get(count);

            // Only invoices with a positive collected amount get a line; invoices with zero or
            // negative amounts are skipped, so every stored line has a payment above 0.
            if(invoiceObj.getCollectedAmount() > 0)
            {
                invoiceValues = new ContentValues();

                // column_id ties each line to the header inserted above.
                invoiceValues.put("column_id", collection.getCollectionId());
                invoiceValues.put("site_id", invoiceObj.getSiteId());
                invoiceValues.put("invoice_code", invoiceObj.getInvoiceCode());
                invoiceValues.put("payment_amount", invoiceObj.getCollectedAmount());
                invoiceValues.put("date", invoiceObj.getDate());
                invoiceValues.put("invoice_amount", invoiceObj.getInvoiceAmount());

                // Stores a running total rather than this payment alone: an invoice with 40
                // already collected and 60 taken now is written as 100.
                invoiceValues.put("collection_amount", invoiceObj.getCollectionAmount() + invoiceObj.getCollectedAmount());
                invoiceValues.put("invoice_type", invoiceObj.getInvoiceType());
                invoiceValues.put("transaction_type", invoiceObj.getTransactionType());

                // item status
                invoiceValues.put("status_id", invoiceObj.getStatusId());

                // Lines go to the collection-invoice table, which collectionLineList later reads
                // back by column_id.
                cpo.add(ContentProviderOperation.newInsert(DataContract.CollectionInvoiceEntry.CONTENT_URI).withValues(invoiceValues).build());
            }
        }

        try
        {
            // The batch goes to the provider named by the authority of the driver collection URI,
            // although these inserts target the collection and collection-invoice URIs; checked
            // provider failures are rethrown as IllegalStateException with the cause attached.
            contentResolver.applyBatch(DataContract.DriverCollectionEntry.CONTENT_URI.getAuthority(), cpo);
        }
        catch(RemoteException | OperationApplicationException ex)
        {
            throw new IllegalStateException("Collection entry could not be saved", ex);
        }
    }

    /**
     * Save collection
     *
     * @param collection
     * @param invoiceList
     */
    public void saveCollection(Collection collection, InvoiceList invoiceList)
    {
        // Header for the driver collection table. Unlike collectionEntry, trip_id comes from the
        // collection itself and site_id is written, with no cheque, bank, note or image columns.
        ContentValues collectionValues = new ContentValues();

        collectionValues.put("column_id", collection.getCollectionId());
        collectionValues.put("token", collection.getCollectionId());
        collectionValues.put("ou_id", collection.getOuId());
        collectionValues.put("emp_id", collection.getEmpId());
        collectionValues.put("sr_id", collection.getSrId());
        collectionValues.put("trip_id", collection.getTripId());
        collectionValues.put("date", collection.getDate());
        collectionValues.put("outlet_id", collection.getOutletId());
        collectionValues.put("site_id", collection.getSiteId());
        collectionValues.put("amount", collection.getAmount());
        collectionValues.put("payment_type", collection.getPaymentType());
        // The fixed status 12 and is_synced 0 keep the row in getCollectionList's results until
        // updateSynced marks it.
        collectionValues.put("status_id", 12);
        collectionValues.put("is_synced", 0);

        // bulk insert
        final ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        cpo.add(ContentProviderOperation.newInsert(DataContract.DriverCollectionEntry.CONTENT_URI).withValues(collectionValues).build());

        // claim invoice
        Invoice invoiceObj;
        ContentValues invoiceValues;
        ContentValues cashValues;

        // Unlike collectionEntry, every invoice is processed here whatever its collected amount,
        // and each one adds two or three operations to the batch.
        for(int count=0; count < invoiceList.getInvoiceArray().size(); count++)
        {
            invoiceObj = invoiceList.getInvoiceArray().get(count);
            invoiceValues = new ContentValues();

            invoiceValues.put("column_id", collection.getCollectionId());
            invoiceValues.put("site_id", invoiceObj.getSiteId());
            invoiceValues.put("invoice_code", invoiceObj.getInvoiceCode());
            invoiceValues.put("payment_amount", invoiceObj.getCollectedAmount());

            // item status
            invoiceValues.put("status_id", invoiceObj.getStatusId());

            // Line row that links the invoice to this collection through column_id;
            // getCollectionLineList reads these rows back by that id.
            cpo.add(ContentProviderOperation.newInsert(DataContract.DriverCollectionInvoiceEntry.CONTENT_URI).withValues(invoiceValues).build());

            // update invoice
            invoiceValues = new ContentValues();

            // Overwrites the invoice's collection amount with this payment alone, not a sum, and
            // copies the status; the update matches every invoice row with that invoice_code.
            invoiceValues.put("collection_amount", invoiceObj.getCollectedAmount());
            invoiceValues.put("status_id", invoiceObj.getStatusId());

            cpo.add(ContentProviderOperation.newUpdate(DataContract.InvoiceEntry.CONTENT_URI).withValues(invoiceValues).withSelection("invoice_code=?", new String[]{invoiceObj.getInvoiceCode()}).build());

            // cash customer credit
            double creditAmount = invoiceObj.getInvoiceAmount() - invoiceObj.getCollectedAmount();

            if(creditAmount > 0)
            {
                cashValues = new ContentValues();

                cashValues.put("column_id", collection.getCollectionId());
                cashValues.put("token", collection.getCollectionId());
                cashValues.put("date", collection.getDate());
                cashValues.put("invoice_amount", invoiceObj.getInvoiceAmount());
                cashValues.put("collection_amount", invoiceObj.getCollectedAmount());
                // sr_id comes from the invoice, not from the collection header, so a credit row
                // can name a different representative than its header.
                cashValues.put("sr_id", invoiceObj.getSrId());
                cashValues.put("trip_id", collection.getTripId());
                cashValues.put("site_id", invoiceObj.getSiteId());
                cashValues.put("invoice_code", invoiceObj.getInvoiceCode());
                // request_amount repeats the creditAmount computation, so it always equals the
                // value tested above.
                cashValues.put("request_amount", invoiceObj.getInvoiceAmount() - invoiceObj.getCollectedAmount());
                // Credit requests start at status 1 with is_synced 0, separate from the header's
                // status 12.
                cashValues.put("status_id", 1);
                cashValues.put("trn_type", invoiceObj.getTransactionType());
                cashValues.put("is_synced", 0);

                cpo.add(ContentProviderOperation.newInsert(DataContract.CashCustomerCreditEntry.CONTENT_URI).withValues(cashValues).build());
            }
        }

        try
        {
            // Both totals pass through the same Maths.round call with argument 3 before the exact
            // == test below.
            double collectionAmount = Maths.round(collection.getAmount(), 3);
            // The invoice side is positive collections minus negative ones: 200 collected on
            // invoices and 50 on returns gives 150.
            double invoiceAmount = Maths.round(invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount(), 3);

            // only persist when the collected total matches the invoice allocation
            if (collectionAmount == invoiceAmount)
            {
                // When the totals differ, for example a header of 140 against 150 from the
                // invoices, the whole batch is dropped: no header, line, invoice update or credit
                // row is written, and the method returns normally without an exception.
                contentResolver.applyBatch(DataContract.DriverCollectionEntry.CONTENT_URI.getAuthority(), cpo);
            }
        }
        catch(RemoteException | OperationApplicationException ex)
        {
            throw new IllegalStateException("Collection could not be saved", ex);
        }
    }

    /**
     * Save collection credit
     *
     * @param collection
     */
    public void saveCollectionCredit(Collection collection)
    {
        // Writes only a driver-collection header, with no invoice lines, invoice updates or credit
        // rows, and no total check.
        ContentValues collectionValues = new ContentValues();

        collectionValues.put("column_id", collection.getCollectionId());
        collectionValues.put("token", collection.getCollectionId());
        collectionValues.put("ou_id", collection.getOuId());
        collectionValues.put("emp_id", collection.getEmpId());
        collectionValues.put("sr_id", collection.getSrId());
        collectionValues.put("trip_id", collection.getTripId());
        collectionValues.put("date", collection.getDate());
        collectionValues.put("outlet_id", collection.getOutletId());
        collectionValues.put("site_id", collection.getSiteId());
        collectionValues.put("amount", collection.getAmount());
        collectionValues.put("payment_type", collection.getPaymentType());
        collectionValues.put("status_id", 12);
        // is_synced is 1 here, unlike saveCollection, so getCollectionList's is_synced='0' filter
        // does not return this row.
        collectionValues.put("is_synced", 1);

        // bulk insert
        final ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        cpo.add(ContentProviderOperation.newInsert(DataContract.DriverCollectionEntry.CONTENT_URI).withValues(collectionValues).build());

        try
        {
            // Single-operation batch; RemoteException or OperationApplicationException is wrapped
            // in IllegalStateException.
            contentResolver.applyBatch(DataContract.DriverCollectionEntry.CONTENT_URI.getAuthority(), cpo);

        }
        catch(RemoteException | OperationApplicationException ex)
        {
            throw new IllegalStateException("Collection credit could not be saved", ex);
        }
    }

    /**
     * Site collection
     *
     * @param site
     * @param salesRepresentative
     * @return
     */
    public Collection siteCollection(Site site, SalesRepresentative salesRepresentative)
    {
        Cursor collectionCursor;
        // Stays null when no row matches, and null is then what the method returns.
        Collection collection = null;

        // projection
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "site_id"};

        // site_id and trip_id are concatenated into the selection as numbers, while sr_id is bound
        // as an argument; a row must match all three.
        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection,
                "site_id" + "=" + site.getSiteId() + " and " +
                        "sr_id" + "=?" + " and " +
                        "trip_id" + "=" + site.getTripId(),
                new String[]{String.valueOf(salesRepresentative.getSrId())}, null);

        if(collectionCursor.moveToFirst())
        {
            // Each row replaces collection with a new object, so with several matches only the
            // last one is returned, and every pass still runs a full invoice lookup.
            do
            {
                collection = new Collection();

                collection.setCollectionId(collectionCursor.getString(0));
                collection.setOuId(collectionCursor.getInt(1));
                collection.setTripId(collectionCursor.getInt(2));
                collection.setDate(collectionCursor.getString(3));
                collection.setOutletId(collectionCursor.getInt(4));
                collection.setAmount(collectionCursor.getDouble(5));
                collection.setPaymentType(collectionCursor.getInt(6));
                collection.setSiteId(collectionCursor.getInt(8));
                // Invoices come from invoiceModel for the site argument's id and trip, the fixed
                // value 26 and the sales representative, not from the ids read from this row.
                collection.setInvoiceList(invoiceModel.getSiteInvoice(site.getSiteId(), site.getTripId(), 26, salesRepresentative));
            }
            while(collectionCursor.moveToNext());
        }
        return collection;
    }

    /**
     * Supervisor collection
     * @param empId
     * @return
     */
    public CollectionList supervisorCollection(int empId)
    {
        // Collections entered today by one employee, each with its organization unit, collection
        // type and invoice lines.
        CollectionList collectionList = new CollectionList();
        Collection collection;

        OrganizationUnitList organizationUnitArrayList = new OrganizationUnitList();
        // Organization units are loaded once before the loop and matched to each row with
        // filterWithId on ou_id, so the loop runs no organization-unit query per row.
        organizationUnitArrayList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        Cursor cursorCollection;

        // projection
        String[] projectionColumn = {"column_id",
                "ou_id", "date",
                "outlet_id", "amount",
                "payment_type", "status_id",
                "cheque_no", "cheque_date",
                "bank_id", "bank_name",
                "outlet_NAME", "collection_type"};

        // SQLite's date('now') gives the current UTC date as YYYY-MM-DD, so only rows whose stored
        // date text equals that value are returned; empId is concatenated into the selection.
        cursorCollection = contentResolver.query(DataContract.CollectionEntry.CONTENT_URI, projectionColumn,
                "emp_id" + "=" + empId + " and " + "date" + "=date('now')",
                null, null);

        // An empty result skips the loop and returns the empty CollectionList.
        if(cursorCollection.moveToFirst())
        {
            do
            {
                collection = new Collection();

                collection.setCollectionId(cursorCollection.getString(0));
                collection.setOuId(cursorCollection.getInt(1));
                collection.setDate(cursorCollection.getString(2));
                collection.setOutletId(cursorCollection.getInt(3));
                collection.setAmount(cursorCollection.getDouble(4));
                collection.setPaymentType(cursorCollection.getInt(5));
                collection.setChequeNo(cursorCollection.getString(7));
                collection.setChequeDate(cursorCollection.getString(8));
                collection.setBankId(cursorCollection.getInt(9));
                collection.setBankName(cursorCollection.getString(10));

                collection.setOutletName(cursorCollection.getString(11));
                collection.setOrganizationUnit(organizationUnitArrayList.filterWithId(cursorCollection.getInt(1)));
                // Type id 1 is labelled Full Applied, and any other id, including 0, is labelled
                // On Account.
                collection.setCollectionType(new CollectionType(cursorCollection.getInt(12), cursorCollection.getInt(12) == 1 ? "Full Applied" : "On Account"));
                // Invoice lines are fetched by collection id, so setCollectionId must run before
                // this call.
                collection.setInvoiceList(collectionInvoiceModel.collectionInvoice(collection.getCollectionId()));

                collectionList.add(collection);
            }
            while(cursorCollection.moveToNext());
        }
        return collectionList;
    }

    /**
     * Sales representative list
     *
     * @return
     */
    public SalesRepresentativeList salesRepresentativeList()
    {
        // Reads every row of the SR listing URI with no selection or sort order; an empty result
        // gives an empty list.
        SalesRepresentativeList salesRepresentativeList = new SalesRepresentativeList();
        SalesRepresentative salesRepresentative;
        Cursor salesRepresentativeCursor;

        // projection
        String[] salesRepresentativeProjection = {"sr_id", "sr_name"};

        salesRepresentativeCursor = contentResolver.query(DataContract.CollectionSiteSrEntry.SR_CONTENT_URI, salesRepresentativeProjection, null, null, null);

        if(salesRepresentativeCursor.moveToFirst())
        {
            do
            {
                salesRepresentative = new SalesRepresentative();

                // The sr_id column is read as text and stored as a String id.
                salesRepresentative.setSrId(salesRepresentativeCursor.getString(0));

                salesRepresentative.setSrName(salesRepresentativeCursor.getString(1));

                salesRepresentativeList.add(salesRepresentative);
            }
            while(salesRepresentativeCursor.moveToNext());
        }
        return salesRepresentativeList;
    }

    /**
     * Site lists
     * @param salesRepresentative
     * @return
     */
    public SiteList srSiteList(SalesRepresentative salesRepresentative)
    {
        SiteList siteList = new SiteList();
        Site site;
        Cursor salesRepresentativeCursor;

        // projection
        String[] salesRepresentativeProjection = {"site_id", "site_name", "route_id", "cash_type"};

        // Sites whose sr_id equals the given representative's id, which is bound as an argument.
        salesRepresentativeCursor = contentResolver.query(DataContract.CollectionSiteSrEntry.CONTENT_URI, salesRepresentativeProjection, "sr_id" + "=?", new String[]{String.valueOf(salesRepresentative.getSrId())}, null);

        if(salesRepresentativeCursor.moveToFirst())
        {
            do
            {
                site = new Site();

                site.setSiteId(salesRepresentativeCursor.getInt(0));
                site.setSiteName(salesRepresentativeCursor.getString(1));
                site.setRoute(salesRepresentativeCursor.getString(2));
                // The cash_type column is stored as the site's collection type.
                site.setCollectionType(salesRepresentativeCursor.getString(3));

                siteList.add(site);
            }
            while(salesRepresentativeCursor.moveToNext());
        }
        return siteList;
    }

    /**
     * Collection list of trip
     *
     * @param trip
     * @return
     */
    public CollectionList collectionList(Trip trip)
    {
        // Builds the trip's collections without invoice lists and attaches the Site objects loaded
        // for the same trip.
        SiteList siteList = new SiteList();
        CollectionList collectionList = new CollectionList();
        Collection collection;

        // The siteModel field is replaced with a new instance over the same resolver on each call,
        // before the trip's sites are loaded.
        siteModel = new SiteModel(this.contentResolver);
        siteList.setSiteArray(siteModel.getSiteListByTrip(trip).getSiteArray());

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "site_id", "sr_id"};

        // Only trip_id filters the rows, and no sort order is given.
        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection,
                "trip_id" + "=" + trip.getTripId(), null, null);

        if(collectionCursor.moveToFirst())
        {
            do
            {
                collection = new Collection();

                collection.setCollectionId(collectionCursor.getString(0));
                collection.setOuId(collectionCursor.getInt(1));
                collection.setTripId(collectionCursor.getInt(2));
                collection.setDate(collectionCursor.getString(3));
                collection.setOutletId(collectionCursor.getInt(4));
                collection.setAmount(collectionCursor.getDouble(5));
                collection.setPaymentType(collectionCursor.getInt(6));
                collection.setSiteId(collectionCursor.getInt(8));
                collection.setSrId(collectionCursor.getString(9));
                // The Site comes from the list loaded before the query and is matched on the row's
                // site_id.
                collection.setSite(siteList.siteById(collectionCursor.getInt(8)));

                collectionList.add(collection);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionList;
    }

    /**
     * Outlet collection
     *
     * @param trip
     * @param site
     * @return
     */
    public CollectionList outletCollectionList(Trip trip, Site site)
    {
        // Collections for one outlet on one trip, oldest date first, each filled with its site,
        // organization unit and invoices.
        Collection collection;
        CollectionList collectionList = new CollectionList();
        SiteList siteList = new SiteList();
        OrganizationUnitList organizationUnitArrayList = new OrganizationUnitList();

        // Sites come from the van's site list, not from the trip, and are loaded once per call.
        siteList.setSiteArray(vanRouteModel.getVanSite().getSiteArray());

        organizationUnitArrayList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "site_id", "sr_id"};

        // The trip id and the site's outlet id are concatenated into the selection; date ASC
        // orders the rows by the stored date value.
        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection,
                "trip_id" + "=" + trip.getTripId() + " and " +
                        "outlet_id" + "=" + site.getOutletId(), null, "date ASC");

        if(collectionCursor.moveToFirst())
        {
            do
            {
                collection = new Collection();

                collection.setCollectionId(collectionCursor.getString(0));
                collection.setOuId(collectionCursor.getInt(1));
                collection.setTripId(collectionCursor.getInt(2));
                collection.setDate(collectionCursor.getString(3));
                collection.setOutletId(collectionCursor.getInt(4));
                collection.setAmount(collectionCursor.getDouble(5));
                collection.setPaymentType(collectionCursor.getInt(6));
                collection.setSiteId(collectionCursor.getInt(8));
                collection.setSrId(collectionCursor.getString(9));
                collection.setSite(siteList.siteById(collectionCursor.getInt(8)));
                collection.setOrganizationUnit(organizationUnitArrayList.filterWithId(collectionCursor.getInt(1)));
                // getSiteCollectionInvoice receives the collection itself, so every field set
                // above must already be filled before this call; moving it earlier would pass an
                // incomplete object.
                collection.setInvoiceList(invoiceModel.getSiteCollectionInvoice(collection));

                collectionList.add(collection);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionList;
    }

    /**
     * Trip collections
     *
     * @param trip
     * @return
     */
    public CollectionList tripCollectionList(Trip trip)
    {
        // Same mapping as outletCollectionList, but across every outlet of the trip, oldest first.
        Collection collection;
        CollectionList collectionList = new CollectionList();
        SiteList siteList = new SiteList();
        OrganizationUnitList organizationUnitArrayList = new OrganizationUnitList();

        siteList.setSiteArray(vanRouteModel.getVanSite().getSiteArray());

        organizationUnitArrayList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "site_id", "sr_id"};

        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection,
                "trip_id" + "=" + trip.getTripId(),
                null, "date ASC");

        if(collectionCursor.moveToFirst())
        {
            do
            {
                collection = new Collection();

                collection.setCollectionId(collectionCursor.getString(0));
                collection.setOuId(collectionCursor.getInt(1));
                collection.setTripId(collectionCursor.getInt(2));
                collection.setDate(collectionCursor.getString(3));
                collection.setOutletId(collectionCursor.getInt(4));
                collection.setAmount(collectionCursor.getDouble(5));
                collection.setPaymentType(collectionCursor.getInt(6));
                collection.setSiteId(collectionCursor.getInt(8));
                collection.setSrId(collectionCursor.getString(9));
                collection.setSite(siteList.siteById(collectionCursor.getInt(8)));
                collection.setOrganizationUnit(organizationUnitArrayList.filterWithId(collectionCursor.getInt(1)));
                // The invoice lookup runs once per row, so a trip with n collections makes n
                // invoice lookups after the single collection query.
                collection.setInvoiceList(invoiceModel.getSiteCollectionInvoice(collection));

                collectionList.add(collection);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionList;
    }

    /**
     * Trip collections by Date
     *
     * @param trip
     * @param fromDate
     * @param toDate
     * @return
     */
    public CollectionList tripCollectionListByDate(Trip trip, String fromDate, String toDate)
    {
        // Same as tripCollectionList, restricted to dates from fromDate to toDate.
        Collection collection;
        CollectionList collectionList = new CollectionList();
        SiteList siteList = new SiteList();
        OrganizationUnitList organizationUnitArrayList = new OrganizationUnitList();

        siteList.setSiteArray(vanRouteModel.getVanSite().getSiteArray());

        organizationUnitArrayList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "site_id", "sr_id"};

        // BETWEEN includes both ends and compares the stored dates with the bound strings, so the
        // bounds need the same format as the stored dates; a null bound becomes the text null
        // through String.valueOf.
        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection,
                "trip_id" + "=" + trip.getTripId()+" and " +
                        "date" + " BETWEEN " + "?" + " and " + "?",
                new String[]{String.valueOf(fromDate), String.valueOf(toDate)}, "date ASC");

        if(collectionCursor.moveToFirst())
        {
            do
            {
                collection = new Collection();

                collection.setCollectionId(collectionCursor.getString(0));
                collection.setOuId(collectionCursor.getInt(1));
                collection.setTripId(collectionCursor.getInt(2));
                collection.setDate(collectionCursor.getString(3));
                collection.setOutletId(collectionCursor.getInt(4));
                collection.setAmount(collectionCursor.getDouble(5));
                collection.setPaymentType(collectionCursor.getInt(6));
                collection.setSiteId(collectionCursor.getInt(8));
                collection.setSrId(collectionCursor.getString(9));
                collection.setSite(siteList.siteById(collectionCursor.getInt(8)));
                collection.setOrganizationUnit(organizationUnitArrayList.filterWithId(collectionCursor.getInt(1)));
                collection.setInvoiceList(invoiceModel.getSiteCollectionInvoice(collection));

                collectionList.add(collection);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionList;
    }

    /**
     * Collection list
     *
     * @return
     */
    public ArrayList<ArrayList<NameValuePair>> getCollectionList()
    {
        // Unsynced driver collections as name-value pairs, one list per header, each carrying its
        // invoice lines as JSON text.
        ArrayList<ArrayList<NameValuePair>> collectionList = new ArrayList<>();

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "emp_id", "sr_id"};

        // Selects rows whose is_synced equals '0'; saveCollection writes 0 and
        // saveCollectionCredit writes 1.
        collectionCursor = contentResolver.query(DataContract.DriverCollectionEntry.CONTENT_URI, collectionProjection, "is_synced" + "='0'", null, null);

        ArrayList<NameValuePair> collection;

        if(collectionCursor.moveToFirst())
        {
            do
            {

                collection = new ArrayList<>();

                collection.add(new BasicNameValuePair("column_id", collectionCursor.getString(0)));
                collection.add(new BasicNameValuePair("ou_id", collectionCursor.getString(1)));
                // The pairs are added in a different order from the projection, so the cursor
                // index, not the position in the list, ties each name to its column.
                collection.add(new BasicNameValuePair("emp_id", collectionCursor.getString(8)));
                collection.add(new BasicNameValuePair("sr_id", collectionCursor.getString(9)));
                collection.add(new BasicNameValuePair("trip_id", collectionCursor.getString(2)));
                collection.add(new BasicNameValuePair("date", collectionCursor.getString(3)));
                collection.add(new BasicNameValuePair("outlet_id", collectionCursor.getString(4)));
                collection.add(new BasicNameValuePair("amount", collectionCursor.getString(5)));
                collection.add(new BasicNameValuePair("payment_type", collectionCursor.getString(6)));
                collection.add(new BasicNameValuePair("status_id", collectionCursor.getString(7)));
                // Lines are queried per header by its column_id, and the JSON array is passed in
                // its string form.
                collection.add(new BasicNameValuePair("collectionLine", getCollectionLineList(collectionCursor.getString(0)).toString()));

                collectionList.add(collection);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionList;
    }

    /**
     * collection
     * @return
     */
    public ArrayList<ArrayList<NameValuePair>> collectionList()
    {
        // Unsynced rows of the collection table written by collectionEntry, with cheque, bank,
        // type, allocation and note fields, and lines from collectionLineList.
        ArrayList<ArrayList<NameValuePair>> collectionArrayList = new ArrayList<>();

        Cursor collectionCursor;

        // projection column
        String[] collectionProjection = {"column_id",
                "ou_id", "trip_id",
                "date", "outlet_id",
                "amount", "payment_type",
                "status_id", "emp_id", "sr_id",
                "cheque_no", "cheque_date", "bank_id",
                "collection_type", "allocation_amount", "collection_note"};

        // Same is_synced='0' filter as getCollectionList, but on the collection table, which
        // collectionSynced clears.
        collectionCursor = contentResolver.query(DataContract.CollectionEntry.CONTENT_URI, collectionProjection, "is_synced" + "='0'", null, null);

        ArrayList<NameValuePair> collectionList;

        if(collectionCursor.moveToFirst())
        {
            do
            {
                collectionList = new ArrayList<>();

                collectionList.add(new BasicNameValuePair("column_id", collectionCursor.getString(0)));
                collectionList.add(new BasicNameValuePair("ou_id", collectionCursor.getString(1)));
                collectionList.add(new BasicNameValuePair("trip_id", collectionCursor.getString(2)));
                collectionList.add(new BasicNameValuePair("date", collectionCursor.getString(3)));
                collectionList.add(new BasicNameValuePair("outlet_id", collectionCursor.getString(4)));
                collectionList.add(new BasicNameValuePair("amount", collectionCursor.getString(5)));
                collectionList.add(new BasicNameValuePair("payment_type", collectionCursor.getString(6)));
                collectionList.add(new BasicNameValuePair("status_id", collectionCursor.getString(7)));
                collectionList.add(new BasicNameValuePair("emp_id", collectionCursor.getString(8)));
                collectionList.add(new BasicNameValuePair("sr_id", collectionCursor.getString(9)));
                collectionList.add(new BasicNameValuePair("cheque_no", collectionCursor.getString(10)));
                collectionList.add(new BasicNameValuePair("cheque_date", collectionCursor.getString(11)));
                collectionList.add(new BasicNameValuePair("bank_id", collectionCursor.getString(12)));
                collectionList.add(new BasicNameValuePair("collection_type", collectionCursor.getString(13)));
                collectionList.add(new BasicNameValuePair("allocation_amount", collectionCursor.getString(14)));
                collectionList.add(new BasicNameValuePair("collection_note", collectionCursor.getString(15)));
                // Lines come from the collection-invoice table, and its JSON objects also carry
                // status_id.
                collectionList.add(new BasicNameValuePair("collectionLine", collectionLineList(collectionCursor.getString(0)).toString()));

                collectionArrayList.add(collectionList);
            }
            while(collectionCursor.moveToNext());
        }
        return collectionArrayList;
    }

    /**
     * Collection line
     *
     * @param collectionId
     * @return
     */
    public JSONArray getCollectionLineList(String collectionId)
    {
        // Turns every driver collection-invoice row for the given id into a JSON object; an id
        // with no lines gives an empty array.
        JSONArray jSonArray = new JSONArray();

        Cursor collectionInvoiceCursor;

        // projection
        String collectionInvoiceProjection[] = {"column_id",
                "site_id", "invoice_code",
                "payment_amount"};

        collectionInvoiceCursor = contentResolver.query(DataContract.DriverCollectionInvoiceEntry.CONTENT_URI, collectionInvoiceProjection, "column_id" + "=?", new String[]{String.valueOf(collectionId)}, null);

        JSONObject jsonObject = null;

        if(collectionInvoiceCursor.moveToFirst())
        {
            do
            {
                // Values are read as cursor strings, so amounts appear in the JSON as strings, not
                // numbers, and the key order of each object is not fixed.
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("column_id", collectionInvoiceCursor.getString(0));
                hashMap.put("site_id", collectionInvoiceCursor.getString(1));
                hashMap.put("invoice_code", collectionInvoiceCursor.getString(2));
                hashMap.put("payment_amount", collectionInvoiceCursor.getString(3));

                jsonObject = new JSONObject(hashMap);

                jSonArray.put(jsonObject);
            }
            while(collectionInvoiceCursor.moveToNext());
        }
        // The cursor is closed after the loop, also when it held no rows.
        collectionInvoiceCursor.close();
        return jSonArray;
    }

    /**
     * Collection line
     *
     * @param collectionId
     * @return
     */
    public JSONArray collectionLineList(String collectionId)
    {
        // Same as getCollectionLineList, but it reads the collection-invoice table and adds
        // status_id to each object.
        JSONArray jSonArray = new JSONArray();

        Cursor collectionInvoiceCursor;

        // projection
        String collectionInvoiceProjection[] = {"column_id",
                "site_id", "invoice_code",
                "payment_amount", "status_id"};

        collectionInvoiceCursor = contentResolver.query(DataContract.CollectionInvoiceEntry.CONTENT_URI, collectionInvoiceProjection, "column_id" + "=?", new String[]{String.valueOf(collectionId)}, null);

        JSONObject jsonObject = null;

        if(collectionInvoiceCursor.moveToFirst())
        {
            do
            {
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("column_id", collectionInvoiceCursor.getString(0));
                hashMap.put("site_id", collectionInvoiceCursor.getString(1));
                hashMap.put("invoice_code", collectionInvoiceCursor.getString(2));
                hashMap.put("payment_amount", collectionInvoiceCursor.getString(3));
                hashMap.put("status_id", collectionInvoiceCursor.getString(4));

                jsonObject = new JSONObject(hashMap);

                jSonArray.put(jsonObject);
            }
            while(collectionInvoiceCursor.moveToNext());
        }
        collectionInvoiceCursor.close();
        return jSonArray;
    }

    /**
     * Update sync
     * @param collectionId
     */
    public void updateSynced(String collectionId)
    {
        ContentValues cv = new ContentValues();

        cv.put("is_synced", 1);

        // Sets is_synced to 1 on the driver collection row with this column_id, which takes it out
        // of getCollectionList's next result; an unknown id matches nothing and changes nothing.
        contentResolver.update(DataContract.DriverCollectionEntry.CONTENT_URI, cv, "column_id" + "=?", new String[]{String.valueOf(collectionId)});

    }

    /**
     * Update sync
     * @param collectionId
     */
    public void collectionSynced(String collectionId)
    {
        ContentValues cv = new ContentValues();

        cv.put("is_synced", 1);

        // Same flag change on the collection table, which takes the row out of collectionList()'s
        // is_synced='0' selection.
        contentResolver.update(DataContract.CollectionEntry.CONTENT_URI, cv, "column_id" + "=?", new String[]{String.valueOf(collectionId)});

    }
}
