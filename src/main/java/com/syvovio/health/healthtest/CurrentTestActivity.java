/*
 * Runs one self-test questionnaire. onCreate requests the questions for topicId, adding
 * orderItemId when the intent has one. onSuccess builds one pager page per question plus a final
 * page, and submitAnswers later sends the chosen letters back. The model reports both requests to
 * this activity's onSuccess and onFailure, which tell them apart by RequestType. The shared state
 * is contents, whose chosen ids are read at submission, while topicId and orderItemId pass
 * unchanged from the starting intent into both requests.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CurrentTestActivity extends BaseActivity implements HealthTestListener {
	HealthTestModel model;
     HealthTestViewPagerAdapter pagerAdapter;
     HealthTestViewPager viewPager;
     List<View> pageViews=new ArrayList<View>();
     List<HealthTestContent> contents;
	 /**
	  * Stays -1 when the intent has no "orderItemId"; both requests then pass null instead of the
	  * id string.
	  */
	 int orderItemId;
	 private HealthTestInfo paperInfo;
	 /**
	  * Read from the intent, with -1 when it is missing.
	  */
	 int topicId;

	// Chosen answers are sent as their letters; several letters are joined with ";".
	void submitAnswers() {
		// One UpAnswers per question, in content order; an unanswered question is sent with an
		// empty answer string.
		ArrayList<UpAnswers> answersList = new ArrayList<UpAnswers>();
		for (int i = 0; i < contents.size(); i++) {
			String letters = "";
			UpAnswers answers = new UpAnswers();
			answers.setId(contents.get(i).getId());
			if (contents.get(i).getChoosedIds() != null && contents.get(i).getChoosedIds().size() > 0) {
				if (contents.get(i).getChoosedIds().size() == 1) {
					int index = contents.get(i).getChoosedIds().get(0);
					letters = contents.get(i).getAnswers().get(index).getLetter();
				} else {
					// Sorting the option indices ascending makes the letters follow option order,
					// not click order: picks [2,0] over options A,B,C become [0,2], giving "A;C;".
					Collections.sort(contents.get(i).getChoosedIds(), new AnswerOrderComparator());
					letters = "";
					for (int j = 0; j < contents.get(i).getChoosedIds().size(); j++) {
						int index = contents.get(i).getChoosedIds().get(j);
						letters = letters + contents.get(i).getAnswers().get(index).getLetter()
								+ ";";
					}
				}
			}
			// Drops the trailing ";" left by the loop, so "A;C;" becomes "A;C"; a single-choice
			// letter has no ";" and is kept as is.
			if (!TextUtils.isEmpty(letters) && letters.contains(";")) {
				try {
					letters = letters.substring(0, letters.lastIndexOf(";"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			answers.setAnswer(letters);
			answersList.add(answers);
		}
		if (answersList != null) {
			showLoadingDialog(R.string.str_uploding_data);
			if (orderItemId != -1) {
				// The answer list goes as a fastjson JSON string, and the order item id as text.
				model.upReportTestTopic(topicId, JSONArray.toJSONString(answersList), orderItemId + "");
			} else {
				model.upReportTestTopic(topicId, JSONArray.toJSONString(answersList), null);
			}
		}
	}
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currenttest);
		topicId=getIntent().getIntExtra("topicId",-1);
		model = new HealthTestModel(this);
		model.setHttpListener(this);
		showLoadingDialog();
		orderItemId=getIntent().getIntExtra("orderItemId",-1);
		if (orderItemId!=-1) {
			model.getTestTopicListDetail(topicId, orderItemId + "");
		} else {
			model.getTestTopicListDetail(topicId,null);
		}
		setTitle(R.string.health_self_testing);
	}

	public void setCurrentView(int index){
		viewPager.setCurrentItem(index);
	}
  
	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client) {
		super.onSuccess(requestType, statusCode, content, client);
		// Every reply first drops its request from the model and hides the loading dialog,
		// whichever branch follows.
		model.removeRequest(requestType);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, content)) {
			switch (requestType) {
			case GET_SELFTEST_LIST_DETAIL:
				paperInfo = JsonUtils.parseDataObjectValue(content, HealthTestInfo.class);
				if (paperInfo != null) {
				    contents =paperInfo.getDetails();
				}
				// Also covers a reply that parses to no paperInfo, since contents then stays null;
				// with no questions, the screen closes.
				if(contents==null||contents.isEmpty()){
				    showToast("没有题库数据");
				    finish();
                    return;
                }
				setupPager(contents);
				break;
			case UP_REPORT_TEST_TOPIC:
				TestResultEntity rslt = JsonUtils.parseDataObjectValue(content, TestResultEntity.class);
				if(rslt != null){
					// The score screen gets the order item id and the parsed result; if the result
					// cannot be parsed, only a success toast is shown.
					Intent intent = new Intent(CurrentTestActivity.this, TestScoreActivity.class);
					intent.putExtra("EXTRA_RECORD_ITEMID", orderItemId);
					intent.putExtra("EXTRA_TESTRUSULT_INFO", rslt);
					startActivity(intent);
				}else{
					showToast("测评报告提交成功！");
				}
				// After either branch, a broadcast with action "CurrentTestActivity", sent with no
				// receiver permission, tells listeners for that action the submission finished,
				// and then the screen closes.
				Intent intent = new Intent();
				intent.setAction("CurrentTestActivity");
				sendBroadcast(intent,null);
				finish();
				break;
			}
		} else {
			// A failed question load closes the screen, because nothing can be shown without the
			// question data.
			showToast(getRequestFailedMessage(content));
			if (requestType == RequestType.GET_SELFTEST_LIST_DETAIL) {
				finish();
			}
		}

	}
	
	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client, Throwable error) {
		super.onFailure(requestType, statusCode, content, client, error);
		model.removeRequest(requestType);
		showToast(R.string.request_error);
		dismissLoadingDialog();
		// Only a failed question load closes the screen; a failed submission keeps the answered
		// pages open.
		if (requestType == RequestType.GET_SELFTEST_LIST_DETAIL) {
			finish();
		}
	}


	/**
	 * Ten questions give eleven pages, because a last page follows the question pages;
	 * initChooseIds prepares each question before the adapter sees it.
	 */
	private void setupPager(List<HealthTestContent> contents){
		for(int i=0;i<contents.size();i++){
          pageViews.add(getLayoutInflater().inflate(R.layout.health_test_viewpager_item,null));
		   contents.get(i).initChooseIds();
		}
		pageViews.add(getLayoutInflater().inflate(R.layout.health_pager_last, null));
        viewPager=(HealthTestViewPager)findViewById(R.id.health_test_viewpager);
		pagerAdapter=new HealthTestViewPagerAdapter(this,pageViews,contents,this,handler,viewPager);
		viewPager.setAdapter(pagerAdapter);
		// Passing false lets the parent go on intercepting touch events.
		viewPager.getParent().requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void mClick(int index,View view) {
		view.findViewById(R.id.health_test_next_text).setOnClickListener(new AnswerSubmitListener(this));
		view.findViewById(R.id.health_test_linear_nextques).setOnClickListener(new NextQuestionClickListener(this,index));
	}

	/**
	 * Raw Comparator casting to Integer; a non-Integer element would throw ClassCastException.
	 */
	private final class AnswerOrderComparator implements Comparator {

		@Override
		public final int compare(Object lhs, Object rhs) {
			return Integer.valueOf((Integer) lhs).compareTo(Integer.valueOf((Integer)rhs));
		}

	}


	/**
	 * Field initializers run when the activity object is built, before onCreate, so the handler
	 * exists by the time setupPager passes it on.
	 */
	private Handler handler=new CurrentTestHandler(this);


}
