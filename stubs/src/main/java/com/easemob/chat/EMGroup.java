// Stand-in for the easemob 2.x IM SDK (not served by a registry): a chat group the user belongs to.
package com.easemob.chat;

public class EMGroup {
    final String groupId;
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
