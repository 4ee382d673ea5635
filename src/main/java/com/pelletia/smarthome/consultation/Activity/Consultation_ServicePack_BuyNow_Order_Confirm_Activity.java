/*
 * Confirms a service-pack purchase and starts payment. initViews copies the pack, device, doctor,
 * price and order extras from the launching intent into fields and onto the screen, and onCreate
 * then starts PaymentConfigTask. The two payment rows only set packageType and swap their check
 * marks. pay normalizes the price text, and buildOrderInfo turns it and the params map into a
 * key="value" string joined by &. signOrder signs that exact string with RSA, and the URL-encoded
 * signature plus the sign type is appended before PaymentRunnable runs it on a new thread. params
 * supplies partner, seller, callbackUrl and private_key, and no method here writes to it, so it
 * has to be filled before pay is called.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.syvovio.health.pay.RsaSigner;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
 *服务包购买页面 -- 订单确认与支付
 */
public class Consultation_ServicePack_BuyNow_Order_Confirm_Activity extends BaseActivity implements OnClickListener {
	private RelativeLayout zhifuBaozhifuBaoLayout,weixinzhifuLayout;
	private ImageView ImageView01,ImageView02; 
	private String deviceId,price,doctorName,unit;
	/**
	 * The ids and names are filled from intent extras in initViews; packageType starts at "02",
	 * the same value the first payment row sets.
	 */
	String doctorId,servicePackId,deviceName,servicePackName,
	orderId,orderCode,orderNote,packageType = "02";
	Button orderButton;
	private final String tag = "Consultation_ServicePack_BuyNow_Order_Confirm_Activity" ; 
	SharedPreferences preferences;
	Dialog dialog;

    /* 支付宝签名用的商户私钥 */
	public static String privateKey = "";
	/**
	 * Every message falls to the default branch, so this handler takes no action for any message.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	
	/**
	 * buildOrderInfo and signOrder read it under the keys "partner", "seller", "callbackUrl" and
	 * "private_key"; a missing key reads as null and is concatenated as the text null.
	 */
	Map<String, Object> params = new HashMap<String, Object>();

	private void initViews() {
		// The title text comes from a raw resource id rather than an R constant.
		String labelText = getResources().getString(2131296563);
		
		((TextView) findViewById(R.id.titletext)).setText(labelText);
		
		this.nameText = (TextView) findViewById(R.id.textView12);
		this.priceText = (TextView) findViewById(R.id.textView22);
		this.unitText = (TextView) findViewById(R.id.textView62);
		
		ImageView01 = (ImageView) findViewById(R.id.imageView5);
		ImageView02 = (ImageView) findViewById(R.id.imageView2);
		
		
		this.weixinzhifuLayout = (RelativeLayout) findViewById(R.id.layout5);
		this.zhifuBaozhifuBaoLayout = (RelativeLayout) findViewById(R.id.layout2);
		this.orderButton = (Button) findViewById(R.id.button2);// 订购按钮
		this.doctorText = (TextView) findViewById(R.id.textView32);
		
		// 获取服务包、设备、医生和订单信息
		this.doctorId = this.getIntent().getStringExtra("selected_doctor_Id");
		this.servicePackId = this.getIntent().getStringExtra("ServicePack_Id");
		this.deviceId = this.getIntent().getStringExtra("Device_Id");
		this.deviceName = this.getIntent().getStringExtra("Device_Name");
		this.price = this.getIntent().getStringExtra("ServicePack_Price");
		this.servicePackName = this.getIntent().getStringExtra("ServicePack_Name");
		this.doctorName = this.getIntent().getStringExtra("selected_doctor_Name");
		this.unit = this.getIntent().getStringExtra("ServicePack_Unit");
		this.orderId = this.getIntent().getStringExtra("OrderId");
		this.orderCode = this.getIntent().getStringExtra("orderCode");
		preferences = getSharedPreferences(AppState.PREFS_NAME, Context.MODE_PRIVATE);
		
		weixinzhifuLayout.setOnClickListener(this);
		zhifuBaozhifuBaoLayout.setOnClickListener(this);
		unitText.setText(unit);
		priceText.setText(price);
		// Only an empty Device_Name shows the pack name alone; a missing extra is null, takes the
		// else branch and shows "name + null".
		if ("".equals(deviceName)) {
			this.nameText.setText(servicePackName);
		} else {
			this.nameText.setText(servicePackName + " + " + deviceName);
		}
		this.doctorText.setText(doctorName);
	}
	
	private void fetchPaymentConfig() {
		PaymentConfigTask paymentConfig = new PaymentConfigTask(this);
		paymentConfig.execute();
	}
	
	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {//合作伙伴通过支付请求传入sign对交易数据加签
		return "sign_type=\"RSA\"";//加密方式为RSA
	}
	
	/**
	 * create the order info. 创建订单信息
	 */
	public String buildOrderInfo(String subject, String totalFee) {//构造支付订单参数列表
		// Each value is wrapped in double quotes and the pairs are joined by &, so orderId "123"
		// gives out_trade_no="ZS123"; subject and totalFee are inserted without escaping.
		String orderInfo = "partner=" + "\"" + params.get("partner") + "\"";//获取合作者身份ID
		
		
		orderInfo = orderInfo + "&seller_id=" + "\"" + params.get("seller") + "\"";//获取账户ID(收款账号)
		
		orderInfo = orderInfo + "&out_trade_no=" + "\"" + "ZS" + orderId + "\"";//商户网站唯一订单号(ZS加订单ID)
		
		orderInfo = orderInfo + "&subject=" + "\"" + subject + "\"";//商品名称
		
		orderInfo = orderInfo + "&total_fee=" + "\"" + totalFee + "\"";//商品总金额
		
		orderInfo = orderInfo + "&notify_url=" + "\"" + params.get("callbackUrl") + "\""; //回调服务器路径
		
		orderInfo = orderInfo + "&service=\"mobile.securitypay.pay\"";//支付接口名称
		
		orderInfo = orderInfo + "&payment_type=\"1\"";   
		
		orderInfo = orderInfo + "&_input_charset=\"utf-8\"";
		
		orderInfo = orderInfo + "&it_b_pay=\"30m\"";  
		
		orderInfo = orderInfo + "&return_url=\"m.alipay.com\"";
		       
		// Logs the full order string before it is signed.
		Log.i("支付宝数据", orderInfo);
		return orderInfo;
	}
	
	
	
	public void showMessageDialog(String message) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.app_name))
				.withTitleColor(getResources().getColor(R.color.app_color))
				.withDividerColor(getResources().getColor(R.color.app_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.light_gray))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.positive)).setButton1Click(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						dialogBuilder.dismiss();
					}
				}).show();
	}
	
	public String signOrder(String content) {
		// The key is read from params on every call and also kept in the static privateKey. The
		// signature covers this exact content, so nothing but the sign fields may be added to
		// orderInfo between signing and sending.
		privateKey = (String) params.get("private_key");
		
		return RsaSigner.sign(content, privateKey);
	}
	
	/**
	 * 返回上一页.
	 * 
	 * @param view
	 *            视图
	 */
	public void backtopre(View view) {
		onBackPressed();
	}
	
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {
			
			@Override
			public void run() {
			}
		};
		
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
		
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		// Each row sets packageType and swaps the two check drawables, so exactly one of the two
		// images shows as checked.
		case R.id.layout5:
	        packageType = "02";
	        ImageView01.setBackgroundResource(R.drawable.check);
	        ImageView02.setBackgroundResource(R.drawable.check_un);
	        break;
		case R.id.layout2:
	        packageType = "01";
	        ImageView02.setBackgroundResource(R.drawable.check);
	        ImageView01.setBackgroundResource(R.drawable.check_un);
	        break;
        default:
	        break;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consultation_servicepack_buynow_orderinput);
		// initViews needs the content view set first, because it finds every view by id.
		initViews();
		fetchPaymentConfig();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page span matches the time this
		// screen is in front.
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
	
	private TextView unitText;
	private TextView nameText;
	private TextView doctorText;
	private TextView priceText;
	
	public void pay(View v) {
		// Normalizes the price to two decimals before ordering: null becomes "0.01", and otherwise
		// the 元 suffix is stripped.
		if (price == null) {
			price = "0.01";
		} else {
			price = price.replaceAll("元", "");
			
		}
		// For example, "12.5" becomes "12.50", "12.345" is cut, not rounded, to "12.34", and any
		// value starting with "0.0", such as "0.05", becomes "0.01". Without a dot, "0" becomes
		// "0.01" and "12" becomes "12.00".
		if (price != null && price.contains(".")) {
			String[] doubleValue = price.split("\\.");
			// 判断是否超过两位小数
			if (!price.startsWith("0.00") && !price.startsWith("0.0")) {
				if (doubleValue[1].length() == 1) {
					this.price = this.price + "0";
				} else if (doubleValue[1].length() > 2) {
					String subDouble = doubleValue[1].substring(0, 2);
					this.price = doubleValue[0] + "." + subDouble;
				}
			} else {
				this.price = "0.01";
			}
		} else if (this.price.equals("0")) {
			this.price = this.price + ".01";
		} else {
			this.price = this.price + ".00";
		}
		
		// Double.valueOf drops trailing zeros again, so "12.50" is sent as total_fee "12.5" and
		// "12.00" as "12.0"; a price that is not numeric throws NumberFormatException here.
		String orderInfo = buildOrderInfo(servicePackName, "" + Double.valueOf(this.price));
		
		// 对订单做RSA 签名
		String sign = signOrder(orderInfo);
		// If signOrder returns null, URLEncoder.encode throws NullPointerException; that case
		// shows a toast and returns before any payment thread starts.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(NullPointerException e){
			Toast.makeText(this, "支付异常，请重试！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
		
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		
		// The payment call runs off the UI thread; PaymentRunnable receives this activity and the
		// complete signed string.
		Runnable payRunnable = new PaymentRunnable(this,payInfo);
		
		// 在新线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	

}
