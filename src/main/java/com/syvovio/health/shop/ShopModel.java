/*
 * Builds form parameters for cart, ware-listing, comment, order and service-pack calls and passes
 * each set to a new HttpClientWrapper bound to the inherited httpListener, tagged with a
 * RequestType. Every method except createWareOrderConfirm uses the same guard. It asks
 * isRequestPending for its type; if that type is free, it registers it with addRequest, fills
 * RequestParams, calls execute and reports true. The only state shared between calls is the
 * pending-request bookkeeping inherited from BaseModel, so methods that use the same type block
 * one another. User ids are read from the Cache singleton at call time, so a user must be cached
 * before any method that reads one is called.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.address.Address;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * Builds and sends the shop, cart, ware and service-pack requests. Each public method returns true
 * only when it has handed a request to the HTTP wrapper, and false when isRequestPending reports
 * that the same request type may not be sent now.
 */
public class ShopModel extends BaseModel {

    /**
     * Passed to every wrapper.execute call and held for the model's lifetime.
     */
    private Context context;

    public ShopModel(Context context)
    {
        super();
        this.context=context;
    }

    /**
     * Both orders and the cached user are used without a null check. orders.keySet() throws on a
     * null map, and getUser().getId() throws if no user is cached.
     */
    public boolean saveShopCart(int wareId, String wareNum, HashMap<String,Integer> orders)
    {
        boolean result=false;
        if(isRequestPending(RequestType.SAVE_SHOP_CART))
        {

        }
        else
        {
            // The request type is registered before the wrapper runs, so a second call with the
            // same type that arrives before the reply is refused by isRequestPending.
            addRequest(RequestType.SAVE_SHOP_CART);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("uid", Cache.getInstance().getUser().getId());
            params.put("wareId",wareId);
            params.put("wareNum",wareNum);
            // Each map entry becomes an extra form field named by its key. For example, {"color":
            // 2} sends color=2 next to uid, wareId and wareNum, and an empty map adds nothing.
            for(String key : orders.keySet()){
                params.put(key,orders.get(key));
            }
            wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/save_ware",
                    params, RequestType.SAVE_SHOP_CART);
            result=true;
        }
        return result;
    }

    /**
     * Same request as the four-argument overload plus promotionId. It uses the SAVE_SHOP_CART slot
     * too, so it is refused while any saveShopCart overload is pending.
     */
    public boolean saveShopCart(int wareId, String wareNum, HashMap<String,Integer> orders, int promotionId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.SAVE_SHOP_CART))
        {

        }
        else {
            addRequest(RequestType.SAVE_SHOP_CART);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("uid", Cache.getInstance().getUser().getId());
            params.put("wareId", wareId);
            params.put("wareNum", wareNum);
            params.put("promotionId",promotionId);
            for(String key : orders.keySet()){
                params.put(key,orders.get(key));
            }
           wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/save_ware",
                    params, RequestType.SAVE_SHOP_CART);
            result=true;
        }
        return result;
    }
    /**
     * This variant sends doctorId in place of the extra orders fields. Like the others, it shares
     * the SAVE_SHOP_CART slot, so all three overloads exclude one another.
     */
    public boolean saveShopCart(int wareId, String wareNum,int doctorId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.SAVE_SHOP_CART))
        {

        }
        else {
            addRequest(RequestType.SAVE_SHOP_CART);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("uid", Cache.getInstance().getUser().getId());
            params.put("wareId", wareId);
            params.put("wareNum", wareNum);
            params.put("doctorId",doctorId);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/save_ware",
                    params, RequestType.SAVE_SHOP_CART);
            result=true;
        }
        return result;
    }

    public boolean getShopCartList()
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_SHOP_CART))
        {

        }
        else
        {
            addRequest(RequestType.GET_SHOP_CART);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            // Reads the id through getUserId rather than through getUser().getId() as the
            // saveShopCart overloads do.
            params.put("uid",Cache.getInstance().getUserId());
            // Offset 0 with size 999 requests up to 999 cart entries in one call instead of
            // paging.
            params.put("offset",0);
            params.put("size",999);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/get_ware_list",
                    params, RequestType.GET_SHOP_CART);
            result=true;
        }
        return result;
    }

    /**
     * wareIds is sent unchanged under the name cartIds. Its format is left to the caller, and no
     * user id is attached.
     */
    public boolean deleteShopCartList(String wareIds)
    {

        boolean result=false;
        if(isRequestPending(RequestType.DELETE_SHOP_CART))
        {

        }
        else
        {
            addRequest(RequestType.DELETE_SHOP_CART);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("cartIds",wareIds);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/cart/delete_ware",
                    params, RequestType.DELETE_SHOP_CART);
            result=true;
        }
        return result;
    }



    public boolean getWareList(int categoryId,int offset)
    {
        // Passes no region filters and order "1". The three nulls are dropped by the
        // TextUtils.isEmpty checks below, so only categoryId (if not negative), order, offset and
        // size are sent.
        return getWareList(categoryId,null,null,null,"1",offset);
    }

    public boolean getWareList(int categoryId,String provience,String city,String county,String order,int offset)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_WARE_LIST))
        {

        }
        else
        {
            addRequest(RequestType.GET_WARE_LIST);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            // A negative categoryId leaves the field out entirely; 0 and above are sent. For
            // example, -1 yields a request carrying only the other fields.
            if(categoryId>=0) {
                params.put("categoryId", categoryId);
            }
            // Null or empty region and order strings are left out rather than sent as blank
            // values.
            if(!TextUtils.isEmpty(provience))
                params.put("provience",provience);
            if(!TextUtils.isEmpty(city))
                params.put("city",city);
            if(!TextUtils.isEmpty(county))
                params.put("county",county);
            if(!TextUtils.isEmpty(order))
                params.put("order", order);
            if(!TextUtils.isEmpty(provience))
                params.put("provience",provience);
            params.put("offset", offset);
            // The page size is fixed at 10, while offset is passed through exactly as the caller
            // gives it.
            params.put("size", 10);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_ware_list",
                    params, RequestType.GET_WARE_LIST);
            result=true;
        }
        return result;
    }

    /**
     * Builds the same ware-list query as getWareList but under GET_WARE_LIST_REFRESH. A refresh is
     * therefore not blocked by a pending GET_WARE_LIST call, and the two can be in flight at once,
     * told apart by their type.
     */
    public boolean getWareListRefresh(int categoryId,String provience,String city,String county,String order,int offset)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_WARE_LIST_REFRESH))
        {

        }
        else
        {
            addRequest(RequestType.GET_WARE_LIST_REFRESH);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            if(categoryId>=0) {
                params.put("categoryId", categoryId);
            }
            if(!TextUtils.isEmpty(provience))
                params.put("provience",provience);
            if(!TextUtils.isEmpty(city))
                params.put("city",city);
            if(!TextUtils.isEmpty(county))
                params.put("county",county);
            if(!TextUtils.isEmpty(order))
                params.put("order", order);
            if(!TextUtils.isEmpty(provience))
                params.put("provience",provience);
            params.put("offset", offset);
            params.put("size", 10);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_ware_list",
                    params, RequestType.GET_WARE_LIST_REFRESH);
            result=true;
        }
        return result;
    }

    public boolean getServicePacketCategorys()
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_SERVICE_PACKET_CATEGORY))
        {

        }
        else
        {
            addRequest(RequestType.GET_SERVICE_PACKET_CATEGORY);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            // No parameters are sent: null stands in place of a RequestParams object.
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_service_pack_categors",
                    null, RequestType.GET_SERVICE_PACKET_CATEGORY);
            result=true;
        }
        return result;
    }

    public boolean getMyServicePacketList()
    {
        // -1 means "no expired filter"; the check in the overload below drops the field for that
        // value.
        return getMyServicePacketList(-1);
    }
    public boolean getMyServicePacketList(int expired)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_MY_SERVICE_PACKET))
        {

        }
        else
        {
            addRequest(RequestType.GET_MY_SERVICE_PACKET);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("userId",Cache.getInstance().getUserId());
            // Only a value other than -1 adds expired. So -1 fetches without that field, while 0
            // or 1 is forwarded as given.
            if(expired!=-1)
                params.put("expired",expired);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/my_service_pack",
                    params, RequestType.GET_MY_SERVICE_PACKET);
            result=true;
        }
        return result;
    }

    /**
     * Calls the same endpoint as getMyServicePacketList under the same GET_MY_SERVICE_PACKET type.
     * While either the list or the detail call is pending, the other is refused.
     */
    public boolean getMyServicePacketDetail(int orderId,int orderItemId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_MY_SERVICE_PACKET))
        {

        }
        else
        {
            addRequest(RequestType.GET_MY_SERVICE_PACKET);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("userId",Cache.getInstance().getUserId());
            // -1 in either argument omits its field. orderItemId is sent under the name wareId, so
            // (5, -1) sends userId and orderId=5 only.
            if(orderId!=-1)
                params.put("orderId",orderId);
            if(orderItemId!=-1)
                params.put("wareId",orderItemId);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/my_service_pack",
                    params, RequestType.GET_MY_SERVICE_PACKET);
            result=true;
        }
        return result;
    }

    public boolean getWareDetail(int id)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_WARE_DETAIL))
        {

        }
        else {
            addRequest(RequestType.GET_WARE_DETAIL);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // The ware id is sent as the single field id under GET_WARE_DETAIL.
            params.put("id", id);
            new StringBuilder().append(id);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_ware_detail",
                    params, RequestType.GET_WARE_DETAIL);
            result=true;
        }
        return result;
    }

    /**
     * Requests 3 comments starting at offset, while getWareCommentsMore requests 10. Both use
     * GET_WARE_COMMENTS, so each is refused while the other is pending.
     */
    public boolean getWareComments(int wareId,int offset)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_WARE_COMMENTS))
        {

        }
        else
        {
            addRequest(RequestType.GET_WARE_COMMENTS);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("id", wareId);
            params.put("offset",offset);
            params.put("size", 3);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_ware_comment",
                    params, RequestType.GET_WARE_COMMENTS);
            result=true;
        }
        return result;
    }

    public boolean getWareCommentsMore(int wareId,int offset)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_WARE_COMMENTS))
        {

        }
        else
        {
            addRequest(RequestType.GET_WARE_COMMENTS);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("id", wareId);
            params.put("offset",offset);
            // The only difference from getWareComments is the size of 10; the endpoint, type and
            // other fields match.
            params.put("size", 10);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_ware_comment",
                    params, RequestType.GET_WARE_COMMENTS);
            result=true;
        }
        return result;
    }

    /**
     * address must be non-null, since three of its getters are read to fill the address, phone and
     * receiver fields. wareList carries the order string unchanged.
     */
    public boolean createWareOrder(Address address,String order,boolean isShopping,int isUsingExperience,String couponId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.CREATE_WARE_ORDER))
        {

        }
        else
        {
            addRequest(RequestType.CREATE_WARE_ORDER);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("uid",Cache.getInstance().getUserId());
            // The boolean becomes an int flag: true sends from=1, false sends from=0.
            params.put("from",isShopping?1:0);
            params.put("address",address.getFullAddress());
            params.put("phone",address.getPhone());
            params.put("receiver",address.getName());
            params.put("wareList", order);
            // Forwarded exactly as the caller passes it; createWareOrderConfirm instead fixes this
            // field at 1.
            params.put("useScoreFlag", isUsingExperience);
            params.put("userCouponId", couponId);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/order/create_order",
                    params, RequestType.CREATE_WARE_ORDER);
            result=true;
        }
        return result;
    }

    public boolean getMyServicePacketLog(int orderItemId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_MY_SERVICE_PACKET_LOG))
        {

        }
        else
        {
            addRequest(RequestType.GET_MY_SERVICE_PACKET_LOG);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            // Looks up by orderItemId alone; no user id is attached.
            params.put("orderItemId",orderItemId);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/my_service_pack_log",
                    params, RequestType.GET_MY_SERVICE_PACKET_LOG);
            result=true;
        }
        return result;
    }

    public boolean getServicePacketBuyAgreement(int id)
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_SERVICE_PACKET_BUY_AGREEMENT))
        {

        }
        else
        {
            addRequest(RequestType.GET_SERVICE_PACKET_BUY_AGREEMENT);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            // Sends both the cached user id and the service-pack ware id.
            params.put("userId",Cache.getInstance().getUserId());
            params.put("id",id);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_service_ware_agreement",
                    params, RequestType.GET_SERVICE_PACKET_BUY_AGREEMENT);
            result=true;
        }
        return result;
    }

    public boolean getPacketOrderItem()
    {
        boolean result=false;
        if(isRequestPending(RequestType.GET_PACKET_ORDER_ITEM))
        {

        }
        else
        {
            addRequest(RequestType.GET_PACKET_ORDER_ITEM);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            // Sends an empty RequestParams object, whereas getServicePacketCategorys passes null.
            wrapper.execute(context,
                    "https://api.example/service/rest/user/ware/get_sort_list",
                    params, RequestType.GET_PACKET_ORDER_ITEM);
            result=true;
        }
        return result;
    }

    /**
     * This method never refuses. If a CREATE_WARE_ORDER_CONFIRM request is pending, cancel is
     * called for that type before the new one is registered and sent, so it always returns true.
     */
    public boolean createWareOrderConfirm(String order,String couponId)
    {
        boolean result=false;
        if(isRequestPending(RequestType.CREATE_WARE_ORDER_CONFIRM))
        {
                cancel(RequestType.CREATE_WARE_ORDER_CONFIRM);
        }
            addRequest(RequestType.CREATE_WARE_ORDER_CONFIRM);
            HttpClientWrapper wrapper=new HttpClientWrapper(httpListener);
            RequestParams params=new RequestParams();
            params.put("wareList",order);
            params.put("userCouponId",couponId);
            // Fixed at 1 here, whereas createWareOrder takes the flag from its caller.
            params.put("useScoreFlag",1);
            new StringBuilder().append(order);
            new StringBuilder().append(couponId);
            wrapper.execute(context,
                    "https://api.example/service/rest/user/order/create_order_confirm",
                    params, RequestType.CREATE_WARE_ORDER_CONFIRM);
            result=true;
        return result;
    }
}
