package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class AppIconLoader extends RequestHandler {

    private static final String logTag = "a";

    private final PackageManager packageManager;

    public AppIconLoader(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * Bitmap drawables return their own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size, with each side raised to at least 1 because createBitmap
     * rejects sizes below 1; e.g. a drawable reporting -1 by -1 yields a 1x1 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bm;
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "package".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) {
        final String packageName = data.uri.getHost();
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            Bitmap bitmap = toBitmap(drawable);
            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
            // An unknown package is logged and produces no result instead of an exception.
            return null;
        }
    }
}
