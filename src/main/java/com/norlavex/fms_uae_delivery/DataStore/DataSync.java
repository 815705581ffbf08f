/*
 * Describes one service entry of the sync lists: URL and request method, table name, unique and
 * update columns, a where condition, a role list and line settings. Every field starts as an empty
 * string except httpMethod, so any field that a constructor or setter leaves out stays non-null.
 * The five constructors each fill a different subset. uniqueColumn, role and lineColumn have no
 * getters, and within the package DataSyncModel.updateSynced reads uniqueColumn and updateColumn
 * directly.
 */
package com.norlavex.fms_uae_delivery.DataStore;

/**
 * One service entry of the sync lists in assets (data_up.xml, data_download.xml, data_sync.xml,
 * data_sync_all_time.xml).
 */
public class DataSync {
    String serviceUrl = "";
    /**
     * NetworkStream.getStream sends this "2" as a form POST, since there any method other than 1
     * posts.
     */
    String httpMethod = "2";
    String tableName = "";
    String uniqueColumn = "";
    String updateColumn = "";
    String whereCondition = "";
    String role = "";
    String dataLine = "";
    String lineColumn = "";

    public DataSync() {
    }

    public DataSync(String serviceUrl, String httpMethod) {
        this.serviceUrl = serviceUrl;
        this.httpMethod = httpMethod;
    }

    public DataSync(String tableName, String uniqueColumn, String updateColumn) {
        this.tableName = tableName;
        this.uniqueColumn = uniqueColumn;
        this.updateColumn = updateColumn;
    }

    public DataSync(String serviceUrl, String httpMethod, String uniqueColumn, String whereCondition) {
        this.serviceUrl = serviceUrl;
        this.httpMethod = httpMethod;
        this.uniqueColumn = uniqueColumn;
        this.whereCondition = whereCondition;
    }

    public DataSync(String serviceUrl, String httpMethod, String tableName, String uniqueColumn, String updateColumn) {
        this.serviceUrl = serviceUrl;
        this.httpMethod = httpMethod;
        this.tableName = tableName;
        this.uniqueColumn = uniqueColumn;
        this.updateColumn = updateColumn;
    }

    /**
     * The role attribute is a comma-separated list of role ids; an empty one means every role.
     */
    public boolean isSyncable(int roleId) {
        // A null or whitespace-only role list counts as empty too.
        if (role == null || role.trim().equals("")) return true;
        // Each comma-separated id is trimmed and compared as text, so role "3, 5" matches roleId 5
        // through " 5", while roleId 4 falls through to false; "05" would not match 5.
        for (String r : role.split(",")) {
            if (r.trim().equals(String.valueOf(roleId))) return true;
        }
        return false;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setUniqueColumn(String uniqueColumn) {
        this.uniqueColumn = uniqueColumn;
    }

    public String getUpdateColumn() {
        return updateColumn;
    }

    public void setUpdateColumn(String updateColumn) {
        this.updateColumn = updateColumn;
    }

    public String getWhereCondition() {
        return whereCondition;
    }

    public void setWhereCondition(String whereCondition) {
        this.whereCondition = whereCondition;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDataLine() {
        return dataLine;
    }

    public void setDataLine(String dataLine) {
        this.dataLine = dataLine;
    }

    public void setLineColumn(String lineColumn) {
        this.lineColumn = lineColumn;
    }
}
