// Stand-in for the easemob 2.x IM SDK (not served by a registry): a file message's content.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    public NormalFileMessageBody(File file) {
        super(file);
    }
}
