// Stand-in for html-text's HtmlText: shows HTML in a TextView. Each <img> shows the loader's
// default drawable, then the loaded picture (or the error drawable), scaled down to the loader's
// max width, or up to it when fitWidth. Taps on pictures and links go to the OnTagClickListener.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = imageLoader == null ? null : url -> {
            final DrawableWrapper holder = new DrawableWrapper(null) {
            };
            show(holder, imageLoader.getDefaultDrawable(), textView);
            imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    show(holder, new BitmapDrawable(textView.getResources(), bitmap), textView);
                }

                @Override
                public void onLoadFailed() {
                    show(holder, imageLoader.getErrorDrawable(), textView);
                }
            });
            return holder;
        };
        Spanned html = Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        final List<String> imageUrls = new ArrayList<>();
        for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            final int position = imageUrls.size();
            imageUrls.add(image.getSource());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onImageClick(widget.getContext(), imageUrls, position);
                    }
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onLinkClick(widget.getContext(), link.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /**
     * Puts the drawable into the picture's place, sized to the loader's width rules, and lays the
     * text out again.
     */
    private void show(DrawableWrapper holder, Drawable drawable, TextView textView) {
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        int maxWidth = imageLoader.getMaxWidth();
        if (maxWidth > 0 && (width > maxWidth || imageLoader.fitWidth())) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        holder.setDrawable(drawable);
        holder.setBounds(0, 0, width, height);
        textView.setText(textView.getText());
    }
}
