/*
 * Shows a doctor's schedule in a window sized to part of the screen and lets the user pick one
 * slot to book. onCreate sizes the window and then calls initViews. initViews reads the hospital,
 * department and doctor IDs from the launching Intent and starts LoadScheduleTask with them.
 * onItemClick and onClick read scheduleItems and scheduleAdapter, which no method in this file
 * assigns, so both must be filled before a row or the button is used. Tapping a row records the
 * slot's RBAS fields and opens Consultation_QuickPatient_Order_Confirm_Activity with those fields
 * plus the whole slot map.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.WorkInfoVo;
import com.pelletia.smarthome.appointment.adapter.ScheduleAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快速就诊-预约
 *
 */

public class Consultation_QuickPatient_Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private final String tag = "Consultation_QuickPatient_Activity";
    List<WorkInfoVo> workInfos = null; 
    // 页面控件
    //医院名
    TextView deptNameView;
    LinearLayout headerLayout;
    //医生姓名
    TextView doctorNameView; 
    TextView titleView;
    LinearLayout scheduleHeader; 
    Button submitButton;//确认并继续预约按钮
    ListView scheduleList;//排班信息
    TextView tipView;
     
    // 上传参数
    private String hospitalId; // 医院ID
    private String hospitalName;//医院名称
    private String deptId;// 科室ID 
    private String doctorId;//医生ID 
    
     
    Dialog loadingDialog;//等待提示窗口
    private SharedPreferences prefs;//配置信息    
    String pendingText;// 排班信息加载前的等待提示信息
    Gson gson;// gson用来接收json格式的数据
    ArrayList<Map<String, Object>> scheduleItems;//排班数据
    ScheduleAdapter scheduleAdapter;//排班适配器  
    /**
     * Index into scheduleItems. onClick treats -1 as "no choice" and otherwise uses the value
     * directly as a list index.
     */
    private int selectedIndex = -1;// 选择的时间，默认为-1，表示未选择
  
    // 上传预约必需参数 
    private String rbasDate; // RBASDate
    private String rbasSessionCode; // RBASSessionCode
    private String rbasPrice; // RBASPrice
    private String clinicGroupCode; // 诊疗分组编码
    private String rbasId; // RBASId
    
  
    DisplayMetrics dm;
    WindowManager.LayoutParams p;
    Window window; 
    int clickCount = 0;
    /**
     * 初始化控件
     */
    private void initViews() {
    	// The views belong to the layout set in onCreate, so initViews must run after
    	// setContentView or every lookup returns null.
    	deptNameView = (TextView) findViewById(2131427763); //医院名	
    	headerLayout = (LinearLayout) findViewById(R.id.main_header); 
    	doctorNameView = (TextView) findViewById(2131427762);
    	titleView = (TextView) findViewById(R.id.appoint_date_tip); 
    	
        scheduleHeader = (LinearLayout) findViewById(R.id.line_header);
        submitButton = (Button) findViewById(R.id.check_schedule_ok_btn);
        scheduleList = (ListView) findViewById(R.id.schedule_list); 
        tipView = (TextView) findViewById(R.id.main_tip_msg);
        
        
        // Because the button starts disabled, onClick is not reached from it until something
        // enables it.
        submitButton.setEnabled(false);//默认关掉 
              
        // getStringExtra returns null for an absent key, and these values go to the task
        // unchecked.
        hospitalId = getIntent().getStringExtra("Hospital_ID"); // 医院ID
        hospitalName = getIntent().getStringExtra("Hospital_NAME");// 医院名
     
        deptId = getIntent().getStringExtra("Dept_ID");//科室ID
        doctorId =getIntent().getStringExtra("Doctor_ID");//医生ID

        
        prefs = this.getSharedPreferences(AppState.PREFS_NAME,
                Context.MODE_PRIVATE);
        
        
        submitButton.setOnClickListener(this);
        scheduleList.setOnItemClickListener(this);
        // The log prints the hospital ID stored in preferences under selected_hospital_id, while
        // the task below receives the ID from the Intent.
        Log.d("-----医生排班信息", "医院ID：" + prefs.getString("selected_hospital_id","") + "科室ID："+ deptId +"医生ID："+ doctorId);
        // The task takes its arguments in this order: hospital ID, department ID, doctor ID.
        new LoadScheduleTask(Consultation_QuickPatient_Activity.this).execute(
                hospitalId,
                deptId,
                doctorId);
    

        
    }

    /**
     * Returns the height a ListView needs to show every row without scrolling: the sum of each
     * row's measured height plus one divider between each adjacent pair. For example, three rows
     * of 100 px with 2 px dividers give 300 + 2 × 2 = 304. Returns 0 when no adapter is set, and
     * the list's own height is left unchanged.
     */
    public int measureListHeight(ListView t) {   
        int totalHeight = 0;   
        ListAdapter adapter = t.getAdapter();   
        int listViewHeight = 0;
        if(adapter!=null)
        {  	
        	for (int i = 0; i < adapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目   
        		View listItem = adapter.getView(i, null, t);   
        		// A measure spec of 0 means UNSPECIFIED with size 0, so each row reports its
        		// natural height.
        		listItem.measure(0, 0); // 计算子项View 的宽高
        		totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        	} 	
        	t.getLayoutParams();   
        	listViewHeight = totalHeight
        			+ (t.getDividerHeight() * (adapter.getCount() - 1));
        	return listViewHeight;
        }
        else
        {
        	 return listViewHeight;
        }
       
         

    }
    
    /**
     * Handles the submit button. If there are slots, it shows a toast when none is selected or
     * when the selected slot's isYuYue text is "0". Otherwise it opens the confirm screen with the
     * hospital, the slot's subject, doctor name and ID, the RBAS fields stored by onItemClick, and
     * the full slot map. With an empty list it does nothing.
     */
    public void onClick(View v) {      

        if (scheduleItems.size() > 0) {
            if (selectedIndex == -1)
            {
                Toast.makeText(this, "请先选择预约时间", Toast.LENGTH_LONG).show();
            } 
            else
            if("0".equals(scheduleItems.get(selectedIndex).get("isYuYue").toString()))
            {
                Toast.makeText(this, getResources().getString(R.string.no_yuyue), Toast.LENGTH_LONG).show();
            }
            else
            {   
                Intent intent = new Intent(Consultation_QuickPatient_Activity.this,
                        Consultation_QuickPatient_Order_Confirm_Activity.class);
                
                intent.putExtra("Hospital_NAME", hospitalName);
                intent.putExtra("Hospital_ID", hospitalId);
                intent.putExtra("Order_Dept", scheduleItems.get(selectedIndex).get("subject").toString());
                intent.putExtra("Order_DoctorName", scheduleItems.get(selectedIndex).get("doctorName").toString());
                intent.putExtra("Order_DoctorId", scheduleItems.get(selectedIndex).get("doctorId").toString());
                intent.putExtra("Order_Rbadate", rbasDate);
                intent.putExtra("Order_Rbassessioncode", rbasSessionCode);
                intent.putExtra("Order_Rbaprice", rbasPrice);
                intent.putExtra("Order_ClinicGroupCode", clinicGroupCode);
                intent.putExtra("Order_RBASId",rbasId);
                // The confirm screen reads this map back with getSerializableExtra under the same
                // key, Scheduling_data.
                intent.putExtra("Scheduling_data", (Serializable)scheduleItems.get(selectedIndex));
               
                startActivity(intent);
            }
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_quickpatient_activity);
        dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		window = getWindow();
		p = window.getAttributes();
	
		// Sets the window to 90% of the screen width and 50% of its height, centred vertically.
		// For example, a 1080 × 1920 display gives 972 × 960 px, and the int cast drops any
		// fraction.
		p.width = (int) (dm.widthPixels * 0.9);// 定义宽度
		p.height =(int) (dm.heightPixels * 0.5);// 定义高度
		p.gravity=Gravity.CENTER_VERTICAL;// 设置位置
		getWindow().setAttributes(p);// 设置生效
        initViews();
    }

    

    /**
     * Marks the tapped row as selected in the adapter, then redraws the list so the highlight
     * shows. It copies the slot's RBAS date, session code, price, clinic group code and ID into
     * fields, then opens the confirm screen straight away with the same extras onClick sends.
     */
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position,
            long id) {
    	 selectedIndex = position;
         scheduleAdapter.selectedPosition = selectedIndex; 
         scheduleAdapter.notifyDataSetChanged();
         
         // Each value is cast to String, so each of these keys must hold a String or be absent, in
         // which case the field gets null.
         rbasDate = (String) scheduleItems.get(position).get("RBASDate");
         rbasSessionCode = (String) scheduleItems.get(position).get("RBASSessionCode");
         rbasPrice = (String) scheduleItems.get(position).get("RBASPrice");
         clinicGroupCode = (String) scheduleItems.get(position).get("clinicGroupCode");
         rbasId = (String) scheduleItems.get(position).get("RBASId");
         
         
         
         	Intent intent = new Intent(Consultation_QuickPatient_Activity.this,
         			Consultation_QuickPatient_Order_Confirm_Activity.class);
         
         	intent.putExtra("Hospital_NAME", hospitalName);
         	intent.putExtra("Hospital_ID", hospitalId);
         	intent.putExtra("Order_Dept", scheduleItems.get(selectedIndex).get(
         			"subject").toString());
         	intent.putExtra("Order_DoctorName", scheduleItems.get(selectedIndex)
         			.get("doctorName").toString());
         	intent.putExtra("Order_DoctorId", scheduleItems.get(selectedIndex)
         			.get("doctorId").toString());
         	intent.putExtra("Order_Rbadate", rbasDate);
         	intent.putExtra("Order_Rbassessioncode", rbasSessionCode);
         	intent.putExtra("Order_Rbaprice", rbasPrice);
         	intent.putExtra("Order_ClinicGroupCode", clinicGroupCode);
         	intent.putExtra("Order_RBASId", rbasId);
         	intent.putExtra("Scheduling_data",
         			(Serializable) scheduleItems.get(selectedIndex));
         
         	startActivity(intent);
         
    }

    /**
     * Ends the analytics page record with the same tag that onResume started it with, so each
     * start and end pair up.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
}
