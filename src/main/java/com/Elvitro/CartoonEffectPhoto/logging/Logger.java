package com.Elvitro.CartoonEffectPhoto.logging;

import java.util.HashSet;
import java.util.Set;

/**
 * Tagged logger whose prefix defaults to the simple name of the first class on the stack that is
 * not the VM, Thread or Logger itself.
 */
public final class Logger
{
    private static final Set<String> IGNORED_CLASSES = new HashSet(3);
    private final String prefix;
    private final String tag;
    private int stackDepth = 3;

    static
    {
        IGNORED_CLASSES.add("dalvik.system.VMStack");
        IGNORED_CLASSES.add(Thread.class.getCanonicalName());
        IGNORED_CLASSES.add(Logger.class.getCanonicalName());
    }

    private static String callerClassName()
    {
        StackTraceElement localStackTraceElement[] = Thread.currentThread().getStackTrace();
        int i = localStackTraceElement.length;
        // The frames are scanned from the top. If every frame is ignored, the logger's own name is
        // used.
        for (int j = 0; ; j++)
        {
            if (j >= i)
                return Logger.class.getSimpleName();
            String str = localStackTraceElement[j].getClassName();
            if(!IGNORED_CLASSES.contains(str)) {
                String[] arrayOfString = str.split("\\.");
                return arrayOfString[(-1 + arrayOfString.length)];
            }
        }
    }

    public Logger()
    {
        this("tensorflow", null);
    }

    public Logger(String tag, String prefix)
    {
        this.tag = tag;
        if (prefix == null)
            prefix = callerClassName();
        // An empty prefix stays empty, so no stray ": " separator is added.
        if (prefix.length() > 0)
            prefix = prefix + ": ";
        this.prefix = prefix;
    }

}
