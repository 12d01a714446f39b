package ru.ixmelin.obraztsov_develop.codesamples_golang;

/** What Gradle would generate for this build: the Go samples app. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "ru.ixmelin.obraztsov_develop.codesamples_golang";
}
