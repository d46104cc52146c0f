/*
 * Turns generic storage-event dispatch into onStorageChange callbacks, holding the MStorage it
 * belongs to.
 */
package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent
{
  final MStorage storage;

  MStorage$1(MStorage paramMStorage)
  {
    this.storage = paramMStorage;
  }

  /**
   * Listener must implement IOnStorageChange and the argument must be a String.
   */
  @Override
  protected void processEvent(Object paramObject1, Object paramObject2)
  {
    ((MStorage.IOnStorageChange)paramObject1).onStorageChange((String)paramObject2);
  }
}
