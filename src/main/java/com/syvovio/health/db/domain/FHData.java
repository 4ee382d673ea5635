/*
 * Stores one fetal heart monitoring record in the ORMLite table fh_data. Heart rates live in two
 * forms: the persisted comma-separated heartRateString and an unpersisted int array cache, with a
 * cached integer average beside them. setRetFetusvoice parses string to array, setHeartRate
 * formats array to string and recomputes the average, and getHeartRate or getHeartRateAverage
 * parse lazily when the array is still null. Setting the start time also sets the inherited
 * detectTime. Heartbeat audio bytes held in memory can be written out as a 4000 Hz, 8-bit mono WAV
 * file with a hand-built 44-byte header.
 */
package com.syvovio.health.db.domain;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.util.PathUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 胎心数据
@DatabaseTable(tableName = "fh_data")
public class FHData extends BaseMonitorData
{
    // 以逗号分隔的心率
    @DatabaseField(columnName = "heart_rate", canBeNull = false)
    private String heartRateString;

    /**
     * Kept equal to the inherited detectTime because both are only written through
     * setRetFetusvoiceStartTime.
     */
    @DatabaseField(columnName = "start_time", canBeNull = false)
    private long startTime;

    /**
     * Set only by setRetFetusvoiceDuration; neither constructor fills it, so it stays 0 unless
     * set.
     */
    @DatabaseField(columnName = "duration", canBeNull = false)
    private int duration;

    @DatabaseField(columnName = "end_time", canBeNull = false)
    private long endTime;

    // 本地存储的wav音频文件路径
    @DatabaseField(columnName = "local_url", canBeNull = true)
    private String localUrl;

    // 上传服务器后的音频文件路径
    @DatabaseField(columnName = "remote_url", canBeNull = true)
    private String remoteUrl;
    
    // 上传服务器后的音频文件相对路径
    private String relativeUrl;

    // 缓存心率
    private int[] heartRates;
    
    // 测量心率平均值
    private int averageRate = -1;
    
    // 心跳声音频
    private byte[] soundBytes;
    
    // 胎心音波形数据
    private int[] wavData;

    /**
     * ORMLite builds rows read from the table through a no-argument constructor.
     */
    public FHData()
    {

    }
    
    /**
     * 描述：胎心数据生成.
     *
     * @param wavData 音频WAV波形
     * @param audioBytes 胎心声音频数据
     * @param rates 心率
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public FHData(final int[] rates, final int[] wavData, final byte[] audioBytes, final long startTime, final long endTime)
    {
        // Goes through setHeartRate so heartRateString and the cached average are filled from the
        // array too.
        setHeartRate(rates);
        // Also copies startTime into detectTime.
        setRetFetusvoiceStartTime(startTime);
        this.wavData = wavData;
        this.soundBytes = audioBytes;
        // Duration is not derived from endTime minus startTime here; it stays 0.
        this.endTime = endTime;
    }

    public FHData(final int[] heartRate2, final long startTime, final long endTime, final boolean dynamic)
    {
        // Assigned directly, so heartRateString stays null and getRetFetusvoice returns null for
        // this object; the average is computed later from the array on first request.
        this.heartRates = heartRate2;
        setRetFetusvoiceStartTime(startTime);
        this.endTime = endTime;
        // dynamicData is inherited from BaseMonitorData.
        this.dynamicData = dynamic;
    }

    public int[] getRetFetusvoiceWav()
    {
        return wavData;
    }

    public void setRetFetusvoiceWav(final int[] wavData)
    {
        this.wavData = wavData;
    }

    public String getRetFetusvoiceRelativeUrl()
    {
        return relativeUrl;
    }

    public void setRetFetusvoiceRelativeUrl(final String remoteUrl)
    {
        // Writes relativeUrl, which has no column annotation, so the value is lost when the record
        // is reloaded from the table.
        this.relativeUrl = remoteUrl;
    }

    public String getRetFetusvoice()
    {
        return heartRateString;
    }

    public void setRetFetusvoice(final String retFetusvoice)
    {
        this.heartRateString = retFetusvoice;
        // Rebuilds the array cache from the new string; a token that is not a plain integer, such
        // as "abc" or " 140", makes Integer.valueOf throw NumberFormatException. The cached
        // average is not reset here.
        parseHeartRates();
    }

    public long getRetFetusvoiceStartTime()
    {
        return startTime;
    }

    public void setRetFetusvoiceStartTime(final long startTime)
    {
        this.startTime = startTime;
        // Keeps the inherited detectTime equal to the measurement start so code that sorts or
        // filters by detectTime sees the start time.
        detectTime = startTime;
    }

    public int getRetFetusvoiceDuration()
    {
        return duration;
    }

    public void setRetFetusvoiceDuration(final int duration)
    {
        this.duration = duration;
    }

    public long getRetFetusvoiceEndTime()
    {
        return endTime;
    }

    public void setRetFetusvoiceEndTime(final long endTime)
    {
        this.endTime = endTime;
    }
    
    @Override
    public void setDetectTime(long detectTime)
    {
        // Routed through the start-time setter so startTime and detectTime cannot drift apart
        // whichever setter is called.
        setRetFetusvoiceStartTime(detectTime);
    }

    public String getRetFetusvoicePath()
    {
        return localUrl;
    }
    
    public void setRetFetusvoicePath(final String retFetusvoicePath)
    {
        this.localUrl = retFetusvoicePath;
    }

    public String getRetFetusvoiceUrl()
    {
        return remoteUrl;
    }
    
    public void setRetFetusvoiceUrl(final String retFetusvoiceUrl)
    {
        this.remoteUrl = retFetusvoiceUrl;
    }

    public int[] getHeartRate()
    {
        // The array is empty on an object filled only from the heart_rate column, so it is parsed
        // on first read; an empty or null string still yields null.
        if (null == heartRates)
        {
            parseHeartRates();
        }

        return heartRates;
    }

    /**
     * Example: {140, 150} becomes "140,150" and the cached average becomes 145. A null array
     * clears the string and the cached average.
     */
    public void setHeartRate(final int[] heartRate)
    {
        this.heartRates = heartRate;
        parseHeartRatesToString();
        // Must be cleared first: getHeartRateAverage only computes while averageRate is negative,
        // so without this the old average would be returned.
        averageRate = -1;
        // For a null or empty array the average stays -1.
        averageRate = getHeartRateAverage();
    }
    
    public void setHeartbeatSound(final byte[] heartSound)
    {
        this.soundBytes = heartSound;
    }
    
    /**
     * Returns null when there are no sound bytes or when any step throws. The name is heartbeat_
     * followed by startTime as yyyy-MM-dd_HH-mm-ss, so two records starting in the same second
     * share one file and the later write replaces it.
     */
    public File saveHeartRateWavToFile(Context context)
    {
        File wavFile = null;
        if (null != soundBytes && soundBytes.length > 0)
        {
            SimpleDateFormat clearSaveDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            wavFile = new File(PathUtil.getInstance().getVoicePath() + "/heartbeat_"
                + clearSaveDateFormat.format(new Date(startTime)) + ".wav");
            FileOutputStream fos = null;
            try
            {
                wavFile.createNewFile();
                fos = new FileOutputStream(wavFile);
                int totalAudioLen = soundBytes.length;

                // The RIFF size field counts everything after its own 8 bytes: 44 - 8 = 36 header
                // bytes plus the audio, e.g. 8000 audio bytes give 8036.
                int totalDataLen = totalAudioLen + 36;
                int longSampleRate = 4000;
                int channelBits = 1;// 单声道
                int sampleBits = 8;
                int channels = channelBits;
                // 8 bits * 4000 Hz * 1 channel / 8 = 4000 bytes per second, so 8000 audio bytes
                // play for 2 seconds.
                int byteRate = sampleBits * longSampleRate * channels / 8;

                byte[] header = new byte[44];

                header[0] = 'R'; // RIFF
                header[1] = 'I';
                header[2] = 'F';
                header[3] = 'F';

                // WAV integers are little-endian, low byte first: 8036 = 0x1F64 is written as
                // 0x64, 0x1F, 0x00, 0x00.
                header[4] = (byte)(totalDataLen & 0xff);// 数据大小
                header[5] = (byte)((totalDataLen >> 8) & 0xff);
                header[6] = (byte)((totalDataLen >> 16) & 0xff);
                header[7] = (byte)((totalDataLen >> 24) & 0xff);

                header[8] = 'W'; // WAVE
                header[9] = 'A';
                header[10] = 'V';
                header[11] = 'E';
                // 'fmt ' chunk
                header[12] = 'f'; // 'fmt '
                header[13] = 'm';
                header[14] = 't';
                header[15] = ' ';
                // 4 bytes: size of 'fmt ' chunk
                header[16] = 16;
                header[17] = 0;
                header[18] = 0;
                header[19] = 0;
                // format = 1
                header[20] = 1;
                header[21] = 0;
                // Channel count at offset 22, as a 2-byte value with the high byte 0.
                header[22] = (byte)channels;
                header[23] = 0;
                // Sample rate at offset 24: 4000 = 0x0FA0 becomes 0xA0, 0x0F, 0x00, 0x00.
                header[24] = (byte)(longSampleRate & 0xff);
                header[25] = (byte)((longSampleRate >> 8) & 0xff);
                header[26] = (byte)((longSampleRate >> 16) & 0xff);
                header[27] = (byte)((longSampleRate >> 24) & 0xff);
                header[28] = (byte)(byteRate & 0xff);
                header[29] = (byte)((byteRate >> 8) & 0xff);
                header[30] = (byte)((byteRate >> 16) & 0xff);
                header[31] = (byte)((byteRate >> 24) & 0xff);
                // block align
                header[32] = (byte)(channels * sampleBits / 8);
                header[33] = 0;
                // bits per sample
                header[34] = (byte)sampleBits;
                header[35] = 0;
                // The data chunk size is the audio length alone, without any header bytes.
                header[36] = 'd';
                header[37] = 'a';
                header[38] = 't';
                header[39] = 'a';
                header[40] = (byte)(totalAudioLen & 0xff);
                header[41] = (byte)((totalAudioLen >> 8) & 0xff);
                header[42] = (byte)((totalAudioLen >> 16) & 0xff);
                header[43] = (byte)((totalAudioLen >> 24) & 0xff);

                // The header declares 8-bit mono at 4000 Hz, so soundBytes are written unchanged
                // and must already be in that form to play correctly.
                fos.write(header);
                fos.write(soundBytes);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A file created by createNewFile may remain on disk even though null is returned.
                wavFile = null;
            }finally
            {
                if (null != fos)
                {
                    try
                    {
                        // A failure while closing is ignored and the file is still returned.
                        fos.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            
        }
        
        return wavFile;
    }

    private void parseHeartRatesToString()
    {
        // Cleared first so a null array also leaves a null string.
        heartRateString = null;
        if (null != heartRates)
        {
            StringBuffer sb = new StringBuffer();
            // The comma goes only between values, never after the last; an empty array yields ""
            // rather than null.
            for (int i = 0; i < heartRates.length; i++)
            {
                sb.append(heartRates[i]);
                if (i < heartRates.length - 1)
                {
                    sb.append(',');
                }
            }

            heartRateString = sb.toString();
        }
    }

    private void parseHeartRates()
    {
        // Cleared first so an empty or null string leaves the array null instead of holding old
        // values.
        heartRates = null;
        if (!TextUtils.isEmpty(heartRateString))
        {
            String[] rates = heartRateString.split(",");
            List<Integer> temp = new ArrayList<Integer>();
            for (int i = 0; i < rates.length; i++)
            {
                // Empty tokens are skipped, so "140,,150" becomes {140, 150}.
                if (!TextUtils.isEmpty(rates[i]))
                {
                    temp.add(Integer.valueOf(rates[i]));
                }
            }
            heartRates = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++)
            {
                heartRates[i] = temp.get(i);
            }
        }
    }
    
    public int getHeartRateAverage()
    {
        // -1 marks "not computed"; once a value is stored it is reused until setHeartRate resets
        // it.
        if (averageRate < 0)
        {
            if (null == heartRates)
            {
                parseHeartRates();
            }
            if (null != heartRates && heartRates.length > 0)
            {
                int total = 0;
                for (int rate : heartRates)
                {
                    total += rate;
                }
                // Integer division truncates: {140, 151} sums to 291 and gives 145.
                averageRate = total / heartRates.length;
            }
        }
        
        return averageRate;
    }
    
    public boolean isNormalHeartRate()
    {
        // Reads the cached field without computing it, so a record whose average was never
        // requested or has no rates (-1) reports false. Bounds are inclusive: 120 and 160 are
        // normal, 161 is not.
        return averageRate >= 120 && averageRate <= 160;
    }
}
