/*
 * Configuration activity for the free widget that approves it without showing any UI, provided a
 * nonzero widget id arrived and the storage permission check passes.
 */
package com.lorverix.musicplayer.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorverix.musicplayer.utils.AppUtils;

public class WidgetConfigureForFree extends Activity {
	int widgetId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cancelled result is set first so that every early finish below rejects the widget;
		// only the last step replaces it with RESULT_OK carrying the same id.
		setResult(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.widgetId = extras.getInt("appWidgetId", 0);
		}
		if (this.widgetId == 0) {
			finish();
			return;
		}

		if (!AppUtils.checkStoragePermission(this, true)) {
            finish();
            return;
        }

		Intent resultValue = new Intent();
		resultValue.putExtra("appWidgetId", this.widgetId);
		setResult(Activity.RESULT_OK, resultValue);
		finish();
	}
}
