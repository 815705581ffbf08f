/*
 * Holds OrganizationUnit entries and looks one up by id.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class OrganizationUnitList {
    ArrayList<OrganizationUnit> organizationUnitArray = new ArrayList<>();

    public ArrayList<OrganizationUnit> getOrganizationUnitArray() {
        return organizationUnitArray;
    }

    public void setOrganizationUnitArray(ArrayList<OrganizationUnit> organizationUnitArray) {
        this.organizationUnitArray = organizationUnitArray;
    }

    public void add(OrganizationUnit organizationUnit) {
        this.organizationUnitArray.add(organizationUnit);
    }

    /**
     * Scans the whole list and keeps the last unit whose id matches, so with duplicate ids the
     * later entry wins. With no match it returns a new, empty OrganizationUnit rather than null.
     */
    public OrganizationUnit filterWithId(int id) {
        OrganizationUnit organizationUnit= new OrganizationUnit();
        for (OrganizationUnit item:getOrganizationUnitArray()) {
            if(item.getId() == id){
                organizationUnit=item;
            }
        }
        return organizationUnit;
    }
}
