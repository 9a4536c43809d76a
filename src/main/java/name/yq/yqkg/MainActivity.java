/*
 * Shows one ad's details as a padded white column of four black text lines: title at 22 sp,
 * category at 14, tagline and description at 16, read from the JSON string in the "message" extra.
 */
package name.yq.yqkg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import name.yq.common.Logger;

/**
 * Details screen of one ad, read from the entry handed over as "message".
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int padding = AdFiles.dipToPx(this, 10);
		layout.setPadding(padding, padding, padding, padding);
		try {
			// optString yields empty text for a missing key, so absent fields leave blank lines;
			// JSON that fails to parse throws before any line is added and the screen stays empty.
			JSONObject ad = new JSONObject(getIntent().getStringExtra("message"));
			addText(layout, ad.optString("title"), 22);
			addText(layout, ad.optString("category"), 14);
			addText(layout, ad.optString("tagline"), 16);
			addText(layout, ad.optString("description"), 16);
		} catch (JSONException e) {
			Logger.log("android__log", "bad ad details: " + e);
		}
		setContentView(layout);
	}

	private void addText(LinearLayout layout, String text, int size){
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(Color.BLACK);
		layout.addView(tv);
	}
}
