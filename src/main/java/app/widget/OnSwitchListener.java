/*
 * Callback for a switcher item at a position being selected or clicked.
 */
package app.widget;

public interface OnSwitchListener {

    public void onItemSelected(int position);

    public void onItemClicked(int position);

}
