package data;

import app.data.FileStore;

import java.util.HashMap;

/**
 * The texts of the messages sent to friends, from the "_Messages" table: key to {text}, where
 * "%s" stands for the friend's name.
 */
public final class MessageTexts
{
	private static MessageTexts instance = null;

	private final HashMap table;

	private MessageTexts()
	{
		table = FileStore.loadTable("_Messages");
	}

	public static synchronized MessageTexts getInstance()
	{
		if (instance == null)
		{
			instance = new MessageTexts();
		}
		return instance;
	}

	/** The text of key with the name put in; null for an unknown key. */
	public String format(String key, String name)
	{
		HashMap entry = table == null ? null : (HashMap) table.get(key);
		String text = entry == null ? null : (String) entry.get("text");
		return text == null ? null : text.replace("%s", name == null ? "" : name);
	}
}
