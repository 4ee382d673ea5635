/*
 * Holds one followed hospital entry as plain mutable properties with no validation, plus a
 * deleteChecked flag used by the list's delete mode. HospitalCheckChangeListener writes that flag,
 * HospitalItemClickListener reads getHospitalId to open the hospital detail, and
 * HospitalNaviClickListener copies the name, level, address, logo and coordinates for navigation.
 */
package com.syvovio.health.examination;

public class FollowHospital
{

    private String address;
    private int cType;
    /**
     * Selection state for delete mode only; it starts false in the constructor.
     */
    private boolean deleteChecked;
    /**
     * The detail screen is opened with hospitalId, not id.
     */
    private int hospitalId;
    private String hospitalLogo;
    private String hospitalName;
    private int id;
    private double lat;
    /**
     * Level is a free-form string that is copied unchanged into navigation data.
     */
    private String level;
    private double lng;
    private int reserveCount;
    private int saleCount;
    private int userId;

    public FollowHospital()
    {
        deleteChecked = false;
    }

    public String getAddress()
    {
        return address;
    }

    public int getCType()
    {
        return cType;
    }

    public int getHospitalId()
    {
        return hospitalId;
    }

    public String getHospitalLogo()
    {
        return hospitalLogo;
    }

    public String getHospitalName()
    {
        return hospitalName;
    }

    public int getId()
    {
        return id;
    }

    public double getLat()
    {
        return lat;
    }

    public String getLevel()
    {
        return level;
    }

    public double getLng()
    {
        return lng;
    }

    public int getReserveCount()
    {
        return reserveCount;
    }

    public int getSaleCount()
    {
        return saleCount;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isDeleteChecked()
    {
        return deleteChecked;
    }

    public void setAddress(String s)
    {
        address = s;
    }

    public void setCType(int i)
    {
        cType = i;
    }

    public void setDeleteChecked(boolean flag)
    {
        deleteChecked = flag;
    }

    public void setHospitalId(int i)
    {
        hospitalId = i;
    }

    public void setHospitalLogo(String s)
    {
        hospitalLogo = s;
    }

    public void setHospitalName(String s)
    {
        hospitalName = s;
    }

    public void setId(int i)
    {
        id = i;
    }

    public void setLat(double d)
    {
        lat = d;
    }

    public void setLevel(String s)
    {
        level = s;
    }

    public void setLng(double d)
    {
        lng = d;
    }

    public void setReserveCount(int i)
    {
        reserveCount = i;
    }

    public void setSaleCount(int i)
    {
        saleCount = i;
    }

    public void setUserId(int i)
    {
        userId = i;
    }
}
