package com.sollato.android.motoboard;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget. Each widget shows the text BmxConfigure saved for it, and a tap on it
 * opens BmxConfigure for that widget.
 */
public class BmxProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			updateAppWidget(context, appWidgetManager, appWidgetIds[i],
					BmxConfigure.loadTitlePref(context, appWidgetIds[i]));
		}
	}

	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, String text) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
		views.setTextViewText(R.id.appwidget_text, text);

		// The widget id is also the request code, so each widget keeps its own pending intent.
		Intent configIntent = new Intent(context, BmxConfigure.class);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		PendingIntent pending = PendingIntent.getActivity(context, appWidgetId, configIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.appwidget_text, pending);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
