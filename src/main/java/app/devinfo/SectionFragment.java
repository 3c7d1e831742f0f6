/*
 * Base for section screens. createInstance maps a numeric section id to its fragment subclass and
 * stores the id in the arguments under ARG_ITEM_ID. On attach, the screen name is logged as a
 * screen view when the application supplies analytics. On start, it becomes the title when the
 * host is MainActivity. Subclasses supply the name through getScreenName.
 */
package app.devinfo;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.fragments.InfoFragment;

import app.helpers.Analytics;

public abstract class SectionFragment extends Fragment {
    public static final String ARG_ITEM_ID = "section_id";

    /**
     * Creates a detail fragment instance for the section with the given id.
     */
    public static SectionFragment createInstance(int sectionId) {
        SectionFragment fragment;
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_ID, sectionId);
        // Ids 12 and 13 have no case, so they, like any id outside 1 to 18, throw
        // IllegalArgumentException.
        switch (sectionId) {
            case 1:
                fragment = new SystemFragment();
                break;
            case 2:
                fragment = new PackageListFragment();
                break;
            case 3:
                fragment = new StorageFragment();
                break;
            case 4:
                fragment = new DisplayInfoFragment();
                break;
            case 5:
                fragment = new DeviceIdFragment();
                break;
            case 6:
                fragment = new SensorListFragment();
                break;
            case 7:
                fragment = new CameraFragment();
                break;
            case 8:
                fragment = new SignalFragment();
                break;
            case 9:
                fragment = new WifiSignalFragment();
                break;
            case 10:
                fragment = new MicFragment();
                break;
            case 11:
                fragment = new BatteryFragment();
                break;
            case 14:
                fragment = new InfoFragment();
                break;
            case 15:
                fragment = new PowerLevelFragment();
                break;
            case 16:
                fragment = new NetworkInfoFragment();
                break;
            case 17:
                fragment = new EmbossFragment();
                break;
            case 18:
                fragment = new AboutFragment();
                break;
            default:
                throw new IllegalArgumentException("No AbstractSectionDetailFragment with id "
                        + sectionId);
        }
        // The id travels in the arguments, which the system keeps when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host's application to be a DevApplication; any other class throws
        // ClassCastException.
        DevApplication appInstance = (DevApplication) activity.getApplication();
        Analytics analytics = appInstance.getAnalytics();
        if (analytics != null) {
            // getScreenName runs after super.onAttach, so subclasses may resolve strings in it.
            analytics.logScreenView(getScreenName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MainActivity) {
            String screenName = getScreenName();
            // A null name leaves the current title unchanged.
            if (screenName != null) {
                ((MainActivity) getActivity()).setScreenTitle(screenName);
            }
        }
    }

    protected abstract String getScreenName();
}
