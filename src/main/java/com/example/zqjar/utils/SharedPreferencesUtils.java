package com.example.zqjar.utils;

/** The same preferences file and methods as com.britevio.utils.SharedPreferencesUtils. */
public class SharedPreferencesUtils extends com.britevio.utils.SharedPreferencesUtils {
}
