/*
 * Declares the group management requests: creating, changing, querying, joining, quitting and
 * deleting groups, and handling members and invitations. Each request returns a string at once,
 * and its result comes later to the IGroupListener objects added through registerListener. The
 * interface also extends MessageService, so the same object can be handed out wherever that type
 * is expected.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * Group service: each request returns a result string; its outcome comes to IGroupListener.
 * Enums cross it by name.
 */
public interface IGroupManagerService extends IInterface, MessageService {

    /**
     * createGroup and modifyGroup take a whole ECGroup, while the other requests name the group by
     * its id string.
     */
    String createGroup(ECGroup group) throws RemoteException;

    String searchGroups(ECGroupMatch match) throws RemoteException;

    String modifyMemberCard(ECGroupMember member) throws RemoteException;

    String setGroupOption(ECGroupOption option) throws RemoteException;

    String queryGroup(String groupId) throws RemoteException;

    String joinGroup(String groupId, String declared) throws RemoteException;

    String queryMembers(String groupId, String borderMember, int pageSize) throws RemoteException;

    String setMemberSpeakStatus(String groupId, String member, String speakStatus) throws RemoteException;

    String inviteMembers(String groupId, String reason, String[] members, String invitationMode) throws RemoteException;

    String setAnonymity(String groupId, boolean anonymity) throws RemoteException;

    /**
     * registerListener and unregisterListener take the same listener object, so a client keeps its
     * reference in order to unregister later.
     */
    void registerListener(IGroupListener listener) throws RemoteException;

    void unregisterListener(IGroupListener listener) throws RemoteException;

    String modifyGroup(ECGroup group) throws RemoteException;

    String quitGroup(String groupId) throws RemoteException;

    String queryMember(String groupId, String member) throws RemoteException;

    /**
     * queryOwnGroups is paged by borderGroupId and pageSize, like queryMembers with borderMember.
     */
    String queryOwnGroups(String borderGroupId, String target, int pageSize) throws RemoteException;

    String ackInvitation(String groupId, String invitor, String ackType) throws RemoteException;

    String deleteGroup(String groupId) throws RemoteException;

    String removeMember(String groupId, String member) throws RemoteException;

    String ackJoinRequest(String groupId, String ackType, String member) throws RemoteException;

    /**
     * asBinder returns this stub, so the service is its own binder and callers reach it with plain
     * Java calls.
     */
    abstract class GroupManagerStub extends Binder implements IGroupManagerService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
