package com.garvotor.outsdk.bbs;

/**
 * The forum settings that go with a user-name request (BbsRequestParams.config); none are read in
 * this build.
 */
public final class BbsConfig {
}
