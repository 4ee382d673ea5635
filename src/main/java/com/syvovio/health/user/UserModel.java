/*
 * Keeps the user account actions in one place. The local login record (saved name, password,
 * remember flag and auto-login flag) is read and written through PreferenceHelper. Each server
 * action builds RequestParams, creates a new HttpClientWrapper bound to the inherited httpListener
 * and calls execute with a URL and a RequestType. Every network method first checks
 * isRequestPending for its own RequestType and calls addRequest before sending. A second call of
 * the same type while one is marked pending sends nothing and returns false. The boolean result
 * only says whether a request was started.
 */
package com.syvovio.health.user;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Context passed to every httpClient.execute call made by this model.
	 */
	private Context context;
	public UserModel(Context context) {
		this.context = context;
	}

	/**
	 * 用户是否已经保存过密码
	 * @return 是否设置过保存密码
	 */
	public boolean isRememberPwd(){
		// When a patch is registered in changeQuickRedirect for this method, the patched result is
		// returned and the body never runs. Every method in this class begins with the same guard
		// under its own numeric id.
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4662, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4662, new Class[0], boolean.class)).booleanValue();
		}
		// This is false when the flag was never written or was removed by clearLocalData.
		// saveNamePwd sets it to true.
		return PreferenceHelper.getBoolean("sharedpreferences_login_editor_auto_password", false);
	}

	/**
	 * 用户设置：是否自动登录
	 * @return 是否自动登录
	 */
	public boolean isAutoLogin(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4663, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4663, new Class[0], boolean.class)).booleanValue();
		}
		// Only saveAutoLogin sets this to true. saveNamePwd writes false, and clearLocalData
		// removes it, so it reads as false afterwards.
		return PreferenceHelper.getBoolean("sharedpreferences_login_editor_auto", false);
	}

	/**
	 * 保存用户的识别号（手机号）和登录密码到本地，不会立即发起网络请求做登录
	 * @param id 要保存的用户识别号（手机号）
	 * @param password 要保存的用户密码
	 */
	public void saveNamePwd(String id,String password){
		if(PatchProxy.isSupport(new Object[]{id, password}, this, changeQuickRedirect, false, 4664, new Class[]{String.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{id, password}, this, changeQuickRedirect, false, 4664, new Class[]{String.class, String.class}, Void.TYPE);
		}else{
			// Name and password are stored as given. The remember flag is turned on and auto-login
			// is turned off, so calling this after saveAutoLogin cancels auto-login.
			PreferenceHelper.putString("sharedpreferences_login_editor_remenber_name", id);
			PreferenceHelper.putString("sharedpreferences_login_editor_remenber_password", password);
			PreferenceHelper.putBoolean("sharedpreferences_login_editor_auto_password", true);
			PreferenceHelper.putBoolean("sharedpreferences_login_editor_auto", false);
			System.currentTimeMillis();
		}
	}

	/**
	 * 保存用户的识别号（手机号）和登录密码到本地，并设置为自动登录
	 * @param id 要保存的用户识别号（手机号）
	 * @param password 要保存的用户密码
	 */
	public void saveAutoLogin(String id,String password){
		if(PatchProxy.isSupport(new Object[]{id, password}, this, changeQuickRedirect, false, 4665, new Class[]{String.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{id, password}, this, changeQuickRedirect, false, 4665, new Class[]{String.class, String.class}, Void.TYPE);
		}else{
			// This must come before the put below. saveNamePwd writes auto-login false, and the
			// next line turns it back on, so all four values end up set.
			saveNamePwd(id, password);
			PreferenceHelper.putBoolean("sharedpreferences_login_editor_auto", true);
			System.currentTimeMillis();
		}
	}

	/**
	 * 取本地保存的用户识别号（手机号）
	 * @return 保存的识别号
	 */
	public String getSaveName(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], java.lang.String.class)){
			return (java.lang.String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4666, new Class[0], java.lang.String.class);
		}
		// When no name is stored, for example after clearLocalData, the default passed here is
		// returned.
		return PreferenceHelper.getString("sharedpreferences_login_editor_remenber_name", "");
	}

	/**
	 * 取本地保存的用户密码
	 * @return 保存的密码
	 */
	public String getSavePwd(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], java.lang.String.class)){
			return (java.lang.String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4667, new Class[0], java.lang.String.class);
		}
		// This falls back to the same kind of default as getSaveName when nothing was saved.
		return PreferenceHelper.getString("sharedpreferences_login_editor_remenber_password", "");
	}

	/**
	 * 清除本地保存的登录数据
	 */
	public void clearLocalData(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4668, new Class[0], Void.TYPE);
		}else{
			// These are the four keys written by saveNamePwd and saveAutoLogin. After removal both
			// flag getters return false, and the name and password getters return their defaults.
			PreferenceHelper.remove("sharedpreferences_login_editor_auto");
			PreferenceHelper.remove("sharedpreferences_login_editor_auto_password");
			PreferenceHelper.remove("sharedpreferences_login_editor_remenber_name");
			PreferenceHelper.remove("sharedpreferences_login_editor_remenber_password");
		}
	}

	/**
	 * 用户登录
	 * @param id 用户识别号（手机号）
	 * @param pwd 用户密码
	 */
	public boolean login(String id,String pwd,String version,String termFactory,String termType,String termVersion,String channelId) {
		if(PatchProxy.isSupport(new Object[]{id, pwd, version, termFactory, termType, termVersion, channelId}, this, changeQuickRedirect, false, 4669, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, pwd, version, termFactory, termType, termVersion, channelId}, this, changeQuickRedirect, false, 4669, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		// This stays false if a LOGIN request is already marked pending; then nothing is built or
		// sent.
		boolean reqToServer = false;
		// Pending state is keyed by RequestType, so a login can run while a request of any other
		// type, such as LOGOUT, is still pending.
		if (!isRequestPending(RequestType.LOGIN)) {
			// The request is marked pending before it is sent, so an overlapping call sees it.
			// This method never clears the mark itself.
			addRequest(RequestType.LOGIN);
	
			// A fresh wrapper is made per call and bound to the inherited httpListener. The
			// RequestType given to execute tags the call.
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			RequestParams params = new RequestParams();
			params.put("phone", id);
			params.put("password", pwd);
			params.put("version", version);
			params.put("termFactory", termFactory);
			params.put("termType", termType);
			params.put("termVersion", termVersion);
			
			// Without a channel id, neither baiduChannelId nor os is sent; the two are always
			// added together.
			if (channelId != null) {
				params.put("baiduChannelId", channelId);
				params.put("os", 1);
			}
			
			String url = "https://download.health-app.example/health-service/rest/user/user/login";
			httpClient.execute(context, url, params,
					RequestType.LOGIN);
			// True means only that the request was handed to execute, not that login succeeded.
			reqToServer = true;
		}
		return reqToServer;
	}

	/**
	 * 分享并获取积分
	 */
	public boolean share(Integer id,Integer shareType,Integer typeCode){
		if(PatchProxy.isSupport(new Object[]{id, shareType, typeCode}, this, changeQuickRedirect, false, 4670, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, shareType, typeCode}, this, changeQuickRedirect, false, 4670, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.SHARE_GET_SCORE)) {
			addRequest(RequestType.SHARE_GET_SCORE);
	
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			RequestParams params = new RequestParams();
			// uid and bid are left out entirely when null, while type is always put.
			if(id != null){
				params.put("uid", id);
			}
			params.put("type", shareType);
			if(typeCode != null){
				params.put("bid", typeCode);
			}
			
			String url = "https://download.health-app.example/health-service/rest/user/user/share";
			httpClient.execute(context, url, params,
					RequestType.SHARE_GET_SCORE);
			reqToServer = true;
		}
		return reqToServer;
	}

	/**
	 * 获取用户当前积分
	 */
	public boolean getScore() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.GET_USER_SCORE)) {
			addRequest(RequestType.GET_USER_SCORE);
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/get_score";
			// No parameters of its own are sent; params is null here and in getVipState and
			// logout.
			httpClient.execute(context, url, null,
					RequestType.GET_USER_SCORE);
			reqToServer = true;
		}
		return reqToServer;
	}

	/**
	 * 获取用户VIP信息
	 */
	public boolean getVipState() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4672, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4672, new Class[0], boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.GET_USER_VIP_STATE)) {
			addRequest(RequestType.GET_USER_VIP_STATE);
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			// The VIP state comes from the get_user_stat endpoint and is tracked under
			// GET_USER_VIP_STATE.
			String url = "https://download.health-app.example/health-service/rest/user/user/get_user_stat";
			httpClient.execute(context, url, null,
					RequestType.GET_USER_VIP_STATE);
			reqToServer = true;
		} 
		return reqToServer;
	}

	public boolean logout() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4673, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4673, new Class[0], boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.LOGOUT)) {
			// This only makes the server call. Local login preferences stay as they are; clearing
			// them is the separate clearLocalData.
			addRequest(RequestType.LOGOUT);
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/logout";
			httpClient.execute(context, url, null,
					RequestType.LOGOUT);
			reqToServer = true;
		}
		return reqToServer;
	}

	public boolean inputCode(String id, String type,String code){
		if(PatchProxy.isSupport(new Object[]{id, type, code}, this, changeQuickRedirect, false, 4674, new Class[]{String.class, String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, type, code}, this, changeQuickRedirect, false, 4674, new Class[]{String.class, String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.CHECK_VALIDATE_CODE)) {
			addRequest(RequestType.CHECK_VALIDATE_CODE);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// String values go in with add here, whereas login uses put for the same kind of
			// fields.
			params.add("phone", id);
			params.add("validateType", type);
			params.add("validateCode", code);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/check_validate_code";
			httpClient.execute(context, url, params,
					RequestType.CHECK_VALIDATE_CODE);
			reqToServer = true;
		}
		return reqToServer;
	}

	public boolean updateLogin(Integer uid, String id, String oldId,String pwd){
		if(PatchProxy.isSupport(new Object[]{uid, id, oldId, pwd}, this, changeQuickRedirect, false, 4675, new Class[]{Integer.class, String.class, String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{uid, id, oldId, pwd}, this, changeQuickRedirect, false, 4675, new Class[]{Integer.class, String.class, String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.UPDATE_LOGIN)) {
			addRequest(RequestType.UPDATE_LOGIN);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// Values map by position, not by parameter name. The third argument (oldId) is sent as
			// password and the fourth (pwd) as validateCode, so callers must order their arguments
			// that way.
			params.put("uid", uid);
			params.put("phone", id);
			params.put("password", oldId);
			params.put("validateCode", pwd);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/update_login";
			httpClient.execute(context, url, params,
					RequestType.UPDATE_LOGIN);
			reqToServer = true;
		}
		return reqToServer;
	}

	public boolean inputPassword(String id, String pwd) {
		if(PatchProxy.isSupport(new Object[]{id, pwd}, this, changeQuickRedirect, false, 4676, new Class[]{String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, pwd}, this, changeQuickRedirect, false, 4676, new Class[]{String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.INPUT_PASSWORD_REGISTER)) {
			addRequest(RequestType.INPUT_PASSWORD_REGISTER);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// This posts to the register endpoint under INPUT_PASSWORD_REGISTER. The password is
			// sent as passed, with no hashing here.
			params.add("phone", id);
			params.add("password", pwd);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/register";
			httpClient.execute(context, url, params,
					RequestType.INPUT_PASSWORD_REGISTER);
			reqToServer = true;
		}
		return reqToServer;
	}

	public boolean saveInfo(int userId,String name,String cardId, int sex, String phone,String mail,String birth,String address) {
		if(PatchProxy.isSupport(new Object[]{new Integer(userId), name, cardId, new Integer(sex), phone, mail, birth, address}, this, changeQuickRedirect, false, 4677, new Class[]{int.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId), name, cardId, new Integer(sex), phone, mail, birth, address}, this, changeQuickRedirect, false, 4677, new Class[]{int.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.SAVE_INFO)) {
			addRequest(RequestType.SAVE_INFO);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// userId and sex are ints and use put, while the string fields use add. Keys are sent
			// exactly as written: birth goes out as brithday and address as nationality.
			params.put("userId", userId);
			params.add("name", name);
			params.add("identity", cardId);
			params.put("gender", sex);
			params.add("mobile", phone);
			params.add("email", mail);
			params.add("brithday", birth);
			params.add("nationality", address);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/update_person_info";
			httpClient.execute(context, url, params,
					RequestType.SAVE_INFO);
			reqToServer = true;
			
		}
		return reqToServer;
	}

	public boolean register(String id, String type) {
		if(PatchProxy.isSupport(new Object[]{id, type}, this, changeQuickRedirect, false, 4678, new Class[]{String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, type}, this, changeQuickRedirect, false, 4678, new Class[]{String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		// This asks get_validate_code for a code. Its pending key is GET_VALIDATE_TYPE, so it
		// blocks a repeat of itself but not inputCode, which uses CHECK_VALIDATE_CODE.
		if (!isRequestPending(RequestType.GET_VALIDATE_TYPE)) {
			addRequest(RequestType.GET_VALIDATE_TYPE);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.add("phone", id);
			params.add("validateType", type);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/get_validate_code";
			httpClient.execute(context, url, params,
					RequestType.GET_VALIDATE_TYPE);
			reqToServer = true;
		}
		return reqToServer;
	}
	public boolean resetPassword(String phone, String code, String newPassword) {
		if(PatchProxy.isSupport(new Object[]{phone, code, newPassword}, this, changeQuickRedirect, false, 4679, new Class[]{String.class, String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{phone, code, newPassword}, this, changeQuickRedirect, false, 4679, new Class[]{String.class, String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.RESET_PASSWORD)) {
			addRequest(RequestType.RESET_PASSWORD);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(
					httpListener);
			RequestParams params = new RequestParams();
			// newPassword is sent as passed, unlike in changePwd, which runs its passwords through
			// CommonUtils.MD5 first.
			params.add("phone", phone);
			params.add("validateCode", code);
			params.add("password", newPassword);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/reset_password";
			httpClient.execute(context, url, params,
					RequestType.RESET_PASSWORD);
			reqToServer = true;
		} 
		return reqToServer;
	}
	public boolean changePwd(String phone, String oldPassword, String newPassword){
		if(PatchProxy.isSupport(new Object[]{phone, oldPassword, newPassword}, this, changeQuickRedirect, false, 4680, new Class[]{String.class, String.class, String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{phone, oldPassword, newPassword}, this, changeQuickRedirect, false, 4680, new Class[]{String.class, String.class, String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.CHANGE_PASSWORD)) {
			addRequest(RequestType.CHANGE_PASSWORD);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(
					httpListener);
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			
			// Both the new and the old password go through CommonUtils.MD5 before sending; phone
			// is sent unchanged.
			params.put("password", CommonUtils.MD5(newPassword));
			params.put("oldPassword", CommonUtils.MD5(oldPassword));
			
			String url = "https://download.health-app.example/health-service/rest/user/user/change_password";
			httpClient.execute(context, url, params,
					RequestType.CHANGE_PASSWORD);
			reqToServer = true;
		} 
		return reqToServer;
	}

	public boolean getAgreement() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4681, new Class[0], boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4681, new Class[0], boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.GET_AGREEMENT)) {
			addRequest(RequestType.GET_AGREEMENT);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// The agreement type is fixed, so this request carries no caller input.
			params.add("type", "user_register");
			
			String url = "https://download.health-app.example/health-service/rest/common/get_agreement";
			httpClient.execute(context, url, params, RequestType.GET_AGREEMENT);
			reqToServer = true;
		}
		return reqToServer;
	}

	public boolean checkPwd(String pwd) {
		if(PatchProxy.isSupport(new Object[]{pwd}, this, changeQuickRedirect, false, 4682, new Class[]{String.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{pwd}, this, changeQuickRedirect, false, 4682, new Class[]{String.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.CHECK_PWD)) {
			addRequest(RequestType.CHECK_PWD);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// The password is sent as passed, without the hashing changePwd applies.
			params.add("password", pwd);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/check_pwd";
			httpClient.execute(context, url, params, RequestType.CHECK_PWD);
			reqToServer = true;
		}
		return reqToServer;	
	}

	public boolean getMyCoupon(int status, int start){
		if(PatchProxy.isSupport(new Object[]{new Integer(status), new Integer(start)}, this, changeQuickRedirect, false, 4683, new Class[]{int.class, int.class}, boolean.class)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(status), new Integer(start)}, this, changeQuickRedirect, false, 4683, new Class[]{int.class, int.class}, boolean.class)).booleanValue();
		}
		boolean reqToServer = false;
		if (!isRequestPending(RequestType.GET_MY_COUPON)) {
			addRequest(RequestType.GET_MY_COUPON);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			
			RequestParams params = new RequestParams();
			params.put("status", status);
			params.put("offset", start);
			// The page size is fixed at 7. status and start come from the caller, and start is
			// sent under the key offset.
			params.put("size", 7);
			
			String url = "https://download.health-app.example/health-service/rest/user/user/my_coupon";
			httpClient.execute(context, url, params, RequestType.GET_MY_COUPON);
			reqToServer = true;
		}
		return reqToServer;
	}
}
