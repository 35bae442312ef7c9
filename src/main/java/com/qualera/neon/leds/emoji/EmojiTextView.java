/*
 * A text view that passes each text given to setText through EmojiManager.addEmojis with a
 * per-view emoji size. The size comes from the first EmojiTextView styled attribute, or from the
 * text size when it is absent.
 */
package com.qualera.neon.leds.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualera.neon.leds.R;

public class EmojiTextView extends TextView {
    private int emojiSize;

    public EmojiTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        if (attributeSet == null) {
            this.emojiSize = (int) getTextSize();
        } else {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.EmojiTextView);
            try {
                this.emojiSize = (int) obtainStyledAttributes.getDimension(0, getTextSize());
            } finally {
                obtainStyledAttributes.recycle();
            }
        }
        // The TextView constructor already ran the overridden setText while emojiSize was still 0,
        // so the text is set again with the real size.
        setText(getText());
    }

    /**
     * Takes effect at the next setText; text already shown keeps its old emoji size.
     */
    public void setEmojiSize(int emoji_size) {
        this.emojiSize = emoji_size;
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        if (charSequence == null) {
            charSequence = "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        EmojiManager.addEmojis(getContext(), spannableStringBuilder, this.emojiSize);
        super.setText(spannableStringBuilder, bufferType);
    }
}
