package com.dalsalix.app.data;

import java.util.HashMap;

/** A recipe picked on the recipe page: its id and its "_Recipes" record. */
public final class RecipeData
{
	private final String id;
	private final HashMap record;

	public RecipeData(String id, HashMap record)
	{
		this.id = id;
		this.record = record;
	}

	public String getId()
	{
		return id;
	}

	public HashMap getRecord()
	{
		return record;
	}
}
