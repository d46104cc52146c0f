/*
 * Runnable that dismisses its owning PayFloat with code 65285 when run, the same code
 * ActionClickListener uses.
 */
package com.garvotor.outsdk.pay.component;

final class DelayedActionRunnable implements Runnable {
    final PayFloat owner;

    DelayedActionRunnable(PayFloat payFloat) {
        this.owner = payFloat;
    }

    @Override
    public final void run() {
        this.owner.dismiss(65285);
    }
}
