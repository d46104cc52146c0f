package com.garvotor.outsdk.bridge;

import com.garvotor.outsdk.modules.UnavailableModule;

/** Bridge of the dispatcher; its screens are not in this build yet. */
public class BindPhoneNumberBridge extends UnavailableModule {
}
