package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class q_2 {
   private TextAppearance f;
   private final TextPaint a = new TextPaint(1);
   private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
      @Override
      public void onFontRetrievalFailed(int reason) {
         q_2.this.d = true;
         b_2 callback = (b_2)q_2.this.e.get();
         if (callback != null) {
            callback.a();
         }

      }

      @Override
      public void onFontRetrieved(Typeface typeface, boolean synchronous) {
         // Only asynchronous results mark dirty and notify here; h marks dirty and notifies by
         // itself after its own calls.
         if (!synchronous) {
            q_2.this.d = true;
            b_2 callback = (b_2)q_2.this.e.get();
            if (callback != null) {
               callback.a();
            }
         }

      }
   };
   private float c;
   private boolean d = true;
   /**
    * Held weakly so this object does not keep the callback alive; every use checks for null.
    */
   private WeakReference<b_2> e = new WeakReference((Object)null);

   public q_2(b_2 callback) {
      this.g(callback);
   }

   private float c(CharSequence text) {
      float width;
      if (text == null) {
         width = 0.0F;
      } else {
         width = this.a.measureText(text, 0, text.length());
      }

      return width;
   }

   public TextAppearance d() {
      return this.f;
   }

   public TextPaint e() {
      return this.a;
   }

   // Returns the cached width until the text is marked dirty again.
   public float f(String text) {
      // The text argument is ignored while clean, so a different string gets the old width until
      // i(true), a new appearance or an asynchronous font result marks it dirty again.
      if (!this.d) {
         return this.c;
      } else {
         float width = this.c(text);
         this.c = width;
         this.d = false;
         return width;
      }
   }

   public void g(b_2 callback) {
      this.e = new WeakReference(callback);
   }

   public void h(TextAppearance appearance, Context context) {
      // Passing the same appearance, including null twice, does nothing. Passing null clears it
      // and notifies without marking the width dirty.
      if (this.f != appearance) {
         this.f = appearance;
         if (appearance != null) {
            appearance.updateMeasureState(context, this.a, this.b);
            b_2 callback = (b_2)this.e.get();
            if (callback != null) {
               this.a.drawableState = callback.getState();
            }

            appearance.updateDrawState(context, this.a, this.b);
            this.d = true;
         }

         b_2 callback = (b_2)this.e.get();
         if (callback != null) {
            callback.a();
            callback.onStateChange(callback.getState());
         }
      }

   }

   public void i(boolean dirty) {
      this.d = dirty;
   }

   /**
    * Throws NullPointerException unless h has already set a non-null appearance.
    */
   public void j(Context context) {
      this.f.updateDrawState(context, this.a, this.b);
   }

   public interface b_2 {
      void a();

      int[] getState();

      boolean onStateChange(int[] state);
   }
}
