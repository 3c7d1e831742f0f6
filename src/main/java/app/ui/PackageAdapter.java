package app.ui;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.helpers.AppIconLoader;
import app.helpers.ClipboardUtil;
import app.widget.OnSwitchListener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.squareup.picasso.Picasso;

public class PackageAdapter extends RecyclerView.Adapter {
    private final List packages;
    private final Picasso imageLoader;
    private final PackageManager packageManager;
    private final OnSwitchListener listener;

    public PackageAdapter(Context context, List list, OnSwitchListener onSwitchListener) {
        this.listener = onSwitchListener;
        // A Picasso built per adapter so that AppIconLoader is registered for the icon requests in
        // bind.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconLoader(context));
        this.imageLoader = builder.build();
        this.packageManager = context.getPackageManager();
        this.packages = list;
    }

    private CharSequence getAppLabel(PackageInfo packageInfo) {
        // Loaded from the PackageManager on every bind; the label is not cached.
        return packageInfo.applicationInfo.loadLabel(this.packageManager);
    }

    public void bindPackage(PackageViewHolder packageViewHolder, int position) {
        packageViewHolder.bind(this.packageManager, (PackageInfo)this.packages.get(position));
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout17, viewGroup, false);
        return new PackageViewHolder(this.listener, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.packages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only ever creates PackageViewHolder.
        this.bindPackage((PackageViewHolder)holder, position);
    }

    public PackageInfo getPackage(int position) {
        return (PackageInfo)this.packages.get(position);
    }

    public class PackageViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnLongClickListener,
    View.OnClickListener {
        private final OnSwitchListener listener;
        private final TextView nameView;
        private final TextView packageNameView;
        private final TextView versionNameView;
        private final TextView versionCodeView;
        private final TextView minSdkLabel;
        private final TextView minSdkView;
        private final TextView targetSdkView;
        private final TextView installerView;
        private final ImageView iconView;

        PackageViewHolder(OnSwitchListener onSwitchListener, ViewGroup viewGroup) {
            super(viewGroup);
            this.listener = onSwitchListener;
            this.nameView = viewGroup.findViewById(ViewIdRes.viewId14);
            this.installerView = viewGroup.findViewById(ViewIdRes.viewId35);
            this.packageNameView = viewGroup.findViewById(ViewIdRes.viewId45);
            this.versionNameView = viewGroup.findViewById(ViewIdRes.viewId69);
            this.versionCodeView = viewGroup.findViewById(ViewIdRes.viewId71);
            this.minSdkView = viewGroup.findViewById(ViewIdRes.viewId37);
            this.minSdkLabel = viewGroup.findViewById(ViewIdRes.viewId39);
            this.targetSdkView = viewGroup.findViewById(ViewIdRes.viewId61);
            this.iconView = viewGroup.findViewById(ViewIdRes.viewId60);
            // The whole row is the click target, for both tap and long press.
            viewGroup.setOnClickListener(this);
            viewGroup.setOnLongClickListener(this);
        }

        public void bind(PackageManager packageManager, PackageInfo packageInfo) {
            this.nameView.setText(PackageAdapter.this.getAppLabel(packageInfo));
            this.packageNameView.setText(packageInfo.packageName);
            // A null installer name shows as empty text, since TextView.setText treats null as an
            // empty string.
            this.installerView.setText(packageManager.getInstallerPackageName(packageInfo.packageName));
            this.versionNameView.setText(packageInfo.versionName);
            this.versionCodeView.setText(String.valueOf(packageInfo.versionCode));
            // applicationInfo.minSdkVersion exists from API 24; below that, label and value are
            // hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.minSdkView.setText(String.valueOf(packageInfo.applicationInfo.minSdkVersion));
            } else {
                // The label's visibility is the flag that onLongClick reads; SDK_INT is fixed at
                // runtime, so a row hidden here never needs to be shown again.
                this.minSdkLabel.setVisibility(View.GONE);
                this.minSdkView.setVisibility(View.GONE);
            }
            this.targetSdkView.setText(String.valueOf(packageInfo.applicationInfo.targetSdkVersion));
            PackageAdapter.this.imageLoader.load("package://"+packageInfo.packageName).into(this.iconView);
        }

        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) when the row is leaving the list, and
            // that value is passed on as is.
            this.listener.onItemClicked(this.getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            // Built from the texts on screen, so the copy matches what the row shows.
            StringBuilder builder = new StringBuilder();
            builder.append(this.nameView.getText().toString());
            builder.append(" ");
            builder.append(this.packageNameView.getText().toString());
            builder.append(" ");
            builder.append(this.versionNameView.getText().toString());
            // Min SDK is copied only on API 24 and up: "<name> <package> 1.0
            // min. SDK 21,  target SDK 33", with two spaces after the comma.
            if (this.minSdkLabel.getVisibility() == View.VISIBLE) {
                builder.append(" min. SDK ");
                builder.append(this.minSdkView.getText().toString());
                builder.append(", ");
            }
            builder.append(" target SDK ");
            builder.append(this.targetSdkView.getText().toString());
            Context context = view.getContext();
            ClipboardUtil.copyToClipboard(context, context.getString(StringRes.string37), builder.toString());
            // Reports the row after copying; returning true consumes the long press, so no tap
            // follows.
            this.listener.onItemSelected(this.getAdapterPosition());
            return true;
        }
    }

}
