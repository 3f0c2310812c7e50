// Stand-in for android-gif-drawable's GifDrawable (the animated GIF drawable). The stand-in
// GifImageView never makes one: the app only checks for it with instanceof.
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;

/**
 * Abstract here and decodes nothing, while the real GifDrawable is concrete.
 */
public abstract class GifDrawable extends Drawable {
}
