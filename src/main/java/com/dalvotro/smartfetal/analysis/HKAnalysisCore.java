package com.dalvotro.smartfetal.analysis;

import java.util.Arrays;

public class HKAnalysisCore {
	
	private static final int BITS_TO_SHIFT = 4;
	private static final int NUM_OF_BPM = 3; // positions used for BPM averaging
	private static final int BLOCK_SIZE = 320;
		
	private static final int MAX_NUM_PEAKS = 20;
	private static final int PEAK_RATIO = 70; // decision ratio, see analyzeBpm()

	
	private static final int PEAK_NEG = 69; // position left of the highest peak, see analyzeBpm()
	private static final int PEAK_POS = 71; // position right of the highest peak, see analyzeBpm()
	private int log2n = 10;
	private HKAnalysisDataListener mListener;
	 
    private int kMaxBpm;
    private int kMinBpm;
    private int kMinPeakGap;

    /* Derived from the define above, initialized at startup */
	private int kPointsPerSample;
	private int kSampleRate; 
	private int kMidSamples; 
	private int kMaxSamples; 

	private int kSamplesPerBlock;
	private int kSamplesPerFFT;
	private int kBlocksPerFFT;
	private int kMinDelta; // some precalculated values
	private int kMaxDelta;

	/* used to track the average positions */
	private int averagePos;
	private boolean stable;
	private int numOfBlocks; /* number of blocks received from the audio input */
	private int numOfCal;

	/* buffers */
	private int[] sample;	// filtered, decimated sample data
	private int[] sumArray;	// result of autocorrelation
	private int sampleIndex;
	private int sampleValue; // . The actual decimation includes a sum of all sample values
						// between the samples featured in the decimated data.
	private int point;		// . To keep track of index of the current sample, to find out
						// when a sample is in the decimated data (if point % kPointsPerSample == 0).
	private int[] posHistory;	// positions used for BPM averaging

	/* short time fft */
	private int n;
	private int blockIndex;
	private float[] filterReal;
	private float[] filterImg;
	private float[] fftReal;
	private float[] fftImg;
	private float[] overlap;
	private float fc = 0.5f;
	private HKFFT fft;
	
	public HKAnalysisCore(){
		this(10, 32, 180, 100);
	}
	
	public HKAnalysisCore(int maxBpm, int minBpm){
		this(10, 32, maxBpm, minBpm);
	}
	
	public HKAnalysisCore(int log2n, int cutoff, int maxBpm, int minBpm){
		this(log2n, cutoff, maxBpm, minBpm, null);
	}

	public HKAnalysisCore(int log2n, int cutoff, int maxBpm, int minBpm, HKAnalysisDataListener listener){
		initAnalysis(log2n, cutoff, maxBpm, minBpm);
		setAnalysisDataListener(listener);
	}
	

    /* precalculate some often used values, initialize buffers */
	private int initAnalysis(int log2n, int cutoff, int maxBpm, int minBpm){
    	// filter the data by max BPM and min BPM
		kMaxBpm = maxBpm;
		kMinBpm = minBpm;

		kPointsPerSample = 16; // and downsample
		// 8000 Hz input decimated by 16 gives 500 feature samples per second.
		kSampleRate = 8000 / kPointsPerSample;
		kMidSamples = (int) (kSampleRate * 1.5); // compute over 1.5 second
		kMaxSamples = kSampleRate * 3; // consider up to 3 seconds
		kSamplesPerBlock = kSampleRate / 2; // advance over 1/2 second
		// With 500 samples per second and maxBpm 180: minDelta is 166 and the minimum peak gap is
		// 156 samples.
		kMinPeakGap = kSampleRate * 60 / kMaxBpm - 10;
		kMinDelta = kSampleRate * 60 / kMaxBpm;
		kMaxDelta = kSampleRate * 60 / kMinBpm;
		
		averagePos = 0;
		numOfBlocks = 0;
		stable = false;

		sample = new int[kMaxSamples];
		sumArray = new int[kMidSamples];

		sampleIndex = 0;
		sampleValue = 0;
		point = 1;

		posHistory = new int[NUM_OF_BPM];
		Arrays.fill(posHistory, Integer.MAX_VALUE);
		
		//fft
		this.log2n = log2n;
		this.fc = (float)1/(float)cutoff;
		// Filtering only runs when log2n exceeds 8; otherwise no FFT is created and the output
		// buffer is never written.
		if(this.log2n > 8)
			this.n = 1 << this.log2n;
		else
			this.n = BLOCK_SIZE * 2;
        // Number of 320-sample blocks gathered per FFT, rounded up; for n 1024 that is 2 blocks,
        // 640 samples, leaving 384 points for the overlap tail.
        float ReserveFactor = (float)this.n/(float)(BLOCK_SIZE * 2);
        kBlocksPerFFT = (int)ReserveFactor;
        if(kBlocksPerFFT < ReserveFactor) 
            kBlocksPerFFT++;
        kSamplesPerFFT = kBlocksPerFFT * BLOCK_SIZE;

		this.fftReal = new float[this.n];
		this.fftImg = new float[this.n];
		this.filterReal = new float[this.n];
		this.filterImg = new float[this.n];
		this.overlap = new float[this.n];
		if(this.log2n > 8){
			fft = new HKFFT(log2n);
			initFilter(this.fc);
		}
		return 0;
		
	}
	
	private void initFilter(float fc)
	{   // apply a low-pass FIR-fliter to signal
		// The filter length is limited to n minus the batch length so linear convolution fits in n
		// points without wraparound.
		int M = this.n - kSamplesPerFFT;
		for(int i=0;i<=M;i++)
		 if(i==M/2) 
		  filterReal[i] = (float)(2*Math.PI*fc);
		 else 
		  filterReal[i] = (float)(Math.sin(2*Math.PI*fc*(i-M/2))/(i-M/2)*
			(0.42-0.5*Math.cos(2*Math.PI*i/M)+0.08*Math.cos(4*Math.PI*i/M)));
		
		// Normalising to unit sum gives unity gain at DC.
		float sum = 0;
		for(int i=0;i<=M;i++) 
			sum = sum + filterReal[i];
		for(int i=0;i<=M;i++) 
			filterReal[i] = filterReal[i]/sum;
		//生成H/////屏蔽高频
		fft.fft(filterReal, this.filterImg);
	}
	
	public void destroy(){
		mListener = null;
		sample = null;
		sumArray = null;
		posHistory = null;
		filterReal = null;
		filterImg = null;
		fftReal = null;
		fftImg = null;
		overlap = null;
		fft = null;
	}

	/* convert the byte data from the buffer to float data in the work buffer */
	private void convertByte2Float(byte[] inputBytes, float[] outputFloats, int fIndex, int len){
		for(int i=0, bpos=0; i<len; i++, bpos+=2){
			int left = inputBytes[bpos];
			left = left & 0xff;
			// Each sample is 16-bit little-endian; the high byte keeps its sign, the low byte is
			// masked to avoid sign extension.
			int right = inputBytes[bpos + 1] << 8;
			outputFloats[i + fIndex] = (float)(((short)(right | left)) / (float)1);
		}
	}

	/* convert the data from float to 16bit little-endian bytes */
	private void convertFloat2Bytes(float[] inputFloats, byte[] outputBytes, int len){
		for(int i=0, bpos=0; i<len; i++, bpos+=2){
			int form = (int)inputFloats[i];
			outputBytes[bpos] = (byte)(form & 0xff);
			outputBytes[bpos+1] = (byte)((form >> 8) & 0xff);
		}
	}
	
	public int getOutputPcmMinBufferSize(){
		return this.kSamplesPerFFT * 2;
	}

	public int processPcm(byte[] inputPcm, byte[] outputPcm){
		int ret = 0;
		// One 320-sample block per call; the FFT runs only when kBlocksPerFFT blocks have been
		// collected, and earlier calls return 0.
		if(blockIndex < this.kBlocksPerFFT){
			convertByte2Float(inputPcm, this.fftReal, blockIndex * BLOCK_SIZE, BLOCK_SIZE);
			blockIndex++;
		}

		if(blockIndex == this.kBlocksPerFFT){
			blockIndex = 0;
		
            // Zero-padding past the batch, and clearing the imaginary part left from the previous
            // inverse FFT, are both required before each transform.
            Arrays.fill(this.fftReal, this.kBlocksPerFFT * BLOCK_SIZE, this.n, 0.0f);
            Arrays.fill(this.fftImg, 0.0f);
			/* low-pass filter in the frequency domain, overlap-add */
			if (this.log2n > 8) {
				fft.fft(this.fftReal, this.fftImg);
				for (int i = 0; i < this.n; i++) {
					float tmpReal = this.fftReal[i];
					this.fftReal[i] = this.fftReal[i] * this.filterReal[i] - this.fftImg[i] * this.filterImg[i];
					this.fftImg[i] = tmpReal * this.filterImg[i] + this.fftImg[i] * this.filterReal[i];
				}
				fft.ifft(this.fftReal, this.fftImg);
				// Overlap-add: the tail from the previous batch is added to the head, and the new
				// tail is saved for the next batch.
				for (int i = 0; i < this.n - this.kSamplesPerFFT; i++)
					this.fftReal[i] += this.overlap[i];
				for (int i = this.kSamplesPerFFT; i < this.n; i++)
					this.overlap[i - this.kSamplesPerFFT] = this.fftReal[i];
				/* convert the processed work buffer to byte stored in the buffer */
				convertFloat2Bytes(this.fftReal, outputPcm, this.kSamplesPerFFT);
			}
				
			for(int i=0; i<this.kSamplesPerFFT; i++){
				sampleValue += Math.abs((int)this.fftReal[i]);
                /* decimate the data to build one long feature vector */
				if((point % this.kPointsPerSample) == 0){
					sample[sampleIndex++] = (sampleValue>>BITS_TO_SHIFT);
					sampleValue = 0;
					point = 0;
				}
				point++;
				
				/*run the cardiac rhythm analysis */
				if(sampleIndex >= kMaxSamples)
					analyzeBpm();
				}
                /* return the number of filtered bytes written to the output */
			if (this.log2n > 8)
				ret = this.kSamplesPerFFT * 2;
			}
			return ret;
    	}
	
	
	private void analyzeBpm()
	{
		/* this function performs the autocorrelation step to calculate BPM information */
		int max = 0;
		int min = Integer.MAX_VALUE;
		int maxValue = 0;
		int maxCount = 0;
		int j, k, m;
		int size = MAX_NUM_PEAKS;
        int[] peaks = new int[size];
        int[] peakCounts = new int[size];

		/* calculate the (auto)correlation values for all delays we are interested in */
		for (j = 0; j < kMidSamples; j++) {
			long corrSum = 0;
			// Correlates the most recent 1.5 s against windows shifted by up to 1.5 s of lag.
			for (k = kMidSamples; k < kMaxSamples; k++) {
				corrSum += sample[k] * sample[k - j];
			}
			
			/* normalize to the number of summed terms */
			int value = (int) (corrSum / kMidSamples);
			if (value > maxValue) {
				maxValue = value;
			}
			if (value < min) {
				min = value;
			}
			/* find maximum correlation value within the delay range */
			if (j >kMinDelta && value > max && j < kMaxDelta) {
				max = value;
			}
			sumArray[j] = value;
		}

		/* use this threshold to pick out peaks */
		int threshold =  min + (maxValue-min)/3;

        /* preset the heartBeat to an outlandish value */
        peaks[maxCount] = Integer.MAX_VALUE;

		// Below this correlation level no peak is searched, and peaks[0] stays at
		// Integer.MAX_VALUE.
		if (maxValue>200){
			int candidate = (max - min) * 6 / 10;

			boolean slopeUp = false;
			for (m = kMinDelta; m < kMaxDelta; m++) {
				if (sumArray[m] < sumArray[m - 1]
						&& slopeUp == true
						&& sumArray[m - 1] > threshold
						&& sumArray[m - 1] - min > candidate /* peak ratio */) {
					if (maxCount == 0){ /* store as the first candidate */
						peaks[maxCount] = m - 1;
						peakCounts[maxCount] = sumArray[m - 1];
						maxCount++;
					}
					else if (m - peaks[maxCount - 1] > kMinPeakGap) { /* store as the next candidate */
						peaks[maxCount] = m - 1;
						peakCounts[maxCount] = sumArray[m - 1];
						maxCount++;
					}
					else if (sumArray[m - 1] > peakCounts[maxCount - 1]) { /* larger than previous, store it */
						peaks[maxCount - 1] = m - 1;
						peakCounts[maxCount - 1] = sumArray[m - 1];
					}
					if (maxCount >= size)
						break; /* reach the max number of peaks */
				}
				if (sumArray[m] > sumArray[m - 1])
					slopeUp = true;
				else if (sumArray[m] < sumArray[m - 1])
					slopeUp = false;
			}
		}

		/* merge peaks at odd positions */
		for (m = 0; m < maxCount - 1; m++) {
			boolean oddPeaksMerged = false;
			for (int n = m + 1; n < maxCount; n++) {
				// Treats peak n as a double of peak m when half its lag is within about
				// peaks[m]^2/(15*rate) of m, then keeps a single peak.
				if (15
						* kSampleRate
						* Math.abs((peaks[n] >> 1) - peaks[m]) < peaks[m]
						* peaks[m]) 
				{
					// While stable, the doubled lag wins if it is within 10% of the running
					// average.
					if (stable && 10 * Math.abs(peaks[n] - averagePos) < averagePos)
						peaks[0] = peaks[n];
					else
						peaks[0] = peaks[m];
					oddPeaksMerged = true;
					/* keep only the merged peak */
					maxCount = 1;
					break;
				}
			}
			if (oddPeaksMerged == true)
				break;
		}

		/* use the candidate which is closest to the average */
		if (maxCount > 1) {
			if (stable == true) {
				int candidate = Math.abs(peaks[0] - averagePos);
				int distance = 0;
				for (int i = 1; i < maxCount; i++) {
					distance = Math.abs(peaks[i] - averagePos);
					if (distance < candidate) {
						candidate = distance;
						peaks[0] = peaks[i];
					}
				}
			} else {
				int candidate = peakCounts[0];
				for (int i = 1; i < maxCount; i++) {
					if (peakCounts[i] > candidate) {
						candidate = peakCounts[i];
						peaks[0] = peaks[i];
					}
				}
			}
		}

		// Store the final heartbeat position (peaks[0]) in element 2 of the
		// positions array
		posHistory[2] = peaks[0];
		averagePos = 0;
		for (int i = 0; i < NUM_OF_BPM; ++i)
			averagePos += posHistory[i];
		averagePos /= NUM_OF_BPM;

		/* check if heartbeat is 10% off the average */
		for (j = 0; j < NUM_OF_BPM; j++)
			if (Math.abs(averagePos - posHistory[j]) * 10 > averagePos)
				break;

		if (j == NUM_OF_BPM) {
			stable = true;
			numOfCal = 0;
		} else if ((stable == true) && (numOfCal < 4)) {
			/* correct the missed beat */
			posHistory[2] = (3 * posHistory[0] + 7 * posHistory[1]) / 10;
			numOfCal++;
		} else
			stable = false;
		
		/* average the last NUM BPM positions to produce a more reliable result */
		if (stable == true) {
			// The middle lag forms a local maximum here; a large jump is pulled to 71/70 of the
			// neighbour's lag.
			if (posHistory[0] < posHistory[1] && posHistory[2] < posHistory[1]) {
				int pl = posHistory[1] - posHistory[0];
				int pr = posHistory[1] - posHistory[2];
				if (pr > pl) {
					if (PEAK_RATIO * pl > posHistory[0])
						posHistory[1] = PEAK_POS * posHistory[0] / PEAK_RATIO;
				} else { /* pl >= pr */
					if (PEAK_RATIO * pr > posHistory[2])
						posHistory[1] = PEAK_POS * posHistory[2] / PEAK_RATIO;
				}
			}
			
			/* deal with peak at left of heartBeat */
			if (posHistory[0] > posHistory[1] && posHistory[2] > posHistory[1]) {
				int pl = posHistory[0] - posHistory[1];
				int pr = posHistory[2] - posHistory[1];
				if (pr > pl) {
					if (PEAK_RATIO * pl > posHistory[0])
						posHistory[1] = PEAK_NEG * posHistory[0] / PEAK_RATIO;
				} else { /* pl >= pr */
					if (PEAK_RATIO * pr > posHistory[0])
						posHistory[1] = PEAK_NEG * posHistory[2] / PEAK_RATIO;
				}
			}

			averagePos = 0;
			for (k = 0; k < NUM_OF_BPM; k++)
				averagePos = averagePos + posHistory[k];
				averagePos /= NUM_OF_BPM;
		}

        /* calculate BPM based on the location of the middle heart beat in the posHistory array */
		int BPM = 60 * kSampleRate / posHistory[1];

		/* shift buffer to the left, move one block of samples */
		for(int i=1; i<NUM_OF_BPM; i++){
			posHistory[i-1] = posHistory[i];
		}

        /* shift buffer to the left, make space for new sample data, make sure buffer has a full length of samples */
		System.arraycopy(sample, kSamplesPerBlock, sample, 0, kMaxSamples - kSamplesPerBlock);
		sampleIndex = kMaxSamples - kSamplesPerBlock;

		numOfBlocks++;
		bpmAnalyzed(stable, BPM);
	}
	
	private void bpmAnalyzed(boolean isStable, int bpm){
		if(mListener == null){
			System.out.println("bpmAnalyzed, mListener is null!");
		}else{
			mListener.onBpmAnalyze(isStable, bpm);
		}
	}
	
	public void setAnalysisDataListener(HKAnalysisDataListener listener){
		mListener = listener;
	}


}
