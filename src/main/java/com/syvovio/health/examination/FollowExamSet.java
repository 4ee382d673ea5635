/*
 * Holds one followed examination-package entry as plain mutable properties with no validation: the
 * hospital's identity and location, the package with its price and counts, and a deleteChecked
 * selection flag. SetCheckChangeListener writes deleteChecked as a row checkbox toggles,
 * FollowDeleteClickListener relies on the fragment's isDeleteChecked check before confirming a
 * delete, and SetItemClickListener reads getWareId to open the package detail screen.
 */
package com.syvovio.health.examination;

public class FollowExamSet
{

    private String address;
    private int cType;
    /**
     * Local selection state for delete mode rather than record data; it starts false and is
     * flipped only through setDeleteChecked.
     */
    private boolean deleteChecked;
    private int hospitalId;
    private String hospitalLogo;
    private String hospitalName;
    /**
     * This is separate from wareId; SetItemClickListener passes wareId, not id, to the detail
     * screen.
     */
    private int id;
    /**
     * Latitude and longitude are kept as doubles so they can be handed on as-is for map use.
     */
    private double lat;
    private double lng;
    private int price;
    private int reserveCount;
    private int saleCount;
    private int userId;
    private String wareImage;
    private String wareName;
    private int wareId;

    /**
     * Sets deleteChecked to false explicitly, so a new entry starts unticked even after delete
     * mode has been used.
     */
    public FollowExamSet()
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

    public double getLng()
    {
        return lng;
    }

    public int getPrice()
    {
        return price;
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

    public String getWareImage()
    {
        return wareImage;
    }

    public String getWareName()
    {
        return wareName;
    }

    public int getWareId()
    {
        return wareId;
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

    public void setLng(double d)
    {
        lng = d;
    }

    public void setPrice(int i)
    {
        price = i;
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

    public void setWareImage(String s)
    {
        wareImage = s;
    }

    public void setWareName(String s)
    {
        wareName = s;
    }
    
    public void setWareId(int i)
    {
        wareId = i;
    }

}
