/*
 * Looks up resource ids by type and name in the app's own package; a name that matches nothing
 * gives 0.
 */
package com.sobot.chat.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtils {
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
