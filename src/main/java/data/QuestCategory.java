package data;

/** The quest list's categories: satisfaction (stars), recipes, social and collections. */
public enum QuestCategory
{
	STAR,
	RECIPE,
	SOCIAL,
	COLLECTION
}
