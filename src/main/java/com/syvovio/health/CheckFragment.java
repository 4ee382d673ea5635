/*
 * Shows a grid of health check tiles and a rotating advert banner. onActivityCreated binds the
 * banner, its page indicator, five check tiles and a medication button to this fragment. It also
 * creates a CheckModel whose HTTP results come back to onSuccess and onFailure. Adverts are
 * fetched whenever the fragment becomes visible, on resume or when unhidden, and a successful
 * reply fills the banner and restarts scrolling. Tile clicks open the matching manual entry or
 * monitor screen, and banner clicks open a packet, product, article or web page depending on the
 * advert's kind.
 */
package com.syvovio.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.medication.MedicationTab;
import com.syvovio.health.monitor.FHMonitorActivity;
import com.syvovio.health.monitor.manual.BPManualActivity;
import com.syvovio.health.monitor.manual.CHOLManualActivity;
import com.syvovio.health.monitor.manual.GLUManualActivity;
import com.syvovio.health.monitor.manual.UAManualActivity;
import com.syvovio.health.shop.ProductDetailActivity;
import com.syvovio.health.shop.SaleServicePacketDetailActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.BaseBanner;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.view.SimpleImageBanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CheckFragment extends BaseFragment implements View.OnClickListener, BaseBanner.OnItemClickListener
{
	/**
	 * Robust patch hook. Each method below runs a patch from PatchProxy instead of its own body
	 * when one is installed.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private SimpleImageBanner advertBanner;

	private FlycoPageIndicaor pageIndicator;

	/**
	 * Created in onActivityCreated with the host activity; it tracks pending requests and sends
	 * the advert fetches.
	 */
	private CheckModel checkModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated layout becomes getView(), which onActivityCreated reads; an installed patch
		// can return a different view.
		return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 910, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? ((View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 910, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) : inflater.inflate(R.layout.fragment_check_new, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 911, new Class[]{Bundle.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 911, new Class[]{Bundle.class}, Void.TYPE);
		}
		else
		{
			super.onActivityCreated(savedInstanceState);

			// Separate patch point covering only the view binding below. When it is patched,
			// super.onActivityCreated has still run, but none of these fields are set here.
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 909, new Class[0], Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 909, new Class[0], Void.TYPE);
			}
			else
			{
				// Every later callback dereferences advertBanner and checkModel, so this block
				// must run before onResume, onHiddenChanged or any HTTP result.
				advertBanner = (SimpleImageBanner) getView().findViewById(R.id.advert_player);
				advertBanner.setOnItemClickL(this);
				pageIndicator = (FlycoPageIndicaor) getView().findViewById(R.id.indicator_default);
				checkModel = new CheckModel(getActivity());
				// Results for requests sent through checkModel come back to this fragment's
				// onSuccess and onFailure.
				checkModel.setHttpListener(this);

				// Each tile only gets its selector, title, short label and icon set here. The
				// blood pressure tile reads title ids ending in type2, while the other tiles use
				// type1.
				View bloodSugar = getView().findViewById(R.id.blood_sugar);
				bloodSugar.setOnClickListener(this);
				bloodSugar.setBackgroundResource(R.drawable.blood_sugar_item_selector);
				((TextView) bloodSugar.findViewById(R.id.check_title_type1)).setText(R.string.blood_sugar);
				((TextView) bloodSugar.findViewById(R.id.check_title_type1_for_short)).setText(R.string.blood_sugar_for_short);
				((ImageView) bloodSugar.findViewById(R.id.check_item_icon)).setBackgroundResource(R.drawable.blood_sugar_bg_pressed);
				
				View bloodPresure = getView().findViewById(R.id.blood_presure);
				bloodPresure.setOnClickListener(this);
				bloodPresure.setBackgroundResource(R.drawable.blood_presure_item_selector);
				((TextView) bloodPresure.findViewById(R.id.check_title_type2)).setText(R.string.blood_presure);
				((TextView) bloodPresure.findViewById(R.id.check_title_type2_for_short)).setText(R.string.blood_presure_short_for_short);
				((ImageView) bloodPresure.findViewById(R.id.check_item_icon)).setBackgroundResource(R.drawable.blood_presure_bg_pressed);
				
				View bloodFat = getView().findViewById(R.id.blood_fat);
				bloodFat.setOnClickListener(this);
				bloodFat.setBackgroundResource(R.drawable.blood_fat_item_selector);
				((TextView) bloodFat.findViewById(R.id.check_title_type1)).setText(R.string.total_blood_fat);
				((TextView) bloodFat.findViewById(R.id.check_title_type1_for_short)).setText(R.string.blood_fat_for_short);
				((ImageView) bloodFat.findViewById(R.id.check_item_icon)).setBackgroundResource(R.drawable.blood_fat_bg_pressed);
				
				View serumUricAcid = getView().findViewById(R.id.serum_uric_acid);
				serumUricAcid.setOnClickListener(this);
				serumUricAcid.setBackgroundResource(R.drawable.blood_niao_fat_item_selector);
				((TextView) serumUricAcid.findViewById(R.id.check_title_type1)).setText(R.string.serum_uric_acid);
				((TextView) serumUricAcid.findViewById(R.id.check_title_type1_for_short)).setText(R.string.serum_uric_acid_for_short);
				((ImageView) serumUricAcid.findViewById(R.id.check_item_icon)).setBackgroundResource(R.drawable.blood_niao_fat_bg_pressed_);
				
				View fetalHeart = getView().findViewById(R.id.fetal_heart);
				fetalHeart.setOnClickListener(this);
				fetalHeart.setBackgroundResource(R.drawable.baby_center_item_selector);
				((TextView) fetalHeart.findViewById(R.id.check_title_type1)).setText(R.string.fetal_heart);
				((TextView) fetalHeart.findViewById(R.id.check_title_type1_for_short)).setText(R.string.fetal_heart_for_short);
				((ImageView) fetalHeart.findViewById(R.id.check_item_icon)).setBackgroundResource(R.drawable.byby_centerbg_pressed);

				// Medication opens only for a logged-in user; onClick makes that check.
				getView().findViewById(R.id.medication_management).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if(PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 912, new Class[]{boolean.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 912, new Class[]{boolean.class}, Void.TYPE);
		}
		else
		{
			super.onHiddenChanged(hidden);
			// Hiding pauses the banner's scrolling. Showing the fragment again resumes scrolling
			// and refreshes the advert list.
			if(hidden)
			{
				advertBanner.pauseScroll();
			}
			else
			{
				advertBanner.goOnScroll();
				checkModel.fetchAdvertList("8");
			}
		}
	}

	@Override
	public void onResume()
	{
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE);
		}
		else
		{
			super.onResume();
			// onResume also runs while the fragment is hidden, so the fetch is skipped then;
			// onHiddenChanged(false) fetches later, when the fragment is shown.
			if(!isHidden())
			{
				checkModel.fetchAdvertList("8");
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 914, new Class[]{View.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 914, new Class[]{View.class}, Void.TYPE);
		}
		else
		{
			switch(view.getId())
			{
				case R.id.blood_sugar:
				{
					startActivity(new Intent(getActivity(), GLUManualActivity.class));
					break;
				}
				case R.id.blood_presure:
				{
					startActivity(new Intent(getActivity(), BPManualActivity.class));
					break;
				}
				case R.id.blood_fat:
				{
					startActivity(new Intent(getActivity(), CHOLManualActivity.class));
					break;
				}
				case R.id.serum_uric_acid:
				{
					startActivity(new Intent(getActivity(), UAManualActivity.class));
					break;
				}
				case R.id.fetal_heart:
				{
					startActivity(new Intent(getActivity(), FHMonitorActivity.class));
					break;
				}
				case R.id.medication_management:
				{
					// A missing user, or an id of zero or below, counts as not logged in. For
					// example, id 0 goes to openLoginActivity with MedicationTab as the target
					// class, while id 12 opens MedicationTab directly.
					if(Cache.getInstance().getUser() == null || Cache.getInstance().getUser().getId() <= 0)
					{
						openLoginActivity(true, MedicationTab.class);
					}
					else
					{
						startActivity(new Intent(getActivity(), MedicationTab.class));
					}
					break;
				}
			}
		}
	}

	@Override
	public void onSuccess(final RequestType type, int statusCode, String rawJson, final HttpClientWrapper httpClient)
	{
		if(PatchProxy.isSupport(new Object[]{type, Integer.valueOf(statusCode), rawJson, httpClient}, this, changeQuickRedirect, false, 915, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(statusCode), rawJson, httpClient}, this, changeQuickRedirect, false, 915, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
		}
		else
		{
			super.onSuccess(type, statusCode, rawJson, httpClient);
			// Cleared before parsing, so the type is no longer pending even when the checks below
			// reject the reply.
			checkModel.removeRequest(type);
			// Both the HTTP status and the JSON code must pass. Status 200 with code 1, or status
			// 500, leaves the banner unchanged.
			if(statusCode == 200 && JsonUtils.parseCodeValue(rawJson) == 0)
			{
				switch(type)
				{
					// Only the advert fetch is handled; any other request type reaching this
					// listener is ignored.
					case FETCH_ADVERT_CHECK:
					{
						List<Advert> adverts = JsonUtils.parseDataArrayValue(rawJson, Advert.class);
						// The new list replaces the banner source and scrolling restarts. The
						// indicator is bound afterwards so it follows the banner's current
						// ViewPager.
						advertBanner.setBannerSource(adverts).startScroll();
						pageIndicator.setViewPager(advertBanner.getViewPager());
						break;
					}
				}
			}
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String rawJson, HttpClientWrapper httpClient, Throwable error)
	{
		if(PatchProxy.isSupport(new Object[]{type, Integer.valueOf(statusCode), rawJson, httpClient, error}, this, changeQuickRedirect, false, 916, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(statusCode), rawJson, httpClient, error}, this, changeQuickRedirect, false, 916, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		}
		else
		{
			super.onFailure(type, statusCode, rawJson, httpClient, error);
			// A failed request is only cleared from the pending set; the banner keeps its previous
			// adverts.
			checkModel.removeRequest(type);
		}
	}

	@Override
	public void onItemClick(int position)
	{
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 917, new Class[]{Integer.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 917, new Class[]{Integer.TYPE}, Void.TYPE);
		}
		else
		{
			// position indexes the banner source; a null advert is skipped.
			Advert advert = advertBanner.getBannerSource(position);
			if(advert != null)
			{
				// The kinds are checked in this order and only the first match acts. An advert
				// reporting several kinds is treated as a packet before a product, article or web
				// page, and one of no kind opens nothing.
				if(advert.isPacket())
				{
					Intent startIntent = new Intent(getActivity(), SaleServicePacketDetailActivity.class);
					// Packets and products both pass getWareId, but under different extra keys.
					startIntent.putExtra("EXTRA_PACKET_ID", advert.getWareId());
					getActivity().startActivity(startIntent);
				}
				else if(advert.isWare())
				{
					Intent startIntent = new Intent(getActivity(), ProductDetailActivity.class);
					startIntent.putExtra("product_detail_id", advert.getWareId());
					getActivity().startActivity(startIntent);
				}
				else if(advert.isMedic())
				{
					Intent startIntent = new Intent(getActivity(), InforContentActivity.class);
					startIntent.putExtra("INFOR_ID", advert.getWareId());
					getActivity().startActivity(startIntent);
				}
				else if(advert.isWeb())
				{
					Intent startIntent = new Intent(getActivity(), AdvertWebActivity.class);
					// Web adverts pass the target URL and the advert name instead of an id.
					startIntent.putExtra("url_extra", advert.getToUrl());
					startIntent.putExtra("name_extra", advert.getName());
					getActivity().startActivity(startIntent);
				}
			}
		}
	}

}
