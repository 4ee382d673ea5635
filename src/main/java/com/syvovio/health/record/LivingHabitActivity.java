/*
 * Shows a user's habits as three tabs, each a LivingHabitFragment in one shared container,
 * switched by hiding the other two. The habit list comes from saved state or the launching intent
 * and is replaced when a SAVE_LIVIING_INFO request succeeds. setTabSelection is the one path that
 * changes the visible tab and the editing flag: titleBarClick turns editing on, and a successful
 * save turns it off. The selected tab, the editing flag and the habit list are written to the
 * Bundle on save and read back in onCreate. Every method except setHabits first lets a loaded
 * Robust patch take the call through PatchProxy.
 */
package com.syvovio.health.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LivingHabitActivity extends BaseActivity implements View.OnClickListener,HttpResultListener{
    /**
     * Robust sets this when a patch for this class is loaded, and PatchProxy checks it at the top
     * of each patched method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index-matched with tabTitleIds, tabViews and fragments; the tags let onCreate find the same
     * fragments after the activity is recreated.
     */
    private static final String[] tabTags = {
        "livinghabit", "eatinghabit", "sportshabit"
    };
    private static final int[] tabTitleIds = {
        R.string.basic_habit, R.string.food_habit, R.string.sports_habit
    };

    /**
     * A new transaction is begun in each setTabSelection call, because a committed transaction
     * cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;

    LivingHabitFragment basicFragment;
    LivingHabitFragment foodFragment;
    LivingHabitFragment sportsFragment;
    
    /**
     * Index 0 is basic, 1 is food and 2 is sports, the same order as tabViews, so one index
     * selects both a tab and its fragment.
     */
    private LivingHabitFragment[] fragments;
    private View containerView;
    private View[] tabViews;
    
    RecordModel requestManager;
    boolean editing = false;
    /**
     * The tab shown last; setTabSelection clears its highlight before storing the new index.
     */
    int prevSelIndex = 0;
    
	/**
	 * Null until onCreate reads it from saved state or the intent.
	 */
	private List<ResHealthNormalHabit> habits;//生活习惯
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//Robust
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3873, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3873, new Class[]{Bundle.class}, Void.TYPE);
        } else {


            boolean editing = false;

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_living_habit);
            requestManager = new RecordModel(this,this);
            // Saved state wins over the intent extra, so a list replaced by a successful save is
            // not lost on recreation.
            habits = savedInstanceState != null && savedInstanceState.containsKey("livinghabits")
                    ? (List<ResHealthNormalHabit>) savedInstanceState.getSerializable("livinghabits")
                    : (List<ResHealthNormalHabit>) this.getIntent().getSerializableExtra("livinghabits");


            // A second patch point, checked after the content view, request manager and habits are
            // set up.
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3874, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3874, new Class[]{Bundle.class}, Void.TYPE);
            } else {
                setTitle(R.string.living_habit);
                containerView = findViewById(R.id.container);
                tabViews = new View[3];
                tabViews[0] = (TextView)findViewById(R.id.basic_habit);
                tabViews[0].setOnClickListener(this);
                tabViews[1] = (TextView)findViewById(R.id.food_habit);
                tabViews[1].setOnClickListener(this);
                tabViews[2] = (TextView)findViewById(R.id.sports_habit);
                tabViews[2].setOnClickListener(this);

      
                if (titleBarView != null) {
                    titleBarView.setRightViewText(R.string.str_edit);
                    titleBarView.setOnRightViewClickListener(new LivingHabitSaveClickListener(this));
                }

                FragmentManager fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                // After recreation the FragmentManager brings back the fragments it had, so they
                // are looked up by tag instead of being added again.
                if (savedInstanceState != null) {
                    prevSelIndex  = savedInstanceState.getInt("PREV_SELINDEX", prevSelIndex);
                    // The restored flag is passed to setTabSelection below, which stores it in the
                    // editing field.
                    editing  = savedInstanceState.getBoolean("EADIT_STATUS", false);
                    basicFragment = (LivingHabitFragment)fm.findFragmentByTag(tabTags[0]);
                    foodFragment = (LivingHabitFragment)fm.findFragmentByTag(tabTags[1]);
                    sportsFragment = (LivingHabitFragment)fm.findFragmentByTag(tabTags[2]);
                    if (basicFragment == null) {
                        basicFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[0]));
                    }
                    if (foodFragment == null) {
                        foodFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[1]));
                    }
                    if (sportsFragment == null) {
                        sportsFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[2]));
                    }
                    fragments = new LivingHabitFragment[]{
                            basicFragment, foodFragment, sportsFragment
                    };
                }
                else {
                    basicFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[0]));
                    foodFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[1]));
                    sportsFragment = LivingHabitFragment.newInstance(getResources().getString(tabTitleIds[2]));

                    fragments = new LivingHabitFragment[]{
                            basicFragment, foodFragment, sportsFragment
                    };

                    // All three fragments are added once; from then on setTabSelection only hides
                    // and shows them.
                    fragmentTransaction.add(R.id.container, fragments[0], tabTags[0]);
                    fragmentTransaction.add(R.id.container, fragments[1], tabTags[1]);
                    fragmentTransaction.add(R.id.container, fragments[2], tabTags[2]);
                    fragmentTransaction.commit();
                }

                setTabSelection(prevSelIndex,editing);
            }
        }
    }
    
    
	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3875, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3875, new Class[]{View.class}, Void.TYPE);
        } else {
            // Maps the clicked tab view to its index in tabViews and fragments, keeping the
            // current editing flag.
            int section = -1;
            switch (v.getId()) {
                case R.id.basic_habit:
                    section = 0;
                    break;
                case R.id.food_habit:
                    section = 1;
                    break;
                case R.id.sports_habit:
                    section = 2;
                    break;
                default:
                    break;
            }
            setTabSelection(section, editing);    
        }
    }
	
	
    @Override
    public void onSuccess(RequestType type, int statusCode, String response,
            HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 3876, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 3876, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            // The loading dialog is dismissed and the request removed from requestManager before
            // the result is checked, so this runs for both success and failure responses.
            super.onSuccess(type, statusCode, response, httpClient);
            dismissLoadingDialog();
            requestManager.removeRequest(type);
            // For example, a successful save stores the returned list, shows the current tab with
            // editing off and resets the title button to edit.
            if (isRequestSuccess(statusCode, response)) {
                switch (type) {
                    case SAVE_LIVIING_INFO:
                        LivingHabitEntity livingviewEntity = JsonUtils.parseDataObjectValue(response,
                                LivingHabitEntity.class);
                        setHabits(livingviewEntity.getNormalHabitList());
                        setTabSelection(prevSelIndex, false);

                        titleBarView.setRightViewText(R.string.str_edit);
                        break;
                    default:
                        break;
                }
            } else {
                showToast(getRequestFailedMessage(response));
            }
        }
    }
    
    
    public List<ResHealthNormalHabit> getHabits() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3877, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3877, new Class[0], List.class);
        } else {
            // Callers never get null; with no list yet, each call returns a new empty list that is
            // not stored in habits.
            return habits == null ? new ArrayList<ResHealthNormalHabit>():habits;
        }
    }
    
    public void setHabits(List<ResHealthNormalHabit> habits) {
        this.habits = habits;
    }



    
    public void titleBarClick(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3878, new Class[0], Void.TYPE);
        } else {
            // Keeps the same tab but turns editing on, and the title button now reads done.
            setTabSelection(prevSelIndex, true);
            titleBarView.setRightViewText(R.string.str_done);
        }
    }
    
    
    @Override
    public void onFailure(RequestType type, int statusCode, String response, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClient, error}, this, changeQuickRedirect, false, 3879, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClient, error}, this, changeQuickRedirect, false, 3879, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(type, statusCode, response, httpClient, error);

            dismissLoadingDialog();
            requestManager.removeRequest(type);
            // Shows a fixed error message, whereas onSuccess shows the message taken from the
            // response.
            showToast(R.string.request_error);
        }
    }

    /**
     * Shows the fragment at index, hides the others, moves the tab highlight there and passes the
     * editing flag to the shown fragment only.
     */
    public void setTabSelection(int index, boolean editing) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(editing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3880, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(editing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3880, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.editing = editing;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Runs before prevSelIndex is updated at the end, so the old tab loses its highlight; for
        // example, going from 0 to 2 clears tab 0 and highlights tab 2.
        tabViews[prevSelIndex].setSelected(false);
        tabViews[index].setSelected(true);
        // Hides every fragment but the chosen one, so at most one is visible after the commit.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index) {
                fragmentTransaction.hide(fragments[i]);
            }
        }
        fragmentTransaction.show(fragments[index]);
        fragmentTransaction.commit();
        
        // The hidden fragments keep whatever editing state they had.
        fragments[index].setEditing(editing);
        
        prevSelIndex = index;
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 3881, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 3881, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // These keys must match the ones onCreate reads.
            outState.putInt("PREV_SELINDEX", prevSelIndex);
            outState.putBoolean("EADIT_STATUS", editing);
            if (habits != null) {
                // Copied into an ArrayList so the Bundle receives a Serializable list whatever
                // list type habits holds.
                outState.putSerializable("livinghabits", new ArrayList<ResHealthNormalHabit>(habits));
            }
            super.onSaveInstanceState(outState);
        }
    }
}
