/*
 * Callback receiving the clicked view and its adapter position.
 */
package app.list;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View v, int position);

}
