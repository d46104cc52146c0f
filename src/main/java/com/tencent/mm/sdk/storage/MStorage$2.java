/*
 * Turns generic storage-event dispatch into onStorageLoaded callbacks, holding the MStorage it
 * belongs to.
 */
package com.tencent.mm.sdk.storage;

class MStorage$2 extends MStorageEvent
{
  final MStorage storage;

  MStorage$2(MStorage paramMStorage)
  {
    this.storage = paramMStorage;
  }

  /**
   * The second argument is ignored; the listener must implement IOnStorageLoaded.
   */
  @Override
  protected void processEvent(Object paramObject1, Object paramObject2)
  {
    ((MStorage.IOnStorageLoaded)paramObject1).onStorageLoaded();
  }
}
