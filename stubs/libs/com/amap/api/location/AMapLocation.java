/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry here serves.
 * A location fix as the app reads it: a platform Location plus an error code and address fields.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String address = "", country = "", province = "", city = "", district = "", street = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public int getLocationType() { return errorCode == 0 ? 1 : 0; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }

    void setAddress(android.location.Address a) {
        country = nz(a.getCountryName());
        province = nz(a.getAdminArea());
        city = nz(a.getLocality());
        district = nz(a.getSubLocality());
        street = nz(a.getThoroughfare());
        address = a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0)) : province + city + district + street;
    }

    private static String nz(String s) { return s == null ? "" : s; }
}
