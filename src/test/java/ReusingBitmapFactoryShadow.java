/*
 * Decoding into an existing bitmap is done by clearing inBitmap, letting the stock shadow build a
 * new bitmap, and then returning the caller's bitmap instead, so the new one is thrown away.
 */
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/** Robolectric's BitmapFactory ignores inBitmap, which Fresco decodes into: this one decodes, then hands inBitmap back. */
@Implements(BitmapFactory.class)
public class ReusingBitmapFactoryShadow extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream stream, Rect padding, BitmapFactory.Options options) {
        Bitmap target = options == null ? null : options.inBitmap;
        if (target != null) {
            // Once cleared, inBitmap is not set back, so the caller's options hold null after the
            // call.
            options.inBitmap = null;
        }
        Bitmap decoded = ShadowBitmapFactory.decodeStream(stream, padding, options);
        // A failed decode (null) still gives null, even when a target bitmap was passed.
        return target != null && decoded != null ? target : decoded;
    }
}
