/*
 * Checks TextDrawableHelper's cached text width. A measured width is reused, whatever text is
 * passed, until the helper is marked dirty. A font that arrives through TextAppearance's callback
 * can mark it dirty and tell the delegate. Both tests run under Robolectric so that text measuring
 * and the theme's TextAppearance style are available.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextWidthTest {
    /**
     * Counts onTextSizeChange calls; the drawable-state methods return empty state and no change,
     * since these tests do not use state.
     */
    static class Delegate implements TextDrawableHelper.TextDrawableDelegate {
        int sizeChanges;

        public void onTextSizeChange() {
            sizeChanges++;
        }

        public int[] getState() {
            return new int[0];
        }

        public boolean onStateChange(int[] state) {
            return false;
        }
    }

    @Test
    public void widthIsKeptUntilMarkedDirty() {
        TextDrawableHelper helper = new TextDrawableHelper(new Delegate());
        float shortWidth = helper.getTextWidth("ab");
        assertTrue(shortWidth > 0);
        // The longer text still returns the width measured for "ab", exactly (delta 0), because
        // the cached value is reused.
        assertEquals(shortWidth, helper.getTextWidth("a much longer text"), 0f);
        helper.setTextWidthDirty(true);
        // Once dirty, the longer text is measured again and gives a different width.
        assertNotEquals(shortWidth, helper.getTextWidth("a much longer text"), 0f);
    }

    @Test
    public void asynchronousFontMarksDirtyAndTellsTheDelegate() {
        Context context = RuntimeEnvironment.getApplication();
        TextAppearanceFontCallback[] fontCallback = new TextAppearanceFontCallback[1];
        // Instead of loading a font, this appearance keeps the callback, so the test can deliver a
        // font itself.
        TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance) {
            @Override
            public void updateMeasureState(Context c, TextPaint paint, TextAppearanceFontCallback callback) {
                fontCallback[0] = callback;
            }
        };
        Delegate delegate = new Delegate();
        TextDrawableHelper helper = new TextDrawableHelper(delegate);
        helper.setTextAppearance(appearance, context);
        // Setting the appearance already counts as one size change.
        assertEquals(1, delegate.sizeChanges);
        float width = helper.getTextWidth("ab");

        fontCallback[0].onFontRetrieved(Typeface.DEFAULT, true);
        // A font delivered with true leaves the count and the cached width as they were.
        assertEquals(1, delegate.sizeChanges);
        fontCallback[0].onFontRetrieved(Typeface.DEFAULT_BOLD, false);
        // A font delivered with false counts as a second size change and marks the width dirty, so
        // the next call measures the longer text.
        assertEquals(2, delegate.sizeChanges);
        assertNotEquals(width, helper.getTextWidth("a much longer text"), 0f);
    }
}
