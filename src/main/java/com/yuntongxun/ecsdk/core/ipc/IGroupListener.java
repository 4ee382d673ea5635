/*
 * Declares the group result callbacks; beyond the two leading ints, the query results add a group,
 * a member, a text or a list. Event classes in this package such as InviteResultEvent and
 * OwnGroupsEvent store one call's arguments and replay them through dispatch. They pass their
 * first field as serialNumber and their second as errorCode.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Group results from the group service to its clients, each with the request's serial number
 * and error code.
 */
public interface IGroupListener extends IInterface {

    void onDeleteGroupResult(int serialNumber, int errorCode) throws RemoteException;

    void onGroupDetail(int serialNumber, int errorCode, ECGroup group) throws RemoteException;

    void onMemberDetail(int serialNumber, int errorCode, ECGroupMember member) throws RemoteException;

    void onResultText(int serialNumber, int errorCode, String text) throws RemoteException;

    void onGroupList(int serialNumber, int errorCode, List<ECGroup> groups) throws RemoteException;

    void onQuitGroupResult(int serialNumber, int errorCode) throws RemoteException;

    /**
     * The list results arrive as the same List instance the event was built with, as
     * OwnGroupsEvent and SearchGroupsEvent show. A listener that changes the list changes it for
     * every other holder.
     */
    void onSearchGroups(int serialNumber, int errorCode, List<ECGroup> groups) throws RemoteException;

    void onJoinGroupResult(int serialNumber, int errorCode) throws RemoteException;

    void onOwnGroups(int serialNumber, int errorCode, List<ECGroup> groups) throws RemoteException;

    void onInviteResult(int serialNumber, int errorCode) throws RemoteException;

    void onMemberList(int serialNumber, int errorCode, List<ECGroupMember> members) throws RemoteException;

    void onRemoveMemberResult(int serialNumber, int errorCode) throws RemoteException;

    void onSpeakStatusResult(int serialNumber, int errorCode) throws RemoteException;

    void onAckInvitationResult(int serialNumber, int errorCode) throws RemoteException;

    void onAckJoinRequestResult(int serialNumber, int errorCode) throws RemoteException;

    void onGroupOptionResult(int serialNumber, int errorCode) throws RemoteException;

    void onMemberCardResult(int serialNumber, int errorCode) throws RemoteException;

    void onModifyGroupResult(int serialNumber, int errorCode) throws RemoteException;

    void onSetGroupAnonymity(int serialNumber, int errorCode) throws RemoteException;

    /**
     * asBinder returns the stub, so it acts as its own binder.
     */
    abstract class GroupListenerStub extends Binder implements IGroupListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
