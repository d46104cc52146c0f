/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

public interface RegisterPage
{
}
