/*
 * Base fragment for sections shown as a RecyclerView list. onCreateView gets the Data helper,
 * clears items, lets the subclass fill them through loadItems, then inflates the list layout,
 * binds an EntryAdapter over items and calls onContentReady last. Subclasses change items and call
 * notifyAdapter or notifyItemsChanged to redraw. The adapter and progress bar are set only in
 * onCreateView, so notifyAdapter, notifyItemsChanged and setProgressVisible need it to have run
 * first.
 */
package app.devinfo;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.ui.EntryAdapter;
import app.widget.DividerItemDecoration;
import app.widget.OnSwitchListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.devchecklib.Data;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerSectionFragment extends SectionFragment implements OnSwitchListener {
    /**
     * List handed to the adapter; subclasses fill it in loadItems.
     */
    protected final List items = new ArrayList<>();
    private EntryAdapter adapter;
    protected Data data;
    private ProgressBar progressBar;

    @Override
    public void onItemSelected(int position) {
        if (getView() != null) {
            // The Snackbar is shown only while the view exists.
            Snackbar.make(getView(), getString(StringRes.item_snackbar_message), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClicked(int position) {
    }

    protected void notifyAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.data = Data.with(getActivity());
        // Cleared before loadItems so a recreated view does not append a second copy of the
        // entries.
        this.items.clear();
        loadItems();
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(LayoutRes.fragment_section_list, viewGroup, false);
        this.progressBar = rootView.findViewById(ViewIdRes.progress);
        RecyclerView recyclerView = rootView.findViewById(ViewIdRes.section_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        this.adapter = new EntryAdapter(this.items, this);
        this.adapter.notifyDataSetChanged();
        recyclerView.setAdapter(this.adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration makes item updates redraw without an animated transition.
            itemAnimator.setChangeDuration(0L);
        }
        // Runs after the adapter and progress bar are set, so subclasses can use them here.
        onContentReady();
        return rootView;
    }

    /**
     * Each listed position is redrawn separately; passing no positions does nothing.
     */
    protected void notifyItemsChanged(int... positions) {
        for (int position : positions) {
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    protected void setProgressVisible(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected abstract void loadItems();

    protected void onContentReady() {
    }
}
