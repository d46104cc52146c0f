package com.dalsalix.pucca.layer.config;

import app.data.RecipeDocs;

import com.dalsalix.pucca.util.PRPrice;

import java.util.HashMap;

/** The recipe page's config: a recipe costs its RecipeDocs price. */
public class PRRecipeConfig extends PRConfig {
    public static final PRRecipeConfig RECIPE = new PRRecipeConfig();

    @Override
    public PRPrice getPrice(HashMap data) {
        return new PRPrice(RecipeDocs.getItemType(data), RecipeDocs.getPrice(data));
    }
}
