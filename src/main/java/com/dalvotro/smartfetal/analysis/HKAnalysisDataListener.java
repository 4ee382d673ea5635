/*
 * Callback through which the core reports each BPM estimate and its stability.
 */
package com.dalvotro.smartfetal.analysis;

public interface HKAnalysisDataListener {
	
	void onBpmAnalyze(boolean fetalBeatsSteady, int bpm);
}
