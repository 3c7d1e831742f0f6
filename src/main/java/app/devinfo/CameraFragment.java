/*
 * Shows one tab page per camera in a ViewPager once camera permission is available. onCreateView
 * either builds the pages at once (before Android M, or when permission is already granted) or
 * asks MainActivity for it with request code 1. The answer arrives later as a ToggleFlag.Inactive
 * event on the application's event bus, which is registered in onStart and unregistered in onStop.
 * Child pages report back in two ways: setCameraValue sets a tab title, and a TextResource.IdText
 * event shows an error message.
 */
package app.devinfo;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.devchecklib.Data;

import app.ui.TabsAdapter;
import ui.text.TextResource;
import ui.text.ToggleFlag;

import com.squareup.otto.Subscribe;

public class CameraFragment extends SectionFragment {

    private TabsAdapter cameraPagerAdapter;
    private ViewPager viewPager;
    private PagerTabStrip tabStrip;
    private TextView errorText;
    private Button permissionButton;

    @Override
    protected String getScreenName() {
        return getString(StringRes.cameraTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_cameras, container, false);
        viewPager = rootView.findViewById(ViewIdRes.cameraPager);
        tabStrip = rootView.findViewById(ViewIdRes.pagerTabStrip);
        errorText = rootView.findViewById(ViewIdRes.errorText);
        permissionButton = rootView.findViewById(ViewIdRes.permissionButton);
        // The button makes the same request with code 1 as onCreateView, so the user can retry
        // after a denial.
        permissionButton.setOnClickListener(CameraFragment.this::requestCameraPermission);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat
                .checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCameras();
        } else {
            ((MainActivity) getActivity()).requestPermission(1, android.Manifest.permission.CAMERA);
        }

        return rootView;
    }

    private void requestCameraPermission(View view) {
        ((MainActivity) getActivity()).requestPermission(1, android.Manifest.permission.CAMERA);
    }

    @Subscribe
    public void cameraPermissionChanged(ToggleFlag.Inactive e) {
        // A denial only shows the retry button, and the pager gets no adapter.
        if (e.isEnabled()) {
            permissionButton.setVisibility(View.GONE);
            setupCameras();
        } else {
            permissionButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupCameras() {
        // The page count equals the number of cameras in the shared Data; zero falls into the
        // error branch below.
        int numberOfCameras = Data.with(getActivity()).cameras.getNumberOfCameras();
        cameraPagerAdapter = new TabsAdapter(getActivity(), getChildFragmentManager());
        cameraPagerAdapter.setCount(numberOfCameras);
        viewPager.setAdapter(cameraPagerAdapter);

        if (cameraPagerAdapter.getCount() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            ViewPager.LayoutParams tabStripLayoutParams = (ViewPager.LayoutParams) tabStrip.getLayoutParams();
            // Marking the tab strip as a decor view makes the ViewPager keep it fixed beside the
            // pages instead of treating it as a page.
            tabStripLayoutParams.isDecor = true;
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void cameraError(TextResource.IdText error) {
        // The event is posted by a camera page that got no data. Its text is resolved against the
        // activity and shown in errorText.
        errorText.setText(error.resolve(requireActivity()));
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((DevApplication)requireActivity().getApplication()).getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((DevApplication)requireActivity().getApplication()).getEventBus().unregister(this);
    }

    public void setCameraValue(int id, String value) {
        // setupCameras must have run first, since the adapter field is assigned only there; before
        // that it is null.
        cameraPagerAdapter.setTitle(id, value);
    }
}
