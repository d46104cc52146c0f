package com.garvotor.outsdk.bbs.task;

import android.content.Context;
import android.content.Intent;

import com.garvotor.outsdk.bbs.BbsHelper;
import com.qihoo.gamecenter.plugin.common.task.RequestTask;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Uploads the image file at params[0] to the forum with the forum login's cookies; the reply's
 * content holds the attachment's id (aid) and URL.
 */
public final class BbsPostImageTaskRunner extends RequestTask {

	public BbsPostImageTaskRunner(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		executor.setCookies(BbsHelper.cookies);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("Filedata", new FileBody(new File(params[0])));
		return executor.doPost("https://bbs.example/misc.php?mod=swfupload&operation=upload&tj=zhushou", entity);
	}
}
