// Stand-in for the Baidu location SDK's Address (no registry serves the SDK): the address parts of a fix.
package com.baidu.location;

public final class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    Address(String country, String province, String city, String district, String street) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = province == null ? null
                : (province.equals(city) ? "" : province) + city + district + street;
    }
}
