/*
 * Turns a raw PCM file into a WAV file by writing a header built by HKWaveFormatHdr, then copying
 * the PCM bytes unchanged after it. The File and String overloads all lead to the five-argument
 * File version, with 8000 Hz, one channel and 16 bits as defaults. Each overload reports success
 * as a boolean instead of throwing.
 */
package com.dalvotro.smartfetal.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class HKAudioConverter {
    private static final String TAG = "HKAudioConverter";

    // 写 wav文件头
    private static void WriteWaveFileHeader(FileOutputStream out, long totalDataLen, long totalAudioLen,
                                            long longSampleRate, int channels, int mBitsPerSample) throws IOException {
        HKWaveFormatHdr waveFormatHdr = new HKWaveFormatHdr(1, longSampleRate, channels, mBitsPerSample);
        byte[] header = waveFormatHdr.createPcmWavHdr(totalDataLen, totalAudioLen);
        out.write(header, 0, header.length); // .wav文件头信息
    }

    /**
     *  调用 pcmToWav(file, outFile, 8000, 1, 16)
     */
    public static boolean pcmToWav(File srcFile, File outFile) {
        // At these defaults the audio runs at 8000 × 1 × 16 / 8 = 16000 bytes per second.
        return pcmToWav(srcFile, outFile, 8000, 1, 16);
    }

    /**
     *  PCM文件转换成WAV文件，用 channles数目的 bitsPerSample 比特数采样
     */
    public static boolean pcmToWav(File srcFile, File outFile, int sampleRate, int channles, int bitsPerSample) {
        // A null argument or missing source returns false before the output file is touched.
        if (srcFile == null || outFile == null || !srcFile.exists()){
            return false;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        long longSampleRate = sampleRate;
        int channels = channles;
        long totalAudioLen;
        long totalDataLen;

        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(outFile);
            // pcm数据没有hdr 故 'size' == 数据长度
            totalAudioLen = fis.getChannel().size();
            // 这么大的数据，头长度 + pcm原始数据
            totalDataLen = totalAudioLen + 36;

            // totalDataLen fills the RIFF chunk size, which leaves out the 8-byte RIFF id and size
            // fields, so 36 covers the rest of a standard header. For example, 16000 bytes of PCM
            // gives 16036.
            WriteWaveFileHeader(fos, totalDataLen, totalAudioLen, longSampleRate, channels, bitsPerSample);

            // 320 bytes is 20 ms of audio at the default 8000 Hz mono 16-bit rate; the buffer size
            // only affects how the copy is chunked, not the output.
            byte[] data = new byte[320];
            int len;
            while ((len = fis.read(data)) != -1) {// 读数据，循环写，
                fos.write(data, 0, len);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the output's parent folder not existing, is reported as false.
            return false;
        }
        return true;
    }

    public static boolean pcmToWav(String srcPath, String outPath){
        return pcmToWav(srcPath, outPath, 8000, 1, 16);
    }

    public static boolean pcmToWav(String srcPath, String outPath, int sampleRate, int channels, int bitsPerSample){
        // Null or empty paths return false before any File is built.
        if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(outPath)){
            return false;
        }

        return pcmToWav(new File(srcPath), new File(outPath), sampleRate, channels, bitsPerSample);
    }


}
