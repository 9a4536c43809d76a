/*
 * Fills a screen from the recommendation held in Utils.cachedOutputEntry and handles its two
 * buttons. Download opens a view intent on the publisher's share prefix followed by the
 * recommended package name, and either button then closes the screen.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.promptclient.PublisherType;
import com.melverio.api.promptclient.R;

/**
 * The recommendation dialog for {@link Utils#cachedOutputEntry}: download opens the app's page,
 * cancel closes.
 */
public class RecommendActivity extends Activity implements View.OnClickListener {

    private RecommendOutputEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_dlg);
        // Reads the shared static entry once and keeps it for onClick; if it is unset, the next
        // line fails on its icon.
        entry = Utils.cachedOutputEntry;
        ((ImageView) findViewById(R.id.r_dlg_icon)).setImageBitmap(entry.icon);
        ((TextView) findViewById(R.id.r_dlg_title)).setText(entry.getTitle());
        ((TextView) findViewById(R.id.r_dlg_desc)).setText(entry.getDescription());
        findViewById(R.id.r_dlg_download).setOnClickListener(this);
        findViewById(R.id.r_dlg_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.r_dlg_download) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PublisherType.CURRENT.getSharePrefix() + entry.getPackage())));
        }
        // Reached by both buttons, so download also closes the screen.
        finish();
    }
}
