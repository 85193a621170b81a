package com.cyrevel.wisdom.config;

public class BaiduStatistics {
}
