// Stand-in for the old WeChat SDK's obfuscated class g (not served), the media message as the health app's copy takes it; e is its media object.
package com.tencent.mm.sdk.modelmsg;

public class g {
    public WXMediaMessage.IMediaObject e;

    public g(WXMediaMessage.IMediaObject mediaObject) {
        e = mediaObject;
    }
}
