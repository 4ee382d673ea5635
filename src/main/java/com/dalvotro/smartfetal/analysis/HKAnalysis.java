/*
 * Feeds raw 16-bit PCM bytes to HKAnalysisCore in fixed blocks. preprocessPcm checks the buffers,
 * keeps the output buffer, then hands the input to HKBytesRestructure. Its callback passes each
 * 640-byte block, with that buffer, to processPcm, which writes filtered audio into it and reports
 * BPM through the listener. The mode only picks the BPM range searched: 100–180 for BABY, 50–130
 * for ADULT.
 */
package com.dalvotro.smartfetal.analysis;

import android.util.Log;

public class HKAnalysis {
	public static final String TAG = "HKAnalysis";
	private static final int CONTAINER_PCM_SIZE = 640;
	public static enum AnalysisMode{ BABY, ADULT };
	HKAnalysisCore mAnalysisCore;
	private HKBytesRestructure mBytesRestructure;
	byte[] mOutputPcm;
	
	public HKAnalysis(AnalysisMode mode){
		this(mode, null);
	}
	
	public HKAnalysis(AnalysisMode mode, HKAnalysisDataListener listener){
        if (mode == AnalysisMode.BABY) {
            mAnalysisCore = new HKAnalysisCore(10, 6, 180, 100, listener);
        } else if (mode == AnalysisMode.ADULT) {
            mAnalysisCore = new HKAnalysisCore(10, 6, 130, 50, listener);
        } else {
            Log.e(TAG, "mode is invalid!");
        }
		// 640 bytes are 320 samples, one core block.
		mBytesRestructure = new HKBytesRestructure(CONTAINER_PCM_SIZE, 
			new HKBytesRestructure.RestructureDataListener(){
				@Override
				public void onRestructure(byte[] bytes) {
					mAnalysisCore.processPcm(bytes, mOutputPcm);
				}});
	}
	
	public int getOutputPcmMinBufferSize(){
		return mAnalysisCore.getOutputPcmMinBufferSize();
	}
	
	public int preprocessPcm(byte[] inputPcm, byte[] outputPcm){
		if(inputPcm == null || outputPcm == null
			|| inputPcm.length <= 0 || outputPcm.length <= 0){
			Log.e(TAG, "inputPcm or outputPcm is/are error!");
			return -1;
		}
		// With log2n 10 the core needs 1280 bytes: two blocks of 320 samples, two bytes each.
		if(outputPcm.length < getOutputPcmMinBufferSize()){
			Log.e(TAG, "outputPcm.length(" + outputPcm.length + ") < " + getOutputPcmMinBufferSize());
			return -2;
		}
		mOutputPcm = outputPcm;
		return mBytesRestructure.process(inputPcm);
	}
	
	public void setAnalysisDataListener(HKAnalysisDataListener listener){
		mAnalysisCore.setAnalysisDataListener(listener);
	}
}
