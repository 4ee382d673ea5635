/*
 * Lists the self-test topics for the user, limited to an order item when the arguments carry one.
 * Topics are fetched on every onResume, so the list reloads whenever the fragment comes back to
 * the front, and again after a result upload reply. Replies arrive in onSuccess and onFailure. A
 * good reply shows the content; a refused one swaps in the empty view with the server message.
 * Item clicks and the commit area go to listener classes that are given this fragment.
 */
package com.syvovio.health.healthtest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendListView;

import java.util.List;

public class CurrentTestFragment extends BaseFragment {

	private ExtendListView listView;
	HealthTestTopicAdapter adapter;
	HealthTestModel model;
	private LinearLayout lastTimeLayout;
	private LinearLayout commitLayout;
	/**
	 * Set from each parsed GET_SELFTEST_LIST reply.
	 */
	int userTestTopicId;
	/**
	 * Argument key for the order item id.
	 */
	public static String orderItemIdExtra="ORDER_ITEMID_EXTRA";
	/**
	 * -1 only until onCreateView; getInt gives 0 when the argument is absent.
	 */
	int orderItemId=-1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_healthtesting_current,
				container, false);
		listView = (ExtendListView) view.findViewById(R.id.self_test_type_list);
		adapter = new HealthTestTopicAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		model=new HealthTestModel(getActivity());
		model.setHttpListener(this);
		// getArguments() must not be null here, or this line throws.
		orderItemId=getArguments().getInt(orderItemIdExtra);
		listView.setOnItemClickListener(new TestItemClickListener(this));
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadTopics();    
	}
  
	private void loadTopics(){
		showLoadingDialog();
		// Both -1 and 0 mean no order item, because a missing argument reads as 0.
		if(orderItemId!=-1&&orderItemId!=0){
			model.getTestTopic(orderItemId + "");
		}else{
			model.getTestTopic(null);
		}
	}

	
	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client) {
		super.onSuccess(requestType, statusCode, content, client);
		model.removeRequest(requestType);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, content)) {
			// Content is shown before parsing, for either request type.
			getView().findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.empty).setVisibility(View.GONE);
			switch (requestType) {
			case GET_SELFTEST_LIST:
				TestTopics topic = JsonUtils.parseDataObjectValue(content, TestTopics.class);
				List<HealthTestTopic> topics = null;
				if(topic != null){
					userTestTopicId=topic.getUserTestTopicId();
					topics = topic.getTopics();
					initTipsAndStatInfo(topic);
				}
				// An empty or missing topic list leaves the adapter's earlier data in place.
				if (topics != null && topics.size() > 0) {
					adapter.setData(topics);
				}
				break;
			case UP_REPORT_TEST_RESULT:
				showToast(R.string.health_test_up_scales_success);
				// Reloading after an upload refreshes the topics, stats and commit area.
				loadTopics();
				break;
			}
		} else {
			getView().findViewById(R.id.content_layout).setVisibility(View.GONE);
			getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
			((TextView)getView().findViewById(R.id.empty)).setText(getRequestFailedMessage(content));
			showToast(getRequestFailedMessage(content));
		}
	}

	private void initTipsAndStatInfo(TestTopics topic){
		lastTimeLayout= (LinearLayout) getView().findViewById(R.id.last_time_statistic_layout);
		if(topic.getStatInfo() != null){
			((TextView)lastTimeLayout.findViewById(R.id.total_test_count)).setText(topic.getStatInfo().getTotalTimes()
					+ "次");
			((TextView)lastTimeLayout.findViewById(R.id.last_test_time)).setText(DateTimeUtils.msecToDate(topic.getStatInfo().getLastTestTime()));
		}
		if(!TextUtils.isEmpty(topic.getTips())){
			((TextView)getView().findViewById(R.id.tips)).setText(topic.getTips());
		}

		commitLayout = (LinearLayout) getView().findViewById(R.id.commit);
		// The commit area shows only for a positive userTestTopicId, but its listener is attached
		// either way.
		if(topic.getUserTestTopicId() > 0){
			commitLayout.setVisibility(View.VISIBLE);
		}else{
			commitLayout.setVisibility(View.GONE);
		}
		commitLayout.setOnClickListener(new SubmitClickListener(this));
	}
	
	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client, Throwable error) {
		super.onFailure(requestType, statusCode, content, client, error);
		model.removeRequest(requestType);
		// A network failure only shows a toast; the content and empty views keep their current
		// state.
		showToast(R.string.request_error);
		dismissLoadingDialog();
	}


}
