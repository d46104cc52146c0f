package com.dalsalix.cocos2d;

import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCSelector;

import java.util.ArrayList;

import label.TextLabel;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A popup: a dimmed window with its style's frame in the middle, a title, a close button when it is
 * closeable, and a content layer over the frame that holds the message, the command buttons and
 * what subclasses add. A command calls its target and then closes the popup.
 */
public class JCCPopup extends JCCLayer {
    private static final String CLOSE_IMAGE = "jcc/popup_close.png";
    private static final String COMMAND_IMAGE = "jcc/popup_command.png";
    private static final float TITLE_SIZE = 28, COMMAND_SIZE = 24, MARGIN = 20;

    private final CCSprite background;
    private final JCCLayer contentLayer;
    private TextLabel message;
    private final ArrayList<JCCSelector> commands = new ArrayList<JCCSelector>();
    private final ArrayList<JCCButton> commandButtons = new ArrayList<JCCButton>();

    public JCCPopup(JCCPopupConfig.Style style, String title, boolean closeable) {
        super();
        CGSize win = JCCConsts.WIN_SIZE;
        addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 128), win.width, win.height));

        background = CCSprite.sprite(style.getImage());
        CGSize bg = background.getContentSize();
        float scale = 1;
        if (bg.width > 0 && bg.height > 0) scale = Math.min(1, Math.min(win.width * 0.9f / bg.width, win.height * 0.9f / bg.height));
        background.setScale(scale);
        background.setPosition(JCCConsts.WIN_CENTER);
        addChild(background);

        CGSize size = CGSize.make(bg.width * scale, bg.height * scale);
        contentLayer = new JCCLayer();
        contentLayer.setContentSize(size);
        contentLayer.setPosition(JCCConsts.WIN_CENTER.x - size.width / 2, JCCConsts.WIN_CENTER.y - size.height / 2);
        addChild(contentLayer);

        TextLabel titleLabel = JCCConsts.createLabel(title, TITLE_SIZE);
        titleLabel.setColor(ccColor3B.ccBLACK);
        titleLabel.setPosition(size.width / 2, size.height - MARGIN - TITLE_SIZE / 2);
        contentLayer.addChild(titleLabel);

        if (closeable) {
            JCCButton close = new JCCButton(CCSprite.sprite(CLOSE_IMAGE), this, "onCloseClick");
            close.setPosition(size.width - MARGIN, size.height - MARGIN);
            contentLayer.addChild(close);
        }
    }

    /** The layer over the frame, as big as the frame is shown. */
    public JCCLayer getContentLayer() {
        return contentLayer;
    }

    /** The frame's sprite. */
    public CCSprite getBackground() {
        return background;
    }

    public void setMessage(String text, float fontSize) {
        setMessage(text, ccColor3B.ccBLACK, fontSize);
    }

    /** The message, centred in the content layer. */
    public void setMessage(String text, ccColor3B color, float fontSize) {
        if (message != null) message.removeSelf();
        CGSize size = contentLayer.getContentSize();
        message = JCCConsts.createLabel(text, fontSize);
        message.setColor(color);
        message.setPosition(size.width / 2, size.height / 2);
        contentLayer.addChild(message);
    }

    /** Adds a command button along the bottom; a click calls target.selector(popup), then closes. */
    public void setCommand(String label, Object target, String selector) {
        commands.add(new JCCSelector(label, target, selector));
        JCCButton button = new JCCButton(CCSprite.sprite(COMMAND_IMAGE), new JCCSelector(commands.size() - 1, this, "onCommandClick"));
        button.setText(label, ccColor3B.ccBLACK, COMMAND_SIZE);
        commandButtons.add(button);
        contentLayer.addChild(button);
        CGSize size = contentLayer.getContentSize();
        for (int i = 0; i < commandButtons.size(); i++) {
            JCCButton b = commandButtons.get(i);
            b.setPosition(size.width * (i + 1) / (commandButtons.size() + 1), MARGIN + b.getContentSize().height / 2);
        }
    }

    public void onCommandClick(Object sender) {
        JCCSelector command = commands.get((Integer) ((JCCSelector) sender).getKey());
        command.perform(this);
        hide();
    }

    public void onCloseClick(Object sender) {
        hide();
    }

    /**
     * After a menu opened from this popup has closed: when it was the only menu (id 0 or none),
     * the scene goes on with its queued popups.
     */
    public void startNextScene(int menuId) {
        if (menuId <= 0) {
            JCCConsts.getCurrentScene().addDelayCommand();
        }
    }
}
