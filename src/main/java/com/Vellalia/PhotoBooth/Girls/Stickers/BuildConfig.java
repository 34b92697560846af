package com.Vellalia.PhotoBooth.Girls.Stickers;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
