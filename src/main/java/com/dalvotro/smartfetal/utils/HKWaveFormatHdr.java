/*
 * Builds the 44-byte header of a PCM WAV file. The format tag, sample rate, channel count and
 * sample width are fixed at construction; the caller supplies the two lengths for each file.
 */
package com.dalvotro.smartfetal.utils;

/**
 * The 44-byte RIFF/WAVE header of a PCM file, little endian.
 */
public class HKWaveFormatHdr {

	private final int formatTag;
	private final long sampleRate;
	private final int channels;
	private final int bitsPerSample;

	public HKWaveFormatHdr(int formatTag, long sampleRate, int channels, int bitsPerSample) {
		this.formatTag = formatTag;
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bitsPerSample = bitsPerSample;
	}

	/**
	 * @param totalDataLen  RIFF chunk size: the audio length plus 36
	 * @param totalAudioLen data chunk size
	 */
	public byte[] createPcmWavHdr(long totalDataLen, long totalAudioLen) {
		byte[] header = new byte[44];
		// Bytes per sample frame; for example, 2 channels of 16 bits give 4.
		int blockAlign = channels * bitsPerSample / 8;
		put(header, 0, "RIFF");
		putInt(header, 4, totalDataLen, 4);
		put(header, 8, "WAVE");
		put(header, 12, "fmt ");
		// Size of the fmt chunk body, always 16 here.
		putInt(header, 16, 16, 4);
		putInt(header, 20, formatTag, 2);
		putInt(header, 22, channels, 2);
		putInt(header, 24, sampleRate, 4);
		// Byte rate: at 8000 Hz with blockAlign 2 this writes 16000, stored as 0x80 0x3E 0x00
		// 0x00.
		putInt(header, 28, sampleRate * blockAlign, 4);
		putInt(header, 32, blockAlign, 2);
		putInt(header, 34, bitsPerSample, 2);
		put(header, 36, "data");
		putInt(header, 40, totalAudioLen, 4);
		return header;
	}

	private static void put(byte[] header, int pos, String tag) {
		for (int i = 0; i < 4; i++) {
			header[pos + i] = (byte) tag.charAt(i);
		}
	}

	/**
	 * Writes the low size bytes of value, least significant first; any higher bytes are silently
	 * dropped.
	 */
	private static void putInt(byte[] header, int pos, long value, int size) {
		for (int i = 0; i < size; i++) {
			header[pos + i] = (byte) ((value >> (8 * i)) & 0xff);
		}
	}
}
