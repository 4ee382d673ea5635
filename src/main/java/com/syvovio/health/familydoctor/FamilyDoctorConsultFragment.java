/*
 * Lists the user's consult conversations with their family doctors and opens a chat when one is
 * tapped. onActivityCreated builds the list, the adapter and a ChatModel, then registers a local
 * broadcast receiver that stays registered until onDestroy. That receiver and onResume both call
 * refreshConversations. refreshConversations sends a logged-out user to login; otherwise ChatModel
 * blends the host activity's family-doctor list into ConsultConversation rows. A tap resets the
 * conversation's unread count and starts a chat intent built by ChatManager for chat type 1 or 2.
 */
package com.syvovio.health.familydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.chat.ChatModel;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.view.ExtendListView;
import com.easemob.chat.EMConversation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FamilyDoctorConsultFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ExtendListView listView;
	private TextView emptyView;
	private ConsultAdapter adapter;
	private ChatModel chatModel;
	
	/**
	 * Refreshes on any of the three actions the filter in onActivityCreated registers; these
	 * checks repeat that filter, so an action added to one must be added to the other.
	 */
	BroadcastReceiver receiver = new  BroadcastReceiver(){
		
		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2074, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2074, new Class[]{Context.class, Intent.class}, Void.TYPE);
				return;
			}
			if (intent.getAction().equals("action_message_center_data_change")
					|| intent.getAction().equals("action_consult_data_change")
					 || intent.getAction().equals("com.syvovio.health.ACTION_USER_LOGIN")) {
				refreshConversations();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2076, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2076, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_doctor_consult, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2077, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2077, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		listView = (ExtendListView) getView().findViewById(R.id.list);
		emptyView = (TextView) getView().findViewById(R.id.empty);
		listView.setFocusable(false);
		// The adapter starts without data, so the empty view stays shown until
		// refreshConversations supplies rows.
		adapter = new ConsultAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		// Tapping the empty view goes to ConsultRefreshClickListener, which is given this
		// fragment.
		emptyView.setOnClickListener(new ConsultRefreshClickListener(this));
		chatModel = new ChatModel(getActivity());
		
		// LocalBroadcastManager delivers only broadcasts sent inside this app process; onDestroy
		// unregisters the same receiver.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter("action_message_center_data_change");
		filter.addAction("action_consult_data_change");
		filter.addAction("com.syvovio.health.ACTION_USER_LOGIN");
		localBroadcastManager.registerReceiver(receiver, filter);
		
	}
	
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2078, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2078, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		
		// Each resume reloads the list, so it picks up changes made while the fragment was not
		// showing.
		refreshConversations();
	}
	
	
	
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2079, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2079, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	final void refreshConversations() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2080, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2080, new Class[0], Void.TYPE);
			return;
		}
		// A logged-out user is sent to the login screen, and the rows already shown are left
		// unchanged.
		if (!isUserLogin()) {
			openLoginActivity(true);
			return;
		}
		// The cast expects the host to be FamilyDoctorMainActivity; a null activity or a null
		// doctor list ends the refresh without changing the adapter.
		FamilyDoctorMainActivity activity = (FamilyDoctorMainActivity) getActivity();
		if (activity == null || activity.getFamilyDoctorList() == null) {
			return;
		}
		List<ConsultConversation> datas = chatModel.blendConversationList(activity.getFamilyDoctorList());
		// A null or empty blend keeps the rows the adapter already holds, so this method never
		// clears the list.
		if (datas != null && datas.size() > 0) {
			adapter.setData(datas);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2081, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2081, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
			return;
		}
		// The row is read from the list's own adapter at the tapped position.
		ConsultConversation cconversation = (ConsultConversation) parent.getAdapter().getItem(position);
		EMConversation mConversation = cconversation.getEmConversation();
		if (mConversation != null) {
			// The unread count is cleared before the chat screen opens.
			mConversation.resetUnreadMsgCount();
		}
		if (cconversation != null) {
			// Types 1 and 2 each build a chat intent for the conversation's doctor and pass that
			// same type on; any other type opens nothing.
			switch (cconversation.getChatType()) {
			case 1:
				Doctor conDoctor = cconversation.getDoctor();
				ChatManager chatManager = ChatManager.getInstance();
				startActivity(chatManager.createChatIntent(conDoctor, 1));
				break;
			case 2:
				Doctor doctor = cconversation.getDoctor();
				ChatManager chatConsultManager = ChatManager.getInstance();
				startActivity(chatConsultManager.createChatIntent(doctor, 2));
				break;
				
			}
		}
	}
	
	
	
}
