/*
 * Builds log settings that pair a tag with a message prefix, by default the simple name of the
 * class that created the logger, found by walking the current thread's stack past the VM, Thread
 * and Logger frames.
 */
package com.Elvitro.CartoonEffectPhoto.logging;

import java.util.HashSet;
import java.util.Set;

public final class Logger
{
    /**
     * The frames to skip while looking for the caller: the VM's stack helper, Thread.getStackTrace
     * and the Logger's own methods.
     */
    private static final Set<String> IGNORED_CLASSES = new HashSet<>(3);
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
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int j = 0; ; j++)
        {
            if (j >= stack.length)
                return Logger.class.getSimpleName();
            String className = stack[j].getClassName();
            if(!IGNORED_CLASSES.contains(className)) {
                // Only the text after the last dot is kept, so com.example.Foo gives Foo; a nested
                // class keeps its dollar sign, as in Outer$Inner.
                String[] parts = className.split("\\.");
                return parts[parts.length - 1];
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
        // An empty prefix stays empty; any other gains a colon and a space, so Foo becomes "Foo:
        // ".
        if (prefix.length() > 0)
            prefix = prefix + ": ";
        this.prefix = prefix;
    }

}
