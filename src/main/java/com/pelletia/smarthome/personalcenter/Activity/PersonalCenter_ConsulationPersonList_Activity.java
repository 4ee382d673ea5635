/*
 * Page that lists the account's patients. onCreate wires the views once, and onResume shows the
 * progress dialog and starts ConsulationPersonListTask with the current user's id. The task fills
 * persons and calls bindAdapter, whose rows follow the same order as persons. Tapping a row stores
 * that person in several AppState fields before opening the edit page. The title's "+" button
 * opens the add page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.TreatmentBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人列表（侧边菜单“就诊人”）：每次回到本页重新加载；“+”新建就诊人，点一行查看、修改该就诊人
 */
public class PersonalCenter_ConsulationPersonList_Activity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The task reads and writes these fields, so they are package-private.
	 */
	ListView personListView;
	TextView emptyView;
	Dialog progressDialog;
	/**
	 * persons and the adapter rows share the same index, which onItemClick relies on.
	 */
	List<TreatmentBo> persons = new ArrayList<TreatmentBo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppersonal_person_list);
		((TextView) findViewById(R.id.header_title_tex)).setText(R.string.ppersonal_person_list);
		findViewById(R.id.title_btn_rightview).setOnClickListener(this);
		personListView = (ListView) findViewById(R.id.personal_center_listview);
		personListView.setOnItemClickListener(this);
		emptyView = (TextView) findViewById(R.id.empty_text);
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading_data));
	}

	@Override
	protected void onResume() {
		super.onResume();
		progressDialog.show();
		new ConsulationPersonListTask(this).execute(AppState.currentUser.getId());
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Called after persons has been filled.
	 */
	final void bindAdapter() {
		List<String> rows = new ArrayList<String>();
		for (TreatmentBo person : persons) {
			// Gender "01" shows the male label; any other value, including null, shows the female
			// label.
			rows.add(person.getShpName() + "  " + ("01".equals(person.getGender()) ? getString(R.string.men) : getString(R.string.women))
					+ "  " + person.getMobilePhone());
		}
		personListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	public void backtopre(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, PersonalCenter_Add_ConsulationPerson_Activity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same object is stored in all three AppState fields. The edit page reads them, so
		// they must be set before startActivity.
		AppState.shpUser = persons.get(position);
		AppState.currentMedicalCard = AppState.shpUser;
		AppState.currentBoundHospital = AppState.shpUser;
		AppState.hospitalIdCache = AppState.shpUser.getHospitalId();
		startActivity(new Intent(this, PersonalCenter_modify_ConsulationPerson_Activity.class));
	}
}
