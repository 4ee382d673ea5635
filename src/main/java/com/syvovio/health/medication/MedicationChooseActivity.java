/*
 * Lets the user pick a drug from a three-level category list, shown one level at a time in a
 * single ListView and adapter, with stage recording which level is on screen. Levels one and two
 * arrive together from one request, and the level-two list is taken from the tapped level-one
 * item. Level three is requested through the model for each level-two id, and replies come back to
 * onSuccess. Tapping a level-three item hands it to the MedicationChooseHolder singleton and
 * closes the screen, while the title bar's left view steps back one level.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.MedicationChooseAdapter;
import com.syvovio.health.db.domain.MedicationChooseOneData;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.syvovio.health.db.domain.MedicationChooseTwoData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.util.List;

/**
 * 选择服药记录药品
 * 
 */
public class MedicationChooseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/** 一级类别列表 */
	private List<MedicationChooseOneData> oneDataList;
	/** 二级类别列表 */
	private List<MedicationChooseTwoData> twoDataList;
	/** 三级类别列表 */
	private List<MedicationChooseThreeData> threeDataList;
	
	/** Model */
	private MedicationChooseModel model;
	
	private ListView listView;
	private MedicationChooseAdapter adapter;
	private TextView leftTitleView;
	private LinearLayout rightTitleLayout;
	private Button searchButton;
	
	/** 手动添加药品对话框 */
	private HealthAlertDialog manualAddDialog;
	private LayoutInflater inflater;
	private View manualAddView;
	EditText medicationEdit;
	
	/**
	 * Intent extra key read in onCreate; a caller that passes 1001 under it opens the screen
	 * directly on a level-two list.
	 */
	public static String entryPortExtra="ENTRA_PORT";
	/** 入口（默认 -1，1001 时直接显示二级列表） */
	private int entryPort = -1;

	/**
	 * 显示级别（1：一级，2：二级，3：三级，默认：1）
	 */
	private int stage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medication_choose);
		if(getIntent() != null){
			// Without the extra, the default -1 keeps the normal start at level one.
			entryPort = getIntent().getIntExtra(entryPortExtra, -1);
		}
		
		leftTitleView = (TextView) findViewById(R.id.titlebar_left_view);
		rightTitleLayout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		
		
		searchButton = (Button) findViewById(R.id.bt_search);
		
		leftTitleView.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		
		inflater = LayoutInflater.from(this);
		manualAddView = inflater.inflate(R.layout.medication_edittext_layout, null);
		medicationEdit = (EditText) manualAddView.findViewById(R.id.et_medication_content);
		// The dialog and its view are built once here and reused on every tap of the title bar's
		// right side; its positive button hands this activity to SaveMedicineNameClickListener.
		manualAddDialog = new HealthAlertDialog.Builder(this).setTitle("手动添加药品").setContentView(manualAddView).setNegativeButton(R.string.str_cancel,null).setPositiveButton("确定",new SaveMedicineNameClickListener(this)).create();
		
		
		listView = (ListView)findViewById(R.id.lv_choose);
		// oneDataList is still null at this point; the adapter gets its rows later through
		// setData, once the request replies.
		adapter = new MedicationChooseAdapter<MedicationChooseOneData>(this, oneDataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		model = new MedicationChooseModel(this);
		// Registers this activity so the model's HTTP replies reach onSuccess and onFailure below.
		model.setHttpListener(this);

		showLoadingDialog();

		// 获取服药记录一级二级分类
		model.getMedicationOneTwo(RequestType.GET_MEDICATION_ONE_TWO);


	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String response,
			HttpClientWrapper client) {
		super.onSuccess(type, statusCode, response, client);
		dismissLoadingDialog();
		// The type is cleared before the status check, so a reply that reports an error still lets
		// the model send that type again; otherwise every later call for it would return false.
		model.removeRequest(type);
		if(!isRequestSuccess(statusCode,response)){
			showToast(JsonUtils.parseMessageValue(response));
			return;
		}
		
		switch (type) {
		case GET_MEDICATION_ONE_TWO:
			oneDataList=JsonUtils.parseDataArrayValue(response, MedicationChooseOneData.class);
			if(oneDataList!=null){
				// With entry port 1001, level one is skipped. For example, if the item with id 5
				// sits at index 3, its level-two list is shown; if no item has id 5, index stays
				// 0.
				if (entryPort == 1001)
				{
					int index=0;
					// 获取id为5的一级列表项的index，找不到时取第一项
					for(int i=0;i<oneDataList.size();i++){
						if (oneDataList.get(i).getId() == 5) {
							index=i;
							break;
						}
					}
					twoDataList=oneDataList.get(index).getTwoList();
					adapter.setData(twoDataList);
					stage = 2;
				}
				else
				{
					adapter.setData(oneDataList);
				}
			}
			break;
		case GET_MEDICATION_THREE:
			threeDataList=JsonUtils.parseDataArrayValue(response, MedicationChooseThreeData.class);
			if(threeDataList!=null){
				// A null parse leaves stage at 2, so the level-two list stays on screen and
				// tappable.
				stage = 3;
				adapter.setData(threeDataList);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String response,
			HttpClientWrapper client, Throwable throwable) {
		super.onFailure(type, statusCode, response, client, throwable);
		dismissLoadingDialog();
		model.removeRequest(type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stage moves from 2 to 3 only in onSuccess, so a tap made while the level-three reply is
		// pending asks again, and the model drops that call because the type is still pending.
		switch (stage) {
		case 1:
			// 当前是一级界面
			twoDataList=oneDataList.get(position).getTwoList();
			adapter.setData(twoDataList);
			stage = 2;
			break;
		case 2:
			// 当前是二级界面-->根据二级进去三级界面
			showLoadingDialog();
			// position indexes twoDataList, which matches the rows because the adapter was last
			// given that list when stage became 2.
			model.getMedicationThree(RequestType.GET_MEDICATION_THREE, twoDataList.get(position).getId());
			break;
		case 3:
			// 当前是三级界面
			MedicationChooseHolder holder=MedicationChooseHolder.getInstance();
			// The choice is passed through the holder singleton rather than a result Intent, and
			// the screen then closes.
			holder.setMedicationChooseThreeData(threeDataList.get(position));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			switch (stage) {
			case 1:
				finish();
				break;
			case 2:
				// With entry port 1001, level one was never shown, so leaving level two closes the
				// screen.
				if (this.entryPort == 1001) {
					finish();
				} else {
					adapter.setData(oneDataList);
					stage = 1;
				}
				break;
			case 3:
				// Going back to level two reuses the cached twoDataList without a new request.
				adapter.setData(twoDataList);
				stage = 2;
				break;

			default:
				break;
			}
			
			break;
		case R.id.titlebar_right_layout:
			manualAddDialog.show();
			break;
		case R.id.bt_search:
			// The search screen replaces this one; because of finish, going back from search does
			// not return here.
			startActivity(new Intent(this,MedicationSearchActivity.class));
			finish();
			break;
		default:
			break;
		}
		
		
	}
	
	
}
