/*
 * Serializable pairing of a service country id and name with the service region it belongs to.
 */
package com.ralrorex.happy.model.bean.message;

import java.io.Serializable;

public class ServiceCountry implements Serializable {
    public int serviceCountryId;
    public String serviceCountryName;
    public int serviceRegionId; //服务范围ID,SERVICE_AREA
    public String serviceRegionName; //服务范围名称
}
