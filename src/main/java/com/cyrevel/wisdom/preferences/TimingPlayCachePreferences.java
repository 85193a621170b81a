package com.cyrevel.wisdom.preferences;

public class TimingPlayCachePreferences {
}
