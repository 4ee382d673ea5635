package com.pelletia.smarthome.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.PO.TreatmentBo;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.personalcenter.PO.ConsulatationInfo;
import com.pelletia.smarthome.personalcenter.PO.HealthRecordBo;
import com.pelletia.smarthome.personalcenter.PO.InHospitalBo;
import com.pelletia.smarthome.personalcenter.PO.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局状态：应用各界面共用的静态数据
 */
public class AppState {

	/** 服务器根地址（SOAP 服务与升级文件 version.xml 都在其下） */
	public static String BASE_URL = "http://server.example/smarthome/";
	/** 固件文件地址 */
	public static String firmwareBaseUrl = BASE_URL + "firmware/";
	/** 共用的 SharedPreferences 文件名 */
	public static final String PREFS_NAME = "smarthome";
	/** 客服电话 */
	public static String servicePhone = "4000000000";

	/** 当前用户（未登录时为空用户） */
	public static UserModel currentUser = new UserModel();
	/** 是否已登录 */
	public static boolean isLogin = false;
	/** 是否已登录环信 */
	public static boolean isChatLogin = false;
	public static boolean isEmChatEnabled = false;
	/** 用户头像 */
	public static Bitmap portraitBitmap;
	/** 待裁剪的头像 */
	public static Bitmap cutPhotoBitmap;
	/** 登录后要打开的首页选项卡（1 会诊），-1 无 */
	public static int pendingPage = -1;
	public static Activity currentActivity;
	/** 当前显示的首页选项卡切换者 */
	public static FrontFragment currentFrontFragment;

	/** 聊天：结束会话的触发文本、已处理的会话、当前会话 */
	public static String triggerText = "";
	public static Map<String, String> handledTtys = new HashMap<String, String>();
	public static String currentTty = "";

	/** 推送 */
	public static String currentQuestionId = "";
	public static boolean appActive = false;
	/** 问题详情打开方式，-1 普通 */
	public static int openMode = -1;

	public static List<Object> cacheList = new ArrayList<Object>();
	public static boolean needRefresh = false;
	public static int refreshFlag = 0;
	public static int pageState = 0;
	public static List<String> ownedServicePackIds = new ArrayList<String>();

	/** 预约人（name, id, insuranceCardNo, identityNumber, gender, patientId） */
	public static Map<String, Object> appointPerson = new HashMap<String, Object>();
	/** 选中的预约科室 */
	public static DeptBo appointmentDepartment;

	/** 就诊人、就诊卡、绑定的医院 */
	public static TreatmentBo shpUser;
	public static TreatmentBo currentMedicalCard;
	public static TreatmentBo currentBoundHospital;
	public static String hospitalIdCache = "";
	public static String medicalCardPassword = "";
	public static String bindPhoneNumber = "";
	/** 紧急联系人（id, name, mobile, relationship） */
	public static Map<String, String> linkmanInfo = new HashMap<String, String>();
	public static InHospitalBo selectedHospital;
	public static HealthRecordBo selectedHealthRecord;
	public static ConsulatationInfo selectedRecordDetail;
	/** 收藏医生：是否有医生被取消收藏及其位置 */
	public static boolean doctorRemoved = false;
	public static int removedDoctorIndex = -1;

	/** 固件升级 */
	public static boolean firmwareUpdateAvailable = false;
	public static boolean finishRequested = false;
	public static boolean firmwareDone = false;

	/** 监测 */
	public static boolean measureViewShown = false;
	public static boolean measured = false;
	public static boolean showResultPanel = false;
	public static boolean bleConnected = false;
	public static List<XYData> dataList = new ArrayList<XYData>();
	public static List<XYData> chartData = new ArrayList<XYData>();
	public static List<XYData> chartDataList = new ArrayList<XYData>();
	public static List<XYData> bpChartDataList = new ArrayList<XYData>();
	public static List<XYData> buaChartList = new ArrayList<XYData>();
	public static List<XYData> chartRecords = new ArrayList<XYData>();

	/** 首页：切换到某个选项卡 */
	public interface FrontFragment {
		void showFragment(int index);
	}
}
