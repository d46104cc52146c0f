package com.qihoo.gamecenter.paysdk.plugin.module;

import com.garvotor.outsdk.modules.UnavailableModule;

/** The web plugin module of the dispatcher; its screens are not in this build yet. */
public class PluginFunctionModule extends UnavailableModule {
}
