/*
 * Declares no methods; it only marks the types that implement it.
 */
package com.garvotor.outsdk.common;

public interface SdkMarker {
}
