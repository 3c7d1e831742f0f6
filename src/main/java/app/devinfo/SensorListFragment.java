/*
 * Lists sensor entries fetched from data.sensors in a fixed index sequence, and that sequence sets
 * their display order.
 */
package app.devinfo;

import app.dorvolia.settings.StringRes;

public class SensorListFragment extends RecyclerSectionFragment {

    @Override
    protected String getScreenName() {
        return getString(StringRes.title_sensors);
    }

    @Override
    protected void loadItems() {
        items.addAll(data.sensors.getAll(
                10, 11, 14, 15, 17, 18, 19, 20, 22, 23, 24, 25, 26, 12, 13, 27, 28, 29
        ));
    }

}
