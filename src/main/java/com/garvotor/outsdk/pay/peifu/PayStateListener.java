package com.garvotor.outsdk.pay.peifu;

/** Follows the pay centre's state. */
public interface PayStateListener {
}
