/*
 * Outcome of a forum post: failure, or the data returned on success.
 */
package com.garvotor.outsdk.bbs;

/**
 * 论坛发帖结果监听器
 */
public interface BbsTopicListener {

    public void onFailure();

    public void onAttachmentReady(String str);
}
