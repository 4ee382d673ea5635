/*
 * Runs once a save stops. It converts the recorded .pcm file to a .wav beside it and builds an
 * HKRecordingData from the collected bpm values and times. It then inserts that record through the
 * context, requests uploads and reports through onStopSaveRecording. If conversion fails, the
 * listener gets false and null and no record is stored. The lists are the API's own objects,
 * received by reference.
 */
package com.dalvotro.smartfetal.recording;

import com.dalvotro.smartfetal.provider.HKRecordingData;
import com.dalvotro.smartfetal.utils.HKAudioConverter;
import com.dalvotro.smartfetal.utils.HKUploadTool;

import java.io.File;
import java.util.ArrayList;

class ProcessDataThread implements Runnable{
	final HKRecordingAPI api;
	
	private long	nRecordTime;
	private int		nDurationTime;
	private ArrayList<Integer> nBeatValueList;
	private	ArrayList<Float>	nBeatTimeList;
	private File 	nWriteFile;
	
	
	
	public ProcessDataThread(HKRecordingAPI cxt, long nRecordTime,
			int nDurationTime,
			ArrayList nBeatValueList, ArrayList nBeatTimeList,
			File nWriteFile) {
		super();
		this.api = cxt;
		this.nRecordTime = nRecordTime;
		this.nDurationTime = nDurationTime;
		this.nBeatValueList = nBeatValueList;
		this.nBeatTimeList  = nBeatTimeList;
		this.nWriteFile = nWriteFile;
	}



	@Override
	public void run() {
		
		// Replaces every ".pcm" in the absolute path, e.g. folder/name.pcm becomes
		// folder/name.wav.
		File tmpFile = new File(nWriteFile.getAbsolutePath().replace(".pcm", ".wav"));
		boolean isSuccess = HKAudioConverter.pcmToWav(nWriteFile, tmpFile);
		// The PCM file is deleted only when the conversion succeeded.
		if (isSuccess) nWriteFile.delete();
		if (!isSuccess) {
			api.mListener.onStopSaveRecording(false, null);
		} else {
			HKRecordingData recordingData = new HKRecordingData();
			recordingData.setType(2);
			recordingData.setAvgHeartRate(api.getAverageFrequence(nBeatValueList));
			// The start time is stored in seconds: epoch milliseconds divided by 1000, cast to
			// int.
			recordingData.setRecordTime((int) (nRecordTime/1000));
			recordingData.setDurationTime(nDurationTime);
			recordingData.setBeatValue(api.getBeatValueArray(nBeatValueList));
			// The duration in seconds replaces the final beat time, as done in getBeatTimeArray.
			recordingData.setBeatTime(api.getBeatTimeArray(nBeatTimeList, nDurationTime));
			recordingData.setPath1(tmpFile.getAbsolutePath());
			recordingData.setData4("0");
			recordingData.insert(api.mContext);
			
			HKUploadTool.reqUploadDataInfo(api.mContext);
			HKUploadTool.reqUploadUserInfo(api.mContext);
			api.mListener.onStopSaveRecording(true, recordingData);
		}
		
	}
}
