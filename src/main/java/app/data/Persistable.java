package app.data;

import java.util.HashMap;

/** A part of the player's state kept as one section of the save (SaveData). */
public interface Persistable
{
	void save(HashMap store);

	void load(HashMap store);
}
