package GameScene;

import Helper.mcGameUpdateEvent.eGameUpdate;

/** A game update event queued by GameScene, handled on its next onUpdateData tick. */
public class UpdateDataInfo
{
	public final eGameUpdate update;
	public final Object arg1;
	public final Object arg2;
	public final Object arg3;

	public UpdateDataInfo(eGameUpdate update, Object arg1, Object arg2, Object arg3)
	{
		this.update = update;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}
}
