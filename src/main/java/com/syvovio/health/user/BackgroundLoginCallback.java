/*
 * Receives EMCallBack login results for LoginBackgroudService and keeps a reference to the
 * service, but its progress, error and success methods have empty bodies.
 */
package com.syvovio.health.user;

import com.easemob.EMCallBack;

public final class BackgroundLoginCallback implements EMCallBack {
	
	final LoginBackgroudService service;
	
	BackgroundLoginCallback(LoginBackgroudService service){
		this.service = service;
	}

	@Override
	public final void onProgress(int progress, String status) {
	}

	@Override
	public final void onError(int code, String message) {
	}

	@Override
	public final void onSuccess() {
	}
	
}
