/*
 * Fills the system section list with CPU, GPU, RAM and feature entries from the inherited data
 * object, each group under its own header item, and also initialises display data that this
 * section does not list.
 */
package app.devinfo;

import app.dorvolia.settings.SectionItem;
import app.dorvolia.settings.StringRes;

public class SystemFragment extends RecyclerSectionFragment {

    @Override
    protected void loadItems() {
        // Assemble list from given content
        items.add(new SectionItem(StringRes.cpu_title));
        // Each addAll follows the header it belongs under, so moving a line moves those entries
        // into another group.
        items.addAll(data.system.getAll(0, 1, 2, 3));
        items.add(new SectionItem(StringRes.gpu_title));
        items.addAll(data.system.getAll(4, 5, 7, 6, 80, 82, 84));
        items.addAll(data.opengl.getAll(true));
        items.add(new SectionItem(StringRes.ram_title));
        items.addAll(data.system.getAll(36, 8, 34, 32, 33, 78, 77, 81));
        items.add(new SectionItem(StringRes.features_title));
        items.addAll(data.features.getAll(38, 39, 40, 41, 42, 43, 44, 45, 47, 49, 46, 48, 67, 50, 51, 52, 53, 57, 68,
                54, 55, 56, 59, 60, 58, 61, 62, 63, 64, 65, 66, 69, 70, 71, 72, 73, 74, 37, 75, 76));

        // Initialize the display data, which is not listed in this section
        data.display.init(getActivity(), false);
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.cpu_screenname);
    }

}
