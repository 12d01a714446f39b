// Stand-in (the annotation is in no served jar): marks a parameter non-null; no effect.
package androidx.annotation;
public @interface RecentlyNonNull {}
