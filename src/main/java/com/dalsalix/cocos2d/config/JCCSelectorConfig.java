package com.dalsalix.cocos2d.config;

/** A button's selector settings; the game declares fields of this type and leaves them null. */
public class JCCSelectorConfig {
}
