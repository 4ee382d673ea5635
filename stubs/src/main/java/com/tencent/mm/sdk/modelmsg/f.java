// Stand-in for the old WeChat SDK's obfuscated class f (not served), the app-extend media object; a_4 is its extra text.
package com.tencent.mm.sdk.modelmsg;

public class f implements WXMediaMessage.IMediaObject {
    public String a_4;

    public f(String extInfo) {
        a_4 = extInfo;
    }
}
