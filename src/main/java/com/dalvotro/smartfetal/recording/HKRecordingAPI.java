/*
 * Drives microphone capture at 8000 Hz mono 16-bit PCM through AudioRecordThread into HKAnalysis,
 * which reports bpm results back through onBpmAnalyze. The expected order is startRecordingDevice,
 * then any number of reqStartSaveRecording/reqStopSaveRecording pairs, then stopRecordingDevice. A
 * save request does not open a file at once: the first effective nonzero bpm creates a timestamped
 * .pcm file, and from then on each bpm and its elapsed seconds are collected. Stopping the save
 * hands the file and lists to ProcessDataThread. The volatile flags and the output stream are
 * shared with the reader thread.
 */
package com.dalvotro.smartfetal.recording;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.dalvotro.smartfetal.HKAPIUtils;
import com.dalvotro.smartfetal.analysis.HKAnalysis;
import com.dalvotro.smartfetal.analysis.HKAnalysis.AnalysisMode;
import com.dalvotro.smartfetal.analysis.HKAnalysisDataListener;
import com.dalvotro.smartfetal.utils.HKCommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HKRecordingAPI implements HKAnalysisDataListener {
	private static final String TAG = "HKRecording";
	
	/**
	 * Result codes for the public start, stop and save methods; each method's doc lists which of
	 * them it returns.
	 */
	public static final int RECORDING_RESULT_ERROR = -1;
	public static final int RECORDING_RESULT_AUTHORITY_REJECT = 0;
	public static final int RECORDING_RESULT_OK = 1;
	public static final int RECORDING_RESULT_DUPLICATE = 2;
	public static final int RECORDING_RESULT_NO_DATA = 3;
	public static final int RECORDING_RESULT_WAIT_DATA = 4;
	
	private static final int SAMPLERATE_IN_HZ = 8000;
	
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	
	private String mAudioFolder;
	Context mContext;
	HKAnalysis mAnalysis;
	
	/**
	 * Non-null from startRecordingDevice until release; the save and stop methods treat null as
	 * "device not started".
	 */
	volatile AudioRecord mAudioRecord;
	/**
	 * From getMinBufferSize; used both as the recorder's buffer size and as the size of each read
	 * in AudioRecordThread.
	 */
	int mBufferSizeInBytes;
	/**
	 * Size of the output buffer the reader thread passes to preprocessPcm, taken from the
	 * analysis.
	 */
	int mOutputPcmMinBufferSize;
	volatile boolean mIsRecording;
	/**
	 * Save state: neither flag means idle, only mIsReqWriteFile means waiting for a valid bpm, and
	 * both mean a file is open and receiving bytes.
	 */
	private volatile boolean mIsReqWriteFile;
	volatile boolean mIsWriteFile;
	private volatile Thread mRecordThread;
	private File mWriteFile;
	/**
	 * Opened by startWriteFile; the reader thread writes to it and also closes and clears it.
	 */
	OutputStream mOutputStream;
	private long mWriteFileStartTime;
	private int mWriteFileDurTime;
	/**
	 * Elapsed seconds since the file started, one entry per bpm result, kept in step with
	 * mRecFrequenceList.
	 */
	private ArrayList<Float>  mRecFreqTimeList;
	private ArrayList<Integer>  mRecFrequenceList;
	
	HKRecordingListener mListener;

	/**
	 * Folder and listener stay null here, so setAudioFolder and setRecordingListener must be
	 * called before saving, because startWriteFile and onBpmAnalyze use them.
	 */
	public HKRecordingAPI(Context cxt){
		this.mContext = cxt;
		mRecFrequenceList = new ArrayList<Integer>();
		mRecFreqTimeList = new ArrayList<Float>();
	}
	
	/**
	 * @param audioFolderAbsPath Audio Absolute folder path.
	 * @param listener See {@link HKRecordingListener}.
	 */
	public HKRecordingAPI(Context cxt, String audioFolderAbsPath, HKRecordingListener listener){
		this(cxt);
		
		this.mContext = cxt;
		this.mAudioFolder = audioFolderAbsPath;
		this.mListener = listener;
	}
	
	public void setAudioFolder(String audioFolderAbsPath){
		this.mAudioFolder = audioFolderAbsPath;
	}
	
	public void setRecordingListener(HKRecordingListener listener){
		this.mListener = listener;
	}
	

	
	/**
	 * Start Recording Devices
	 * @return 
	 * <ul>
	 * <li> -1: Catch process recording exception return -1;
	 * <li> 0:  HKAPIUtils.isRecordingAPIEnable() return false;
	 * <li> 1:  Recording success return 1;
	 * <li> 2:  Already begin recording devices resource return 2;
	 * </ul>
	 */
	public int startRecordingDevice(){
		int nRet = RECORDING_RESULT_OK;  // 1
		
		if(!HKAPIUtils.isRecordingAPIEnable()){
			Log.e(TAG, "Permissions are not legal. Rejected!");
			
			nRet = RECORDING_RESULT_AUTHORITY_REJECT;  // 0
		}else{
			if(mIsRecording){
				Log.w(TAG, "duplicate startRecordingDevice, ignore!");
				nRet = RECORDING_RESULT_DUPLICATE; // 2
			}else{
				// Example: the logged line shows this size, and each read chunk delivered
				// downstream is at most this many bytes.
				mBufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
				mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSizeInBytes);
				Log.e(TAG, "AudioFormat: f=" + SAMPLERATE_IN_HZ + " c=" + CHANNEL_CONFIG + " e=" + AUDIO_FORMAT + " minBufferSize=" + mBufferSizeInBytes);
				// The analysis, its buffer size and mIsRecording must all be ready before the
				// thread starts, because its loop reads them at once. An exception here returns -1
				// with mIsRecording still false.
				try{
					mAudioRecord.startRecording();
					mAnalysis = new HKAnalysis(AnalysisMode.BABY);
					mAnalysis.setAnalysisDataListener(this);
					mOutputPcmMinBufferSize = mAnalysis.getOutputPcmMinBufferSize();
					mIsRecording = true;
					mIsWriteFile = false;
					mIsReqWriteFile = false;
					mRecordThread = new Thread(new AudioRecordThread(this));
					mRecordThread.start();
					nRet = RECORDING_RESULT_OK;  // 1
				}catch(Exception e){
					nRet = RECORDING_RESULT_ERROR;  // -1
					Log.e(TAG, Log.getStackTraceString(e));
				}
				
			}
		}
		
		return nRet;
	}
	
	/**
	 * Stop recording and release mic resource
	 */
	public int stopRecordingDevice(){
		// Returns -1 when the device was never started or is already released, otherwise 1.
		int nRet;
		if(mAudioRecord == null){
			Log.e(TAG, "stopRecordingDevice | mAudioRecord is null!");
			nRet = RECORDING_RESULT_ERROR;  // -1
		}else{
			// Clearing mIsRecording ends the reader loop, which then closes any open output
			// stream. The release below waits for that thread to finish.
			mIsRecording = false;
			mIsWriteFile = false;
			mIsReqWriteFile = false;
			try{
				// Stop is only called while the recorder is recording; an IllegalStateException is
				// logged so the join and release still happen.
				if(mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
					mAudioRecord.stop();
				}
			}catch(IllegalStateException e){
				Log.e(TAG, Log.getStackTraceString(e));
			}
			Thread recordThread = mRecordThread;
			// The join is skipped on the reader thread itself, since a thread waiting for itself
			// would never return.
			if(recordThread != null && recordThread != Thread.currentThread()){
				try{
					recordThread.join();
				}catch(InterruptedException e){
					Thread.currentThread().interrupt();
				}
			}
			mRecordThread = null;
			releaseRecordingDevice();
			nRet = RECORDING_RESULT_OK;  // 1
		}
		return nRet;
	}
	
	private void releaseRecordingDevice(){
		if(mAudioRecord==null){
			Log.e(TAG, "releaseRecordingDevice | mAudioRecord is null!");
		}else{
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}
	
	/**
	 * Request save recording , start to write file on holding.
	 * @return 
	 * <ul>
	 * <li> -1: Recording device not started return -1;
	 * <li> 1:  Request Save Recording success return 1;
	 * <li> 2:  Already Request Save Recording return 2;
	 * </ul>
	 */
	public int reqStartSaveRecording(){
		// Resets the timing and both lists for a new save; the file itself is created later, in
		// onBpmAnalyze. Example: if the request comes at t=0 and the first valid bpm at t=3 s, the
		// file's start time is t=3 s.
		int nRet;
		if(mAudioRecord == null){
			Log.e(TAG, "reqStartRecording | mAudioRecord is null!");
			nRet = RECORDING_RESULT_ERROR;  // -1
		}else if(!mIsRecording){
			Log.e(TAG, "reqStartRecording | mIsRecording is false");
			nRet = RECORDING_RESULT_ERROR;  // -1
		}else{
			if(mIsReqWriteFile){
				Log.w(TAG, "reqStartRecording | duplicate, ignore!");
				nRet = RECORDING_RESULT_DUPLICATE;  // 2
			}else{
				mIsReqWriteFile = true;
				mIsWriteFile = false;
				mWriteFileStartTime = 0;
				mWriteFileDurTime = 0;
				mRecFrequenceList.clear();
				mRecFreqTimeList.clear();
				nRet = RECORDING_RESULT_OK;  // 1
			}
		}
		return nRet;
	}
	
	/**
	 * Stop save file, then store data. <br>
	 * 
	 * @return 
	 * <ul>
	 * <li> -1: Recording device or save request missing return -1;
	 * <li> 3:  No data for this time, no file and no data need process.</li>
	 * <li> 4:  Begin process data from file thread.</li>
	 * </ul>
	 */
	public int reqStopSaveRecording(){
		int nRet;
		
		if(mAudioRecord == null){
			Log.e(TAG, "reqStopSaveRecording | mAudioRecord is null!");
			nRet = RECORDING_RESULT_ERROR;  // -1
		}else if(!mIsReqWriteFile){
			Log.e(TAG, "reqStopSaveRecording | not reqStartSaveRecording!");
			nRet = RECORDING_RESULT_ERROR;  // -1
		}else{
			mIsReqWriteFile = false;
			// If no valid bpm arrived after the request, no file exists; the result is 3 and the
			// listener gets no save callback.
			if(!mIsWriteFile){
				nRet = RECORDING_RESULT_NO_DATA;  // 3
			}else{
				mIsWriteFile = false;
				// Whole seconds, truncated: a file started at 10000 ms and stopped at 42500 ms
				// gives 32.
				mWriteFileDurTime = (int) ((System.currentTimeMillis() - mWriteFileStartTime) / 1000);
				
				new Thread(new ProcessDataThread(this, mWriteFileStartTime, 
						mWriteFileDurTime, 
						mRecFrequenceList, 
						mRecFreqTimeList, 
						mWriteFile)).start();
				nRet = RECORDING_RESULT_WAIT_DATA;  // 4
			}
		}
		
		return nRet;
	}
	
	private boolean startWriteFile(){
		boolean isSuccess = false;
		// Returns false without touching state when the folder is not writable, so the next valid
		// bpm tries again.
		if(new File(mAudioFolder).canWrite()){
			try {
				mWriteFile = new File(mAudioFolder + File.separator  + HKCommonUtils.getTimeString(0L, null) + ".pcm");
				mOutputStream = new FileOutputStream(mWriteFile);
				mWriteFileStartTime = System.currentTimeMillis();
				// Set only after the stream exists, because the reader thread writes to
				// mOutputStream whenever this flag is true.
				mIsWriteFile = true;
				isSuccess = true;
			} catch (FileNotFoundException e) {
				isSuccess = false; 
				Log.e(TAG, Log.getStackTraceString(e));
			}
		}
		return isSuccess;
	}

	@Override
	public void onBpmAnalyze(boolean isEffect, int bpm) {
		if(!mIsRecording){
			Log.w(TAG, "recording stop, ignore.");
		}else{
			/* Save to file */
			if(mIsReqWriteFile && mIsWriteFile){
				if(isEffect){
					mRecFrequenceList.add(bpm);
				}else{
					mRecFrequenceList.add(0);
				}
				mRecFreqTimeList.add((System.currentTimeMillis() - mWriteFileStartTime) / 1000F);
			}
			
			/* If request write file, but file not created.*/
			if(bpm!=0 && isEffect && mIsReqWriteFile && !mIsWriteFile){
				boolean isCreated = startWriteFile();
				mListener.onStartSaveRecording(isCreated);
			}
			
			/* To user interface */
			mListener.onRevBpmEvent(isEffect, bpm);
		}
	}
	
	/**
	 * Integer mean of the nonzero values only, since zeros mark ineffective samples. Example:
	 * [140, 0, 145] gives 285/2 = 142. An empty or all-zero list gives 0.
	 */
	final int getAverageFrequence( ArrayList<Integer> frequenceList) {
		int avgFrequence= 0;
		int efficientTime = 0;
		if (frequenceList.size() == 0) {
			return 0;
		}
		int sum = 0;
		for (Integer value : frequenceList) {
			long val = value;
			if ((val != 0)) {
				sum = (int) (val + sum);
				efficientTime++;
			}
		}
		if (efficientTime != 0) {
			avgFrequence = sum / efficientTime;
		}
		return avgFrequence;
	}
	
	/**
	 * Get BeatTime from List
	 */
	final String getBeatTimeArray(ArrayList<Float> beatTimeList, long durTime){
		// Overwrites the last timestamp in place with the saved duration so the series ends there.
		// Example: [0.5, 1.0, 31.7] with 32 gives "0.5,1.0,32.0".
		if (beatTimeList != null && beatTimeList.size() > 0){
			beatTimeList.set(beatTimeList.size()-1, (float) durTime);
		}
		return floatArray2String(beatTimeList);
	}
	
	/**
	 * Get BeatValue from List
	 */
	final String getBeatValueArray(ArrayList<Integer> beatValueList){
		return intArray2String(beatValueList) ;
	}
	
	/**
	 * Joins values with commas and no spaces; a null or empty list gives "".
	 */
	private String floatArray2String(ArrayList<Float> arrayList) {
		String result = "";
		if (arrayList == null) {
			result = "";
		} else {
			for (Float i : arrayList) {
				float tempStr = i;
				if (TextUtils.isEmpty(result)) {
					result = String.valueOf(tempStr);
				} else {
					result = result + "," + String.valueOf(tempStr);
				}
			}
		}
		return result;
	}

	private String intArray2String(ArrayList<Integer> arrayList) {
		String result = "";
		if (arrayList == null) {
			result = "";
		} else {
			for (Integer i : arrayList) {
				long tempStr = i;
				if (TextUtils.isEmpty(result)) {
					result = String.valueOf(tempStr);
				} else {
					result  = result  + "," + String.valueOf(tempStr);
				}
			}
		}
		return result;
	}
}
