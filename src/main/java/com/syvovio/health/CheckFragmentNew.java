/*
 * Shows a check menu of four expandable sections plus two direct entries, and routes each tap
 * either to an animated show/hide of a section body or to an activity. onCreateView inflates the
 * layout. onActivityCreated builds two shared 300 ms slide animations and binds views and click
 * listeners, and onClick drives everything after that. Four booleans record which section is open;
 * before each click is handled, resetExpansion keeps only the clicked section's flag and hides
 * every section body, so at most one section is ever open. onResume, and the fragment becoming
 * visible again, close all sections. Each method first offers its call to PatchProxy and returns
 * the patched result when a patch takes it.
 */
package com.syvovio.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.medication.MedicationTab;
import com.syvovio.health.monitor.BPMonitorActivity;
import com.syvovio.health.monitor.CHOLMonitorActivity;
import com.syvovio.health.monitor.FHMonitorActivity;
import com.syvovio.health.monitor.GLUMonitorActivity;
import com.syvovio.health.monitor.UAMonitorActivity;
import com.syvovio.health.monitor.manual.BPManualActivity;
import com.syvovio.health.monitor.manual.CHOLManualActivity;
import com.syvovio.health.monitor.manual.GLUManualActivity;
import com.syvovio.health.monitor.manual.UAManualActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckFragmentNew extends BaseFragment implements View.OnClickListener {
	/**
	 * Static hook passed to every PatchProxy check in this class; when isSupport reports no patch
	 * for it, each method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Open state per section: bp for re_1/ll_1, glu for re_2/ll_2, chol for re_3/ll_3, ua for
     * re_5/ll_5. A flag is true only while its body was last shown by a toggle in onClick;
     * resetExpansion and onClick keep the flags in step with the views.
     */
    private boolean bpExpanded = false;
	private boolean gluExpanded = false;
	private boolean cholExpanded = false;
	private boolean uaExpanded = false;
	
	/**
	 * Both animations use RELATIVE_TO_SELF, so their Y values are fractions of the animated view's
	 * own height: expand slides a body from one height below (1) into place (0), and collapse goes
	 * from 0 down to 1. The same two instances are shared by all four sections.
	 */
	private TranslateAnimation expandAnimation;
	private TranslateAnimation collapseAnimation;
	
	private int[] layoutIds = {R.id.re_1, R.id.re_2, R.id.re_3, R.id.re_5};
	/**
	 * Bodies that resetExpansion hides, in the same order as layoutIds; re_4 and re_6 have no body
	 * because they open activities directly.
	 */
	private int[] contentIds = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_5};
	
	private RelativeLayout bpLayout;
	private LinearLayout bpContent;
	private TextView bpManualLabel;
	private TextView bpMonitorLabel;
	
	private RelativeLayout gluLayout;
	private LinearLayout gluContent;
	private TextView gluManualLabel;
	private TextView gluMonitorLabel;
	
	private RelativeLayout cholLayout;
	private LinearLayout cholContent;
	private TextView cholManualLabel;
	private TextView cholMonitorLabel;
	
	private RelativeLayout uaLayout;
	private LinearLayout uaContent;
	private TextView uaManualLabel;
	private TextView uaMonitorLabel;
	
	/**
	 * Plain entries with no body: re_4 launches FHMonitorActivity, and re_6 launches MedicationTab
	 * after a login check.
	 */
	private RelativeLayout fhLayout;
	private RelativeLayout medicationLayout;

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
      	// Parameter types handed to PatchProxy so a patch can be matched to this method's
      	// signature.
      	Class[] arrayOfClass = new Class[3];
      	arrayOfClass[0] = LayoutInflater.class;
      	arrayOfClass[1] = ViewGroup.class;
      	arrayOfClass[2] = Bundle.class;
      	
      	if (PatchProxy.isSupport(new Object[] { paramLayoutInflater, paramViewGroup, paramBundle }, this,
      			changeQuickRedirect, false, 918, arrayOfClass, View.class)) {
      		return (View) PatchProxy.accessDispatch(new Object[] {paramLayoutInflater, paramViewGroup, paramBundle },
      				this, changeQuickRedirect, false, 918, arrayOfClass, View.class);
      	}
		// attachToRoot is false, so the container adds the returned view itself; getView() returns
		// this view afterwards, and onActivityCreated depends on that.
		return paramLayoutInflater.inflate(
				R.layout.fragment_check_new_layou, paramViewGroup, false);
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
      	if (PatchProxy.isSupport(new Object[] { paramBundle }, this,
      			changeQuickRedirect, false, 919, new Class[] { Bundle.class },
      			Void.TYPE)) {
      		PatchProxy.accessDispatch(new Object[] { paramBundle }, this,
      				changeQuickRedirect, false, 919, new Class[] { Bundle.class },
      				Void.TYPE);
      		return;
      	}
		super.onActivityCreated(paramBundle);
      	
      	// A second patch check guards the setup below; when it dispatches, the animations, views
      	// and listeners are left unset.
      	if (PatchProxy.isSupport(new Object[] {}, this,
      			changeQuickRedirect, false, 922, new Class[] {}, Void.TYPE)) {
      		PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
      				false, 922, new Class[] {}, Void.TYPE);
      		return;
      	}
		
		// Expand keeps X at 0 and moves Y from 1 to 0 of the body's height; a body 200 px tall
		// starts 200 px lower and reaches its place in 300 ms.
		expandAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		expandAnimation.setDuration(300);
		collapseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		collapseAnimation.setDuration(300);
		
		// Each section binds three targets to this listener: header re_N toggles the body,
		// tv_left_N opens the section's Manual activity and tv_right_N its Monitor activity. These
		// fields stay null until this point, so onClick cannot work before onActivityCreated.
		bpLayout = (RelativeLayout) getView().findViewById(R.id.re_1);
		bpLayout.setOnClickListener(this);
		bpContent = (LinearLayout) getView().findViewById(R.id.ll_1);
		bpManualLabel = (TextView) getView().findViewById(R.id.tv_left_1);
		bpManualLabel.setOnClickListener(this);
		bpMonitorLabel = (TextView) getView().findViewById(R.id.tv_right_1);
		bpMonitorLabel.setOnClickListener(this);
		
		gluLayout = (RelativeLayout) getView().findViewById(R.id.re_2);
		gluLayout.setOnClickListener(this);
		gluContent = (LinearLayout) getView().findViewById(R.id.ll_2);
		gluManualLabel = (TextView) getView().findViewById(R.id.tv_left_2);
		gluManualLabel.setOnClickListener(this);
		gluMonitorLabel = (TextView) getView().findViewById(R.id.tv_right_2);
		gluMonitorLabel.setOnClickListener(this);
		
		cholLayout = (RelativeLayout) getView().findViewById(R.id.re_3);
		cholLayout.setOnClickListener(this);
		cholContent = (LinearLayout) getView().findViewById(R.id.ll_3);
		cholManualLabel = (TextView) getView().findViewById(R.id.tv_left_3);
		cholManualLabel.setOnClickListener(this);
		cholMonitorLabel = (TextView) getView().findViewById(R.id.tv_right_3);
		cholMonitorLabel.setOnClickListener(this);
		
		// The fourth section uses suffix 5 (re_5, ll_5, tv_left_5, tv_right_5), while re_4 is the
		// FH entry below; these ids must stay in step with contentIds and the cases in
		// resetExpansion.
		uaLayout = (RelativeLayout) getView().findViewById(R.id.re_5);
		uaLayout.setOnClickListener(this);
		uaContent = (LinearLayout) getView().findViewById(R.id.ll_5);
		uaManualLabel = (TextView) getView().findViewById(R.id.tv_left_5);
		uaManualLabel.setOnClickListener(this);
		uaMonitorLabel = (TextView) getView().findViewById(R.id.tv_right_5);
		uaMonitorLabel.setOnClickListener(this);
		
		fhLayout = (RelativeLayout) getView().findViewById(R.id.re_4);
		fhLayout.setOnClickListener(this);
		
		medicationLayout = (RelativeLayout) getView().findViewById(R.id.re_6);
		medicationLayout.setOnClickListener(this);
	}
	
	  @Override
	  public void onResume() {
	      	if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
	      			920, new Class[] {}, Void.TYPE)) {
	      		PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
	      				false, 920, new Class[] {}, Void.TYPE);
	      		return;
	      	}
	  	super.onResume();
	  	// -1 matches no case in resetExpansion, so the default branch clears all four flags and
	  	// hides every body; returning to this screen always shows all sections closed.
	  	resetExpansion(-1);
	  }
	  
	  @Override
	  public void onHiddenChanged(boolean paramBoolean) {
	      	if (PatchProxy.isSupport(new Object[] { new Byte((byte) (paramBoolean ? 1 : 0)) }, this,
	      			changeQuickRedirect, false, 921, new Class[] { Boolean.TYPE },
	      			Void.TYPE)) {
	      		PatchProxy.accessDispatch(new Object[] { new Byte((byte) (paramBoolean ? 1 : 0)) }, this,
	      				changeQuickRedirect, false, 921,
	      				new Class[] { Boolean.TYPE }, Void.TYPE);
	      		return;
	      	}
	    super.onHiddenChanged(paramBoolean);
	    // false means the fragment has just become visible; only then are sections closed, and
	    // hiding leaves the state untouched.
	    if (!paramBoolean) {
	    	resetExpansion(-1);
	    }
	  }
	
	  // Clears the expanded flags of every section except the clicked one and hides all section contents
	  private void resetExpansion(int paramInt) {
	      	if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) },
	      			this, changeQuickRedirect, false, 923,
	      			new Class[] { Integer.TYPE }, Void.TYPE)) {
	      		PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) },
	      				this, changeQuickRedirect, false, 923,
	      				new Class[] { Integer.TYPE }, Void.TYPE);
	      		return;
	      	}
		
		// Example: with bpExpanded true, a tap on re_2 clears bp, chol and ua but keeps glu, and
		// the loop below hides ll_1. Any other id, including the tv_* labels, re_4, re_6 and -1,
		// takes the default branch and clears all four.
		switch (paramInt) {
		case R.id.re_1:
			gluExpanded = false;
			cholExpanded = false;
			uaExpanded = false;
			break;
		case R.id.re_2:
			bpExpanded = false;
			cholExpanded = false;
			uaExpanded = false;
			break;
		case R.id.re_3:
			bpExpanded = false;
			gluExpanded = false;
			uaExpanded = false;
			break;
		case R.id.re_5:
			bpExpanded = false;
			gluExpanded = false;
			cholExpanded = false;
			break;
		default:
			bpExpanded = false;
			gluExpanded = false;
			cholExpanded = false;
			uaExpanded = false;
			break;
		}
		
		// Hides every visible body, even the clicked section's own; onClick then shows it again or
		// plays the collapse on it, based on the flag the switch left. INVISIBLE keeps the body's
		// space in the layout, unlike GONE.
		for (int i = 0; i < contentIds.length; i++) {
			if (getView().findViewById(contentIds[i]).getVisibility() == View.VISIBLE) {
				getView().findViewById(contentIds[i]).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
      	if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect,
      			false, 924, new Class[] { View.class }, Void.TYPE)) {
      		PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
      				false, 924, new Class[] { View.class }, Void.TYPE);
      		return;
      	}
		int id = v.getId();
		// The reset must run before the switch: it closes the other sections and, through the flag
		// it keeps, decides whether the clicked one expands or collapses. Tapping a label, re_4 or
		// re_6 also closes all sections first.
		resetExpansion(id);
		switch (id) {
		case R.id.re_1:
			// Example: the first tap on re_1 sees bpExpanded false, plays expandAnimation, shows
			// ll_1 and sets the flag. A second tap keeps the flag through the reset, which has
			// already hidden ll_1, then plays collapseAnimation, leaves ll_1 hidden and clears the
			// flag.
			if (bpExpanded) {
				bpContent.startAnimation(collapseAnimation);
				bpContent.setVisibility(View.INVISIBLE);
			} else {
				bpContent.startAnimation(expandAnimation);
				bpContent.setVisibility(View.VISIBLE);
			}
			bpExpanded = !bpExpanded;
			break;
		// Label taps only start an activity from getActivity() with no extras, so the target gets
		// no input from this screen.
		case R.id.tv_left_1:
			Intent intents = new Intent(getActivity(),
					BPManualActivity.class);
			startActivity(intents);
			break;
		case R.id.tv_right_1:
			Intent intentm = new Intent(getActivity(),
					BPMonitorActivity.class);
			startActivity(intentm);
			break;
		case R.id.re_2:
			if (gluExpanded) {
				gluContent.startAnimation(collapseAnimation);
				gluContent.setVisibility(View.INVISIBLE);
			} else {
				gluContent.startAnimation(expandAnimation);
				gluContent.setVisibility(View.VISIBLE);
			}
			gluExpanded = !gluExpanded;
			break;
		case R.id.tv_left_2:
			Intent intents1 = new Intent(getActivity(),
					GLUManualActivity.class);
			startActivity(intents1);
			break;
		case R.id.tv_right_2:
			Intent intentm1 = new Intent(getActivity(),
					GLUMonitorActivity.class);
			startActivity(intentm1);
			break;
		case R.id.re_3:
			if (cholExpanded) {
				cholContent.startAnimation(collapseAnimation);
				cholContent.setVisibility(View.INVISIBLE);
			} else {
				cholContent.startAnimation(expandAnimation);
				cholContent.setVisibility(View.VISIBLE);
			}
			cholExpanded = !cholExpanded;
			break;
		case R.id.tv_left_3:
			Intent intents2 = new Intent(getActivity(),
					CHOLManualActivity.class);
			startActivity(intents2);
			break;
		case R.id.tv_right_3:
			Intent intentm2 = new Intent(getActivity(),
					CHOLMonitorActivity.class);
			startActivity(intentm2);
			break;
		// re_4 has no body to toggle and goes straight to FHMonitorActivity.
		case R.id.re_4:
			Intent intentfh = new Intent(getActivity(),
					FHMonitorActivity.class);
			startActivity(intentfh);
			break;
		case R.id.re_5:
			if (uaExpanded) {
				uaContent.startAnimation(collapseAnimation);
				uaContent.setVisibility(View.INVISIBLE);
			} else {
				uaContent.startAnimation(expandAnimation);
				uaContent.setVisibility(View.VISIBLE);
			}
			uaExpanded = !uaExpanded;
			break;
		case R.id.tv_left_5:
			Intent intents3 = new Intent(getActivity(),
					UAManualActivity.class);
			startActivity(intents3);
			break;
		case R.id.tv_right_5:
			Intent intentm3 = new Intent(getActivity(),
					UAMonitorActivity.class);
			startActivity(intentm3);
			break;
		case R.id.re_6:
			// A missing cached user, or a user id of 0 or below, counts as logged out, and
			// MedicationTab is passed to openLoginActivity; otherwise MedicationTab starts
			// directly.
			if (Cache.getInstance().getUser() == null || Cache.getInstance().getUser().getId() <= 0) {
				openLoginActivity(true, MedicationTab.class);
			} else {
				Intent intent = new Intent(getActivity(), MedicationTab.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
