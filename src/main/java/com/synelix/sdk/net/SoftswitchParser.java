/*
 * IApiParser whose three doParser overloads all return null without reading the stream, so callers
 * get no Response from it and must cope with null.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;

import java.io.InputStream;

/**
 * <p>Title: SoftswitchParser.java</p>
 */
public class SoftswitchParser implements IApiParser {
    @Override
    public Response doParser(int key, InputStream stringstream) {
        return null;
    }

    @Override
    public Response doParser(InputStream resultStream) {
        return null;
    }

    @Override
    public Response doParser(String keyValues, boolean isTextNode, InputStream resultStream) {
        return null;
    }

}
