// Stand-in for the VoIP SDK's native group engine; the stand-in engine serves calls only, so each group request is refused.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.ipc.IGroupListener;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * Every request answers error 170000, so no result ever reaches the listener.
 */
public class GroupService {

    static final String REFUSED = AnonymityResult.error(170000);

    public static String createGroup(ECGroup group) {
        return REFUSED;
    }

    public static String searchGroups(ECGroupMatch match) {
        return REFUSED;
    }

    public static String modifyMemberCard(ECGroupMember member) {
        return REFUSED;
    }

    public static String setGroupOption(ECGroupOption option) {
        return REFUSED;
    }

    public static String queryGroup(String groupId) {
        return REFUSED;
    }

    public static String joinGroup(String groupId, String declared) {
        return REFUSED;
    }

    public static String setMemberSpeakStatus(String groupId, String member, ECGroupManager.ESpeakStatus status) {
        return REFUSED;
    }

    public static String inviteMembers(String groupId, String reason, String[] members, ECGroupManager.InvitationMode mode) {
        return REFUSED;
    }

    public static AnonymityResult setAnonymity(String groupId, boolean anonymity) {
        return AnonymityResult.parse(REFUSED);
    }

    public static String modifyGroup(ECGroup group) {
        return REFUSED;
    }

    public static String quitGroup(String groupId) {
        return REFUSED;
    }

    public static String queryMember(String groupId, String member) {
        return REFUSED;
    }

    public static String ackInvitation(String groupId, String invitor, ECAckType ackType) {
        return REFUSED;
    }

    public static String deleteGroup(String groupId) {
        return REFUSED;
    }

    public static String removeMember(String groupId, String member) {
        return REFUSED;
    }

    public static String ackJoinRequest(String groupId, ECAckType ackType, String member) {
        return REFUSED;
    }

    public String queryMembers(String groupId, String borderMember, int pageSize) {
        return REFUSED;
    }

    public String queryOwnGroups(String borderGroupId, int pageSize, ECGroupManager.Target target) {
        return REFUSED;
    }

    public void setListener(IGroupListener.GroupListenerStub listener) {
    }

    public void release() {
    }
}
