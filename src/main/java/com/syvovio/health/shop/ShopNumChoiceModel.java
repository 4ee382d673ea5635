/*
 * Sends a cart-quantity update, guarded both by the inherited pending-request check and by an int
 * flag. A call is accepted only when no SET_SHOP_NUM_CHANGE request is pending and flag is 0.
 * Accepting stores the caller's flag first, so a nonzero flag keeps later calls refused until
 * setFlag(0) is called.
 */
package com.syvovio.health.shop;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class ShopNumChoiceModel extends BaseModel {

    private Context context;

    private int flag=0;

    public ShopNumChoiceModel(Context context)
    {
        super();
        this.context=context;
    }

    public boolean setShopNumChange(final int flag,int wareId,final int wareNum)
    {
        boolean result=false;
        if(isRequestPending(RequestType.SET_SHOP_NUM_CHANGE))
        {

        }
        else if(this.flag!=0)
        {

        }
        else
        {
            // Storing a nonzero value here blocks further changes, while passing 0 leaves the flag
            // guard open.
            setFlag(flag);
            addRequest(RequestType.SET_SHOP_NUM_CHANGE);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("id",wareId);
            params.put("quantity",wareNum);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/set_ware_quantity",
                    params, RequestType.SET_SHOP_NUM_CHANGE);
            result=true;
        }
        return result;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


}
