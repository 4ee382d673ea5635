// Stand-in for the old WeChat SDK's WXMediaMessage (not served: Central's WeChat SDK uses other packages): a message and its media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
