/*
 * Hosts four tab fragments in one container and switches between them with hide and show, so each
 * keeps its state after it is first added. onCreate wires the title bar, selects the home tab,
 * registers a local receiver for login, logout and message changes, starts push work and an update
 * check, and then handles the launch intent; onNewIntent repeats that handling for later intents.
 * The receiver refreshes the unread badge and, on logout, tells every fragment. The receiver and
 * the handler's pending callbacks are released in onDestroy.
 */
package com.syvovio.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.information.NotificationHtmlActivity;
import com.syvovio.health.information.NotificationTextActivity;
import com.syvovio.health.message.MessageCenterActivity;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.util.UpdateApkUtils;
import com.syvovio.health.voip.BaiduPushReceiver;

/**
 * 主界面: the four tabs (home, information, self-check, personal centre), shown and hidden by the tab bar, under a
 * title bar whose right icon opens the message centre and carries the unread badge. It starts the push service and
 * keeps the channel id it binds (the phone consult's call end comes by push).
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        BaiduPushReceiver.OnBaiduBindListener {

    private final MainFragment mainFragment = new MainFragment();
    /** In tab order; a tab's fragment is added the first time it is chosen, then shown and hidden. */
    private final BaseFragment[] fragments = {mainFragment, new ConsultFragment(), new CheckFragmentNew(),
            new PersonalCenterFragment()};
    /**
     * Parallel to fragments: index i holds tab i's button id, and tabTitles[i] its title.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_consult, R.id.main_tab_check, R.id.main_tab_mine};
    private final int[] tabTitles = {R.string.main_tab_home, R.string.main_tab_consult, R.string.main_tab_check,
            R.string.main_tab_mine};
    /**
     * Stays -1 until the first tab is chosen, so nothing is hidden on the first switch.
     */
    private int currentTab = -1;
    private RadioGroup tabGroup;
    private TextView unreadBadge;
    /**
     * onResume posts MainDismissRunnable here, and onDestroy clears anything still pending.
     */
    final MainActivityHandler handler = new MainActivityHandler(this);

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.syvovio.health.ACTION_USER_LOGOUT".equals(intent.getAction())) {
                for (BaseFragment fragment : fragments) {
                    fragment.logout();
                }
            }
            // Runs for every registered action, with true so that the home tab's badge is
            // refreshed as well.
            refreshUnreadBadge(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleBarView.setLeftViewVisible(false);
        titleBarView.setRightViewIcon(R.drawable.message_center);
        titleBarView.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login screen instead of the message centre.
                if (isUserLogin()) {
                    open(MessageCenterActivity.class);
                } else {
                    openLoginActivity(false);
                }
            }
        });
        unreadBadge = (TextView) findViewById(R.id.main_unread_badge);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking home here fires onCheckedChanged, which adds the home fragment before the rest
        // of onCreate runs.
        tabGroup.check(R.id.main_tab_home);

        IntentFilter filter = new IntentFilter("com.syvovio.health.ACTION_USER_LOGOUT");
        filter.addAction("com.syvovio.health.ACTION_USER_LOGIN");
        filter.addAction("action_message_center_data_change");
        filter.addAction("action_consult_data_change");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        BaiduPushReceiver.setOnBaiduBindListener(this);
        PushManager.startWork(getApplicationContext(), 0, getString(R.string.baidu_push_api_key));
        new UpdateApkUtils(this).checkApkVersion();
        // Handled last, after tabGroup exists, because an intent type of "0" checks the home tab.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** An IM login conflict asks to log in again; a tapped push opens its page; type "0" goes to the home tab. */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("KEY_HX_KEY_CONFLICK", false)) {
            showOneButtonMessageDialog(getString(R.string.main_hx_conflict), new MainLoginRetryListener(this));
        }
        if (intent.getBooleanExtra("IS_BAIDU", false)) {
            // Only the first extra present is used, in the order message, infoId, url; a push with
            // none of them opens nothing.
            if (intent.hasExtra("message")) {
                startActivity(new Intent(this, NotificationTextActivity.class)
                        .putExtra("message", intent.getStringExtra("message")));
            } else if (intent.hasExtra("infoId")) {
                startActivity(new Intent(this, InforContentActivity.class)
                        .putExtra("INFOR_ID", intent.getIntExtra("infoId", 0)));
            } else if (intent.hasExtra("url")) {
                startActivity(new Intent(this, NotificationHtmlActivity.class)
                        .putExtra("url", intent.getStringExtra("url")));
            }
        }
        if ("0".equals(intent.getStringExtra("type"))) {
            tabGroup.check(R.id.main_tab_home);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            // Reselecting the current tab matches its id but does nothing, because of the i !=
            // currentTab test.
            if (tabIds[i] == checkedId && i != currentTab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentTab >= 0) {
                    transaction.hide(fragments[currentTab]);
                }
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_fragment_container, fragments[i]);
                }
                // commitAllowingStateLoss does not throw when the activity's state was already
                // saved, at the cost of losing this change on restore.
                transaction.commitAllowingStateLoss();
                currentTab = i;
                setTitle(tabTitles[i]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run directly, so it executes after onResume has returned.
        handler.post(new MainDismissRunnable(this));
    }

    /**
     * Shows the count of unread messages on the message-centre icon (none when logged out); when a message or the
     * login changed (true), the home tab's family-doctor badge is refreshed too.
     */
    public void refreshUnreadBadge(boolean messagesChanged) {
        // A logged-out user counts as 0, which hides the badge; for example, 3 unread messages
        // show "3".
        int count = isUserLogin() ? ConsultMessageCache.getUnReadTotalCount() : 0;
        unreadBadge.setText(String.valueOf(count));
        unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Only a home fragment that has already been added is asked to refresh.
        if (messagesChanged && mainFragment.isAdded()) {
            mainFragment.getQyysUnreadCount();
        }
    }

    @Override
    public void baiduBind(int errorCode, String appId, String userId, String channelId, String requestId) {
        // An error code of 0 means the bind succeeded; the channel id is then stored both in
        // preferences and in Cache.
        if (errorCode == 0) {
            PreferenceHelper.putString("sharedpreferences_channel_id", channelId);
            Cache.getInstance().setBaiduChannelId(channelId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered and cleared before super, so that no broadcast or posted runnable reaches
        // this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
