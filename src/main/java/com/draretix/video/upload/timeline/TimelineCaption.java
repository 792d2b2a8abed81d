/*
 * A timeline item for a text caption that turns its text, colours, scale and screen position into
 * the option part of a text-drawing filter string. The position is converted from screen pixels
 * into fractions of the displayed video area. The screen and video sizes come from the
 * TimelineData singleton, so the screen size and the upload bean's dimensions must be set before
 * toFilterString runs.
 */
package com.draretix.video.upload.timeline;

import android.text.TextUtils;

import com.draretix.video.R;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

public class TimelineCaption extends BaseTimelineBean {
    private String typedText;
    private int boxColor;
    private int fontColor;
    private float fontScale = 1.0f;

    public String getTypedText() {
        return typedText;
    }

    public void setTypedText(String typedText) {
        this.typedText = typedText;
    }

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setBoxColor(int boxColor) {
        this.boxColor = boxColor;
    }

    public int getBoxColor() {
        return boxColor;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public boolean hasNoText() {
        return TextUtils.isEmpty(text);
    }

    @Override
    public String toFilterString() {
        int sw = TimelineData.getInstance().getScreenWidth();
        int sh = TimelineData.getInstance().getScreenHeight();
        int vw = TimelineData.getInstance().getUploadBean().width;
        int vh = TimelineData.getInstance().getUploadBean().height;

        float wScale = sw * 1.0f / vw;
        float hScale = sh * 1.0f / vh;
        float vscale;

        int vsw, vsh;

        String fontSize;

        // Fits the video inside the screen while keeping its aspect ratio. When height has more
        // room, the width fills the screen and the height is scaled; otherwise the reverse. For
        // example, a 1080x1920 screen and a 1920x1080 video give wScale 0.5625 and hScale 1.778,
        // so vsw=1080, vsh=607 and the font size is w/17.
        if (hScale > wScale) {
            fontSize = "w/17";
            vscale = wScale;
            vsw = sw;
            vsh = (int) (vh * 1.0f / vw * sw);
        } else {
            fontSize = "h/24";
            vscale = hScale;
            vsh = sh;
            vsw = (int) (vw * 1.0f / vh * sh);
        }

        // 这个x是百分比
        float xPercent = (getPosX() - (sw - vsw) / 2f) / vsw;
        // Subtracts the letterbox offset, then divides by the displayed size. In the example
        // above, posY 1000 gives (1000-656.5)/607, formatted as "0.566".
        float yPercent = (getPosY() - (sh - vsh) / 2f) / vsh;

        // Twice the caption padding, added in pixels after the fractional x and y terms.
        int extra = Utils.getDimensionPixelSize(R.dimen.caption_padding) * 2;

        LogUtils.logMessage("extra : " + extra);
        LogUtils.logMessage("wScale : " + wScale);
        LogUtils.logMessage("hScale : " + hScale);
        LogUtils.logMessage("vscale : " + vscale);
        LogUtils.logMessage("sw : " + sw);
        LogUtils.logMessage("sh : " + sh);
        LogUtils.logMessage("vsw : " + vsw);
        LogUtils.logMessage("vsh : " + vsh);
        LogUtils.logMessage("(sw - vsw) / 2f : " + (sw - vsw) / 2f);
        LogUtils.logMessage("(sh - vsh) / 2f : " + (sh - vsh) / 2f);
        LogUtils.logMessage("getPosX : " + getPosX());
        LogUtils.logMessage("getPosY : " + getPosY());
        LogUtils.logMessage("xPercent : " + formatPercent(xPercent));
        LogUtils.logMessage("yPercent : " + formatPercent(yPercent));

        // Options are joined with ": ". The box alpha is 0.0 when the box colour equals the
        // translucent resource colour and 1.0 otherwise, and both font size and line spacing are
        // multiplied by fontScale.
        return ": text=" + escapeFilterText(getText())
                + ": fontcolor=" + colorToHex(getFontColor())
                + ": fontsize=" + fontSize + "*" + getFontScale()
                + ": line_spacing=30*" + getFontScale()
                + ": box=1"
                + ": boxcolor=" + colorToHex(getBoxColor()) + "@"
                + (getBoxColor() == Utils.getColor(R.color.translucent) ? "0.0" : "1.0") + ""
                + ": boxborderw=" + Utils.getDimensionPixelSize(R.dimen.caption_padding)
                + ": x=w*" + formatPercent(xPercent) + "+" + extra
                + ": y=h*" + formatPercent(yPercent) + "+" + extra;
    }

    /**
     * Escapes in two passes: first backslash, quote and colon, then backslash, quote, brackets,
     * comma and semicolon. A backslash added by the first pass is escaped again, e.g. ":" becomes
     * "\:" and then "\\:". Null passes through as null.
     */
    private static String escapeFilterText(String value) {
        if (value == null) {
            return null;
        }
        return escapeChars(escapeChars(value, "\\':"), "\\'[],;");
    }

    private static String escapeChars(String value, String special) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (special.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
