/*
 * Shows a mall's indoor SVG map with a floor selector, search, an amenity filter menu and location
 * and navigation controls, acting as the view side of a presenter pair. onCreate reads an optional
 * mall id, floor and shop id from the launching intent, builds the presenter and starts the map
 * data load behind a progress dialog. The presenter answers through doDownloadMapResult,
 * doCurrentLocationResult and doHitFloorResult. currentFloor is the shared state: every floor
 * change writes it first and then calls selectFloor, which swaps in that floor's map view and
 * point data. preLocationFloor keeps the floor the user left when browsing, so the locate button
 * can go back to it, and broadcasts received while the activity is resumed drive popups,
 * navigation and floor switching.
 */
package com.syvovio.indoornavi.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.adapter.TextListAdapter;
import com.syvovio.indoornavi.activity.utils.OverlayMarkUtils;
import com.syvovio.indoornavi.datamanager.PositionUtils;
import com.syvovio.indoornavi.interfaces.presenter.MapPresenter;
import com.syvovio.indoornavi.interfaces.view.MapView;
import com.syvovio.indoornavi.pojo.AmenityConfig;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.utils.ScreenUtils;
import com.syvovio.indoornavi.utils.SharedPrefUtils;
import com.syvovio.indoornavi.utils.StringUtils;
import com.syvovio.indoornavi.widget.PopUp;
import com.syvovio.indoornavi.widget.menu.MenuUtility;
import com.syvovio.indoornavi.widget.menu.PulldownMenuView;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is chosen by name and set when x.view().inject runs in onCreate.
 */
@ContentView("map_view")
public class MapViewActivity extends AppCompatActivity implements MapView
{
    @ViewInject("relativeLayout_mapView")
    RelativeLayout mapViewContainer;
    @ViewInject("lv_floorSelector")
    private ListView floorSelectorList;
    @ViewInject(parentId = "header", value = "layout_top_header")
    RelativeLayout headerLayout;
    @ViewInject("iv_PointFilter")
    private ImageView pointFilterView;
    @ViewInject("relativeLayout_floorSelector")
    RelativeLayout floorSelectorLayout;
    @ViewInject("ibtn_current_location")
    ImageButton currentLocationButton;
    @ViewInject("ibtn_out_navigate")
    ImageButton outNavigateButton;

    @ViewInject("im_error")
	ImageView errorImage;
    @ViewInject("tv_error")
    TextView errorText;
    
    private ProgressDialog loadingDialog = null;
    AlertDialog confirmDialog = null;
    private PopUp popUp = null;
    /**
     * Created in onCreate before any view callback can use it.
     */
    MapPresenter presenter = null;
    /**
     * Set only when the map download succeeds. It gates the location-floor change in selectFloor,
     * the locate button, the filter menu and the error display.
     */
    private boolean mapDataLoaded = false;
    /**
     * Set only after a successful location result. Until then onResume and onPause skip the
     * presenter's resume and pause registration.
     */
    private boolean locationReady = false;
    /**
     * Empty until doDownloadMapResult picks a floor. Holds the raw floor id from getFloorsData,
     * without the "F" prefix added to list labels.
     */
    private String currentFloor = "";
    /**
     * Map view of currentFloor, replaced on every selectFloor call.
     */
    SVGMapView mapView = null;
    private Map<String, PathPoint> locationPoints = new HashMap<>();
    private List<PathPoint> pathPoints = new ArrayList<>();
    /**
     * Default mall id, kept when the intent carries no mallId extra.
     */
    private String mallId = "1";
    /**
     * Index of currentFloor in the floors list, or -1 when it is not found.
     */
    int selectedFloorPosition = 0;
    TextListAdapter floorAdapter = null;
    private String flagFloor = null;
    private PathPoint currentPoint = null;
    private PulldownMenuView pulldownMenu = null;
    private MenuUtility menuUtility = null;
    /**
     * True only when the intent supplied both a mallId and a cFloor extra.
     */
    private boolean hasFlagFloor = false;
    /**
     * While true, doDownloadMapResult ignores the download result entirely.
     */
    boolean loadCancelled = false; 
    private String shopId = null;
    /**
     * Refreshed from the presenter at the start of each received broadcast.
     */
    private String hitFloor = "1"; 
    /**
     * Empty means no saved floor. The first manual switch away stores the floor being left; the
     * locate button and doHitFloorResult clear it.
     */
    private String preLocationFloor = ""; 
    
    // 注册广播，接受从SvgMapView发送出来的广播显隐PopUp信息
    private MapBroadCastReceiver mapReceiver= new MapBroadCastReceiver();

    /**
     * One listener handles both the yes and no buttons of the location confirmation dialog.
     */
    DialogInterface.OnClickListener locationDialogListener = new LocationConfirmListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // xUtils must be initialised before the injection below can bind views and events.
        x.Ext.init(getApplication());
        x.Ext.setDebug(true);

        super.onCreate(savedInstanceState);
        
        // Binds the @ViewInject fields and @Event handlers; before this call every injected view
        // is null.
        x.view().inject(this);
        Bundle bundle =this.getIntent().getExtras();  
        // mallId replaces the default only when non-null. flagFloor is stored either way, but
        // hasFlagFloor and shopId are set only when both extras are present.
        if(bundle!=null){  
        	
        	String cMallID=StringUtils.replaceBlank(bundle.getString("mallId")); 
        	flagFloor =StringUtils.replaceBlank(bundle.getString("cFloor")); 
        	if(cMallID!=null){
        		mallId=cMallID;
        		if(flagFloor!=null){
        			hasFlagFloor=true;
        			shopId=StringUtils.replaceBlank(bundle.getString("shopId"));
        		}
        	}
        } 
        // 准备初始化要用到的各个服务
        presenter = new com.syvovio.indoornavi.presenters.MapPresenter(this, this, mallId);
        // 显示正在读取的提示
        showLoadingDialog(getResources().getString(R.string.map_loading));
        // 开始下载解析地图所需的数据
        presenter.initMapData(mallId);
        headerLayout=(RelativeLayout)findViewById(R.id.layout_top_header);
        int[] screenSize=ScreenUtils.getScreenSize(this);
        int screenHeight=screenSize[1];
        int headerHeight=headerLayout.getLayoutParams().height;
        int statusHeight=ScreenUtils.getStatusBarHeight(this);
        // The pull-down menu receives a third of the space below the header and status bar. For
        // example, on a 1920 px screen with a 144 px header and a 72 px status bar, 1920 - 144 -
        // 72 = 1704, so the menu gets 568.
        int menuHeight=screenHeight-headerHeight-statusHeight;
    	menuUtility=new MenuUtility(this, AmenityConfig.ICON_RES_IDS, AmenityConfig.ICON_RES_IDS_ALT, AmenityConfig.NAMES_CN, menuHeight/3, headerLayout);
    }

    @Override
    protected void onResume()
    {
    	// Registration happens before the locationReady check, and onPause always unregisters.
    	// Broadcasts therefore arrive only while the activity is in the foreground.
    	IntentFilter filter = new IntentFilter();  
    	filter.addAction("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUP");  
        filter.addAction("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUPADID");  
    	filter.addAction("com.syvovio.indoornavi.BroadcastMessage_NAVIGATE");  
    	filter.addAction("com.syvovio.indoornavi.BroadcastMessage_TURNBACK");  
    	this.registerReceiver(mapReceiver, filter);
        //判断位置没有初始化，则直接跳过onResume函数的其他内容
        if (!locationReady)
        {
            super.onResume();
            return;
        }

        presenter.registerResumeStatus();

        super.onResume();
    }

    @Override
    protected void onPause()
    {
    	unregisterReceiver(mapReceiver);
        if (!locationReady)
        {
            super.onPause();
            return;
        }

        presenter.unRegisterPauseStatus();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 根据上面发送过去的请求码来区别
    	switch (requestCode)   
    	{  
    		// Request code 1 matches the startActivityForResult call in searchClick; result code 1
    		// carries the chosen floor and shop name.
    		case 1:  
    			if (resultCode == 1)
    			{   
    				if (data != null)   {
    					String floor = data.getStringExtra("floor");
    					String shopName = data.getStringExtra("shopName");
    					StringBuilder sb=new StringBuilder("Floor=");
    					sb.append(floor).append("|shopName=").append(shopName);
    					// On a floor change the floor being left is saved once, then
    					// selectFloor(-1) looks up the list position. The shop is marked on the
    					// map view that selectFloor just installed.
    					if(!floor.equals(currentFloor)){ 
    						sb=new StringBuilder("preLocationFloor=");
        					sb.append(preLocationFloor).append("|currentFloor=").append(currentFloor);
    						if(preLocationFloor.equals("")) preLocationFloor=currentFloor;
    						currentFloor = floor; 
    						selectFloor(-1);
    					}
    	                OverlayMarkUtils.markOverlayByName(mapView,shopName);
    				}
				}
				break;		  
			}
		}

    /**
     * HOME sends the task to the background and consumes the key; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result=true;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
        	moveTaskToBack(true);  
        }
        else  result=super.onKeyDown(keyCode, event);
        return  result;  
    } 
            
    /**
     * The key listener gets the same text, so it can act on the dialog it belongs to.
     */
    void showLoadingDialog(String loadText)
    {        
        loadingDialog = ProgressDialog.show(this, null, loadText);
        loadingDialog.setOnKeyListener(new MapLoadingKeyListener(this,loadText)); 
    }
    
    final void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Does nothing after a cancelled load. Otherwise it either builds the floor UI or shows the
     * error state.
     */
    @Override
    public void doDownloadMapResult(boolean downloaded)
    {
    	if(!loadCancelled){
    		dismissLoadingDialog();
	        if (downloaded)
	        {
	        	mapDataLoaded = true;
	            // popUp must be set before selectFloor below, because selectFloor hands it the
	            // floor's path points.
	            popUp =PopUp.getInstance();
	            popUp.setContext(this);
	            floorSelectorLayout.setVisibility(View.VISIBLE);
	            List<String>floors = presenter.getFloorsData();
	            if (!floors.isEmpty())
	            {
	                List<String> floorList = new ArrayList<>();
	                for (int i=0; i< floors.size(); i++)
	                {  
	                	String f=floors.get(i);

	            		//不是地下楼层（不含B）时，显示时加上前缀F
	            		if(!f.contains("B")) f="F"+f;
	        			floorList.add(f);
	                }
	                floorAdapter = new TextListAdapter(MapViewActivity.this, floorList);
	                floorSelectorList.setAdapter(floorAdapter);                 
	                // A floor already chosen, for example from search results, is kept. Otherwise
	                // the intent's floor is used if it exists, else the first floor.
	                if (currentFloor.isEmpty())
	                {
		                StringBuilder sb=new StringBuilder("initFloorsButton->initFlagFloor=");
		            	sb.append(flagFloor);
		                if(hasFlagFloor&&floors.contains(flagFloor))currentFloor = flagFloor;
		                else currentFloor = floors.get(0);
	                }
	                selectFloor(-1);
	            }                    
	            String markPointName = (String)SharedPrefUtils.getData(MapViewActivity.this, "markPoint_name", "");
	            String markPointFloor = (String)SharedPrefUtils.getData(MapViewActivity.this, "markPoint_floor", "");
	            // The saved parking mark is drawn on its own floor's map view, which need not be
	            // the one on screen.
	            if(presenter.getFloorsData().contains(markPointFloor)){
	                OverlayMarkUtils.markParkingPointByName(presenter.getMapViewByFloor(markPointFloor), markPointName);
	            }
	             //如果带有楼层和shopId参数启动，标记对应的店铺
	            if(hasFlagFloor&&shopId!=null){
	            	// Integer.valueOf requires shopId to be a decimal integer string.
	            	OverlayMarkUtils.markOverlayByAdId(mapView,Integer.valueOf(shopId));
	             }
	            currentLocationButton.setVisibility(View.VISIBLE);
	        } else
	        {
	            showErrorState();
	        }
    	}
    }

    @Override
    public void doCurrentLocationResult(boolean status)
    {
        dismissLoadingDialog();

        if (status)
        {
            locationReady = true;
            Toast.makeText(this, getResources().getString(R.string.location_successful), Toast.LENGTH_LONG).show();
        } else
        {
        	// The "no" tag and grey icon send the next locate click back through the
        	// start-location branch.
        	currentLocationButton.setTag("no");
            currentLocationButton.setImageResource(R.drawable.bg_locate_gray);
            Toast.makeText(this, getResources().getString(R.string.location_fail), Toast.LENGTH_LONG).show();
        }
    } 

    @Override
    public String getCurrentFloor() {
        return currentFloor;
    }
    /**
     * Called with the floor where the user was located. Empty or null results are ignored.
     */
    @Override
    public void doHitFloorResult(String hitFloor){
    	if(hitFloor!=null&&!hitFloor.equals("")){
	    	StringBuilder sb=new StringBuilder("doHitFloorResult::preLocationFloor=");
	    	sb.append(preLocationFloor).append("|currentFloor=").append(currentFloor).append("|hitFloor=").append(hitFloor);
	    	// 首次定位时一定要自动切换到所处楼层
	    	if(preLocationFloor.equals("")||currentFloor.equals(preLocationFloor)||!locationReady){
    			preLocationFloor="";
    	    	currentFloor=hitFloor;	
    	    	selectFloor(PositionUtils.getPositionInList(presenter.getFloorsData(), currentFloor));
            }
    	}
    }
    final void showErrorState()
    {
    	// The error image appears only when no map data was loaded.
    	if(!mapDataLoaded){
    		errorImage.setImageResource(R.drawable.ic_error);
    		errorImage.setVisibility(View.VISIBLE);
    		errorText.setText(R.string.error_info); 
    	}
    }
    
    /**
     * Callers must set currentFloor first; selectPosition -1 means look the position up. Relies on
     * popUp, which doDownloadMapResult assigns before its first call here.
     */
    protected final void selectFloor(int selectPosition)
    {
        String floor = currentFloor;
        // Stops the spark effect on the outgoing map view before the reference is replaced.
        if(mapView!=null) mapView.getController().stopSpark();
        mapView = presenter.getMapViewByFloor(floor);
        if (mapDataLoaded)
        {
        	presenter.changeLocationFloor(mapView);
        }

        locationPoints = presenter.getLocationPMapByFloor(floor);
        pathPoints = presenter.getPathPointsListByFloor(floor);
        popUp.setPathPointListAndFloor(pathPoints,mallId,floor);

        presenter.loadFloorMap(mapViewContainer, floor);
        
        // A navigation path belongs to the previous floor, so its exit button is hidden.
        if(outNavigateButton!=null&&outNavigateButton.isEnabled()){
            outNavigateButton.setVisibility(View.GONE);
        }

        List<String> floorsList = presenter.getFloorsData();
        if(-1==selectPosition)
        selectedFloorPosition=PositionUtils.getPositionInList(floorsList, currentFloor);
        else selectedFloorPosition=selectPosition;
        if (selectedFloorPosition!=-1)
        {
            // Middle positions scroll so the previous item is the first visible row. Example with
            // 6 floors: position 2 gives setSelection(1), while positions 0 and 4 select
            // themselves.
            if(selectedFloorPosition>0&&(floorsList.size()-2)>selectedFloorPosition) //单独处理边界值,把选中位置的上一项作为列表的第一个可见位置
            	floorSelectorList.setSelection(selectedFloorPosition-1);
            else floorSelectorList.setSelection(selectedFloorPosition);
            // Posted so the highlight update runs after the list has applied the new selection.
            floorSelectorList.post(new FloorSelectionUpdater(this));
        }
        // The cached located point is dropped until the next broadcast refreshes it.
        currentPoint=null;
    }

    /**
     * Up moves to the previous entry in the floors list and down to the next one. At either end,
     * or when currentFloor is not in the list, nothing changes.
     */
    @Event(value = {"ibtn_floorUp", "ibtn_floorDown"})
    private void floorUpDownClick(View v)
    {
    	String side=(v.getId() == R.id.ibtn_floorUp)? "ibtn_floorUp":"ibtn_floorDown";
    	StringBuilder sbSide=new StringBuilder("floorUpDownClick->");
    	sbSide.append(side).append(" is clicked!");
        List<String> floors = presenter.getFloorsData();
        int positionInList = PositionUtils.getPositionInList(floors, currentFloor);
    	
    	if(v.getId() == R.id.ibtn_floorUp&&positionInList!=-1)// 向上点击
        { 
    		positionInList--;
            if(positionInList>=0){
            	if(preLocationFloor.equals("")) preLocationFloor=currentFloor;
            	currentFloor = floors.get(positionInList); 
                selectFloor(positionInList);
            }
        }
        else if(v.getId() == R.id.ibtn_floorDown&&positionInList!=-1)// 向下点击
        {
        	positionInList++;
            if(positionInList<floors.size()){
            	if(preLocationFloor.equals("")) preLocationFloor=currentFloor;
            	currentFloor = floors.get(positionInList); 
                selectFloor(positionInList);
            }
        }
    }
    
    /**
     * Search opens only when there are shop names to search. Request code 1 is answered in
     * onActivityResult.
     */
    @Event("iv_search")
    private void searchClick(View v){
    	Intent intent = new Intent();  
	 	intent.setClass(this, SearchActivity.class);
	 	ArrayList<String>shopNamesList=presenter.getShopNameData();
	 	if(!shopNamesList.isEmpty()){
	 		intent.putStringArrayListExtra("SHOP_NAME_INFO", shopNamesList) ;
	 		this.startActivityForResult(intent, 1);
	 	}
    }
    
    @Event({"iv_MenuBack","tv_menu_back"})
    private void menuBackClick(View v){
    	finish();
    }
    
    /**
     * Passes a null path to drawNaviPath and hides the button that NAVIGATE broadcasts show.
     */
    @Event("ibtn_out_navigate")
    private void outNavigeteClick(View v){
        mapView.getController().drawNaviPath(null);
        outNavigateButton.setVisibility(View.GONE);
    }
    
    /**
     * The button tag string tracks the state: "no" means location has not started, "yes" means it
     * is on.
     */
    @Event("ibtn_current_location")
    private void currentLocationClick(View v){
        if(mapDataLoaded){
        	String locationCurrent=currentLocationButton.getTag().toString();
        	StringBuilder sb=new StringBuilder("currentLocationClick->locationCurrent=");
    		sb.append(locationCurrent);
            if (locationCurrent.equals("no"))
            {
            	currentLocationButton.setTag("yes");
            	currentLocationButton.setImageResource(R.drawable.bg_locate_blue);
                // A null result starts location straight away. "no" means Bluetooth LE is
                // unsupported, and the state is reverted. Any other string is shown as a message
                // to confirm.
                String s = presenter.initLocationMode(mapView);
                sb=new StringBuilder("currentLocationClick->s=");
        		sb.append(s);
                if (s != null)
                {
                	if(s.equals("no")) {
                        currentLocationButton.setTag("no");
                	    currentLocationButton.setImageResource(R.drawable.bg_locate_gray);
	                	Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
                	}else{
                        confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.confirmation_prompt).setMessage(s).
                                setPositiveButton(R.string.yes, locationDialogListener).
                                setNegativeButton(R.string.no, locationDialogListener).
                                setCancelable(false).show();
                	}
                } else
                {
                    presenter.setLocationListener();
                    showLoadingDialog(getResources().getString(R.string.location));
                    presenter.startLocation();
                }
            } else
            {
            	// While on, the button returns to the saved floor if it differs from the one
            	// shown; otherwise it only shows a toast. Either way the saved floor is cleared.
            	if(preLocationFloor.equals(""))  Toast.makeText(MapViewActivity.this, getResources().getString(R.string.location_available) , Toast.LENGTH_SHORT).show();
            	else if(!preLocationFloor.equals(currentFloor)){
            		int positionInList = PositionUtils.getPositionInList(presenter.getFloorsData(), preLocationFloor);
            		currentFloor =preLocationFloor; 
            		selectFloor(positionInList);
            	}else Toast.makeText(MapViewActivity.this, getResources().getString(R.string.location_available) , Toast.LENGTH_SHORT).show();
            	preLocationFloor="";
            }
        }
    }
    
    @Event("iv_PointFilter")
    private void pointFilterClick(View v){
    	if(!mapDataLoaded)
        	  Toast.makeText(getApplicationContext(), R.string.error_info, Toast.LENGTH_SHORT).show();
        else {
	        // The menu is fetched on each click, and its item listener is attached again.
	        pulldownMenu	= menuUtility.getPulldownMenuView("search");
	        pulldownMenu.setMenuTextColor(getResources().getColor(R.color.textColor));
	        pointFilterView.setImageResource(R.drawable.ic_s_building);
	        pulldownMenu.setOnMenuItemClickListener(new PulldownMenuItemListener(this));
	        pulldownMenu.show();
        }
    }

	/**
	 * position indexes the presenter's floors list, which has the same order as the adapter
	 * labels. Clicking the floor already shown changes nothing.
	 */
	@Event(type = AdapterView.OnItemClickListener.class,
            value = "lv_floorSelector")
    private void floorSelectorItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List<String> floorsList = presenter.getFloorsData();
        if (!currentFloor.equals(floorsList.get(position)))
        {
        	if(preLocationFloor.equals("")) preLocationFloor=currentFloor;
        	currentFloor = floorsList.get(position); 
            selectFloor(position);
        }
    }

    /**
     * Requires pulldownMenu, which exists only after pointFilterClick has run.
     */
    protected final void releasePopupMenu() {
		pulldownMenu.releasePopupMenuView();
        pointFilterView.setImageResource(R.drawable.ic_s_building);
	}
	
	// 设置广播接收器，用来接收从SVGMapView的广播
	
	public class MapBroadCastReceiver extends BroadcastReceiver{  
		  
	    /**
	     * Located point and floor are re-read on every broadcast so the popup reflects the latest
	     * fix.
	     */
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String action =intent.getAction();  
	        currentPoint=presenter.getCurrentPoint();
	        hitFloor=presenter.getCurrentHitFloor();
	        if("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUP".equals(action)){  
	        	Bundle bundle =intent.getExtras(); 
	        	PopUp.CurrentPoint cPoint=popUp.new CurrentPoint();
	        	cPoint.setShopName(bundle.getString("name"));
	        	cPoint.setTargetPId(bundle.getInt("tpid"));
	        	cPoint.setMapView(mapView);
	        	cPoint.setCurrentP(currentPoint);
	        	// Counts as the same floor when there is no fix at all (no point and an empty hit
	        	// floor) or when the shown floor is the located one.
	        	if((currentPoint==null&&hitFloor.isEmpty())||currentFloor.equals(hitFloor))
	        		cPoint.setHitFloorSameWithViewFloor(true); 
	        	else cPoint.setHitFloorSameWithViewFloor(false);
	        	String markId=bundle.getString("id");
	        	OverlayMarkUtils.markOverlayById(mapView,markId);
	        	StringBuilder sb=new StringBuilder("onReceive::mapView=");
	    		sb.append(mapView);
        		if(popUp!=null)popUp.showPopupWindow(MapViewActivity.this,cPoint);
	        }else if("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUPADID".equals(action)){
	        	Bundle bundle =intent.getExtras(); 
	        	PopUp.CurrentPoint cPoint=popUp.new CurrentPoint();
	        	cPoint.setShopName(bundle.getString("name"));
	        	cPoint.setTargetPId(bundle.getInt("tpid"));
	        	cPoint.setMapView(mapView);
	        	cPoint.setCurrentP(currentPoint);
	        	if((currentPoint==null&&hitFloor.isEmpty())||currentFloor.equals(hitFloor))
	        		cPoint.setHitFloorSameWithViewFloor(true); 
	        	else cPoint.setHitFloorSameWithViewFloor(false);
	        	String type	=bundle.getString("type");
	        	String  markId=bundle.getString("id");
        		int adId=bundle.getInt("adid");
	        	int pointType=1;
	        	// The popup receives point type 2 for "parking" and 1 for any other or missing
	        	// type.
	        	if(type!=null&&type.equals("parking"))pointType=2;
	        	OverlayMarkUtils.markOverlayById(mapView,markId);
        		if(popUp!=null)popUp.showPopupWindow(MapViewActivity.this,cPoint,mallId,markId,currentFloor,pointType,adId);
	        }else if("com.syvovio.indoornavi.BroadcastMessage_NAVIGATE".equals(action)){  
	        	Bundle bundle =intent.getExtras(); 
	        	// For a same-floor route only the exit-navigation button is shown; a cross-floor
	        	// route opens a popup with both floors.
	        	boolean isSameFloor=bundle.getBoolean("isSame");
	        	if(isSameFloor) {
	                outNavigateButton.setVisibility(View.VISIBLE);
	        	}else if(popUp!=null)popUp.showPopupWindow(MapViewActivity.this,mapView,hitFloor,currentFloor);
	        }else if("com.syvovio.indoornavi.BroadcastMessage_TURNBACK".equals(action)){  
	        	Bundle bundle =intent.getExtras(); 
	        	// Switches to the floor named in the extras without touching preLocationFloor,
	        	// then marks lifts on the newly loaded map view.
	        	String cFloor=bundle.getString("cFloor");
	        	currentFloor=cFloor;
				selectFloor(-1);
				//自动显示电梯markPoint
				OverlayMarkUtils.markOverlayByType(mapView,"lift");

	        }
	    }  
	}
}
