/*
 * Implements GroupCall for onResultText. dispatch passes first as serialNumber, second as
 * errorCode and text exactly as stored, null included.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class ResultTextEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;
  private final String text;

  /**
   * Keeps two ints and a text for onResultText; the stub argument is not stored.
   */
  ResultTextEvent(GroupEventStub stub, int first, int second, String text)
  {
    this.first = first;
    this.second = second;
    this.text = text;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onResultText(this.first, this.second, this.text);
  }
}
