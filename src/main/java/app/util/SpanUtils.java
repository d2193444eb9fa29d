package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class SpanUtils {
    public static Builder getBuilder(CharSequence text, Context context) {
        return new Builder(text, context);
    }

    public static Builder create(CharSequence text, Context context) {
        return getBuilder(text, context);
    }

    /**
     * Fluent builder: the spans set are held as pending state and applied to the current text when
     * append or create is next called.
     */
    public static class Builder {
        private boolean imageIsDrawable;
        private Drawable drawable;
        private boolean imageIsUri;
        private Uri uri;
        private boolean imageIsResourceId;
        private int resourceId;
        private UnderlineSpan underlineSpan;
        private ClickableSpan clickSpan;
        private String url;
        private boolean isBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;
        private boolean isLeadingMargin;
        private int firstMargin;
        private int restMargin;
        private boolean isBullet;
        private int bulletGapWidth;
        private int bulletColor;
        private boolean isStrikethrough;
        private boolean isUnderline;
        private boolean isSuperscript;
        private boolean isSubscript;
        private boolean isBold;
        private boolean isItalic;
        private boolean isBoldItalic;
        private String fontFamily;
        private Layout.Alignment alignment;
        private boolean imageIsBitmap;
        private Bitmap bitmap;
        // Marks a color as not set
        private int defaultValue = 301989888;
        private CharSequence text;
        private Context context;
        private int flag;
        private int foregroundColor;
        private int backgroundColor;
        private int quoteColor;
        private float proportion;
        private float xProportion;
        private SpannableStringBuilder builder;

        // Appends the pending text with all pending spans, then resets them
        private void applySpans() {
            // The spans cover only the text just appended, from the old length to the new length.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (foregroundColor != defaultValue) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
                foregroundColor = defaultValue;
            }
            if (backgroundColor != defaultValue) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flag);
                backgroundColor = defaultValue;
            }
            if (isLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(firstMargin, restMargin), start, end, flag);
                isLeadingMargin = false;
            }
            if (quoteColor != defaultValue) {
                // Quote and bullet spans always use flag 0 instead of the configured flag.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultValue;
            }
            if (isBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                isBullet = false;
            }
            if (proportion != -1.0F) {
                builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
                proportion = -1.0F;
            }
            if (xProportion != -1.0F) {
                builder.setSpan(new ScaleXSpan(xProportion), start, end, flag);
                xProportion = -1.0F;
            }
            if (isStrikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flag);
                isStrikethrough = false;
            }
            if (isUnderline) {
                builder.setSpan(new UnderlineSpan(), start, end, flag);
                isUnderline = false;
            }
            if (isSuperscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, flag);
                isSuperscript = false;
            }
            if (isSubscript) {
                builder.setSpan(new SubscriptSpan(), start, end, flag);
                isSubscript = false;
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(1), start, end, flag);
                isBold = false;
            }
            if (isItalic) {
                builder.setSpan(new StyleSpan(2), start, end, flag);
                isItalic = false;
            }
            if (isBoldItalic) {
                builder.setSpan(new StyleSpan(3), start, end, flag);
                isBoldItalic = false;
            }
            if (fontFamily != null) {
                builder.setSpan(new TypefaceSpan(fontFamily), start, end, flag);
                fontFamily = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flag);
                alignment = null;
            }
            boolean useBitmap = this.imageIsBitmap;
            // Only one image is applied per segment, in the order bitmap, drawable, uri, resource;
            // any other pending image flags stay set for the next segment.
            if (useBitmap || imageIsDrawable || imageIsUri || imageIsResourceId) {
                if (useBitmap) {
                    builder.setSpan(new ImageSpan(context, bitmap), start, end, flag);
                    bitmap = null;
                    this.imageIsBitmap = false;
                } else if (imageIsDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, flag);
                    drawable = null;
                    imageIsDrawable = false;
                } else if (imageIsUri) {
                    builder.setSpan(new ImageSpan(context, uri), start, end, flag);
                    uri = null;
                    imageIsUri = false;
                } else {
                    builder.setSpan(new ImageSpan(context, resourceId), start, end, flag);
                    resourceId = 0;
                    imageIsResourceId = false;
                }
            }
            ClickableSpan span = clickSpan;
            if (span != null) {
                builder.setSpan(span, start, end, flag);
                clickSpan = null;
            }
            UnderlineSpan underline = underlineSpan;
            if (underline != null) {
                builder.setSpan(underline, start, end, flag);
                underlineSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, flag);
                url = null;
            }
            if (isBlur) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, flag);
                isBlur = false;
            }
            // The flag is restored to 33 after each segment, so a changed flag lasts for one
            // segment only.
            flag = 33;
        }

        public Builder append(CharSequence text) {
            // Flushes the previous text with its spans first; the setters that follow apply to
            // this new text.
            applySpans();
            this.text = text;
            return this;
        }

        public Builder setText(CharSequence text) {
            return append(text);
        }

        public Builder setColor(int foregroundColor) {
            return setForegroundColor(foregroundColor);
        }

        public SpannableStringBuilder build() {
            return create();
        }

        public SpannableStringBuilder create() {
            // create applies the last pending segment and returns the shared builder, so calling
            // it again appends the same text a second time.
            applySpans();
            return builder;
        }

        public Builder setClickSpan(ClickableSpan span) {
            clickSpan = span;
            return this;
        }

        public Builder setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setUnderlineSpan(UnderlineSpan span) {
            underlineSpan = span;
            return this;
        }

        private Builder(CharSequence text, Context context) {
            this.text = text;
            this.context = context;
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            flag = 33;
            foregroundColor = 301989888;
            backgroundColor = 301989888;
            quoteColor = 301989888;
            // -1 marks the size and scale-X proportions as unset.
            proportion = -1.0F;
            xProportion = -1.0F;
            builder = new SpannableStringBuilder();
        }
    }
}
