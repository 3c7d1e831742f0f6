package com.pixplicity.dorvolia.activities;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.helpers.SpanUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

public class AboutActivity extends BaseDorvoLiaActivity {

    private void onNavigationClick(View view) {
        navigateUp();
    }

    /**
     * Up always goes to MainActivity, whatever screen opened this one.
     */
    private void navigateUp() {
        Intent upIntent = new Intent(this, MainActivity.class);
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is not part of the application's task, so create a new task
            // with a synthesized back stack.
            TaskStackBuilder.create(this)
                    .addNextIntent(upIntent)
                    .startActivities();
            // Finishes so this screen is not left behind the rebuilt back stack.
            finish();
        } else {
            // This activity is part of the application's task, so simply
            // navigate up to the hierarchical parent activity.
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    /* Lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityAbout);

        // Set up toolbar
        Toolbar toolbar = getToolbar();
        // The same spanned title is given to both the toolbar and the action bar.
        SpannableString title = SpanUtil.createFontSpan(getString(StringRes.aboutTitle));
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // Set up ActionBar
        ActionBar ab = getSupportActionBar();
        ab.setElevation(6f);
        ab.setTitle(title);
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        tintStatusBarOnLargeScreen();

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, so each return to this screen counts as another view.
        getAnalyticsTracker().logScreenView(getString(StringRes.aboutTitle));
    }
}
