package com.garvotor.outsdk.pay.component;

/**
 * What an SMS code request of a PaySMSVerifyBox is for: the two parts that it is sent for (their
 * MD5 keys the box's countdown), a key kept from an earlier request, and the request's signature.
 */
public interface VerifyDataGetter {
	String getCachedKey();

	String getFirstPart();

	String getSecondPart();

	String getSendSign();
}
