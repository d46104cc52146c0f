package widgets;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCScene;

import label.TextLabel;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * The loading cover: a dimmed layer with a "loading" line over the running scene, which also takes
 * the touches while a job runs (the owner and reason of show and hide only name the job). The game
 * installs its own (LoadingView360).
 */
public class LoadingViewWidget {
    private static final String TEXT = "Loading...";
    private static final float TEXT_SIZE = 30;

    private static LoadingViewWidget instance;

    private JCCLayer cover;

    public static synchronized LoadingViewWidget getInstance() {
        if (instance == null) instance = new LoadingViewWidget();
        return instance;
    }

    /** Makes the widget the one the game gets. */
    public static synchronized void install(LoadingViewWidget widget) {
        instance = widget;
    }

    public boolean isLoading() {
        return cover != null;
    }

    public void show() {
        show(null, null);
    }

    public void show(Object owner, String reason) {
        if (cover != null) return;
        JCCScene scene = JCCConsts.getCurrentScene();
        if (scene == null) return;
        cover = new JCCLayer() {
            @Override
            public boolean onTouchBegan(android.view.MotionEvent event) {
                return true;
            }
        };
        cover.addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), JCCConsts.WIN_SIZE.width, JCCConsts.WIN_SIZE.height));
        TextLabel label = JCCConsts.createLabel(TEXT, TEXT_SIZE);
        label.setColor(ccColor3B.ccWHITE);
        label.setPosition(JCCConsts.WIN_CENTER);
        cover.addChild(label);
        scene.getTopLayer().addChild(cover);
    }

    public void hide() {
        hide(null, null);
    }

    public void hide(Object owner, String reason) {
        if (cover != null) cover.removeSelf();
        cover = null;
    }
}
