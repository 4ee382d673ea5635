package com.yuntongxun.ecsdk.core.storage;

/**
 * Base of the SDK's storages.
 */
public abstract class StorageBase {
}
