/*
 * Runs a four-step monthly gout evaluation: it loads the step data from the server, shows each
 * step as a fragment, and submits the user's answers. onCreate wires the views and starts the
 * load; onSuccess parses the reply twice into stepData and editedStepData, and initSteps hands
 * stepData to all four fragments. The tabs and the previous/next buttons go through selectStep,
 * which swaps fragments and moves currentStep. Pressing next on the last step copies the answers
 * from stepData into editedStepData, validates the result, and asks for confirmation before
 * saving. Every method first asks Robust's PatchProxy whether a patch replaces it, and returns the
 * patched result if so.
 */
package com.syvovio.health.goutevaluation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutEvaStepData;
import com.syvovio.health.goutevaluation.db.GoutOption;
import com.syvovio.health.goutevaluation.db.GoutQuesItem;
import com.syvovio.health.goutevaluation.db.GoutScaleValue;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class GoutEvaMounthlyActivity extends BaseActivity implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Bundle key under which initSteps passes the loaded step data to every step fragment.
	 */
	public static String stepDataKey = "GOUT_STEP_DATA";
	private ArrayList<GoutStepBaseFragment> fragments;
	/**
	 * Index of the visible step, from 0 to 3; it starts at 0, so initSteps shows the first
	 * fragment.
	 */
	private int currentStep;
	private GoutStepBaseFragment stepFragment;
	private View[] tabViews;
	private LinearLayout preStepLayout;
	private TextView nextStepText;
	GoutModel goutApi;
	/**
	 * Data shared with the fragments, from which answers are read when the user submits.
	 */
	private GoutEvaStepData stepData;
	/**
	 * A second object parsed from the same reply; navigate overwrites its answer fields from
	 * stepData, and it is what gets validated and sent.
	 */
	private GoutEvaStepData editedStepData;
	/**
	 * Set by validateStepData: 1 when the first scale value of step two is empty, 3 when a
	 * step-four item has no selected option.
	 */
	int validationErrorType = -1;// -1, 1 or 3
	/**
	 * Index of the first step-four item with no selected option, set together with
	 * validationErrorType 3.
	 */
	int errorItemIndex = -1;
	private EvaMounthlyFragmentOne fragmentOne;
	private EvaMounthlyFragmentTwo fragmentTwo;
	private EvaMounthlyFragmentThree fragmentThree;
	EvaMounthlyFragmentFour fragmentFour;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When a Robust patch is registered for this method id, the patched body runs instead and
		// this body is skipped; each later method has the same guard.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2436, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2436, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gout_eva_mounthly_activity);
		setTitle(R.string.gout_evaluation_mounthly);
		// The views must be bound before initData, because the network reply later uses goutApi
		// and the navigation views.
		initView();
		initData();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2437, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2437, new Class[0], Void.TYPE);
			return;
		}
		preStepLayout = (LinearLayout) findViewById(R.id.pre_step_layout);
		nextStepText = (TextView) findViewById(R.id.next_step_tv);
		findViewById(R.id.pre_step_layout).setOnClickListener(this);
		findViewById(R.id.next_step_layout).setOnClickListener(this);
		// The activity is passed twice, so GoutModel gets it both as context and as the receiver
		// of onSuccess and onFailure.
		goutApi = new GoutModel(this, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2438, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2438, new Class[0], Void.TYPE);
			return;
		}
		// The loading dialog stays up until onSuccess or onFailure dismisses it.
		showLoadingDialog();
		goutApi.getGoutMounthlySteps();
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 2440, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 2440, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, statusCode, content, client);
		// Dismissed and untracked first for any request type, before the result is inspected.
		dismissLoadingDialog();
		goutApi.removeRequest(requestType);
		if (isRequestSuccess(statusCode, content)) {
			switch (requestType) {
				case GET_GOUT_MOUNTHLY_STEPS:
					// Parsing the same content twice gives two separate objects, so rewriting
					// editedStepData before submitting leaves the data shared with the fragments
					// unchanged.
					stepData = JsonUtils.parseDataObjectValue(content,
							GoutEvaStepData.class);
					editedStepData = JsonUtils.parseDataObjectValue(content,
							GoutEvaStepData.class);
					initSteps(stepData);
					break;
				case SAVE_GOUT_MOUNTHLY_STEPS:
					showToast(R.string.gout_eva_mounth_save_success);
					finish();
					break;
			}
		} else {
			showToast(getRequestFailedMessage(content));
			switch (requestType) {
				// If the load fails, the screen has no steps to show, so it closes. A failed save
				// keeps the screen open, so the user can submit again.
				case GET_GOUT_MOUNTHLY_STEPS:
					finish();
					break;
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper client, Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 2441, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 2441, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, statusCode, content, client, error);
		dismissLoadingDialog();
		goutApi.removeRequest(requestType);
		showToast(R.string.request_error);
		// A transport failure handles the same two cases as a rejected reply: it closes the screen
		// only for the initial load.
		switch (requestType) {
			case GET_GOUT_MOUNTHLY_STEPS:
				finish();
				break;
		}
	}

	private void initSteps(GoutEvaStepData stepData) {
		if (PatchProxy.isSupport(new Object[]{stepData}, this, changeQuickRedirect, false, 2442, new Class[]{GoutEvaStepData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{stepData}, this, changeQuickRedirect, false, 2442, new Class[]{GoutEvaStepData.class}, Void.TYPE);
			return;
		}
		// The tab bar and the navigation bar become visible only once step data has arrived.
		findViewById(R.id.tablayout).setVisibility(View.VISIBLE);
		findViewById(R.id.navergation).setVisibility(View.VISIBLE);
		fragments = new ArrayList<GoutStepBaseFragment>();
		stepFragment = new GoutStepBaseFragment();
		fragmentOne = new EvaMounthlyFragmentOne();
		fragmentTwo = new EvaMounthlyFragmentTwo();
		fragmentThree = new EvaMounthlyFragmentThree();
		fragmentFour = new EvaMounthlyFragmentFour();
		fragments.add(fragmentOne);
		fragments.add(fragmentTwo);
		fragments.add(fragmentThree);
		fragments.add(fragmentFour);
		// One Bundle instance is given to all four fragments, so each reads the same stepData
		// under stepDataKey.
		Bundle bundle = new Bundle();
		bundle.putSerializable(stepDataKey, stepData);
		for (int i = 0; i < fragments.size(); ++i) {
			fragments.get(i).setArguments(bundle);
		}
		tabViews = new View[4];
		tabViews[0] = findViewById(R.id.frag_step_one);
		tabViews[1] = findViewById(R.id.frag_step_two);
		tabViews[2] = findViewById(R.id.frag_step_three);
		tabViews[3] = findViewById(R.id.frag_step_four);
		tabViews[0].setSelected(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Only the current fragment, step 0 here, is added now; selectStep adds the others the
		// first time they are shown.
		ft.add(R.id.frag_container, fragments.get(currentStep));
		ft.show(fragments.get(currentStep)).commit();
	}

	/**
	 * Switches to the given step, 0 to 3. The old fragment is hidden rather than removed, so
	 * answers typed on other steps keep their fragments. If the step is unchanged, only the tab
	 * highlight and the buttons are refreshed.
	 */
	final void selectStep(int step, boolean isError) {
		if (PatchProxy.isSupport(new Object[]{new Integer(step), new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2443, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(step), new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2443, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		try {
			if (currentStep != step) {
				FragmentManager msg = getSupportFragmentManager();
				FragmentTransaction index = msg.beginTransaction();
				index.hide(fragments.get(currentStep));
				// A fragment may be added to the container only once, so the add is skipped when
				// an earlier visit already added it.
				if (!fragments.get(step).isAdded()) {
					index.add(R.id.frag_container, fragments.get(step));
				}
				// commitAllowingStateLoss lets the switch go through even when the activity state
				// has already been saved.
				index.show(fragments.get(step)).commitAllowingStateLoss();
			}
			tabViews[currentStep].setSelected(false);
			tabViews[step].setSelected(true);
			// currentStep changes only after the transaction and the tab update succeed; if an
			// IllegalStateException is thrown, the old step stays current.
			currentStep = step;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		updateNavButtons();
		// After 20 ms the handler receives the step index as the message what when the switch is
		// due to an error, and -1 otherwise; ScrollHandler decides what to do with it.
		if (isError) {
			stepHandler.sendEmptyMessageDelayed(step, 20L);
		} else {
			stepHandler.sendEmptyMessageDelayed(-1, 20L);
		}

	}

	public void onTabClicked(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2444, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2444, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Maps the four tab views, in order, to step indexes 0 to 3.
		int index = -1;
		switch (view.getId()) {
			case R.id.frag_step_one:
				index = 0;
				break;
			case R.id.frag_step_two:
				index = 1;
				break;
			case R.id.frag_step_three:
				index = 2;
				break;
			case R.id.frag_step_four:
				index = 3;
				break;
		}
		selectStep(index, false);
	}

	Handler stepHandler = new ScrollHandler(this);

	/**
	 * Moves one step back or forward. Going forward from step 3 gives index 4, which means submit:
	 * nothing is switched, and the answers are assembled, validated and confirmed. Going back from
	 * step 0 gives -1, but the previous button is hidden on step 0.
	 */
	private void navigate(STEP_NAVAGATION nav) {
		if (PatchProxy.isSupport(new Object[]{nav}, this, changeQuickRedirect, false, 2445, new Class[]{STEP_NAVAGATION.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{nav}, this, changeQuickRedirect, false, 2445, new Class[]{STEP_NAVAGATION.class}, Void.TYPE);
			return;
		}
		int index = 0;
		switch (nav) {
			case PRE_STEP:
				index = currentStep - 1;
				break;
			case NEXT_STEP:
				index = currentStep + 1;
				break;
		}
		if (currentStep >= 0) {
			if (index == 4) {
				GoutEvaStepData submitData;
				// Patch id 2447 can replace the whole block that assembles the submit data and
				// supply its own result.
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2447, new Class[0], GoutEvaStepData.class)) {
					submitData = (GoutEvaStepData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2447, new Class[0], GoutEvaStepData.class);
				} else {
					if (stepData != null) {
						if (stepData.getFirstStep() != null) {
							editedStepData.getFirstStep().setHappenNum(stepData.getFirstStep().getHappenNum());
							// None selected sends an empty string.
							editedStepData.getFirstStep().setStoneIds(fragmentOne.getSelectPoint());
							// Only the selected ids are sent, so the full stone list is cleared
							// from the submitted copy.
							editedStepData.getFirstStep().setStoneList(null);
						}
						// When step two has no values, editedStepData keeps the list it was parsed
						// with.
						if (stepData.getSecondStep() != null
								&& stepData.getSecondStep().getValueList() != null
								&& stepData.getSecondStep().getValueList()
								.size() > 0) {
							// Each new value copies only six fields and no kid list, so the
							// submitted list is flat.
							ArrayList<GoutScaleValue> valueList = new ArrayList<GoutScaleValue>();
							for (int valueIndex = 0; valueIndex < stepData.getSecondStep()
									.getValueList().size(); ++valueIndex) {
								GoutScaleValue value = new GoutScaleValue();
								value.setId(stepData.getSecondStep()
										.getValueList().get(valueIndex).getId());
								value.setTitle(stepData.getSecondStep()
										.getValueList().get(valueIndex).getTitle());
								value.setValue(stepData.getSecondStep()
										.getValueList().get(valueIndex).getValue());
								value.setUnit(stepData.getSecondStep()
										.getValueList().get(valueIndex).getUnit());
								value.setCode(stepData.getSecondStep()
										.getValueList().get(valueIndex).getCode());
								value.setIsRequird(stepData.getSecondStep()
										.getValueList().get(valueIndex).isRequird());
								valueList.add(value);
							}
							// child values are flattened into the same list after the parent values
							for (int i1 = 0; i1 < stepData.getSecondStep()
									.getValueList().size(); ++i1) {
								if (stepData.getSecondStep().getValueList()
										.get(i1).getKidList() != null
										&& stepData.getSecondStep()
										.getValueList().get(i1)
										.getKidList().size() > 0) {
									for (int j = 0; j < stepData
											.getSecondStep().getValueList()
											.get(i1).getKidList().size(); ++j) {
										GoutScaleValue kidValue = new GoutScaleValue();
										kidValue.setId(stepData.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).getId());
										kidValue.setTitle(stepData
												.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).getTitle());
										kidValue.setValue(stepData
												.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).getValue());
										kidValue.setUnit(stepData.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).getUnit());
										kidValue.setCode(stepData.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).getCode());
										kidValue.setIsRequird(stepData
												.getSecondStep()
												.getValueList().get(i1)
												.getKidList().get(j).isRequird());
										valueList.add(kidValue);
									}
								}
							}
							editedStepData.getSecondStep().setValueList(
									valueList);
						}
						if (stepData.getThirdStep() != null) {
							// The drug list is passed on as the same list object; it is not
							// rebuilt.
							editedStepData.getThirdStep().setDrugList(
									stepData.getThirdStep().getDrugList());
							// Unselected reactions are left out; none selected sends an empty
							// string.
							editedStepData.getThirdStep().setReactionIds(getReactionIds());
						}
						if (stepData.getFourthStep() != null) {
							editedStepData.getFourthStep().setPainScore(
									stepData.getFourthStep().getPainScore());
							if (stepData.getFourthStep().getItemList() != null
									&& stepData.getFourthStep().getItemList()
									.size() > 0) {
								// Each submitted item carries only its id and its selected
								// options. An item with nothing selected gets an empty option
								// list, which validateStepData reports as error type 3.
								ArrayList<GoutQuesItem> itemList = new ArrayList<GoutQuesItem>();
								for (int i2 = 0; i2 < stepData.getFourthStep()
										.getItemList().size(); ++i2) {
									GoutQuesItem item = new GoutQuesItem();
									// only the selected options are submitted
									ArrayList options = new ArrayList();
									if (stepData.getFourthStep().getItemList()
											.get(i2).getOptionList() != null
											&& stepData.getFourthStep()
											.getItemList().get(i2)
											.getOptionList().size() > 0) {
										for (int j = 0; j < stepData
												.getFourthStep().getItemList()
												.get(i2).getOptionList()
												.size(); ++j) {
											GoutOption option = new GoutOption();
											// An option counts as selected only when getSelected
											// returns exactly 1.
											if (stepData.getFourthStep()
													.getItemList().get(i2)
													.getOptionList().get(j)
													.getSelected() == 1) {
												options.add(stepData
														.getFourthStep()
														.getItemList().get(i2)
														.getOptionList().get(j));
											}
										}
									}
									item.setId(stepData.getFourthStep()
											.getItemList().get(i2).getId());
									item.setOptionList(options);
									itemList.add(item);
								}
								editedStepData.getFourthStep().setItemList(
										itemList);
							}
						}
					}
					// When stepData is null, the parsed editedStepData is submitted unchanged. It
					// may itself be null, and validateStepData reports that case as missing data.
					submitData = editedStepData;
				}
				String errorMessage = validateStepData(submitData);
				// validateStepData returns null when nothing is wrong, which TextUtils.isEmpty
				// treats as empty.
				if (TextUtils.isEmpty(errorMessage)) {
					String json = JsonUtils.toJson(submitData);
					showConfirmDialog(this.getResources().getString(R.string.gout_mounthly_over), json, true);
				} else {
					showConfirmDialog(validateStepData(submitData), null, false);
				}
			} else {
				selectStep(index, false);
			}
		}
		updateNavButtons();
	}

	/**
	 * Shows a dialog that cannot be dismissed by cancelling, so the user must press a button. When
	 * isOpen is true it is the submit confirmation and carries the JSON; otherwise it shows a
	 * validation message and json is null. Both the button labels and the positive listener's
	 * arguments follow isOpen.
	 */
	private void showConfirmDialog(String message, final String json,
								   final boolean isOpen) {
		if (PatchProxy.isSupport(new Object[]{message, json, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2446, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{message, json, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2446, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		String thinkTxt;
		String saveTxt;

		if (isOpen) {
			thinkTxt = this.getResources().getString(R.string.comfirm_update);
			saveTxt = this.getResources().getString(R.string.check_again);
		} else {
			thinkTxt = this.getResources().getString(R.string.goto_improve);
			saveTxt = this.getResources().getString(
					R.string.dont_wantto_improve);
		}

		HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton(saveTxt, new DismissDialogListener(this))
				.setPositiveButton(thinkTxt, new ConfirmDialogListener(this, isOpen, json));
		builder.create().show();
	}

	/**
	 * Sends the assembled JSON. The loading dialog is dismissed in onSuccess or onFailure, and a
	 * successful save closes the screen.
	 */
	void saveSteps(String json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 2439, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 2439, new Class[]{String.class}, Void.TYPE);
			return;
		}
		showLoadingDialog();
		goutApi.saveGoutMounthlySteps(json);
	}

	/**
	 * Joins the ids of reactions whose selected flag is 1, separated by commas. For example,
	 * selected ids 3 and 7 build ",3,7", and the leading comma is then cut to give "3,7".
	 */
	private String getReactionIds() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2448, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2448, new Class[0], String.class);
		}
		String result = "";
		if (stepData != null && stepData.getThirdStep() != null
				&& stepData.getThirdStep().getReactionList() != null
				&& stepData.getThirdStep().getReactionList().size() > 0) {
			for (int i = 0; i < stepData.getThirdStep().getReactionList()
					.size(); ++i) {
				if (stepData.getThirdStep().getReactionList().get(i)
						.getSelected() == 1) {
					result = result
							+ ","
							+ stepData.getThirdStep().getReactionList()
							.get(i).getId();
				}
			}

			// The guard keeps substring(1) from running on an empty string when no reaction is
			// selected.
			if (!TextUtils.isEmpty(result)) {
				result = result.substring(1);
			}
		}
		return result;

	}

	private void updateNavButtons() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2449, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2449, new Class[0], Void.TYPE);
			return;
		}
		// Step 0 hides the previous button, step 3 labels the next button as submit, and steps 1
		// and 2 show both buttons with the next label.
		if (currentStep == 0) {
			preStepLayout.setVisibility(View.GONE);
			nextStepText.setText(R.string.next_step);
		} else {
			preStepLayout.setVisibility(View.VISIBLE);
			if (currentStep != 3) {
				nextStepText.setText(R.string.next_step);
			} else {
				nextStepText.setText(R.string.submit_btn);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2451, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2451, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Both buttons go through navigate, which also handles submitting from the last step.
		switch (v.getId()) {
			case R.id.pre_step_layout:
				navigate(STEP_NAVAGATION.PRE_STEP);
				break;
			case R.id.next_step_layout:
				navigate(STEP_NAVAGATION.NEXT_STEP);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the first problem found as a message, or null when the data can be submitted. The
	 * checks run in order: any missing step, an empty step-two list, an empty first scale value,
	 * then step-four items.
	 */
	private String validateStepData(GoutEvaStepData stepData) {
		if (PatchProxy.isSupport(new Object[]{stepData}, this, changeQuickRedirect, false, 2450, new Class[]{GoutEvaStepData.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{stepData}, this, changeQuickRedirect, false, 2450, new Class[]{GoutEvaStepData.class}, String.class);
		}
		// Reset on every call, so a stale error type never survives a later check.
		validationErrorType = -1;
		String result = null;
		if (stepData == null || stepData.getFirstStep() == null
				|| stepData.getSecondStep() == null
				|| stepData.getThirdStep() == null
				|| stepData.getFourthStep() == null) {
			result = this.getResources().getString(R.string.updata_cannot_null);
		} else if (stepData.getSecondStep().getValueList() == null || stepData
				.getSecondStep().getValueList().size() <= 0) {
			result = this.getResources().getString(R.string.updata_cannot_null);
		} else if (TextUtils.isEmpty(stepData.getSecondStep().getValueList()
				.get(0).getValue())) {
			validationErrorType = 1;
			result = this.getResources().getString(
					R.string.updata_niaosuan_cannot_null);
		} else {
			// errorItemIndex is cleared only on this branch; earlier failures leave its previous
			// value.
			errorItemIndex = -1;
			if (stepData.getFourthStep().getItemList() != null) {
				for (int j = 0; j < stepData.getFourthStep().getItemList()
						.size(); ++j) {
					// Stops at the first item that is null or has no options, so errorItemIndex
					// names the lowest failing item.
					if (stepData.getFourthStep().getItemList().get(j) == null
							|| stepData.getFourthStep().getItemList().get(j)
							.getOptionList() == null
							|| stepData.getFourthStep().getItemList().get(j)
							.getOptionList().size() == 0) {
						validationErrorType = 3;
						errorItemIndex = j;
						result = this.getResources().getString(
								R.string.updata_haq_cannot_null);
						break;
					}
				}
			} else {
				result = this.getResources().getString(R.string.updata_cannot_null);
			}
		}
		return result;
	}

	/**
	 * Direction passed from the button clicks to navigate.
	 */
	enum STEP_NAVAGATION {
		PRE_STEP, NEXT_STEP;

		public static ChangeQuickRedirect changeQuickRedirect;
	}

}
