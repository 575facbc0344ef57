package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

/** Stand-in for the analytics SDK's exception parser: the exception, where it was thrown, and the thread. */
public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        String at = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ")" : "";
        return t.getClass().getSimpleName() + at + " {" + threadName + "}";
    }
}
