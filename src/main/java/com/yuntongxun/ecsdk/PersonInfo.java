package com.yuntongxun.ecsdk;

/**
 * The logged-in user's profile.
 */
public class PersonInfo {
}
