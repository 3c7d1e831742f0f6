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
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconLoader(context));
        this.imageLoader = builder.build();
        this.packageManager = context.getPackageManager();
        this.packages = list;
    }

    private CharSequence getAppLabel(PackageInfo packageInfo) {
        // Requires applicationInfo to be present on every listed package.
        return packageInfo.applicationInfo.loadLabel(this.packageManager);
    }

    public void bindPackage(PackageViewHolder packageViewHolder, int n) {
        packageViewHolder.bind(this.packageManager, (PackageInfo)this.packages.get(n));
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout17, viewGroup, false);
        return new PackageViewHolder(this.listener, viewGroup);
    }

    @Override
    public int getItemCount() {
        return this.packages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        this.bindPackage((PackageViewHolder)holder, n);
    }

    public PackageInfo getPackage(int n) {
        return (PackageInfo)this.packages.get(n);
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
            super((View)viewGroup);
            this.listener = onSwitchListener;
            this.nameView = (TextView)viewGroup.findViewById(ViewIdRes.viewId14);
            this.installerView = (TextView)viewGroup.findViewById(ViewIdRes.viewId35);
            this.packageNameView = (TextView)viewGroup.findViewById(ViewIdRes.viewId45);
            this.versionNameView = (TextView)viewGroup.findViewById(ViewIdRes.viewId69);
            this.versionCodeView = (TextView)viewGroup.findViewById(ViewIdRes.viewId71);
            this.minSdkView = (TextView)viewGroup.findViewById(ViewIdRes.viewId37);
            this.minSdkLabel = (TextView)viewGroup.findViewById(ViewIdRes.viewId39);
            this.targetSdkView = (TextView)viewGroup.findViewById(ViewIdRes.viewId61);
            this.iconView = (ImageView)viewGroup.findViewById(ViewIdRes.viewId60);
            viewGroup.setOnClickListener((View.OnClickListener)this);
            viewGroup.setOnLongClickListener(this);
        }

        public void bind(PackageManager packageManager, PackageInfo packageInfo) {
            this.nameView.setText(PackageAdapter.this.getAppLabel(packageInfo));
            this.packageNameView.setText((CharSequence)packageInfo.packageName);
            // The installer name can be null, for example for packages with no recorded installer.
            this.installerView.setText((CharSequence)packageManager.getInstallerPackageName(packageInfo.packageName));
            this.versionNameView.setText((CharSequence)packageInfo.versionName);
            this.versionCodeView.setText((CharSequence)String.valueOf(packageInfo.versionCode));
            // applicationInfo.minSdkVersion exists from API 24; below that, label and value are
            // hidden (8 is View.GONE).
            if (Build.VERSION.SDK_INT >= 24) {
                this.minSdkView.setText((CharSequence)String.valueOf(packageInfo.applicationInfo.minSdkVersion));
            } else {
                this.minSdkLabel.setVisibility(8);
                this.minSdkView.setVisibility(8);
            }
            this.targetSdkView.setText((CharSequence)String.valueOf(packageInfo.applicationInfo.targetSdkVersion));
            PackageAdapter.this.imageLoader.load("package://"+packageInfo.packageName).into(this.iconView);
        }

        public void onClick(View view) {
            // Passes the raw adapter position; this list has no header row. listener must be
            // non-null here and in onLongClick.
            this.listener.onItemClicked(this.getAdapterPosition());
        }

        public boolean onLongClick(View view) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.nameView.getText().toString());
            builder.append(" ");
            builder.append(this.packageNameView.getText().toString());
            builder.append(" ");
            builder.append(this.versionNameView.getText().toString());
            // 0 is View.VISIBLE, so min SDK is copied only on API 24 and up: "<name> <package> 1.0
            // min. SDK 21,  target SDK 33", with two spaces after the comma.
            if (this.minSdkLabel.getVisibility() == 0) {
                builder.append(" min. SDK ");
                builder.append(this.minSdkView.getText().toString());
                builder.append(", ");
            }
            builder.append(" target SDK ");
            builder.append(this.targetSdkView.getText().toString());
            Context context = view.getContext();
            ClipboardUtil.copyToClipboard(context, context.getString(StringRes.string37), builder.toString());
            this.listener.onItemSelected(this.getAdapterPosition());
            return true;
        }
    }

}
