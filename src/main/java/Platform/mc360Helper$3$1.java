/*
 * Run on the UI thread after the user-info download. For the downloaded qid, it stores true under
 * both the Weibo refresh-canceled and bind-canceled keys in the SDK plugin preferences.
 */
package Platform;

import com.valsaro.restaurantforkakao.PRActivity;

class mc360Helper$3$1 implements Runnable {
    private final String qid;
    final mc360Helper$3 parent;

    mc360Helper$3$1(final mc360Helper$3 parent, final String qid) {
        this.parent = parent;
        this.qid = qid;
    }

    @Override
    public void run() {
        mc360Helper.setWeiboRefreshCanceled(PRActivity.getInstance(), this.qid, true);
        mc360Helper.setWeiboBindCanceled(PRActivity.getInstance(), this.qid, true);
    }
}
