package com.garvotor.insdk.activity;

/**
 * The outer SDK's name of the build's one container, for a caller that looks the name up with
 * Class.forName (the paysdk OneKeyLoginDlg's user-experience page). It adds nothing: a caller
 * starts the container by this name through the manifest's activity-alias, which runs
 * com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity, whose dispatcher shows the paysdk
 * screens under this name.
 */
public class ContainerActivity extends com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity {
}
