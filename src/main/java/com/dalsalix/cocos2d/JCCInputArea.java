/*
 * Shows typed text as a label inside a fixed-size node and edits it through a real Android
 * EditText added over the activity's content. Touches arrive from the layer dispatch; a press that
 * begins and ends on an enabled area opens the field, whose every change goes back through
 * setText, so the limit and the label apply, and then to the callback. Only one field exists at a
 * time: editing and editingArea are shared by all areas, opening one closes any other, and its
 * owner closes it when it leaves the scene.
 */
package com.dalsalix.cocos2d;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import label.TextLabel;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A text field. A tap opens the Android input method on an edit field over the game (hint: the
 * default text) whose text this area shows and reports to its callback on every edit; "done" or
 * leaving the scene closes it. A limit caps the length; a disabled area only shows its text.
 */
public class JCCInputArea extends org.cocos2d.nodes.CCNode {
    public interface Callback {
        void onTextUpdate(JCCInputArea area);
    }

    private static final float DEFAULT_FONT = 24;
    private static final ccColor3B HINT_COLOR = ccColor3B.ccc3(128, 128, 128);

    /** The edit field open now (one at a time) and the area it is for. */
    private static EditText editing;
    private static JCCInputArea editingArea;

    private final float fontSize;
    private String text = "";
    private String defaultText = "";
    /**
     * Zero or less means no cap; a limit of 5 trims "abcdefg" to "abcde".
     */
    private int limit;
    private boolean enabled = true;
    private Callback callback;
    private TextLabel label;
    private boolean pressed;

    public JCCInputArea(CGSize size) {
        this(size, DEFAULT_FONT);
    }

    public JCCInputArea(CGSize size, String defaultText) {
        this(size, DEFAULT_FONT);
        setDefaultText(defaultText);
    }

    public JCCInputArea(CGSize size, float fontSize) {
        this.fontSize = fontSize;
        setContentSize(size);
        refreshLabel();
    }

    public String getInputString() {
        return text;
    }

    public void setText(String s) {
        text = s == null ? "" : s;
        if (limit > 0 && text.length() > limit) text = text.substring(0, limit);
        refreshLabel();
    }

    /** The text shown (greyed) while the area is empty. */
    public void setDefaultText(String s) {
        defaultText = s == null ? "" : s;
        refreshLabel();
    }

    public void setLimit(int maxChars) {
        limit = maxChars;
        // Reapplies the cap to the current text, so lowering the limit trims it at once.
        setText(text);
    }

    /**
     * Checked only when a touch begins; a field already open stays open.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void refreshLabel() {
        // The label is rebuilt on each change; removing the old one first keeps exactly one.
        if (label != null) label.removeSelf();
        boolean empty = text.length() == 0;
        label = JCCConsts.createLabel(empty ? defaultText : text, fontSize);
        label.setColor(empty ? HINT_COLOR : ccColor3B.ccBLACK);
        label.setAnchorPoint(JCCConsts.LEFT_CENTER);
        label.setPosition(0, getContentSize().height / 2);
        addChild(label);
    }

    private void onEdited(String s) {
        setText(s);
        if (callback != null) callback.onTextUpdate(this);
    }

    boolean touch(MotionEvent event, int phase) {
        switch (phase) {
            case JCCLayer.BEGAN:
                // A touch that begins off the area or on a disabled one is refused, so another
                // node may take it.
                pressed = enabled && JCCLayer.hit(this, event);
                return pressed;
            case JCCLayer.MOVED:
                return pressed;
            case JCCLayer.ENDED:
                if (!pressed) return false;
                pressed = false;
                // Releasing off the area cancels the tap, yet the touch is still reported as
                // taken.
                if (JCCLayer.hit(this, event)) openInput();
                return true;
            default:
                pressed = false;
                return false;
        }
    }

    private void openInput() {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) return;
        // Closes any open field, this area's own included, so repeated taps never stack fields.
        closeInput();
        final EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setHint(defaultText);
        edit.setText(text);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The same cap inside the editor, so typing can never go past what setText keeps.
        if (limit > 0) edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports only while this field is the open one; the initial setText runs before
                // the field is recorded and a closed field is no longer recorded, so neither
                // reaches the callback.
                if (editing == edit) onEdited(s.toString());
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent e) {
                // Any editor action closes the field, whatever its id; each edit has been reported
                // already, so nothing is lost.
                closeInput();
                return true;
            }
        });
        activity.addContentView(edit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editing = edit;
        editingArea = this;
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private static void closeInput() {
        EditText edit = editing;
        // The statics are cleared before the view is removed, so changes during removal go
        // unreported.
        editing = null;
        editingArea = null;
        if (edit == null) return;
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        if (edit.getParent() instanceof ViewGroup) ((ViewGroup) edit.getParent()).removeView(edit);
    }

    @Override
    public void onExit() {
        // Only the area that owns the open field closes it.
        if (editingArea == this) closeInput();
        super.onExit();
    }
}
