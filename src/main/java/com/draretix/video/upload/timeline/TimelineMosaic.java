/*
 * Converts a mosaic box placed in screen pixels into a rectangle in source-video pixels and
 * formats it as x, y, w and h filter arguments. It works out how the video is fitted on screen
 * from TimelineData's screen and upload sizes, removes the bar offset, turns the position into a
 * fraction of the shown size and scales that fraction to the original video size. The result is
 * clamped so the rectangle starts at least one pixel in and ends at least one pixel before the
 * frame edge.
 */
package com.draretix.video.upload.timeline;

import com.draretix.video.R;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

public class TimelineMosaic extends BaseTimelineBean {

    /**
     * Box size in screen pixels, including a half handle on each side.
     */
    private int cropWidth;
    private int cropHeight;

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public String toFilterString() {

        int sw = TimelineData.getInstance().getScreenWidth(); // 屏幕宽
        int sh = TimelineData.getInstance().getScreenHeight();

        int vw = TimelineData.getInstance().getUploadBean().width;
        int vh = TimelineData.getInstance().getUploadBean().height;

        // Fit example: a 1080x1920 screen and a 1280x720 video give wScale 0.84 and hScale 2.67,
        // so the width fills the screen. That makes vsw 1080 and vsh 607, with a vertical bar of
        // (1920 - 607) / 2 = 656.5 px.
        float wScale = sw * 1f / vw;
        float hScale = sh * 1f / vh;

        int vsw = 0;
        int vsh = 0;
        float vscale = 0;
        if(hScale > wScale){ // 宽铺满
            vsw = sw;
            vsh = (int) (vh * 1f / vw * vsw);
            vscale = wScale;
        }else { // 高度铺满
            vsh = sh;
            vsw = (int) (vw* 1f / vh * vsh);
            vscale  = hScale;
        }

        // Box origin plus half a delete handle (where the border is drawn), minus the bar offset,
        // as a fraction of the shown video size. It is then scaled to the source size.
        float xPercent = ((getPosX() + TimelineData.getInstance().getHalfHandle() ) - (sw - vsw) / 2f ) * 1f / vsw;
        float yPercent = ((getPosY() + TimelineData.getInstance().getHalfHandle() ) - (sh - vsh) / 2f ) * 1f / vsh;

        LogUtils.logMessage("extra : " + Utils.getDimensionPixelSize(R.dimen.caption_padding) * 2);
        LogUtils.logMessage("wScale : " + wScale);
        LogUtils.logMessage("hScale : " + hScale);
        LogUtils.logMessage("vscale : " + vscale);
        LogUtils.logMessage("xPercent : " + xPercent);
        LogUtils.logMessage("yPercent : " + yPercent);
        LogUtils.logMessage("vw : " + vw);
        LogUtils.logMessage("vh : " + vh);
        LogUtils.logMessage("sw : " + sw);
        LogUtils.logMessage("sh : " + sh);
        LogUtils.logMessage("vsw : " +  vsw);
        LogUtils.logMessage("vsh : " + vsh);
        LogUtils.logMessage("(sw - vsw) / 2f : " + (sw - vsw) / 2f);
        LogUtils.logMessage("(sh - vsh) / 2f : " + (sh - vsh) / 2f);
        LogUtils.logMessage("getPosX : " + getPosX());
        LogUtils.logMessage("getPosY : " + getPosY());

        // The fractions are multiplied by originVideoWidth and originVideoHeight, not by vw and
        // vh, so the rectangle is in source pixels.
        float tmpPosX = ((xPercent  )* TimelineData.getInstance().getUploadBean().originVideoWidth)  ;
        float tmpPosY = (yPercent  * TimelineData.getInstance().getUploadBean().originVideoHeight ) ;
        // Crop size excludes half a delete handle on both sides before scaling.
        float tmpWidth =  (cropWidth - TimelineData.getInstance().getHalfHandle() * 2.0f) / (vsw  * 1.0f) * TimelineData.getInstance().getUploadBean().originVideoWidth   ;
        float tmpHeight = (cropHeight - TimelineData.getInstance().getHalfHandle() * 2.0f) / (vsh * 1.0f) * TimelineData.getInstance().getUploadBean().originVideoHeight ;

        // The position is kept at least 1.
        if(tmpPosX < 1){
            tmpPosX = 1;
        }
        if(tmpPosY < 1){
            tmpPosY = 1;
        }

        float posX = tmpPosX;
        float posY = tmpPosY;
        // Width and height are cut so the box ends one pixel before the frame edge: with
        // originVideoWidth 1920, x 1800 and width 300, the width becomes 1920 - 1800 - 1 = 119.
        tmpWidth = tmpPosX + tmpWidth + 1 > TimelineData.getInstance().getUploadBean().originVideoWidth ? (TimelineData.getInstance().getUploadBean().originVideoWidth -  tmpPosX - 1) : tmpWidth;
        tmpHeight =  tmpPosY + tmpHeight + 1 > TimelineData.getInstance().getUploadBean().originVideoHeight ? (TimelineData.getInstance().getUploadBean().originVideoHeight -  tmpPosY - 1) : tmpHeight;

        float width = tmpWidth;
        float height = tmpHeight;
        // Each value is passed through formatPercent before being joined into the string.
        return ":x=" + formatPercent(posX) + ":y=" + formatPercent(posY) +": w = " + formatPercent(width) + ": h = " + formatPercent(height);
    }
}
