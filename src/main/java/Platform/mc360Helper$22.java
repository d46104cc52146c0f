/*
 * Result of checkWeibo, started from onShareClick. When the check passes, it posts to Weibo with
 * the stored shareType; otherwise it reports a failure and shows a toast.
 */
package Platform;

class mc360Helper$22 implements mc360Helper$CheckCallback {
    final mc360Helper helper;

    mc360Helper$22(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinishCheck(final boolean pass) {
        if (pass) {
            this.helper.shardWeibo(this.helper.shareType);
        } else {
            this.helper.shareFailed();
            mc360Helper.showToast("请先绑定新浪微博");
        }
    }
}
