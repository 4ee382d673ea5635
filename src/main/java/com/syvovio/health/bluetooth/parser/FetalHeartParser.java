/*
 * Reads stored fetal heart sessions over a classic Bluetooth serial socket from a device whose
 * name contains "FHR" (type 1004). parseMonitorData runs a fixed exchange. It sends a connection
 * request built from the phone's current time and reads until the decoder reports 10. It then
 * sends a data request and reads until the decoder reports 145, converts the decoded sessions into
 * FHData and writes a closing command. Each socket read waits for the device, so the whole method
 * blocks until the exchange ends.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 胎儿心率监测蓝牙通讯
 * </p>
 */
public final class FetalHeartParser extends AbstractDataParser<FHData> {

	public FetalHeartParser(MonitorDevice monitorDevice) {
		super(monitorDevice, MonitorType.FH);
	}

	@Override
	final int getDeviceTypeCode() {
		String pString = device.getName();
		if (!TextUtils.isEmpty(pString) && pString.contains("FHR")) {
			return 1004;
		} else {
			return -1;
		}
	}

	@Override
	public final UUID getDeviceUUID() {
		// This is the standard Serial Port Profile UUID.
		return UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	}

	@Override
	public final List<FHData> parseMonitorData(BluetoothSocket socket)
			throws Exception {
		List<FHData> fetalHeartLists = null;

		com.valberia.jar.fhr01.d md = new com.valberia.jar.fhr01.d();
		byte[] recBuf;
		boolean bRead = true;
		Calendar Ca = Calendar.getInstance();
		// Each field is one byte. The two modulo steps keep the year's last two digits, and the
		// month gets 1 added because Calendar counts months from 0.
		byte[] date = com.valberia.jar.fhr01.a.CONNECTION_REQUEST(new byte[] {
				(byte) (Ca.get(Calendar.YEAR) % 1000 % 100),
				(byte) (Ca.get(Calendar.MONTH)+1), (byte) Ca.get(Calendar.DATE),
				(byte) Ca.get(Calendar.HOUR_OF_DAY),
				(byte) Ca.get(Calendar.MINUTE), (byte) Ca.get(Calendar.SECOND) });
		// 发送连接请求
		socket.getOutputStream().write(date);
		// The loop waits for the decoder to report 10, but it also ends when the stream returns
		// -1, and the data request below is written in either case.
		while (bRead) {

			recBuf = new byte[255];
			int length = socket.getInputStream().read(recBuf, 0, 255);
			if (length != -1) {
				// 解码
				switch (md.arrangeMessage1(recBuf, length)) {
				case 10:// 连接已确认
					bRead = false;
					break;
				default:
					break;
				}
			} else {
				bRead = false;
			}
		}
		// 确认连接成功后，发送获取用户数据命令
		socket.getOutputStream().write(com.valberia.jar.fhr01.a.a);

		bRead = true;
		// If the stream ends before the decoder reports 145, the loop breaks with fetalHeartLists
		// still null, and that null is returned after the closing command.
		while (bRead) {
			recBuf = new byte[1024];
			int length = socket.getInputStream().read(recBuf);

			if (length == -1) {
				break;
			} else {

				// 解码
				switch (md.arrangeMessage1(recBuf, length)) {
				case 145:
					// 获取胎心数据
					ArrayList<com.valberia.jar.fhr01.b> fs = md.a.b;
					fetalHeartLists = parseFetalHeartData(fs);

					new StringBuilder("Data read success: count=").append(md.a.a);

					bRead = false;
					break;

				default:
					break;
				}

			}

		}
		// 获取完成，发送命令to小机断开连接
		socket.getOutputStream().write(com.valberia.jar.fhr01.a.b);

		return fetalHeartLists;
	}

	// 接收到所有数据
	private List<FHData> parseFetalHeartData(
			ArrayList<com.valberia.jar.fhr01.b> fs) {

		// 返回结果list对象
		List<FHData> fetalHeartLists = null;
		// Null or empty input yields null, not an empty list; each element of fs becomes one
		// FHData.
		if (null != fs && fs.size() > 0) {
			for (com.valberia.jar.fhr01.b f : fs) {
				// 一组数据，胎心值，宫缩等
				int[] fhr = new int[f.d.size()], tow = new int[f.d.size() * 11];
				// Each entry in f.d adds 1 value to fhr, 11 to tow and 500 to fhw, so three
				// entries give arrays of 3, 33 and 1500.
				byte[] fhw = new byte[f.d.size() * 500];

				int fhrIndex = 0, towIndex = 0, fhwIndex = 0;
				for (byte[] bs : f.d) {
					// 第一个是胎心值
					fhr[fhrIndex] = (bs[0] & 0xff);

					// 第2至第12个字节，共11个
					towIndex = fhrIndex * 11;
					// Bytes 1 to 11 go to tow and bytes 12 to 511 go to fhw, so every entry must
					// hold at least 512 bytes or the index throws.
					for (int i = 1; i < 512; i++) {
						if (i <= 11) {
							tow[towIndex] = (bs[i] & 0xff);// 0xff表示取最低字节，以10进制，255表示十六进制00 00 00 ff
							towIndex++;
						} else {
							// 其余500个字节依次保存
							fhw[fhwIndex] = bs[i];
							fhwIndex++;
						}
					}

					fhrIndex++;
				}

				if (null == fetalHeartLists) {// 构造
					fetalHeartLists = new ArrayList<FHData>();
				}

				// Both stamps are converted to epoch milliseconds in the phone's default time
				// zone.
				fetalHeartLists.add(new FHData(fhr, tow, fhw, parseTimestamp(f.b),
						parseTimestamp(f.c)));
			}
		}

		return fetalHeartLists;
	}

	/**
	 * <p>
	 * 解析时间戳，包括开始与结束时间。
	 * </p>
	 * 
	 * @param ts
	 *            含有6个数的时间戳，格式为：年、月、日、时、分、秒
	 * @return 该时间戳的时间long值，可使用{@link Calendar#setTimeInMillis(long)}转换成Calendar
	 */
	private long parseTimestamp(int[] ts) {
		// getInstance starts from the current time and MILLISECOND is never reset, so the result
		// carries the current millisecond count. ts[0] is used as the full year unchanged.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, ts[0]);
		// The device keeps the one-based month it was sent; Calendar takes it zero-based.
		calendar.set(Calendar.MONTH, ts[1] - 1);
		calendar.set(Calendar.DATE, ts[2]);

		calendar.set(Calendar.HOUR_OF_DAY, ts[3]);
		calendar.set(Calendar.MINUTE, ts[4]);
		calendar.set(Calendar.SECOND, ts[5]);

		return calendar.getTimeInMillis();
	}

	@Override
	public final String getErrorCodeDescription(Context context, int errCode) {
		// Every error code maps to the same generic failure string.
		return context.getString(R.string.get_monitor_data_failed);
	}

}
