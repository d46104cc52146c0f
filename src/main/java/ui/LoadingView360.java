/*
 * Adds no members, so it behaves exactly as LoadingViewWidget.
 */
package ui;

import widgets.LoadingViewWidget;

public class LoadingView360 extends LoadingViewWidget
{

}
