package com.syvovio.health;

/**
 * Build settings (Gradle generates this class; this build has no Gradle).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
