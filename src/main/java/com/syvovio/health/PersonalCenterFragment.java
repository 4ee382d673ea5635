/*
 * Builds and refreshes the user's personal center screen. onActivityCreated wires the profile
 * header, a two-button function bar and ten menu rows built from three parallel id arrays, and
 * keeps the header views in fields. onResume then fills those views from the user held in the
 * Cache singleton and asks userModel for the score and VIP state; the replies come back to
 * onSuccess and onFailure. onClick maps each row to an activity and sends logged-out users to
 * login first. Apart from the constructor, each method first offers itself to a Robust patch
 * through PatchProxy and returns if one handles it.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.appointment.MyAppointmentActivity;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.ConsultHistoryActivity;
import com.syvovio.health.healthtest.SelfTestingActivity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationGuide;
import com.syvovio.health.mine.EditPersionInfoActivity;
import com.syvovio.health.mine.PersonSettingCentorActivity;
import com.syvovio.health.share.ApplyInviteCodeActivity;
import com.syvovio.health.shop.MyServicePacketListActivity;
import com.syvovio.health.shop.WareOrderManageActivity;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个人中心Fragment
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Robust patch registry read by every PatchProxy.isSupport call in this class; while it holds
     * no patch for a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Issues the score and VIP-state requests; it is created by the field initializer, so it
	 * already exists when the constructor registers this fragment as its listener.
	 */
	private UserModel userModel = new UserModel(getActivity());
    /**
     * Header views are looked up once in onActivityCreated and then reused by updateUserInfo and
     * onSuccess; they stay null until that lookup has run.
     */
    private CircleImageView headerImage;
    private TextView vipBadge;
    private TextView nameView;
    private TextView mobileView;
    private TextView scoreView;

	public PersonalCenterFragment()
	{
        // Registers this fragment as userModel's HTTP listener, whose replies are handled in
        // onSuccess and onFailure below.
        userModel.setHttpListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // A patch for onCreateView supplies the view itself; otherwise the layout is inflated
        // without attaching it, because the fragment manager adds the returned view to container.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3750, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3750, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
		View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3751, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3751, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The view returned by onCreateView exists by now, so the getView() lookups below can find
        // their children.
        super.onActivityCreated(savedInstanceState);

        // Tapping the profile area goes through onClick, which opens EditPersionInfoActivity after
        // the login check.
        getView().findViewById(R.id.personal_info).setOnClickListener(this);

        // The function bar gets two labelled buttons, and their taps go to a
        // PersonalCenterButtonListener built with this fragment.
        LineAverageButtonView lineAverageButtonView = (LineAverageButtonView)getView().findViewById(R.id.function_bar);
        lineAverageButtonView.setLineAverageButtonData(getActivity(),
                new int[]{R.string.often_used_patient, R.string.my_doctor});
        lineAverageButtonView.setOnLineAverageButtonListener(new PersonalCenterButtonListener(this));

        // viewIds, viewTitleIds and viewIconIds are parallel: entry i of each describes the same
        // row, e.g. index 2 pairs R.id.health_archive with its title and icon. The loop runs over
        // viewIds.length, so the other two arrays must be at least as long and kept in the same
        // order.
        int[] viewIds = {R.id.my_appoint, R.id.my_consult, R.id.health_archive,
                R.id.health_self_test, R.id.medication_guide, R.id.my_coupon,
                R.id.order_management, R.id.my_service_packet, R.id.use_invite_code, R.id.setting};
        int[] viewTitleIds = {R.string.my_appointment, R.string.my_consult_history, R.string.health_archive,
                R.string.health_self_test, R.string.medication_guide, R.string.my_coupon,
                R.string.order_management, R.string.my_service_packet, R.string.use_invite_code, R.string.setting};
        int[] viewIconIds = {R.drawable.consult_appoint, R.drawable.my_consult, R.drawable.health_archive,
                R.drawable.health_self_test,  R.drawable.medication_guide, R.drawable.my_coupon,
                R.drawable.order_management, R.drawable.my_service_packet, R.drawable.use_invite_code, R.drawable.my_setting};
        for (int i=0; i<viewIds.length; ++i) {
            int viewId = viewIds[i];
            int viewTitleId = viewTitleIds[i];
            int viewIconId = viewIconIds[i];

            // When a patch covers the per-row setup, it receives this row's three ids and the row
            // is skipped here; the loop carries on with the next row.
            if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(viewTitleId), new Integer(viewIconId)}, this, changeQuickRedirect, false, 3752, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(viewTitleId), new Integer(viewIconId)}, this, changeQuickRedirect, false, 3752, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                continue;
            }
            // Every row shares this fragment's onClick, which tells rows apart by view id.
            View view = getView().findViewById(viewId);
            view.setOnClickListener(this);

            TextView buttonTitleView = (TextView) view.findViewById(R.id.item_desc);
            // The icon is drawn left of the title at its intrinsic size; each row's layout must
            // contain an item_desc text view.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), viewIconId);
            buttonTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            buttonTitleView.setText(viewTitleId);
        }

        // A patch for the header setup takes over everything from here, and the method returns
        // before the header fields are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], Void.TYPE);
            return;
        }
        headerImage = (CircleImageView) getView().findViewById(R.id.header);
        // The header image is sized to the intrinsic width and height of the default doctor header
        // drawable, so a loaded portrait takes that fixed size; the cast requires the header's
        // parent to be a RelativeLayout.
        Drawable drawable = getResources().getDrawable(R.drawable.doctor_detail_default_header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        layoutParams.width = drawable.getIntrinsicWidth();
        layoutParams.height = drawable.getIntrinsicHeight();
        headerImage.setLayoutParams(layoutParams);
        vipBadge = (TextView) getView().findViewById(R.id.user_bigV);
        nameView = (TextView) getView().findViewById(R.id.name);
        mobileView = (TextView) getView().findViewById(R.id.mobile);
        scoreView = (TextView) getView().findViewById(R.id.score);
        // Shows the cached score straight away for a logged-in user; onResume requests a newer
        // value afterwards.
        if (Cache.getInstance().getUser() != null) {
            scoreView.setText(getString(R.string.str_score) + String.valueOf(Cache.getInstance().getUser().getScore()));
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3754, new Class[0], Void.TYPE);
            return;
        }
        // Every value below is read from the user held by Cache, and a null user means logged out;
        // calling this again after the cache changes redraws the header.
        if (Cache.getInstance().getUser() == null) {
            // Logged out: the header goes back to its empty, logged-out look.
            ImageLoaderUtils.displayImage(headerImage, null, R.drawable.default_portrait);
            vipBadge.setVisibility(View.GONE);
            nameView.setText(null);
            mobileView.setText(null);
            scoreView.setText(null);
            return;
        }
        ImageLoaderUtils.displayImage(headerImage,
                Cache.getInstance().getUser().getPortrait(),
                R.drawable.default_portrait);
        if (Cache.getInstance().getUser().isVip()) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
        // A null or empty name shows the str_info_complete prompt instead of a blank line.
        if (TextUtils.isEmpty(Cache.getInstance().getUser().getName())) {
            nameView.setText(R.string.str_info_complete);
        } else {
        nameView.setText(Cache.getInstance().getUser().getName());
        }
        // The mobile line shows the user's login value.
        mobileView.setText(Cache.getInstance().getUser().getLogin());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Beyond the patch check, this override only defers to the base class, so the header is
        // not refreshed here when visibility changes.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3755, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3755, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3756, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3756, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
		super.onAttach(activity);
		
	}
	
	@Override
	public void onDetach()
	{
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }
	
	@Override
    public void onResume()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3758, new Class[0], Void.TYPE);
            return;
        }
		// Runs on each return to this screen: the header is first redrawn from the cache, then the
		// score and VIP requests go out, and their replies update the views again in onSuccess.
		super.onResume();
        updateUserInfo();
        userModel.getScore();
        userModel.getVipState();
    }

	@Override
	public void onClick(View v)
	{
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3759, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3759, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Rows that need a logged-in user set activityClass; an id not listed leaves it null, and
        // the tap then does nothing.
        Class<?> activityClass = null;
		
		switch (v.getId()) {
			case R.id.personal_info:
                activityClass = EditPersionInfoActivity.class;
				break;
                case R.id.my_appoint:
                    activityClass = MyAppointmentActivity.class;
                    break;
                case R.id.my_consult:
                    activityClass = ConsultHistoryActivity.class;
                    break;
                case R.id.health_archive:
                    activityClass = HealthActivity.class;
                    break;
                case R.id.health_self_test:
                    activityClass = SelfTestingActivity.class;
                    break;
                case R.id.medication_guide:
                    // The medication guide opens with StartFromMyServicePacket set to false and
                    // returns early, so it is the one row that skips the login check below.
                    Intent intent = new Intent(getActivity(), MedicationGuide.class);
                    intent.putExtra("StartFromMyServicePacket", false);
                    startActivity(intent);
                    return;
                case R.id.my_coupon:
                    activityClass = MyCouponActivity.class;
                    break;
                case R.id.order_management:
                    activityClass = WareOrderManageActivity.class;
                    break;
                case R.id.my_service_packet:
                    activityClass = MyServicePacketListActivity.class;
                    break;
                case R.id.use_invite_code:
                    activityClass = ApplyInviteCodeActivity.class;
                    break;
                case R.id.setting:
                    activityClass = PersonSettingCentorActivity.class;
                    break;
            default:
				break;
		}
        if (activityClass != null) {
            // With no cached user, every gated row leads to the login screen instead of its own
            // screen.
            if (Cache.getInstance().getUser() == null) {
                openLoginActivity(false);
            } else {
                Intent intent = new Intent(getActivity(), activityClass);
                // Each gated screen receives an extra whose key and value are both the string
                // PersonalCenterFragment.
                intent.putExtra("PersonalCenterFragment", "PersonalCenterFragment");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseStr, HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseStr, httpClientWrapper}, this, changeQuickRedirect, false, 3760, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseStr, httpClientWrapper}, this, changeQuickRedirect, false, 3760, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Replies that arrive after the fragment is detached are dropped, because getString and
        // the views below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // The request is cleared from userModel before the status check, so it is removed whatever
        // the status code; a non-200 reply changes nothing else.
        userModel.removeRequest(requestType);
        if (statusCode == 200) {
            // A reply's data is used only when the code parsed from its body is 0.
            int code = JsonUtils.parseCodeValue(responseStr);
            switch (requestType) {
                case GET_USER_SCORE:
                    if (code == 0) {
                        int score = JsonUtils.parseIntValue(responseStr, "data");
                        // Only a positive score replaces the shown text; a score of 0 keeps the
                        // text set earlier, e.g. the cached score written in onActivityCreated.
                        if (score > 0) {
                            scoreView.setText(getString(R.string.str_score) + String.valueOf(score));
                        }
                    }
                    break;

                case GET_USER_VIP_STATE:
                    if (code == 0) {
                        // The data field holds JSON text, which is parsed a second time to read
                        // isVip.
                        int isVip = JSONObject.parseObject(JSONObject.parseObject(responseStr).getString("data")).getIntValue("isVip");
                        new StringBuilder("isVip:").append(isVip);
                        // The flag is written into the cached user, and updateUserInfo then shows
                        // or hides the badge from that user's isVip().
                        if (Cache.getInstance().getUser() != null) {
                            Cache.getInstance().getUser().setIsVip(isVip);
                        }
                        updateUserInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseStr, HttpClientWrapper httpClientWrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseStr, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3761, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseStr, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3761, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // BaseFragment's failure handling runs first, then the request is cleared from userModel,
        // as in onSuccess.
        super.onFailure(requestType, statusCode, responseStr, httpClientWrapper, throwable);
        userModel.removeRequest(requestType);
    }
}
