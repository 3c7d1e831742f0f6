/*
 * Fills a fixed display-information layout from the shared Data display list, with no list
 * adapter: each text view gets one entry's value. The first two values are placed by orientation.
 * The last two appear only on Android Q and later, and below that their titles are hidden.
 */
package app.devinfo;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixplicity.devchecklib.Data;

public class DisplayInfoFragment extends SectionFragment {

    public DisplayInfoFragment() {
        // This asks the host to include this fragment's options menu. Doing it in the constructor
        // makes it hold for every instance.
        setHasOptionsMenu(true);
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.displayTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_display, container, false);
        populateDisplayInfo(rootView);
        return rootView;
    }

    private void populateDisplayInfo(View rootView) {
        Data data = Data.with(getActivity());
        // The display data is initialised before any entry is read, so the values reflect the
        // activity at the time the view is created.
        data.display.init(getActivity(), true);
        int deviceSdkVersionNumber = Build.VERSION.SDK_INT;

        final TextView displayItem2 = rootView.findViewById(ViewIdRes.displayItem2);
        final TextView displayItem1 = rootView.findViewById(ViewIdRes.displayItem1);

        final float ROTATION_DISPLAY_PORTRAIT = 270;
        // Rotating by 270 degrees makes displayItem2 read vertically.
        displayItem2.setRotation(ROTATION_DISPLAY_PORTRAIT);

        // Redraw the parent after rotating the label
        ((View) displayItem2.getParent()).postInvalidate();

        // Portrait puts entry 1 in the rotated displayItem2 and entry 0 in displayItem1; landscape
        // swaps them.
        if (data.display.isPortrait()) {
            displayItem2.setText(data.display.get(1).value);
            displayItem1.setText(data.display.get(0).value);
        } else {
            displayItem1.setText(data.display.get(1).value);
            displayItem2.setText(data.display.get(0).value);
        }

        ((TextView) rootView.findViewById(ViewIdRes.displayItem3)).setText(data.display.get(2).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem4)).setText(data.display.get(3).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem5)).setText(data.display.get(4).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem7)).setText(data.display.get(5).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem8)).setText(data.display.get(9).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem6)).setText(data.display.get(6).value);
        ((TextView) rootView.findViewById(ViewIdRes.displayItem10)).setText(data.display.get(7).value);
        // View ids and entry indexes in the assignments above do not line up: displayItem7 gets
        // entry 5, displayItem8 entry 9, displayItem6 entry 6 and displayItem10 entry 7, and entry
        // 8 is not shown.
        if (deviceSdkVersionNumber >= Build.VERSION_CODES.Q) {
            ((TextView) rootView.findViewById(ViewIdRes.displayItem9)).setText(data.display.get(10).value);
            ((TextView) rootView.findViewById(ViewIdRes.displayItem11)).setText(data.display.get(11).value);
        } else {
            // Below Q only the two titles are hidden; displayItem9 and displayItem11 keep whatever
            // the layout gives them.
            rootView.findViewById(ViewIdRes.displayTitle7).setVisibility(View.GONE);
            rootView.findViewById(ViewIdRes.displayTitle8).setVisibility(View.GONE);
        }
    }
}
