package app.data;

/** One task of a daily quest: its index in the table row, its key and its target count. */
public final class QuestInfo
{
	private final int index;
	private final String key;
	private final int targetCount;

	public QuestInfo(int index, String key, int targetCount)
	{
		this.index = index;
		this.key = key;
		this.targetCount = targetCount;
	}

	public String getKey()
	{
		return key;
	}

	public int getTargetCount()
	{
		return targetCount;
	}
}
