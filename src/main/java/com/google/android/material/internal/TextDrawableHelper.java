/*
 * Keeps a TextPaint styled by a TextAppearance and caches the width of text measured with it,
 * telling a weakly held delegate when size or state changes. setTextAppearance applies the measure
 * state, copies the delegate's drawable state into the paint, applies the draw state, marks the
 * width dirty and then notifies the delegate. Font loading answers through fontCallback, where a
 * failure or an asynchronous font marks the width dirty and notifies the delegate. getTextWidth
 * measures only while the dirty flag is set, then clears it.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class TextDrawableHelper {
   private TextAppearance textAppearance;
   private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
   private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
      @Override
      public void onFontRetrievalFailed(int reason) {
         // A failed font load is handled like an asynchronous result, so the next getTextWidth
         // re-measures with whatever typeface the paint now has.
         TextDrawableHelper.this.textWidthDirty = true;
         TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
         if (callback != null) {
            callback.onTextSizeChange();
         }

      }

      @Override
      public void onFontRetrieved(Typeface typeface, boolean synchronous) {
         // Only asynchronous results mark dirty and notify here; setTextAppearance marks dirty and
         // notifies by itself after its own calls.
         if (!synchronous) {
            TextDrawableHelper.this.textWidthDirty = true;
            TextDrawableDelegate callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
               callback.onTextSizeChange();
            }
         }

      }
   };
   /**
    * Width from the last measurement; it is 0 until the first measurement.
    */
   private float textWidth;
   private boolean textWidthDirty = true;
   /**
    * Held weakly so this helper does not keep the delegate alive; every use checks get() for null,
    * and before setDelegate it returns null.
    */
   private WeakReference<TextDrawableDelegate> delegate = new WeakReference(null);

   public TextDrawableHelper(TextDrawableDelegate callback) {
      this.setDelegate(callback);
   }

   private float calculateTextWidth(CharSequence text) {
      float width;
      // Null text measures as 0 rather than throwing.
      if (text == null) {
         width = 0.0F;
      } else {
         width = this.textPaint.measureText(text, 0, text.length());
      }

      return width;
   }

   public TextAppearance getTextAppearance() {
      return this.textAppearance;
   }

   public TextPaint getTextPaint() {
      return this.textPaint;
   }

   // Returns the cached width until the text is marked dirty again.
   public float getTextWidth(String text) {
      // The text argument is ignored while clean, so a different string gets the old width until
      // setTextWidthDirty(true), a new appearance or an asynchronous font result marks it dirty again.
      if (!this.textWidthDirty) {
         return this.textWidth;
      } else {
         float width = this.calculateTextWidth(text);
         this.textWidth = width;
         this.textWidthDirty = false;
         return width;
      }
   }

   public void setDelegate(TextDrawableDelegate callback) {
      this.delegate = new WeakReference(callback);
   }

   public void setTextAppearance(TextAppearance appearance, Context context) {
      // Passing the same instance again, including null twice, does nothing and notifies nobody;
      // passing null clears the appearance but leaves the paint and the dirty flag unchanged, yet
      // still notifies.
      if (this.textAppearance != appearance) {
         this.textAppearance = appearance;
         if (appearance != null) {
            appearance.updateMeasureState(context, this.textPaint, this.fontCallback);
            TextDrawableDelegate callback = this.delegate.get();
            if (callback != null) {
               // Set before updateDrawState on the next line, so that call sees the delegate's
               // current drawable state.
               this.textPaint.drawableState = callback.getState();
            }

            appearance.updateDrawState(context, this.textPaint, this.fontCallback);
            this.textWidthDirty = true;
         }

         TextDrawableDelegate callback = this.delegate.get();
         if (callback != null) {
            callback.onTextSizeChange();
            callback.onStateChange(callback.getState());
         }
      }

   }

   /**
    * Passing false makes getTextWidth keep returning the stored width without measuring.
    */
   public void setTextWidthDirty(boolean dirty) {
      this.textWidthDirty = dirty;
   }

   /**
    * Throws NullPointerException unless setTextAppearance has already set a non-null appearance.
    */
   public void updateTextPaintDrawState(Context context) {
      this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
   }

   public interface TextDrawableDelegate {
      void onTextSizeChange();

      int[] getState();

      boolean onStateChange(int[] state);
   }
}
