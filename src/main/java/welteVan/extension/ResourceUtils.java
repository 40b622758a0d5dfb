package welteVan.extension;

import android.content.Context;

/** Looks resources up by name, so that the code names no R class. */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        // Returns 0 when the app has no resource of that name and type.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
