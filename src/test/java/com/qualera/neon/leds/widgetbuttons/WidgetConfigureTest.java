/*
 * Robolectric tests of the widget placement flow. The first test finds the provider as a launcher
 * does, through the update broadcast, and reads the configure activity and initial layout from its
 * provider XML. It then creates a widget through the shadow AppWidgetManager and launches the
 * configure activity with that widget's id. The second test checks that the configure screen
 * cancels when the id is missing or back is pressed. Both tests build the launch intent with
 * configure().
 */
package com.qualera.neon.leds.widgetbuttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import com.qualera.neon.leds.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {
    /**
     * Attributes in the provider XML are namespaced, so getAttributeValue finds "configure" and
     * "initialLayout" only under this URI.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the intent a host sends to the configure screen; INVALID_APPWIDGET_ID leaves the id
     * extra out entirely, so the activity sees it missing.
     */
    private static Intent configure(String activity, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName("com.qualera.neon.leds", activity);
        return widgetId == AppWidgetManager.INVALID_APPWIDGET_ID ? intent : intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void placingTheWidgetAsTheLauncherDoes() throws Exception {
        // The launcher finds the provider by its update action and reads its appwidget-provider XML.
        List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // Exactly one receiver in the package may answer the update action, and it must be the
        // widget provider.
        assertEquals(1, providers.size());
        assertEquals(widgetButtonProvider.class.getName(), providers.get(0).activityInfo.name);
        XmlResourceParser xml = app.getResources().getXml(providers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips START_DOCUMENT and any other events until the root appwidget-provider tag, whose
        // attributes are read next.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String configureActivity = xml.getAttributeValue(ANDROID, "configure");
        // Gives 0 if the attribute is absent.
        int layout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);

        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(widgetButtonProvider.class, layout);
        TextView label = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.appwidget_text);
        // The shadow already ran onUpdate; a host with a configure screen shows the bare initial layout.
        label.setText("");
        Activity configure = Robolectric.buildActivity(Class.forName(configureActivity).asSubclass(Activity.class),
                configure(configureActivity, widgetId)).setup().get();
        // The add button must finish the screen with RESULT_OK and the same widget id, as hosts
        // require before keeping the widget.
        configure.findViewById(R.id.add_button).performClick();
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(widgetId, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The label was cleared above, so the app name here proves the configure screen pushed a
        // fresh update to the widget.
        assertEquals(app.getString(R.string.app_name), label.getText().toString());
    }

    @Test
    public void backOrMissingIdCancelsPlacement() {
        String name = widgetButtonProviderConfigureActivity.class.getName();
        Activity noId = Robolectric.buildActivity(widgetButtonProviderConfigureActivity.class,
                configure(name, AppWidgetManager.INVALID_APPWIDGET_ID)).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());

        // 7 is just some valid id, so only the back press can cancel here.
        Activity back = Robolectric.buildActivity(widgetButtonProviderConfigureActivity.class, configure(name, 7)).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
