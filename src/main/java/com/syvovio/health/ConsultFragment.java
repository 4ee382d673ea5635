/*
 * Loads the list of info tags from the server and turns it into a horizontal tab bar with one
 * InforFragment per tag. onActivityCreated creates a ConsultModel with this fragment as its
 * listener, shows the loading dialog and puts an empty RadioGroup into the tab container.
 * onResume, or the fragment becoming visible, asks for tags while none are loaded. The reply comes
 * back through onSuccess or onFailure, which clear the pending request and dismiss the dialog; a
 * good reply goes to bindTabs, which fills the group, the fragment list and the indicator and
 * shows the first tab.
 */
package com.syvovio.health;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.health.db.domain.InforTabs;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforFragment;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragment extends BaseFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	HorizontalScrollView tabScrollView;
	LinearLayout tabContainer;
	 float lastOffset;
	   RadioGroup tabRadioGroup;
	   
	 
	   /**
	    * Kept parallel to inforTabList and to the radio button ids: element i belongs to the
	    * button whose id is i.
	    */
	   List<InforFragment> inforFragments = new ArrayList<InforFragment>();
	   
	   /**
	    * 4 dp converted to pixels once, when the class is loaded.
	    */
	   static final int indicatorHeight = DisplayUtils.dip2px(4);
	 
	   ImageView indicatorView;
	   /**
	    * Index into inforFragments of the tab that is shown; onHiddenChanged forwards only to this
	    * fragment, after a range check.
	    */
	   int currentTabIndex = 0;
	   
	   public ConsultModel consultModel;
	   
	   /**
	    * Null until a tag reply is parsed; onResume and onHiddenChanged treat null as the signal
	    * to request tags.
	    */
	   private List<InforTabs> inforTabList;
	   
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {

      	if (PatchProxy.isSupport(new Object[]{ paramLayoutInflater, paramViewGroup, paramBundle}, this, changeQuickRedirect, false, 1280, new Class[]{ LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
      		return (View) PatchProxy.accessDispatch(new Object[]{ paramLayoutInflater, paramViewGroup, paramBundle}, this, changeQuickRedirect, false, 1280, new Class[]{ LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
      	}
		return paramLayoutInflater.inflate(R.layout.fragment_consult,
				paramViewGroup, false);
	
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
      	if (PatchProxy.isSupport(new Object[]{ paramBundle}, this, changeQuickRedirect, false, 1281, new Class[]{ Bundle.class }, void.class)) {
      		PatchProxy.accessDispatch(new Object[]{ paramBundle}, this, changeQuickRedirect, false, 1281, new Class[]{ Bundle.class }, void.class);
      		return ;
      	}
		super.onActivityCreated(paramBundle);
		
	    // The model gets this fragment as its listener, so replies to its HttpClientWrapper
	    // requests land in onSuccess and onFailure below.
	    this.consultModel = new ConsultModel(getActivity());
	    this.consultModel.setHttpListener(this);
	    ((BaseActivity)getActivity()).showLoadingDialog();
		// Looks views up in the host activity's hierarchy rather than through getView(), so these
		// ids must be reachable from the activity once this fragment's view is attached.
		tabScrollView = (HorizontalScrollView) this.getActivity()
				.findViewById(R.id.horizontal_scrollView);
		tabContainer = (LinearLayout) this.getActivity().findViewById(
				R.id.layout);
		indicatorView = (ImageView) getActivity().findViewById(R.id.img);
	    // Built in code to fill its parent (-1 is MATCH_PARENT) and laid out horizontally;
	    // bindTabs adds the buttons to it.
	    this.tabRadioGroup = new RadioGroup(getActivity());
	    this.tabRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
	    this.tabRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
	    this.tabContainer.addView(this.tabRadioGroup);
	    

	}

	  public void onResume()
	  {
	      	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], void.class)) {
	      		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], void.class);
	      		return ;
	      	}
	    super.onResume();
	    // Skipped while the fragment is hidden or once tags are loaded, so returning to a loaded
	    // screen sends nothing.
	    if ((!isHidden()) && (this.inforTabList == null))
	      this.consultModel.inforTags(RequestType.GET_INFOR_TAGS);
	  }

	  
	  public void onHiddenChanged(boolean paramBoolean)
	  {
	      	if (PatchProxy.isSupport(new Object[]{ new Byte((byte)(paramBoolean ? 1 : 0))}, this, changeQuickRedirect, false, 1283, new Class[]{ Boolean.TYPE }, void.class)) {
	      		PatchProxy.accessDispatch(new Object[]{ new Byte((byte)(paramBoolean ? 1 : 0))}, this, changeQuickRedirect, false, 1283, new Class[]{ Boolean.TYPE }, void.class);
	      		return ;
	      	}
	    // false means the fragment is becoming visible; tags are requested only if none are
	    // loaded.
	    if ((!paramBoolean) && (this.inforTabList == null))
	      this.consultModel.inforTags(RequestType.GET_INFOR_TAGS);
	    if (this.inforFragments != null)
	    {
	      int fragmentCount = this.inforFragments.size();
	      // Example: with three fragments, index 2 is forwarded and index 3 would be skipped; an
	      // empty list forwards nothing.
	      if ((fragmentCount > 0) && (this.currentTabIndex < fragmentCount))
	        this.inforFragments.get(this.currentTabIndex).onHiddenChanged(paramBoolean);
	    }
	  }
	 	  
	  public void onDestroy() {
	      	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], void.class)) {
	      		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], void.class);
	      		return ;
	      	}
	    super.onDestroy();
	    // Cancels any GET_INFOR_TAGS request by type through the static cancel call.
	    HttpClientWrapper.cancel(RequestType.GET_INFOR_TAGS);
	  }
	
	  
	   public void onSuccess(RequestType paramRequestType, int paramInt, String paramString, HttpClientWrapper paramHttpClientWrapper)
	  {
	      	if (PatchProxy.isSupport(new Object[]{ paramRequestType, new Integer(paramInt), paramString, paramHttpClientWrapper}, this, changeQuickRedirect, false, 1285, new Class[]{ RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, void.class)) {
	      		PatchProxy.accessDispatch(new Object[]{ paramRequestType, new Integer(paramInt), paramString, paramHttpClientWrapper}, this, changeQuickRedirect, false, 1285, new Class[]{ RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, void.class);
	      		return ;
	      	}
	    // A reply that arrives after the fragment is detached returns here, before getActivity()
	    // is cast and used.
	    if (!isAdded())
	      return;
	    
	    super.onSuccess(paramRequestType, paramInt, paramString, paramHttpClientWrapper);
	    // Cleared before the success check, so after a rejected reply the next onResume or show
	    // can request tags again.
	    this.consultModel.removeRequest(paramRequestType);
	    ((BaseActivity)getActivity()).dismissLoadingDialog();
	    // On failure the toast and early return leave inforTabList null, which triggers a new
	    // request later.
	    if (!isRequestSuccess(paramInt, paramString))
	    {
	      showToast(getRequestFailedMessage(paramString));
	      return;
	    }
	    // Only GET_INFOR_TAGS is acted on; any other type ends at default.
	    switch (paramRequestType)
	    {
	      default:
	          return;
    	
	    case GET_INFOR_TAGS:
	      bindTabs(paramString);
	    }
	    
	  }

	  // Builds one radio tab and one InforFragment per returned tag and shows the first one
	  private void bindTabs(String paramString) {
	      	if (PatchProxy.isSupport(new Object[]{ paramString}, this, changeQuickRedirect, false, 1286, new Class[]{ String.class }, void.class)) {
	      		PatchProxy.accessDispatch(new Object[]{ paramString}, this, changeQuickRedirect, false, 1286, new Class[]{ String.class }, void.class);
	      		return ;
	      	}
		  // From here on inforTabList is non-null, so onResume and onHiddenChanged stop requesting
		  // tags.
		  this.inforTabList = JsonUtils.parseDataArrayValue(paramString, InforTabs.class);
		  // Cleared so that list positions match the buttons added in this loop.
		  inforFragments.clear();
		  for(int i=0; i<inforTabList.size(); i++) {
			  RadioButton tabButton = new RadioButton(getActivity());
			  tabButton.setButtonDrawable(android.R.color.transparent);
			  // WRAP_CONTENT width, MATCH_PARENT height and weight 1, so the tabs share the width
			  // of the bar.
			  tabButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1.0F));
			  tabButton.setGravity(Gravity.CENTER);
			  tabButton.setPadding(60, 20, 60, 20);
			  // The button id is the list index, so a checked id of 2 refers to
			  // inforFragments.get(2) and inforTabList.get(2).
			  tabButton.setId(i);
			  tabButton.setText(inforTabList.get(i).getName());
			  tabButton.setTextSize(14);
			  tabButton.setTextColor(this.getResources().getColorStateList(R.color.infor_tab_selector));
			  tabButton.setTag(inforTabList.get(i));
			  
			  if(i == 0) {
				  tabButton.setChecked(true);
				  // Indicator width example: a name measuring 56 px plus paddings of 60 and 60
				  // gives 176 px, with height indicatorHeight.
				  int len = (int)tabButton.getPaint().measureText(inforTabList.get(i).getName());
				  indicatorView.setLayoutParams(new LinearLayout.LayoutParams(len + tabButton.getPaddingLeft() + tabButton.getPaddingRight(), indicatorHeight));
				  
			  }
			    this.tabRadioGroup.addView(tabButton);
			    // Each fragment is created from its tag's id, but only the first is added to the
			    // manager below.
			    this.inforFragments.add(InforFragment.newInstance(inforTabList.get(i).getId()));
		  }
		  // Both listeners get this fragment and are registered after all buttons exist, so
		  // setChecked(true) on the first button is not reported to the check listener.
		  this.tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ConsultLayoutListener(this));
		  this.tabRadioGroup.setOnCheckedChangeListener(new ConsultTabCheckListener(this));
	      if (inforFragments.isEmpty())
	        return;
	      // Uses the activity's fragment manager, so the fragment goes into the activity's
	      // fragment_container_info. commitAllowingStateLoss commits even after the activity has
	      // saved its state, and the change may then be lost on restore.
	      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	      // At least one tag was returned here, so the first fragment is added and shown.
	      transaction.add(R.id.fragment_container_info, inforFragments.get(0));
	      transaction.show(inforFragments.get(0)).commitAllowingStateLoss();

	  }

	   public void onFailure(RequestType paramRequestType, int paramInt, String paramString, HttpClientWrapper paramHttpClientWrapper, Throwable paramThrowable)
	  {
	      	if (PatchProxy.isSupport(new Object[]{ paramRequestType, new Integer(paramInt), paramString, paramHttpClientWrapper, paramThrowable}, this, changeQuickRedirect, false, 1287, new Class[]{ RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, void.class)) {
	      		PatchProxy.accessDispatch(new Object[]{ paramRequestType, new Integer(paramInt), paramString, paramHttpClientWrapper, paramThrowable}, this, changeQuickRedirect, false, 1287, new Class[]{ RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, void.class);
	      		return ;
	      	}
	    if (!isAdded())
	      return;
	    // Clears the pending request, closes the dialog and shows a generic error; inforTabList
	    // stays null, so the next resume or show tries again.
	    super.onFailure(paramRequestType, paramInt, paramString, paramHttpClientWrapper, paramThrowable);
	    this.consultModel.removeRequest(paramRequestType);
	    ((BaseActivity)getActivity()).dismissLoadingDialog();
	    showToast(R.string.request_error);
	  }
	  
}
