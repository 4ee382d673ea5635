/*
 * Abstract Runnable base holding an integer command type fixed at construction; run does nothing
 * unless overridden.
 */
package com.synelix.sdk.core;

/**
 * Base command task.
 * 
 */
public 
abstract 
class 
ICommand
implements 
Runnable {

	protected int mCommandType;

	ICommand(int commandType) {
		this.mCommandType = commandType;
	}

	public int getCommandType() {
		return mCommandType;
	}

	@Override
	public void run() {
		
	}
	protected abstract void doBaseReuqest();
}
