/*
 * Builds a scrollable list screen: it inflates the timeline layout and gives its RecyclerView a
 * vertical linear layout, a divider drawn from DrawableRes.divider between rows, and a
 * ColorAdapter for the rows. As a SpannedProvider it also turns the StringRes.changelogInfo
 * resource into styled text through HtmlUtil.
 */
package app.devinfo;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.HtmlUtil;
import app.helpers.SpannedProvider;
import app.widget.DividerItemDecoration;
import app.ui.ColorAdapter;

public class AboutFragment extends SectionFragment implements SpannedProvider {

    @Override
    protected String getScreenName() {
        return getString(StringRes.aboutTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_timeline, container, false);
        RecyclerView recyclerView = rootView.findViewById(ViewIdRes.recyclerView);

        // The RecyclerView is told that its own size may change with the adapter's content.
        recyclerView.setHasFixedSize(false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DrawableRes.divider);
        recyclerView.addItemDecoration(itemDecoration);

        RecyclerView.Adapter adapter = new ColorAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public Spanned build() {
        // Each call rebuilds the text from the resource. It uses the hosting activity as context,
        // so it is meant to be called while the fragment is attached.
        return HtmlUtil.fromResource(getActivity(), StringRes.changelogInfo);
    }
}
