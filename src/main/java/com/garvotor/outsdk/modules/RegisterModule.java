package com.garvotor.outsdk.modules;

/** Module of the dispatcher; its screens are not in this build yet. */
public class RegisterModule extends UnavailableModule {
}
