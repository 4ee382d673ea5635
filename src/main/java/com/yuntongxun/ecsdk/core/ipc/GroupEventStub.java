/*
 * Receives group-operation results from the group service and fans each one out to every listener
 * registered on the live GroupRemoteStub. Each callback packs its serial number, error code and
 * any payload into a GroupCall event. broadcast then hands that single event to each listener in
 * turn through dispatch. GroupRemoteStub holds one static instance and installs it as the
 * service's listener, so all broadcasts share its monitor and run one at a time.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

public final class GroupEventStub extends IGroupListener.GroupListenerStub
{
  GroupEventStub()
  {
  }

  // Hands the call to every registered group listener; a failing listener does not stop the others.
  private synchronized void broadcast(GroupRemoteStub.GroupCall call)
  {
    // The listener list is looked up on each call through the static GroupRemoteStub.instance;
    // after release clears that reference, results are silently dropped.
    RemoteCallbackList listeners;
    if (GroupRemoteStub.instance == null)
      listeners = null;
    else
      listeners = GroupRemoteStub.instance.listeners;
    if (listeners != null)
    {
      // count fixes the set of listeners for this pass, so registrations made during it take
      // effect on the next broadcast.
      int count = listeners.beginBroadcast();
      try
      {
        for (int i = 0; i < count; i++)
        {
          try
          {
            // A RemoteException, such as one from a listener whose process has died, is dropped
            // silently, while a RuntimeException is logged with the group tag.
            call.dispatch((IGroupListener)listeners.getBroadcastItem(i));
          }
          catch (RemoteException e)
          {
          }
          catch (RuntimeException e)
          {
            SdkLogger.error(GroupRemoteStub.TAG, "Caught RuntimeException in broadcast", e);
          }
        }
      }
      finally
      {
        // Calling finishBroadcast in finally keeps the list usable for the next broadcast even
        // when an Error escapes the loop.
        listeners.finishBroadcast();
      }
    }
  }

  @Override
  public final void onDeleteGroupResult(int serialNumber, int errorCode)
  {
    broadcast(new DeleteGroupResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onGroupDetail(int serialNumber, int errorCode, ECGroup group)
  {
    // The group object is held by reference in the event, and that same event is dispatched to
    // every listener.
    broadcast(new GroupDetailEvent(this, serialNumber, errorCode, group));
  }

  @Override
  public final void onMemberDetail(int serialNumber, int errorCode, ECGroupMember member)
  {
    // GroupMemberEvent takes the member after the two ints, which matches the order its dispatch
    // uses.
    broadcast(new GroupMemberEvent(this, serialNumber, errorCode, member));
  }

  @Override
  public final void onResultText(int serialNumber, int errorCode, String text)
  {
    broadcast(new ResultTextEvent(this, serialNumber, errorCode, text));
  }

  @Override
  public final void onGroupList(int serialNumber, int errorCode, List<ECGroup> groups)
  {
    // List results, here and in onSearchGroups and onOwnGroups, pass the list reference through
    // unchanged, so an empty or null list reaches listeners as it came.
    broadcast(new GroupListEvent(this, serialNumber, errorCode, groups));
  }

  @Override
  public final void onQuitGroupResult(int serialNumber, int errorCode)
  {
    broadcast(new QuitGroupResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onSearchGroups(int serialNumber, int errorCode, List<ECGroup> groups)
  {
    broadcast(new SearchGroupsEvent(this, serialNumber, errorCode, groups));
  }

  @Override
  public final void onJoinGroupResult(int serialNumber, int errorCode)
  {
    broadcast(new JoinGroupResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onOwnGroups(int serialNumber, int errorCode, List<ECGroup> groups)
  {
    broadcast(new OwnGroupsEvent(this, serialNumber, errorCode, groups));
  }

  @Override
  public final void onInviteResult(int serialNumber, int errorCode)
  {
    broadcast(new InviteResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onMemberList(int serialNumber, int errorCode, List<ECGroupMember> members)
  {
    broadcast(new GroupMemberListEvent(this, serialNumber, errorCode, members));
  }

  @Override
  public final void onRemoveMemberResult(int serialNumber, int errorCode)
  {
    broadcast(new RemoveMemberResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onSpeakStatusResult(int serialNumber, int errorCode)
  {
    broadcast(new SpeakStatusResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onAckInvitationResult(int serialNumber, int errorCode)
  {
    broadcast(new AckInvitationResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onAckJoinRequestResult(int serialNumber, int errorCode)
  {
    broadcast(new AckJoinRequestResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onGroupOptionResult(int serialNumber, int errorCode)
  {
    broadcast(new GroupOptionResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onMemberCardResult(int serialNumber, int errorCode)
  {
    broadcast(new MemberCardResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onModifyGroupResult(int serialNumber, int errorCode)
  {
    broadcast(new ModifyGroupResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void onSetGroupAnonymity(int serialNumber, int errorCode)
  {
    // Also reached from GroupRemoteStub.handleCommand when a tracked anonymity request completes.
    broadcast(new AnonymityResultEvent(this, serialNumber, errorCode));
  }
}
