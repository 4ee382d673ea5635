/*
 * Callbacks from HKRecordingAPI: raw microphone chunks, bpm results, and the outcomes of starting
 * and stopping a save.
 */
package com.dalvotro.smartfetal.recording;

import com.dalvotro.smartfetal.provider.HKRecordingData;

public interface HKRecordingListener {
	void onRevDataSource(byte[] revData);
	void onRevBpmEvent(boolean isValidBPM, int bpmValue);
	void onStartSaveRecording(boolean isCreateNewAudioFile);
	void onStopSaveRecording(boolean isSuccess, HKRecordingData saveData);
}
