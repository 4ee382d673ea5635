// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (no registry serves the SDK): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address joins province, city, district and street, leaving out a province equal to the city,
 * and no component sets RESULT_NOT_FOUND.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private AddressComponent addressDetail;
    private String address;
    private LatLng location;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        this.location = location;
        this.addressDetail = addressDetail;
        if (addressDetail == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            address = addressDetail.province.equals(addressDetail.city) ? "" : addressDetail.province;
            address += addressDetail.city + addressDetail.district + addressDetail.street;
        }
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber = "";
    }
}
