/*
 * Each getter names a resource type and defers to getId, so callers pass only the resource's name.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package.
 */
public class ResourceUtils {

    public static int getLayId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getWidgetId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorID(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type, so a
        // misspelt name surfaces only where the id is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
