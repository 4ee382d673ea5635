/*
 * Screen for picking a home address from three grids (province, city and district) and returning
 * the joined text to the calling screen. onCreate inflates the layout, then initViews finds the
 * header, three buttons and three ExtendGridView grids. bindListeners then attaches one click
 * listener per button and one item listener per grid, each built with this activity. showGrid and
 * switchGrid fill a grid from a string-array resource. Tapping the header save text runs
 * submitAddress, which returns the address as the activity result and closes the screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.syvovio.health.view.ExtendGridView;
import com.pelletia.smarthome.util.BaseActivity;

public class PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView,confirmText;
	private ImageView backImage;
	int[] iconIdsMain = { 2131165250, 2131165251,
			2131165252, 2131165253, 2131165254,
			2131165255, 2131165256, 2131165257,
			2131165258, 2131165259, 2131165260,
			2131165261, 2131165262, 2131165263,
			2131165264, 2131165265, 2131165266,
			2131165267, 2131165268, 2131165269,
			2131165270, 2131165271, 2131165272,
			2131165273, 2131165274, 2131165275,
			2131165276, 2131165277, 2131165278,
			2131165279, 2131165280, 2131165281,
			2131165282, 2131165283 };
	int[] iconIdsPairA = { 2131165284, 2131165285};
	int[] iconIdsPairB = { 2131165286, 2131165287};
	int[] iconIdsRow1 = { 2131165288, 2131165289,
			2131165290, 2131165291, 2131165292,
			2131165293, 2131165294, 2131165295,
			2131165296, 2131165297, 2131165298 };
	int[] iconIdsRow2 = { 2131165299, 2131165300,
			2131165301, 2131165302, 2131165303,
			2131165304, 2131165305, 2131165306,
			2131165307, 2131165308, 2131165309 };
	int[] iconIdsRow3 = { 2131165310, 2131165311,
			2131165312, 2131165313, 2131165314,
			2131165315, 2131165316, 2131165317,
			2131165318, 2131165319, 2131165320,
			2131165321 };
	int[] iconIdsRow4 = { 2131165322, 2131165323,
			2131165324, 2131165325, 2131165326,
			2131165327, 2131165328, 2131165329,
			2131165330, 2131165331, 2131165332,
			2131165333, 2131165334, 2131165335 };
	int[] iconIdsRow5 = { 2131165336, 2131165337,
			2131165338, 2131165339, 2131165340,
			2131165341, 2131165342, 2131165343,
			2131165344 };
	int[] iconIdsRow6 = { 2131165345, 2131165346,
			2131165347, 2131165348, 2131165349,
			2131165350, 2131165351, 2131165352,
			2131165353, 2131165354, 2131165355,
			2131165356, 2131165357 };
	int[] iconIdsPairC = { 2131165358, 2131165359, };
	int[] iconIdsRow7 = { 2131165360, 2131165361,
			2131165362, 2131165363, 2131165364,
			2131165365, 2131165366, 2131165367,
			2131165368, 2131165369, 2131165370,
			2131165371, 2131165372 };
	int[] iconIdsRow8 = { 2131165373, 2131165374,
			2131165375, 2131165376, 2131165377,
			2131165378, 2131165379, 2131165380,
			2131165381, 2131165382, 2131165383 };
	int[] iconIdsRow9 = { 2131165384, 2131165385,
			2131165386, 2131165387, 2131165388,
			2131165389, 2131165390, 2131165391,
			2131165392, 2131165393, 2131165394,
			2131165395, 2131165396, 2131165397,
			2131165398, 2131165399, 2131165400 };
	int[] iconIdsRow10 = { 2131165401, 2131165402,
			2131165403, 2131165404, 2131165405,
			2131165406, 2131165407, 2131165408,
			2131165409, };
	int[] iconIdsRow11 = { 2131165410, 2131165411,
			2131165412, 2131165413, 2131165414,
			2131165415, 2131165416, 2131165417,
			2131165418, 2131165419, 2131165420 };
	int[] iconIdsRow12 = { 2131165421, 2131165422,
			2131165423, 2131165424, 2131165425,
			2131165426, 2131165427, 2131165428,
			2131165429, 2131165430, 2131165431,
			2131165432, 2131165433, 2131165434,
			2131165435, 2131165436, 2131165437};
	int[] iconIdsRow13 = { 2131165438, 2131165439,
			2131165440, 2131165441, 2131165442,
			2131165443, 2131165444, 2131165445,
			2131165446, 2131165447, 2131165448,
			2131165449, 2131165450, 2131165451,
			2131165452, 2131165453, 2131165454 };
	int[] iconIdsRow14 = { 2131165455, 2131165456,
			2131165457, 2131165458, 2131165459,
			2131165460, 2131165461, 2131165462,
			2131165463, 2131165464, 2131165465,
			2131165466, 2131165467, 2131165468 };
	int[] iconIdsRow15 = { 2131165469, 2131165470,
			2131165471, 2131165472, 2131165473,
			2131165474, 2131165475, 2131165476,
			2131165477, 2131165478, 2131165479,
			2131165480, 2131165481, 2131165482 };
	int[] iconIdsRow16 = { 2131165483, 2131165484,
			2131165485, 2131165486, 2131165487,
			2131165488, 2131165489, 2131165490,
			2131165491, 2131165492, 2131165493,
			2131165494, 2131165495, 2131165496,
			2131165497, 2131165498, 2131165499,
			2131165500, 2131165501, 2131165502,
			2131165503, };
	int[] iconIdsRow17 = { 2131165504, 2131165505,
			2131165506, 2131165507, 2131165508,
			2131165509, 2131165510, 2131165511,
			2131165512, 2131165513, 2131165514,
			2131165515, 2131165516, 2131165517 };
	int[] iconIdsPairD = { 2131165518, 2131165519 };
	int[] iconIdsTriple = { 2131165520, 2131165521,
			2131165522 };
	int[] iconIdsRow18 = { 2131165523, 2131165524,
			2131165525, 2131165526, 2131165527,
			2131165528, 2131165529, 2131165530,
			2131165531, 2131165532, 2131165533,
			2131165534, 2131165535, 2131165536,
			2131165537, 2131165538, 2131165539,
			2131165540, 2131165541, 2131165542,
			2131165543 };
	int[] iconIdsRow19 = { 2131165544, 2131165545,
			2131165546, 2131165547, 2131165548,
			2131165549, 2131165550, 2131165551,
			2131165552, };
	int[] iconIdsRow20 = { 2131165553, 2131165554,
			2131165555, 2131165556, 2131165557,
			2131165558, 2131165559, 2131165560,
			2131165561, 2131165562, 2131165563,
			2131165564, 2131165565, 2131165566,
			2131165567, 2131165568 };
	int[] iconIdsRow21 = { 2131165569, 2131165570,
			2131165571, 2131165572, 2131165573,
			2131165574, 2131165575 };
	int[] iconIdsRow22 = { 2131165576, 2131165577,
			2131165578, 2131165579, 2131165580,
			2131165581, 2131165582, 2131165583,
			2131165584, 2131165585, };
	int[] iconIdsRow23 = { 2131165586, 2131165587,
			2131165588, 2131165589, 2131165590,
			2131165591, 2131165592, 2131165593,
			2131165594, 2131165595, 2131165596,
			2131165597, 2131165598, 2131165599 };
	int[] iconIdsRow24 = { 2131165600, 2131165601,
			2131165602, 2131165603, 2131165604,
			2131165605, 2131165606, 2131165607 };
	int[] iconIdsRow25 = { 2131165608, 2131165609,
			2131165610, 2131165611, 2131165612 };
	int[] iconIdsRow26 = { 2131165613, 2131165614,
			2131165615, 2131165616, 2131165617,
			2131165618, 2131165619, 2131165620,
			2131165621, 2131165622, 2131165623,
			2131165624, 2131165625, 2131165626,
			2131165627, 2131165628, 2131165629,
			2131165630 };
	
	int[] provinceIds={};
	int[] cityIds={};
	int[] districtIds={};
	
	/**
	 * Both start at -1, a value no grid position can take.
	 */
	int selectedProvince=-1;
	int selectedCity=-1;
	
	/**
	 * All three parts start empty, so saving before anything is picked still returns the suffixes
	 * alone: "" + "省" + "" + "市" + "" gives "省市".
	 */
	String province="";
	String city="";
	String district="";
	private String address = "";
	
	/**
	 * showGrid and switchGrid assign only their own adapter parameter, so these fields are not set
	 * by those two methods.
	 */
	ArrayAdapter<CharSequence> provinceAdapter,cityAdapter,districtAdapter;
	
	Button provinceButton,cityButton,districtButton;
	ExtendGridView provinceGrid,cityGrid,districtGrid;
	
	/**
	 * Finds every view before bindListeners runs, because bindListeners dereferences the buttons
	 * and grids found here and would throw on any that were still null. The save text is made
	 * visible and routed to this activity's onClick.
	 */
	private void initViews(){
		titleView = (TextView)findViewById(R.id.header_title_tex);
		titleView.setText(getResources().getString(R.string.personalcenter_consulationperson_add_address));
		
		confirmText = (TextView)findViewById(R.id.header_confirm_tex);
		confirmText.setText(getResources().getString(R.string.personalcenter_user_info_save));
		confirmText.setVisibility(View.VISIBLE);
		confirmText.setOnClickListener(this);
		
		backImage= (ImageView)findViewById(R.id.header_back_img);
		provinceButton=(Button)findViewById(R.id.province_button);
		cityButton=(Button)findViewById(R.id.city_button);
		districtButton=(Button)findViewById(R.id.district_button);
		
		provinceGrid=(ExtendGridView)findViewById(R.id.province_grid);
		cityGrid=(ExtendGridView)findViewById(R.id.city_grid);
		districtGrid=(ExtendGridView)findViewById(R.id.district_grid);
		
		bindListeners();
	}
	
	/**
	 * Makes the grid visible, then builds a fresh adapter from the string-array resource idshow,
	 * with each entry laid out by R.layout.image_item. The array is reloaded on every call, so
	 * calling again with another array id replaces the grid's contents.
	 */
	final void showGrid(ExtendGridView grid, ArrayAdapter<CharSequence> adapter,
			int idshow) {
		grid.setVisibility(View.VISIBLE);
		adapter = ArrayAdapter.createFromResource(this, idshow,
				R.layout.image_item);
		grid.setAdapter(adapter);
	}
	
	/**
	 * Loads the array idshow into showGrid and hides hidGrid with GONE, so it also gives up its
	 * layout space. showGrid's visibility is left as it is, so it only appears if it was already
	 * visible or was first shown through showGrid.
	 */
	final void switchGrid(ExtendGridView hidGrid, ExtendGridView showGrid,
			ArrayAdapter<CharSequence> adapter, int idshow) {
		adapter = ArrayAdapter.createFromResource(this, idshow,
				R.layout.image_item);
		showGrid.setAdapter(adapter);
		hidGrid.setVisibility(View.GONE);
	}
	
	/**
	 * Each button and grid gets its own listener object, and every one of them receives this
	 * activity.
	 */
	private void bindListeners(){
		
		provinceButton.setOnClickListener(new ProvinceClickListener(this));
		cityButton.setOnClickListener(new CityClickListener(this));
		districtButton.setOnClickListener(new DistrictClickListener(this));
		
		provinceGrid.setOnItemClickListener(new ProvinceItemListener(this));
		cityGrid.setOnItemClickListener(new CityItemListener(this));
		districtGrid.setOnItemClickListener(new DistrictItemListener(this));
	}
	
	/**
	 * Builds the address as province + "省" + city + "市" + district, so "A", "B" and "C" give
	 * "A省B市C". It sends the address back under the extra key "homeAdress" with result code 110,
	 * which the caller has to match, and then finishes.
	 */
	private void submitAddress(){
		address=province+"省"+city+"市"+district;
		Log.e("test", address);
		Intent intent=new Intent();
		intent.putExtra("homeAdress", address);
		setResult(110, intent);
		finish();
	}
	
	/**
	 * Its signature fits a layout-declared onClick handler, and it runs the normal back behaviour,
	 * which closes the screen without setting a result.
	 */
	public void backtopre(View v) {
		onBackPressed();
	}

	/**
	 * Only the header save text reaches this handler; the buttons and grids have their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_confirm_tex:
			submitAddress();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById searches the inflated
		// layout.
		setContentView(R.layout.personalcenter_consulation_person_home_address_activity);
		initViews();
	}
}
