/*
 * Builds image loaders tagged with a marker extra and later recognizes them. The factory lambda,
 * reached through a, creates a builder from the context, stores y.a under
 * DefaultSingletonImageLoaderKey in the builder's extras, then builds. isDefault returns true when
 * a loader's default extras give a non-null value for that key.
 */
package coil3;

import android.content.Context;

import i4.y;

public final class SingletonImageLoader_commonKt {
    private static final Extras.Key<y> DefaultSingletonImageLoaderKey = new Extras.Key(y.a);

    private static final ImageLoader DefaultSingletonImageLoaderFactory$lambda$1(Context context) {
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        Extras.Builder extrasBuilder = builder.getExtras();
        Extras.Key key = DefaultSingletonImageLoaderKey;
        y value = y.a;
        // Without this entry the key holds nothing set here, and isDefault's check depends only on
        // what getDefaults returns.
        extrasBuilder.set(key, value);
        return builder.build();
    }

    static final boolean isDefault(ImageLoader imageLoader) {
        return imageLoader.getDefaults().getExtras().get(DefaultSingletonImageLoaderKey) != null;
    }

    public static ImageLoader a(Context context) {
        return DefaultSingletonImageLoaderFactory$lambda$1(context);
    }

    static final SingletonImageLoader.Factory DefaultSingletonImageLoaderFactory = new e();
}
