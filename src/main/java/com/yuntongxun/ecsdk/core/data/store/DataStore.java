package com.yuntongxun.ecsdk.core.data.store;

/**
 * The SDK's key-value store of the logged-in account.
 */
public class DataStore {
}
