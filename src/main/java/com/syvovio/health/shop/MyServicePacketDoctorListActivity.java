/*
 * Lists the doctors of one service packet: the private doctor first, assembled from fields of the
 * packet detail passed in the intent, then any other doctors that detail holds. Each doctor is
 * wrapped in a DoctorEntry whose flag picks both the role label the adapter shows and the detail
 * screen a click opens. The packet detail read in onCreate is shared by initUI and the click
 * handler.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MyServicePacketDoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private MyPacketDetail packetDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list);
		setTitle(R.string.other_doctor);
		// The shared doctor list layout has a filter bar that this screen hides.
		findViewById(R.id.filter_layout).setVisibility(View.GONE);
		
		// initUI dereferences this detail, so callers must supply it under this key, as the packet
		// detail screen does.
		packetDetail = (MyPacketDetail) getIntent().getSerializableExtra("EXTRA_MY_PACKET_DETAIL");
		
		
		initUI();
	}
	
	
	private void initUI() {
		ListView listView = (ListView) findViewById(R.id.lv_doctor_list);
		listView.setEmptyView(findViewById(R.id.empty_list_view));
		
		List<DoctorEntry> doctorList = new ArrayList<MyServicePacketDoctorListActivity.DoctorEntry>();
		
		// The private doctor is built as a Doctor from the detail's doctor fields so it can share
		// the row type with the other doctors.
		Doctor privateDoctor = new Doctor();
		privateDoctor.setName(packetDetail.getDoctorName());
		privateDoctor.setPortrait(packetDetail.getDoctorPortrait());
		
		privateDoctor.setId(packetDetail.getDoctorId());
		privateDoctor.setSkills(packetDetail.getDoctorSkills());
		privateDoctor.setRank(packetDetail.getDoctorRank());
		
		// Added first, so the private doctor always sits at position 0 above the others.
		doctorList.add(new DoctorEntry(privateDoctor, true));
		
		if(packetDetail.getOtherDoctors() != null){
			for(Doctor doctor : packetDetail.getOtherDoctors()){
				doctorList.add(new DoctorEntry(doctor, false));
			}
		}
		
		listView.setAdapter(new DoctorListAdapter(this, doctorList));
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DoctorEntry entry = (DoctorEntry)parent.getAdapter().getItem(position);
		
		Intent intent;
		// Private and other doctors open different detail screens, each told where it was entered
		// from by a code in EXTRA_ENTRY; both also get the doctor id and the packet summary that
		// the detail screen attached.
		if(entry.privateDoctor){
			intent = new Intent(this, PriviteDoctorDetailActivity.class);
			intent.putExtra("EXTRA_ENTRY", 1001);
		}else{
			intent = new Intent(this, DoctorDetailActivity.class);
			intent.putExtra("EXTRA_ENTRY", 1002);
		}
		intent.putExtra("EXTRA_DOCTOR_ID", entry.doctor.getId());
		intent.putExtra("EXTRA_MY_PACKET_DETAIL", packetDetail.getPacketSummay());
		startActivity(intent);
	}

	
	final class DoctorListAdapter extends BaseListAdapter<DoctorEntry>{

		public DoctorListAdapter(Context context, List<DoctorEntry> dataList) {
			super(context, dataList, R.layout.packet_doctor_item);
		}

		@Override
		public final void convert(ListViewHolder viewHolder, DoctorEntry item) {
			viewHolder.setText(R.id.doctor_name, item.doctor.getName());
			viewHolder.setText(R.id.doctor_level, item.doctor.getRank());
			viewHolder.setText(R.id.doctor_skill, item.doctor.getSkills());
			viewHolder.setText(R.id.doctor_role, getString(item.privateDoctor ? R.string.doctor_role_private : R.string.other_doctor));
			
			ImageView portrait = (ImageView)viewHolder.getView(R.id.doctor_portrait);
			ImageLoaderUtils.displayImage(portrait, item.doctor.getPortrait(), R.drawable.default_portrait);
		}
		
	}


	/**
	 * Pairs a doctor with the flag that selects its role label and its detail screen.
	 */
	private static class DoctorEntry{
		public boolean privateDoctor;
		public Doctor doctor;
		
		public DoctorEntry(Doctor doctor, boolean isPrivate){
			this.privateDoctor = isPrivate;
			this.doctor = doctor;
		}
	}

}
