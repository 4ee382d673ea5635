/*
 * Thin wrapper over fastjson for turning objects into JSON text and reading typed values back out.
 * The overloads that take a node parse the outer text into a JSONObject, pull one member out as a
 * string with getString, and then parse that string again into the target class or list, so nested
 * data is parsed twice. parseCodeValue, parseMessageValue, parseDataArrayValue and
 * parseDataObjectValue fix the node names "code", "message" and "data" for an envelope such as
 * {"code":0,"message":"ok","data":{...}}. Every method first checks PatchProxy and returns the
 * dispatched result when changeQuickRedirect handles the call.
 */
package com.syvovio.health.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class JsonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static <T> String toJson(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 4777, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 4777, new Class[]{Object.class}, String.class);
        }
        // DisableCircularReferenceDetect makes fastjson write an object that appears more than
        // once in the graph in full each time, instead of as a "$ref" reference. The output then
        // stays readable by parsers that don't understand fastjson references.
        return JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4778, new Class[]{String.class, Class.class}, Object.class)) {
            // The unchecked cast to T relies on the dispatched value being an instance of
            // classOfT.
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4778, new Class[]{String.class, Class.class}, Object.class);
        }
        return JSONObject.parseObject(json, classOfT);
    }

    public static <T> T fromJson(String json, String node, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, node, classOfT}, null, changeQuickRedirect, true, 4779, new Class[]{String.class, String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, node, classOfT}, null, changeQuickRedirect, true, 4779, new Class[]{String.class, String.class, Class.class}, Object.class);
        }
        // getString renders an object or array member back to JSON text, which the inner fromJson
        // then parses as classOfT. For example, node "data" of {"data":{"id":3}} yields {"id":3},
        // which is then bound to classOfT.
        return fromJson(JSONObject.parseObject(json).getString(node), classOfT);
    }

    public static <T> List<T> toList(String array, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{array, classOfT}, null, changeQuickRedirect, true, 4780, new Class[]{String.class, Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array, classOfT}, null, changeQuickRedirect, true, 4780, new Class[]{String.class, Class.class}, List.class);
        }
        // Expects JSON array text such as [{"id":1},{"id":2}], producing one element of classOfT
        // per entry in the same order.
        return JSONObject.parseArray(array, classOfT);
    }

    public static <T> List<T> toList(String json, String node, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, node, classOfT}, null, changeQuickRedirect, true, 4781, new Class[]{String.class, String.class, Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{json, node, classOfT}, null, changeQuickRedirect, true, 4781, new Class[]{String.class, String.class, Class.class}, List.class);
        }
        // Same two-stage parse as the object overload, but the named member must hold an array.
        return toList(JSONObject.parseObject(json).getString(node), classOfT);
    }

    public static int parseCodeValue(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 4782, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 4782, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // For {"code":200} this returns 200. getIntValue yields 0 when the member is absent, so a
        // missing code reads the same as a code of 0.
        return parseIntValue(json, "code");
    }

    public static String parseMessageValue(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 4783, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 4783, new Class[]{String.class}, String.class);
        }
        // Delegates to parseStringValue, so a null json gives "" and a missing "message" member
        // gives null.
        return parseStringValue(json, "message");
    }

    public static <T> List<T> parseDataArrayValue(String json, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4784, new Class[]{String.class, Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4784, new Class[]{String.class, Class.class}, List.class);
        }
        // For {"data":[{"id":1}]} this yields a one-element list of classOfT.
        return toList(json, "data", classOfT);
    }

    public static <T> T parseDataObjectValue(String json, Class<T> classOfT) {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4785, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 4785, new Class[]{String.class, Class.class}, Object.class);
        }
        // The "data" member must be an object here; use parseDataArrayValue when it holds an
        // array.
        return fromJson(json, "data", classOfT);
    }

    public static int parseIntValue(String json, String node) {
        if (PatchProxy.isSupport(new Object[]{json, node}, null, changeQuickRedirect, true, 4786, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json, node}, null, changeQuickRedirect, true, 4786, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Unlike parseStringValue, json goes straight to parseObject with no null check.
        return JSONObject.parseObject(json).getIntValue(node);
    }

    public static float parseFloatValue(String json, String node) {
        if (PatchProxy.isSupport(new Object[]{json, node}, null, changeQuickRedirect, true, 4787, new Class[]{String.class, String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{json, node}, null, changeQuickRedirect, true, 4787, new Class[]{String.class, String.class}, Float.TYPE)).floatValue();
        }
        // An absent member makes getFloatValue return 0.
        return JSONObject.parseObject(json).getFloatValue(node);
    }

    public static String parseStringValue(String json, String node) {
        if (PatchProxy.isSupport(new Object[]{json, node}, null, changeQuickRedirect, true, 4788, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json, node}, null, changeQuickRedirect, true, 4788, new Class[]{String.class, String.class}, String.class);
        }
        // Of all these parsers, only this one checks json for null and returns "" in that case. An
        // absent node still makes getString return null, so callers can receive either "" or null.
        return json != null ? JSONObject.parseObject(json).getString(node) : "";
    }

    public static boolean parseBooleanValue(String json, String node) {
        if (PatchProxy.isSupport(new Object[]{json, node}, null, changeQuickRedirect, true, 4789, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json, node}, null, changeQuickRedirect, true, 4789, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // An absent member makes getBooleanValue return false.
        return JSONObject.parseObject(json).getBooleanValue(node);
    }
}
