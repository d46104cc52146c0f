/*
 * Break states stored by GameDataManager, which uses MAX as its initial and cleared value.
 */
package app.data;

public enum LoadError
{
	SERVER_BLACK,
	SAVE_FILE_BREAK,
	SAVE_FILE_UUID,
	FRIENDS_FILE_NOT_EXIST,
	FRIENDS_FILE_UUID,
	CHECK_DATA,
	MAX,
}
