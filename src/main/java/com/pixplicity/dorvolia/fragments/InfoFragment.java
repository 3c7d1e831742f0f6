/*
 * Builds an about screen. The version text comes from the package info, and the author, credit,
 * help and licence texts are rendered from HTML string resources. The website, help, support
 * button and support logo open their URLs in a browser through ACTION_VIEW intents.
 */
package com.pixplicity.dorvolia.fragments;

import androidx.lifecycle.viewmodel.CreationExtras;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import app.devinfo.SectionFragment;

import app.helpers.HtmlUtil;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


public class InfoFragment extends SectionFragment {

    private static final String TAG = "InfoFragment";

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras instead of the defaults, so view models created through the default
        // factory get neither this fragment's arguments nor the application from it.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.aboutTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_info, container, false);
        try {
            // If the lookup fails, the version view keeps its layout text and only an error is
            // logged.
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            ((TextView) view.findViewById(ViewIdRes.version)).setText(getString(StringRes.textVersion, pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        String appName = getString(StringRes.app_name);
        ((TextView) view.findViewById(ViewIdRes.author)).setText(HtmlUtil.fromHtml(getString(StringRes.textAuthor, appName)));
        ((TextView) view.findViewById(ViewIdRes.with_love_by)).setText(HtmlUtil.fromHtml(getString(StringRes.withLoveBy)));
        view.findViewById(ViewIdRes.website).setOnClickListener(this::openWebsite);
        ((ImageView) view.findViewById(ViewIdRes.support_logo)).setImageResource(DrawableRes.support_logo);
        ((TextView) view.findViewById(ViewIdRes.help_text)).setText(HtmlUtil.fromHtml(getString(StringRes.help_html)));
        TextView textView = view.findViewById(ViewIdRes.cc_desc);
        // Only this view gets LinkMovementMethod, which is what lets taps on links inside its HTML
        // text open them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(HtmlUtil.fromHtml(getString(StringRes.cc_desc)));
        view.findViewById(ViewIdRes.help_button).setOnClickListener(this::openHelp);
        view.findViewById(ViewIdRes.support_button).setOnClickListener(this::openSupport);
        // The support logo and the support button share one handler, so both open the same URL.
        view.findViewById(ViewIdRes.support_logo).setOnClickListener(this::openSupport);
        return view;
    }

    /**
     * Each open method builds an ACTION_VIEW intent from a URL string resource. The View parameter
     * is unused but lets the method serve as a click listener.
     */
    private void openWebsite(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(StringRes.website)));
        startActivity(browserIntent);
    }

    private void openHelp(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(StringRes.helpUrl)));
        startActivity(browserIntent);
    }

    private void openSupport(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(StringRes.supportUrl)));
        startActivity(browserIntent);
    }

}
