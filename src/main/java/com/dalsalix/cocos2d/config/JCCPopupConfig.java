/*
 * Collects a popup's settings through chained calls and builds the JCCPopup only when create is
 * called, which JCCScene does for a queued config once no popup is in front. Style ties each frame
 * to its asset image, and every setter returns this so a config reads as one expression. Settings
 * stay in the config, so one config can build the same popup again.
 */
package com.dalsalix.cocos2d.config;

import com.dalsalix.cocos2d.JCCPopup;

import java.util.ArrayList;

import org.cocos2d.types.ccColor3B;

/** What a popup shows (style, title, message, commands, whether it closes), built when shown. */
public class JCCPopupConfig {
    /** The popup's frame; each has its own image under the assets. */
    public static enum Style {
        /**
         * Each constant carries the asset path of its frame image, which getImage returns
         * unchanged.
         */
        MIDDLE("jcc/popup_middle.png"),
        GOOD("jcc/popup_good.png");

        private final String image;

        private Style(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }
    }

    private final Style style;
    private final String title;
    private String message;
    /**
     * The colour stays black and the size 0 until message is called.
     */
    private ccColor3B messageColor = ccColor3B.ccBLACK;
    private float messageSize;
    /**
     * Each entry holds label, target and selector at indices 0, 1 and 2; create reads them back by
     * index with casts, so that order must hold.
     */
    private final ArrayList<Object[]> commands = new ArrayList<Object[]>();
    /**
     * A config builds a closeable popup unless closeable(false) is called.
     */
    private boolean closeable = true;

    public JCCPopupConfig(Style style, String title) {
        this.style = style;
        this.title = title;
    }

    /**
     * Sets colour, size and text together; a later call replaces all three.
     */
    public JCCPopupConfig message(ccColor3B color, float size, String text) {
        messageColor = color;
        messageSize = size;
        message = text;
        return this;
    }

    /**
     * Commands keep their call order, and a repeated label is stored again rather than replaced.
     */
    public JCCPopupConfig command(String label, Object target, String selector) {
        commands.add(new Object[] {label, target, selector});
        return this;
    }

    public JCCPopupConfig closeable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    /** The popup this config describes. */
    public JCCPopup create() {
        // Without a message call the message is null and setMessage is skipped; commands are then
        // applied in the order they were added.
        JCCPopup popup = new JCCPopup(style, title, closeable);
        if (message != null) popup.setMessage(message, messageColor, messageSize);
        for (Object[] c : commands) popup.setCommand((String) c[0], c[1], (String) c[2]);
        return popup;
    }
}
