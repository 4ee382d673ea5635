/*
 * Regroups a byte stream of any length into chunks of the container's size. The listener is called
 * each time the container fills, and leftover bytes wait in it for the next process call.
 */
package com.dalvotro.smartfetal.analysis;

import android.util.Log;

public class HKBytesRestructure {
	
	public static final String TAG = "HKBytesRestructure";

	private RestructureDataListener mListener;
	private byte[] mContainer;
	private int mContainerPos = 0;
	
	public HKBytesRestructure(int outputSize){
		this(outputSize, null);
	}
	
	public HKBytesRestructure(int outputSize, RestructureDataListener listener){
		mContainer = new byte[outputSize];
		mListener = listener;
	}
	
	public int process(byte[] inputBytes){
		if(inputBytes == null || inputBytes.length <= 0){
			Log.e(TAG, "inputBytes is error!");
			return -1;
		}
		
		int srcPos = 0;
		while(srcPos < inputBytes.length){
			// Copies only what fits. For example, with size 640, position 600 and 100 input bytes,
			// it copies 40, emits a chunk, then copies the remaining 60.
			int rest = mContainer.length - mContainerPos;
			int length = inputBytes.length - srcPos;
			length = rest < length ? rest : length;
			System.arraycopy(inputBytes, srcPos, mContainer, mContainerPos, 
							length);
			mContainerPos += length;
			srcPos += length;
			if(mContainerPos == mContainer.length){
				// The same array is reused and then overwritten, so the listener must use it
				// before returning.
				mListener.onRestructure(mContainer);
				mContainerPos = 0;
			}
		}
		
		return 0;
	}

	public void setRestructureDataListener(RestructureDataListener listener){
		mListener = listener;
	}
	
	public interface RestructureDataListener{
		void onRestructure(byte[] outputBytes);
	}
}
