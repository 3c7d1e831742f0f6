package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import o0.t_2;
import o0.w_2;
import o0.y_2;

/**
 * Supplies an installed app's icon as a bitmap for any request whose scheme is "package", taking
 * the package name from the host.
 */
public class AppIconLoader extends y_2 {

    private static final String logTag = "a";

    private final PackageManager packageManager;

    public AppIconLoader(Context context) {
        packageManager = context.getPackageManager();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic size is -1 for drawables without one. Clamping to 1 keeps
            // Bitmap.createBitmap from throwing on a zero or negative size.
            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it last
            // had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bm;
        }
    }

    @Override
    public boolean c(w_2 data) {
        // Constant-first equals, so a null scheme gives false rather than throwing.
        return "package".equals(data.d.getScheme());
    }

    @Override
    public y_2.a_2 f(w_2 data, int networkPolicy) {
        final String packageName = data.d.getHost();
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            Bitmap bitmap = toBitmap(drawable);
            return new y_2.a_2(bitmap, t_2.e_2.NETWORK);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
            return null;
        }
    }
}
