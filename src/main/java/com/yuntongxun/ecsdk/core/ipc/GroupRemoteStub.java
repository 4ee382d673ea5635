/*
 * Serves group-management requests over binder and routes their results back to registered group
 * listeners. Most requests call static GroupService methods and return their string result, but
 * queryMembers and queryOwnGroups use the injected groupService. Results arrive through a shared
 * GroupEventStub, which broadcasts to the listeners of the stub held in instance. Anonymity
 * requests are also tracked by serial number, so handleCommand can report their outcome.
 */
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

public class GroupRemoteStub extends IGroupManagerService.GroupManagerStub
  implements ChatServiceStub.RecordController
{
  /**
   * Each constructor sets this and release clears it; GroupEventStub reads it to find the listener
   * list, so only the most recently constructed stub receives results.
   */
  protected static GroupRemoteStub instance;
  /**
   * One listener stub is shared by every GroupRemoteStub and handed to each group service in
   * setGroupService.
   */
  private static final IGroupListener.GroupListenerStub listenerStub = new GroupEventStub();
  static final String TAG = SdkLogger.getTag(GroupRemoteStub.class);
  protected GroupService groupService;
  // Serial number of a pending request -> the kind of request it was.
  private final HashMap<Integer, String> requestKinds = new HashMap();
  final RemoteCallbackList<IGroupListener> listeners = new RemoteCallbackList();

  public GroupRemoteStub()
  {
    instance = this;
  }

  @Override
  public final String createGroup(ECGroup group)
  {
    return GroupService.createGroup(group);
  }

  @Override
  public final String searchGroups(ECGroupMatch match)
  {
    return GroupService.searchGroups(match);
  }

  @Override
  public final String modifyMemberCard(ECGroupMember member)
  {
    return GroupService.modifyMemberCard(member);
  }

  @Override
  public final String setGroupOption(ECGroupOption option)
  {
    return GroupService.setGroupOption(option);
  }

  @Override
  public final String queryGroup(String groupId)
  {
    return GroupService.queryGroup(groupId);
  }

  @Override
  public final String joinGroup(String groupId, String declared)
  {
    return GroupService.joinGroup(groupId, declared);
  }

  @Override
  public final String queryMembers(String groupId, String borderMember, int pageSize)
  {
    // This uses the instance service, so setGroupService must first have been given a non-null
    // service, otherwise the call throws NullPointerException.
    return this.groupService.queryMembers(groupId, borderMember, pageSize);
  }

  @Override
  public final String setMemberSpeakStatus(String groupId, String member, String speakStatus)
  {
    // valueOf needs the exact enum constant name, and any other string throws
    // IllegalArgumentException back to the caller.
    return GroupService.setMemberSpeakStatus(groupId, member, ECGroupManager.ESpeakStatus.valueOf(speakStatus));
  }

  @Override
  public final String inviteMembers(String groupId, String reason, String[] members, String invitationMode)
  {
    return GroupService.inviteMembers(groupId, reason, members, ECGroupManager.InvitationMode.valueOf(invitationMode));
  }

  @Override
  public final String setAnonymity(String groupId, boolean anonymity)
  {
    // Registers this stub as the controller so handleCommand sees the outcome of this request.
    ChatServiceStub helper = AppContext.getHelper();
    if (helper != null)
      helper.setController(this);
    // Only a request that started successfully is remembered: for example, serial 7 stores 7 ->
    // "Anonymity", while a failed start just returns its result without tracking.
    AnonymityResult result = GroupService.setAnonymity(groupId, anonymity);
    if (result.isSuccess())
      this.requestKinds.put(Integer.valueOf(result.getSerialNumber()), "Anonymity");
    return result.getResult();
  }

  public final void release()
  {
    // Killing the list unregisters all listeners, and clearing instance afterwards makes later
    // result broadcasts drop silently until a new stub is constructed.
    if (this.listeners != null)
      this.listeners.kill();
    if (this.groupService != null)
      this.groupService.release();
    instance = null;
  }

  public final void setGroupService(GroupService groupService)
  {
    this.groupService = groupService;
    // Only a non-null service gets the shared listener stub attached.
    if (this.groupService != null)
      this.groupService.setListener(listenerStub);
  }

  @Override
  public final void registerListener(IGroupListener listener)
  {
    this.listeners.register(listener);
  }

  @Override
  public final boolean handleCommand(int serialNumber, int errorCode)
  {
    ChatServiceStub helper = AppContext.getHelper();
    // The controller is cleared on every call, whether or not the serial number is tracked.
    if (helper != null)
      helper.setController(null);
    boolean handled;
    // Worked case: after setAnonymity tracked 7, handleCommand(7, 0) removes 7, broadcasts
    // onSetGroupAnonymity(7, 0) and returns true. A second handleCommand(7, 0), or any untracked
    // serial, returns false.
    if (this.requestKinds.containsKey(Integer.valueOf(serialNumber)))
    {
      String kind = this.requestKinds.remove(Integer.valueOf(serialNumber));
      if (!StringUtils.isEmpty(kind) && "Anonymity".equals(kind))
      {
        try
        {
          // This calls the local shared stub directly, which wraps the result in an
          // AnonymityResultEvent and broadcasts it; a RemoteException is only logged, and the
          // command still counts as handled.
          listenerStub.onSetGroupAnonymity(serialNumber, errorCode);
        }
        catch (RemoteException e)
        {
          SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on onSetGroupAnonymity");
        }
      }
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  @Override
  public final String modifyGroup(ECGroup group)
  {
    return GroupService.modifyGroup(group);
  }

  @Override
  public final String quitGroup(String groupId)
  {
    return GroupService.quitGroup(groupId);
  }

  @Override
  public final String queryMember(String groupId, String member)
  {
    return GroupService.queryMember(groupId, member);
  }

  @Override
  public final String queryOwnGroups(String borderGroupId, String target, int pageSize)
  {
    // The arguments are reordered here: pageSize comes before the target, which is parsed from its
    // enum name and, like queryMembers, needs a non-null groupService.
    return this.groupService.queryOwnGroups(borderGroupId, pageSize, ECGroupManager.Target.valueOf(target));
  }

  @Override
  public final String ackInvitation(String groupId, String invitor, String ackType)
  {
    return GroupService.ackInvitation(groupId, invitor, ECAckType.valueOf(ackType));
  }

  @Override
  public final void unregisterListener(IGroupListener listener)
  {
    this.listeners.unregister(listener);
  }

  @Override
  public final String deleteGroup(String groupId)
  {
    return GroupService.deleteGroup(groupId);
  }

  @Override
  public final String removeMember(String groupId, String member)
  {
    return GroupService.removeMember(groupId, member);
  }

  @Override
  public final String ackJoinRequest(String groupId, String ackType, String member)
  {
    return GroupService.ackJoinRequest(groupId, ECAckType.valueOf(ackType), member);
  }

  /**
   * An event that replays one stored group result on a single listener; broadcast calls it once
   * for each registered listener.
   */
  abstract interface GroupCall
  {
    public abstract void dispatch(IGroupListener listener)
      throws RemoteException;
  }
}
