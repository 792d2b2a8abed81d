/*
 * Text view that turns configured keywords into colored clickable spans and reports which keyword
 * was tapped. init reads the keyword list, the colors and the underline flag from XML attributes,
 * captures the current text once and calls applySpans. applySpans splits the text into keyword
 * segments and in-between segments, and applySpan turns each segment into a span. The callback
 * given to setOnClickCallBack is read only when a span is clicked, so it may be set after
 * inflation.
 */
package com.draretix.video.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.draretix.video.R;

public class SpannableTextView extends AppCompatTextView {
    /**
     * Fallback for both the plain text color and the keyword color when those attributes are
     * absent.
     */
    private static int defaultHighlightColor = Color.parseColor("#d5d5d5");

    private String[] keywords;
    private String text;
    private int keywordColor;
    private int textColor;// 整体文字颜色
    private boolean underlineKeywords;
    private ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void onItemClick(int position);
    }

    public SpannableTextView(Context context) {
        // Skips init, so a view made this way gets no spans.
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr, 0);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attr, int style) {
        // Attributes are read by index: 0 holds the semicolon-separated keywords, 1 the keyword
        // color, 2 the plain text color and 3 the underline flag.
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.SpannableTextView, style, 0);
        // The text is captured only here, so text set later gets no spans.
        text = getText().toString();

        textColor = array.getColor(2, defaultHighlightColor);
        underlineKeywords = array.getBoolean(3, false);
        String key = array.getString(0);
        if (!TextUtils.isEmpty(key)) {
            keywords = key.split(";");
            keywordColor = array.getColor(1, defaultHighlightColor);
        }
        applySpans();
        array.recycle();
    }

    /**
     * Makes each keyword a clickable span in the keyword color; the text around
     * the keywords gets the default color.
     */
    private void applySpans() {
        SpannableString spannable = new SpannableString(text);
        if (keywords != null && keywords.length != 0) {
            int start = 0;
            for (int i = 0; i < keywords.length; i++) {
                // indexOf finds only the first occurrence, so keywords must be listed in the order
                // they appear. Example: "Agree to Terms and Privacy" with "Terms;Privacy" gives
                // plain 0-9, keyword 9-14 (index 0), plain 14-19 and keyword 19-26 (index 1). No
                // tail span follows, because start then equals the text length.
                int s = text.indexOf(keywords[i]);
                if (s < start) {
                    // Absent, or before the previous keyword: leave it unspanned.
                    continue;
                }
                int e = s + keywords[i].length();

                // Plain segments are also ClickableSpans, so tapping one calls onItemClick(-1).
                // When s equals start, this segment is empty.
                applySpan(spannable, start, s, Spanned.SPAN_INCLUSIVE_INCLUSIVE, -1, textColor);
                start = e;
                applySpan(spannable, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, i, keywordColor);
            }
            if (start < text.length()) {
                applySpan(spannable, start, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE, -1, textColor);
            }
        }
        setText(spannable);
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * index is the keyword's position in the array, with skipped keywords still counted, so
     * callers can map it back to the keywords attribute. The underline flag applies to every span
     * made here, plain segments included.
     */
    private void applySpan(SpannableString spannable, int start, int end, int exculsive, int index, int color) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(index);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(underlineKeywords);
            }
        }, start, end, exculsive);
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
