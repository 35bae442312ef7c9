package com.qualera.neon.leds.widgetbuttons;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.qualera.neon.leds.R;

/**
 * The configuration screen for the {@link widgetButtonProvider widgetButtonProvider} AppWidget.
 */
public class widgetButtonProviderConfigureActivity extends Activity {

    /**
     * Stays INVALID until a widget id is read from the launching intent.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    View.OnClickListener addButtonListener = new View.OnClickListener() {
        public void onClick(View v) {

            // When the button is clicked, update the widget through widgetButtonProvider.
            widgetButtonProvider.updateAppWidget(widgetButtonProviderConfigureActivity.this, AppWidgetManager.getInstance(widgetButtonProviderConfigureActivity.this), appWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            // The host matches the result to the widget being placed by this id.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    static void clearWidgetPrefs(Context context, int appWidgetId) {
        // All widget labels share one prefs file, one key per widget id.
        SharedPreferences.Editor prefs = context.getSharedPreferences("edu.cs4730.widgetdemobuttons.widgetButtonProvider", Context.MODE_PRIVATE).edit();
        prefs.remove("appwidget_" + appWidgetId);
        prefs.apply();
    }

    static String loadWidgetLabel(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("edu.cs4730.widgetdemobuttons.widgetButtonProvider", Context.MODE_PRIVATE);
        // Falls back to the app name when no label was saved for this widget.
        String prefix = prefs.getString("appwidget_" + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.app_name);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.
        // This will cause the widget host to cancel out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.widget_button_provider_configure);
        findViewById(R.id.add_button).setOnClickListener(addButtonListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Without a valid id there is no widget to configure; the earlier RESULT_CANCELED
            // tells the host to abandon placement.
            finish();
        }

    }

}
