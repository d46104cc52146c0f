package com.dalsalix.pucca.layer.config;

/** The quest pages' config. */
public class PRQuestConfig extends PRConfig {
    public static final PRQuestConfig DEFAULT = new PRQuestConfig();
}
