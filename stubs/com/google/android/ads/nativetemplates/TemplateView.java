// Stand-in for the native-templates sample's com.google.android.ads.nativetemplates.TemplateView (no ads here).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    // Layouts inflate it from XML.
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
