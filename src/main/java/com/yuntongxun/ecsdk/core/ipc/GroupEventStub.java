package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Receives group events and relays each to every listener registered on the current
 * GroupRemoteStub.
 */
public final class GroupEventStub extends IGroupListener.GroupListenerStub
{
  GroupEventStub()
  {
  }

  // Hands the call to every registered group listener; a failing listener does not stop the others.
  private synchronized void broadcast(GroupRemoteStub.GroupCall paramGroupCall)
  {
    RemoteCallbackList localRemoteCallbackList;
    // After release clears the instance, events are dropped.
    if (GroupRemoteStub.instance == null)
      localRemoteCallbackList = null;
    else
      localRemoteCallbackList = GroupRemoteStub.instance.listeners;
    if (localRemoteCallbackList != null)
    {
      // Listener count is fixed for this pass; later registrations miss this event.
      int i = localRemoteCallbackList.beginBroadcast();
      try
      {
        for (int j = 0; j < i; j++)
        {
          try
          {
            paramGroupCall.dispatch((IGroupListener)localRemoteCallbackList.getBroadcastItem(j));
          }
          catch (RemoteException localRemoteException)
          {
          }
          catch (RuntimeException localRuntimeException)
          {
            SdkLogger.error(GroupRemoteStub.TAG, "Caught RuntimeException in broadcast", localRuntimeException);
          }
        }
      }
      finally
      {
        // Always closes the broadcast, even after an exception, so the next one can start.
        localRemoteCallbackList.finishBroadcast();
      }
    }
  }

  @Override
  public final void onDeleteGroupResult(int paramInt1, int paramInt2)
  {
    broadcast(new DeleteGroupResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onGroupDetail(int paramInt1, int paramInt2, ECGroup paramECGroup)
  {
    broadcast(new GroupDetailEvent(this, paramInt1, paramInt2, paramECGroup));
  }

  @Override
  public final void onMemberDetail(int paramInt1, int paramInt2, ECGroupMember paramECGroupMember)
  {
    broadcast(new GroupMemberEvent(this, paramInt1, paramInt2, paramECGroupMember));
  }

  @Override
  public final void onResultText(int paramInt1, int paramInt2, String paramString)
  {
    broadcast(new GroupIntPairStringEvent(this, paramInt1, paramInt2, paramString));
  }

  @Override
  public final void onGroupList(int paramInt1, int paramInt2, List<ECGroup> paramList)
  {
    broadcast(new GroupListEvent(this, paramInt1, paramInt2, paramList));
  }

  @Override
  public final void onQuitGroupResult(int paramInt1, int paramInt2)
  {
    broadcast(new QuitGroupResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onSearchGroups(int paramInt1, int paramInt2, List<ECGroup> paramList)
  {
    broadcast(new SearchGroupsEvent(this, paramInt1, paramInt2, paramList));
  }

  @Override
  public final void onJoinGroupResult(int paramInt1, int paramInt2)
  {
    broadcast(new JoinGroupResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onOwnGroups(int paramInt1, int paramInt2, List<ECGroup> paramList)
  {
    broadcast(new OwnGroupsEvent(this, paramInt1, paramInt2, paramList));
  }

  @Override
  public final void onInviteResult(int paramInt1, int paramInt2)
  {
    broadcast(new InviteResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onMemberList(int paramInt1, int paramInt2, List<ECGroupMember> paramList)
  {
    broadcast(new GroupMemberListEvent(this, paramInt1, paramInt2, paramList));
  }

  @Override
  public final void onRemoveMemberResult(int paramInt1, int paramInt2)
  {
    broadcast(new RemoveMemberResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onSpeakStatusResult(int paramInt1, int paramInt2)
  {
    broadcast(new SpeakStatusResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onAckInvitationResult(int paramInt1, int paramInt2)
  {
    broadcast(new AckInvitationResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onAckJoinRequestResult(int paramInt1, int paramInt2)
  {
    broadcast(new AckJoinRequestResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onGroupOptionResult(int paramInt1, int paramInt2)
  {
    broadcast(new GroupOptionResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onMemberCardResult(int paramInt1, int paramInt2)
  {
    broadcast(new MemberCardResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onModifyGroupResult(int paramInt1, int paramInt2)
  {
    broadcast(new ModifyGroupResultEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onSetGroupAnonymity(int paramInt1, int paramInt2)
  {
    // Also reached from GroupRemoteStub.handleResult when a tracked anonymity request completes.
    broadcast(new AnonymityResultEvent(this, paramInt1, paramInt2));
  }
}
