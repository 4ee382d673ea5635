/*
 * Reads microphone buffers in a loop while the owning API's recording flag is set. Each chunk,
 * trimmed to the bytes read, goes to the analysis, then to the listener, then to the output stream
 * when file writing is on. The loop ends when the flag clears, the recorder is gone or a read
 * returns nothing, and then the thread closes and clears the output stream.
 */
package com.dalvotro.smartfetal.recording;

import android.util.Log;

import java.io.IOException;

class AudioRecordThread implements Runnable{
	private static final String TAG = "HKRecording";
	
	final HKRecordingAPI api;
	
	AudioRecordThread(HKRecordingAPI api){
		this.api = api;
	}
	
	@Override
	public void run() {
		byte[] sourceBytes = new byte[api.mBufferSizeInBytes];
		byte[] pcmBytes = new byte[api.mOutputPcmMinBufferSize];
		int bytesRead = 0;
		while (api.mIsRecording) {
			/* 1. Read Data Source */
			if(api.mAudioRecord==null){
				Log.w(TAG, "AudioRecordThread | mAudioRecord is null");
				break;
			}else{
				bytesRead = api.mAudioRecord.read(sourceBytes, 0, api.mBufferSizeInBytes);
				// A zero or negative count covers both an empty read and AudioRecord's negative
				// error codes; either one ends recording.
				if (bytesRead <= 0) {
					Log.w(TAG, "AudioRecord | mAudioRecord read len <= 0");
					break;
				}
			}

			/* 2. Copy only the bytes actually read */
			byte[] deliverData = new byte[bytesRead];
			// A fresh array per chunk keeps the bytes handed on from being overwritten by the next
			// read into sourceBytes.
			System.arraycopy(sourceBytes, 0, deliverData, 0, bytesRead);
			
			/* 3. Feed to analysis */
			api.mAnalysis.preprocessPcm(deliverData, pcmBytes);
			
			/* 4. Send to OnDataSourceListener */
			if(api.mListener != null){
				api.mListener.onRevDataSource(deliverData);
			}
			
			if(api.mIsWriteFile){
				try {
					api.mOutputStream.write(deliverData);
				} catch (IOException e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}
		
		/* Stop write file */
		if(api.mOutputStream != null){
			try {
				api.mOutputStream.close();
			} catch (IOException e) {
				Log.e(TAG, Log.getStackTraceString(e));
			} finally{
				api.mOutputStream = null;
			}
		}
		
	}
}
