package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.GroupService;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.HashMap;

/**
 * Group service endpoint; most calls go straight to static GroupService methods and return its
 * result string.
 */
public class GroupRemoteStub extends IGroupManagerService.GroupManagerStub
  implements ChatServiceStub.RecordController
{
  /**
   * Last constructed instance; GroupEventStub reads its listeners, and release clears it.
   */
  protected static GroupRemoteStub instance;
  /**
   * Shared by every instance and handed to each GroupService set here.
   */
  private static final IGroupListener.GroupListenerStub listenerStub = new GroupEventStub();
  static final String TAG = SdkLogger.getTag(GroupRemoteStub.class);
  protected GroupService groupService;
  // Serial number of a pending request -> the kind of request it was.
  private final HashMap<Integer, String> anonymityByGroup = new HashMap();
  final RemoteCallbackList<IGroupListener> listeners = new RemoteCallbackList();

  public GroupRemoteStub()
  {
    instance = this;
  }

  @Override
  public final String createGroup(ECGroup paramECGroup)
  {
    return GroupService.createGroup(paramECGroup);
  }

  @Override
  public final String searchGroups(ECGroupMatch paramECGroupMatch)
  {
    return GroupService.searchGroups(paramECGroupMatch);
  }

  @Override
  public final String modifyMemberCard(ECGroupMember paramECGroupMember)
  {
    return GroupService.modifyMemberCard(paramECGroupMember);
  }

  @Override
  public final String setGroupOption(ECGroupOption paramECGroupOption)
  {
    return GroupService.setGroupOption(paramECGroupOption);
  }

  @Override
  public final String queryGroup(String paramString)
  {
    return GroupService.queryGroup(paramString);
  }

  @Override
  public final String joinGroup(String paramString1, String paramString2)
  {
    return GroupService.joinGroup(paramString1, paramString2);
  }

  @Override
  public final String queryMembers(String paramString1, String paramString2, int paramInt)
  {
    // Uses the instance service, so setGroupService must have been called first.
    return this.groupService.queryMembers(paramString1, paramString2, paramInt);
  }

  @Override
  public final String setMemberSpeakStatus(String paramString1, String paramString2, String paramString3)
  {
    return GroupService.setMemberSpeakStatus(paramString1, paramString2, ECGroupManager.ESpeakStatus.valueOf(paramString3));
  }

  @Override
  public final String inviteMembers(String paramString1, String paramString2, String[] paramArrayOfString, String paramString3)
  {
    return GroupService.inviteMembers(paramString1, paramString2, paramArrayOfString, ECGroupManager.InvitationMode.valueOf(paramString3));
  }

  @Override
  public final String setAnonymity(String paramString, boolean paramBoolean)
  {
    // Registers this stub as the controller so handleResult sees the outcome of this request.
    ChatServiceStub localObject = AppContext.getHelper();
    if (localObject != null)
      localObject.setController((ChatServiceStub.RecordController)this);
    AnonymityResult localAnonymityResult = GroupService.setAnonymity(paramString, paramBoolean);
    // Failed requests are not tracked, so no anonymity event will be sent for them.
    if (localAnonymityResult.isSuccess())
      this.anonymityByGroup.put(Integer.valueOf(localAnonymityResult.getSerialNumber()), "Anonymity");
    return localAnonymityResult.getResult();
  }

  /**
   * Kills listeners and releases the service, then clears the static instance so broadcasts stop.
   */
  public final void release()
  {
    if (this.listeners != null)
      this.listeners.kill();
    if (this.groupService != null)
      this.groupService.release();
    instance = null;
  }

  public final void setGroupService(GroupService paramGroupService)
  {
    this.groupService = paramGroupService;
    // A null service is accepted and simply left without a listener.
    if (this.groupService != null)
      this.groupService.setListener(listenerStub);
  }

  @Override
  public final void registerListener(IGroupListener paramIGroupListener)
  {
    this.listeners.register(paramIGroupListener);
  }

  @Override
  public final boolean handleCommand(int paramInt1, int paramInt2)
  {
    ChatServiceStub localObject = AppContext.getHelper();
    // Clears the controller before checking, so only one result is routed here per registration.
    if (localObject != null)
      localObject.setController((ChatServiceStub.RecordController)null);
    boolean bool;
    if (this.anonymityByGroup.containsKey(Integer.valueOf(paramInt1)))
    {
      String str = this.anonymityByGroup.remove(Integer.valueOf(paramInt1));
      // Guards the tag so only anonymity requests fire onSetGroupAnonymity.
      if (!StringUtils.isEmpty(str) && "Anonymity".equals(str))
      {
        try
        {
          listenerStub.onSetGroupAnonymity(paramInt1, paramInt2);
        }
        catch (RemoteException localRemoteException)
        {
          SdkLogger.errorWithThrowable(TAG, localRemoteException, "get RemoteException on onSetGroupAnonymity");
        }
      }
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  @Override
  public final String modifyGroup(ECGroup paramECGroup)
  {
    return GroupService.modifyGroup(paramECGroup);
  }

  @Override
  public final String quitGroup(String paramString)
  {
    return GroupService.quitGroup(paramString);
  }

  @Override
  public final String queryMember(String paramString1, String paramString2)
  {
    return GroupService.queryMember(paramString1, paramString2);
  }

  @Override
  public final String queryOwnGroups(String paramString1, String paramString2, int paramInt)
  {
    // Argument order differs from the interface: the int comes before the parsed target.
    return this.groupService.queryOwnGroups(paramString1, paramInt, ECGroupManager.Target.valueOf(paramString2));
  }

  @Override
  public final String ackInvitation(String paramString1, String paramString2, String paramString3)
  {
    return GroupService.ackInvitation(paramString1, paramString2, ECAckType.valueOf(paramString3));
  }

  @Override
  public final void unregisterListener(IGroupListener paramIGroupListener)
  {
    this.listeners.unregister(paramIGroupListener);
  }

  @Override
  public final String deleteGroup(String paramString)
  {
    return GroupService.deleteGroup(paramString);
  }

  @Override
  public final String removeMember(String paramString1, String paramString2)
  {
    return GroupService.removeMember(paramString1, paramString2);
  }

  @Override
  public final String ackJoinRequest(String paramString1, String paramString2, String paramString3)
  {
    // The middle string is parsed as the ack type and the last is passed through.
    return GroupService.ackJoinRequest(paramString1, ECAckType.valueOf(paramString2), paramString3);
  }

  abstract interface GroupCall
  {
    public abstract void dispatch(IGroupListener paramIGroupListener)
      throws RemoteException;
  }
}
