package com.qihoo.gamecenter.plugin.common.http;

import org.apache.http.HttpResponse;

/**
 * Turns the response of an HttpExecutor request (with its status code) into the request's result.
 */
interface HttpExecutor$ResponseHandler {
	String handleResponse(HttpResponse response, int statusCode);
}
