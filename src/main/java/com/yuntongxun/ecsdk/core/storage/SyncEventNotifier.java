/*
 * Registry of String listeners tied to a StorageBase owner; its dispatch hook does nothing.
 */
package com.yuntongxun.ecsdk.core.storage;

public final class SyncEventNotifier extends ObserverRegistry<Object, String>{

	final StorageBase owner; 
	
	SyncEventNotifier(StorageBase owner) {
		this.owner = owner;
	}

	@Override
	protected final void onDispatched() {}

}
