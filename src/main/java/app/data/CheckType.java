package app.data;

/** Why an update event was sent: CHECK_DATA when a data check raised it. */
public enum CheckType
{
	CHECK_DATA
}
