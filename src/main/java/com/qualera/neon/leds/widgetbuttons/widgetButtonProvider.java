package com.qualera.neon.leds.widgetbuttons;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.qualera.neon.leds.R;

/**
 * The home-screen widget. Its label comes from widgetButtonProviderConfigureActivity, which also
 * calls updateAppWidget when the user confirms a new widget.
 */
public class widgetButtonProvider extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_provider);
        views.setTextViewText(R.id.appwidget_text,
                widgetButtonProviderConfigureActivity.loadWidgetLabel(context, appWidgetId));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // A removed widget's label is not needed any more.
        for (int appWidgetId : appWidgetIds) {
            widgetButtonProviderConfigureActivity.clearWidgetPrefs(context, appWidgetId);
        }
    }
}
