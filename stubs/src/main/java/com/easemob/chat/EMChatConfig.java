// Stand-in for the easemob 2.x IM SDK (not served by a registry): the server environments.
package com.easemob.chat;

public class EMChatConfig {
    public enum EMEnvMode { EMProductMode, EMSandboxMode }
}
