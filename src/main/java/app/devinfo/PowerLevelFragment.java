/*
 * Shows a fixed, hard-coded list of API levels from 35 down to 3 in a RecyclerView with dividers.
 * buildLevelList creates one SummaryItem per level, and SummaryAdapter shows them with this
 * fragment as its OnSwitchListener. The fragment answers a selection with a short Snackbar and
 * ignores clicks. Nothing here reads the device, so adding a new level means adding a row to
 * buildLevelList.
 */
package app.devinfo;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.MenuRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.resources2.TextRes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.widget.DividerItemDecoration;
import app.widget.OnSwitchListener;
import app.ui.SummaryAdapter;
import app.ui.SummaryAdapter.SummaryItem;

import java.util.ArrayList;
import java.util.List;

public class PowerLevelFragment extends SectionFragment implements OnSwitchListener {

    @Override
    protected String getScreenName() {
        return getString(StringRes.powerLevelTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_timeline, container, false);
        RecyclerView recyclerView = rootView.findViewById(ViewIdRes.recyclerView);

        recyclerView.setHasFixedSize(false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // notifyDataSetChanged() is called on the adapter before it is attached to the RecyclerView.
        RecyclerView.Adapter adapter = new SummaryAdapter(
                buildLevelList(), this, StringRes.powerLevel25);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private List buildLevelList() {
        // Rows are added newest first, so position 0 is level 35 and the last position is level 3.
        // Each item takes the level number, title and summary resources, a MenuRes value and a
        // last value. The MenuRes value changes in blocks: splash for 35 to 30, mapChooser for 29
        // to 26, map for 25 to 22, main for 21 to 17, distanceDrawer for 16 and 14, and pager for
        // 13 to 3.
        List<SummaryItem> list = new ArrayList<>();
        list.add(new SummaryItem(35, TextRes.api35Title, TextRes.api35Summary, MenuRes.splash, 0));
        list.add(new SummaryItem(34, TextRes.api34Title, TextRes.api34Summary, MenuRes.splash, 0));
        // The last argument is 0 for levels 35, 34 and 32. It rises from 22.4 at level 33 to 100
        // from level 19 down, and for level 20 it is a string resource instead of a number.
        list.add(new SummaryItem(33, TextRes.api33Title, TextRes.api33Summary, MenuRes.splash, 22.4f));
        list.add(new SummaryItem(32, TextRes.api32Title, TextRes.api32Summary, MenuRes.splash, 0));
        list.add(new SummaryItem(31, TextRes.api31Title, TextRes.api31Summary, MenuRes.splash, 38.2f));
        list.add(new SummaryItem(30, TextRes.api30Title, TextRes.api30Summary, MenuRes.splash, 59.8f));
        list.add(new SummaryItem(29, TextRes.api29Title, TextRes.api29Summary, MenuRes.mapChooser, 75.9f));
        list.add(new SummaryItem(28, TextRes.api28Title, TextRes.api28Summary, MenuRes.mapChooser, 86.4f));
        // Several levels reuse a neighbour's summary resource: 27 uses 26's, 25 uses 24's, 22 uses
        // 21's, 20 uses 19's, 18 and 17 use 16's, 13 uses 12's and 10 uses 9's. Editing one of
        // those strings therefore changes more than one row.
        list.add(new SummaryItem(27, TextRes.api27Title, TextRes.api26Summary, MenuRes.mapChooser, 91.8f));
        list.add(new SummaryItem(26, TextRes.api26Title, TextRes.api26Summary, MenuRes.mapChooser, 93.7f));
        list.add(new SummaryItem(25, TextRes.api25Title, TextRes.api24Summary, MenuRes.map, 95));
        list.add(new SummaryItem(24, TextRes.api24Title, TextRes.api24Summary, MenuRes.map, 96.3f));
        list.add(new SummaryItem(23, TextRes.api23Title, TextRes.api23Summary, MenuRes.map, 98.2f));
        list.add(new SummaryItem(22, TextRes.api22Title, TextRes.api21Summary, MenuRes.map, 99.4f));
        list.add(new SummaryItem(21, TextRes.api21Title, TextRes.api21Summary, MenuRes.main, 99.6f));
        // getString needs the fragment attached. buildLevelList is called only from onCreateView,
        // where it is attached.
        list.add(new SummaryItem(20, TextRes.api20Title, TextRes.api19Summary, MenuRes.main, getString(StringRes.api20Distribution)));
        list.add(new SummaryItem(19, TextRes.api19Title, TextRes.api19Summary, MenuRes.main, 100));
        list.add(new SummaryItem(18, TextRes.api18Title, TextRes.api16Summary, MenuRes.main, 100));
        list.add(new SummaryItem(17, TextRes.api17Title, TextRes.api16Summary, MenuRes.main, 100));
        list.add(new SummaryItem(16, TextRes.api16Title, TextRes.api16Summary, MenuRes.distanceDrawer, 100));
        // level 15 left out
        list.add(new SummaryItem(14, TextRes.api14Title, TextRes.api14Summary, MenuRes.distanceDrawer, 100));
        list.add(new SummaryItem(13, TextRes.api13Title, TextRes.api12Summary, MenuRes.pager, 100));
        list.add(new SummaryItem(12, TextRes.api12Title, TextRes.api12Summary, MenuRes.pager, 100));
        // level 11 left out
        list.add(new SummaryItem(10, TextRes.api10Title, TextRes.api9Summary, MenuRes.pager, 100));
        list.add(new SummaryItem(9, TextRes.api9Title, TextRes.api9Summary, MenuRes.pager, 100));
        list.add(new SummaryItem(8, TextRes.api8Title, TextRes.api8Summary, MenuRes.pager, 100));
        list.add(new SummaryItem(7, TextRes.api7Title, TextRes.api7Summary, MenuRes.pager, 100));
        // level 5 and 6 left out
        list.add(new SummaryItem(4, TextRes.api4Title, TextRes.api4Summary, MenuRes.pager, 100));
        list.add(new SummaryItem(3, TextRes.api3Title, TextRes.api3Summary, MenuRes.pager, 100));
        // level 2 and lower left out
        return list;
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onItemSelected(int position) {
        // getView() is null when the fragment has no view, such as after it is destroyed, so no
        // Snackbar is shown then. The position is not used.
        if (getView() != null) {
            Snackbar.make(getView(), getString(StringRes.greatChoice), Snackbar.LENGTH_SHORT).show();
        }
    }
}
