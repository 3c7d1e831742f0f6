/*
 * Navigation drawer fragment that shows the settings menu in a RecyclerView through a
 * ChecklistAdapter and reports the chosen section id to its host. onAttach requires the host to
 * implement NavigationCallbacks, onCreate builds the adapter and picks the starting position from
 * the intent or from saved state, and onCreateView attaches that adapter to the list. Both clicks
 * and the posted start-up task go through selectItem, which updates the highlight once the list
 * exists and passes adapter.findNonZeroFrom(pos) to the host while it is attached. The selected
 * position is saved across recreation under one bundle key.
 */
package base;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.SettingsMenu;
import app.dorvolia.settings.ViewIdRes;
import app.list.OnItemClickListener;
import app.ui.ChecklistAdapter;
import ui.text.ToggleFlag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMenuFragment extends Fragment {
    /**
     * The bundle key for the selected position, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";
    /**
     * Passed to the ChecklistAdapter constructor; the fragment reads it nowhere else.
     */
    private final boolean debugEnabled;
    /**
     * Position 1 is used when no intent extra or saved state gives one.
     */
    private int selectedPosition = 1;
    /**
     * True only when onCreate took the position from saved state; subclasses can read it.
     */
    protected boolean restored;
    private NavigationCallbacks callbacks;
    private ChecklistAdapter adapter;
    protected View contentView;
    private RecyclerView recyclerView;

    public BaseMenuFragment(final boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public ChecklistAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Valid only after onCreate; before that the adapter field is null and this call throws a
     * NullPointerException.
     */
    public SettingsMenu getMenuData() {
        return this.adapter.getModel();
    }

    /**
     * The flag argument is not read; any change simply makes the adapter reload.
     */
    protected void networkPermissionsChanged(final ToggleFlag.Disabled networkFlag) {
        this.adapter.reload();
    }

    /**
     * The host context must implement NavigationCallbacks. Otherwise attach fails with a
     * ClassCastException that wraps the cause.
     */
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            this.callbacks = (NavigationCallbacks) context;
        } catch (final ClassCastException e) {
            throw (ClassCastException) new ClassCastException("Activity must implement NavigationMenuCallbacks.").initCause(e);
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new ChecklistAdapter(this.getActivity(), this.debugEnabled);
        final Intent intent = requireActivity().getIntent();
        // Precedence: the "frag" position extra, then the "frag_id" extra mapped to a position,
        // then saved state. Only the last case sets restored.
        if ((intent != null) && intent.hasExtra("frag")) {
            // Used as given, with no range check against the adapter.
            this.selectedPosition = intent.getIntExtra("frag", 0);
        } else if ((intent != null) && intent.hasExtra("frag_id")) {
            final int fragId = intent.getIntExtra("frag_id", 0);
            // The menu model maps the section id to a position, which then follows the same path
            // as a position extra.
            this.selectedPosition = this.adapter.getModel().indexOfId(fragId);
        } else if (savedInstanceState != null) {
            // Missing key gives position 0.
            this.selectedPosition = savedInstanceState.getInt(BaseMenuFragment.STATE_SELECTED_NAVIGATION_DRAWER_POSITION);
            restored = true;
        }
        // Highlights the position before any view exists; the posted selectItem call may set it
        // again.
        this.adapter.setSelected(this.selectedPosition);
        this.adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                selectItem(position);
            }

        });
        // Posted rather than called directly, so selection and the host callback run after the
        // current lifecycle call returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                selectItem(selectedPosition);
            }

        });
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        final ViewGroup rootView = (ViewGroup) layoutInflater.inflate(LayoutRes.fragment_navigation_drawer, viewGroup, false);
        this.recyclerView = rootView
                .findViewById(ViewIdRes.navigation_list);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter was created in onCreate, which runs before this.
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment stops notifying the host. selectItem checks for null.
        this.callbacks = null;
    }

    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final ChecklistAdapter checklistAdapter = this.adapter;
        // Saves the adapter's current selection, or the stored field when there is no adapter.
        outState.putInt(BaseMenuFragment.STATE_SELECTED_NAVIGATION_DRAWER_POSITION, (checklistAdapter == null) ? this.selectedPosition : checklistAdapter
                .getSelected());
    }

    /**
     * Called for list clicks and once after onCreate. For example, with the list and adapter
     * present and a host attached, selectItem(3) highlights position 3, stores it for saving, and
     * sends the host adapter.findNonZeroFrom(3).
     */
    public void selectItem(final int pos) {
        // The highlight is updated only once the list view exists. The host is still notified
        // either way.
        if ((this.recyclerView != null) && (this.adapter != null)) {
            this.adapter.setSelected(pos);
            this.selectedPosition = pos;
        }
        if (this.callbacks != null) {
            // Without an adapter the host receives id 1.
            final long sectionId = (adapter != null) ? adapter.findNonZeroFrom(pos) : 1;
            this.callbacks.onNavigationItemSelected(sectionId);
        }
    }

    /**
     * Maps the section id to its position and highlights it. It neither notifies the host nor
     * updates selectedPosition.
     */
    public void setSelectedItem(final int sectionId) {
        this.adapter.setSelected(this.adapter.positionOf(sectionId));

    }

    /**
     * Implemented by the hosting activity; onAttach casts the context to this type.
     */
    public interface NavigationCallbacks {
        void onNavigationItemSelected(final long sectionId);
    }

}
