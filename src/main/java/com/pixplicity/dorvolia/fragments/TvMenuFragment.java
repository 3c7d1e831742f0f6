/*
 * Menu fragment built with the true flag. It registers on the application event bus between
 * onStart and onStop and passes ToggleFlag.Disabled events on to the base menu fragment.
 */
package com.pixplicity.dorvolia.fragments;

import com.pixplicity.dorvolia.DevApplication;

import base.BaseMenuFragment;

import com.squareup.otto.Subscribe;

import ui.text.ToggleFlag;

public class TvMenuFragment extends BaseMenuFragment {

    @Override
    @Subscribe
    public void networkPermissionsChanged(ToggleFlag.Disabled disabled) {
        super.networkPermissionsChanged(disabled);
    }

    public TvMenuFragment() {
        super(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((DevApplication) getActivity().getApplication()).getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((DevApplication) getActivity().getApplication()).getEventBus().unregister(this);
    }

}
