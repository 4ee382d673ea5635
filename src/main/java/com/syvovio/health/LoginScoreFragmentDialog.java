/*
 * Shows a dialog with today's login points, the bonus comment, the total available points and a
 * grid of all login days. show() does nothing when the bonus is null or has no login scores. It
 * replaces any dialog already added under LOGIN_SCORE_TAG and hands the bonus and total over
 * through fragment arguments. onCreate reads them back, picks today's entry and posts message
 * 10101 to the handler five seconds later. onDestroy removes that message and notifies a listening
 * activity.
 */
package com.syvovio.health;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Bonus;

import java.util.List;

public class LoginScoreFragmentDialog extends DialogFragment{private Bonus bonus;
	private int totalScore;Handler handler = new LoginScoreDismissHandler(this);private TextView scoreView;private TextView tipView;private GridView gridView;
	private TextView totalScoreView;private Bonus.DayScore dayScore;public static void show(final Activity activity, final Bonus bonus, final int totalScore){
		// A null bonus and an empty score list both leave the screen without a dialog.
		if(bonus == null){return;}if(bonus.getLoginScore() == null || bonus.getLoginScore().size() == 0){return;}final FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		final Fragment prev = activity.getFragmentManager().findFragmentByTag("LOGIN_SCORE_TAG");if(prev != null){fragmentTransaction.remove(prev);}
		// commitAllowingStateLoss lets the transaction go through even after the activity has
		// saved its state, at the cost that the dialog may not be restored with that state.
		LoginScoreFragmentDialog newFragment = LoginScoreFragmentDialog.newInstance(bonus, totalScore);fragmentTransaction.add(newFragment, "LOGIN_SCORE_TAG");fragmentTransaction.commitAllowingStateLoss();}
	@Override
	public void onCreate(final Bundle savedInstanceState){super.onCreate(savedInstanceState);bonus = (Bonus)getArguments().getSerializable("bonus");totalScore = getArguments().getInt("totalScore");
		// days before the current one are shown as marked
		final List<Bonus.DayScore> scores = bonus.getLoginScore();for(final Bonus.DayScore item : scores){
			// The loop stops at the first current-day entry and keeps it as dayScore. Example:
			// with days 1–5 and day 3 current, days 1 and 2 get flagged, day 3 becomes dayScore,
			// and days 4–5 stay unflagged.
			if(item.isCurrentDay()){dayScore = item;break;}else{item.setCurrentDay(true);}}handler.sendEmptyMessageDelayed(10101, 5000L);}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		// The no-title feature has to be requested before the dialog's content is set. dayScore is
		// already assigned here because onCreate runs before onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);View view = inflater.inflate(R.layout.login_score_fragment_dialog, container);
		scoreView = (TextView)view.findViewById(R.id.tv_score);tipView = (TextView)view.findViewById(R.id.tv_score_tip);
		totalScoreView = (TextView)view.findViewById(R.id.tv_total_score);gridView = (GridView)view.findViewById(R.id.gv_scores);
		scoreView.setText("恭喜您，获得" + dayScore.getScore() + "积分");tipView.setText(bonus.getScoreComment());totalScoreView.setText("可用积分" + totalScore);
		final ScoreAdapter adapter = new ScoreAdapter(getActivity(), bonus.getLoginScore());
		gridView.setAdapter(adapter);return view;}
	@Override
	public void onStart(){super.onStart();final DisplayMetrics dm = new DisplayMetrics();getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stretches the dialog to the full screen width while keeping its current height. This is
		// done in onStart, once the dialog window exists.
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);}@Override
	public void onDestroy(){super.onDestroy();handler.removeMessages(10101);handler = null;
		// The host activity is told about the dismissal only when it implements
		// ScoreDialogListener.
		if(getActivity() != null && getActivity() instanceof ScoreDialogListener){((ScoreDialogListener)getActivity()).onScoreDialogDismiss();}}private static LoginScoreFragmentDialog newInstance(final Bonus bonus, final int totalScore){
		LoginScoreFragmentDialog loginScoreFragmentDialog = new LoginScoreFragmentDialog();
		final Bundle bd = new Bundle();bd.putSerializable("bonus", bonus);bd.putInt("totalScore", totalScore);loginScoreFragmentDialog.setArguments(bd);
		// The adapter is an inner class so that it can reach the fragment's resources for the text
		// colours.
		return loginScoreFragmentDialog;}final class ScoreAdapter extends BaseListAdapter<Bonus.DayScore>{
				public ScoreAdapter(Context context, List<Bonus.DayScore> dataList){super(context, dataList, R.layout.score_item);}@Override
		public final void convert(ListViewHolder holder, Bonus.DayScore dayScore){holder.getView(R.id.status);
			final TextView day = (TextView)holder.getView(R.id.day);final TextView score = (TextView)holder.getView(R.id.score);
			if(dayScore.isCurrentDay()){holder.setImageSrc(R.id.status, null, R.drawable.score_marked);day.setTextColor(LoginScoreFragmentDialog.this.getResources().getColor(R.color.text_color_red));score.setTextColor(LoginScoreFragmentDialog.this.getResources().getColor(R.color.text_color_red));
			}else{holder.setImageSrc(R.id.status, null, R.drawable.score_not_marked);day.setTextColor(LoginScoreFragmentDialog.this.getResources().getColor(R.color.text_color_grey));score.setTextColor(LoginScoreFragmentDialog.this.getResources().getColor(R.color.text_color_grey));}
			// Implemented by a host activity that needs to react when this dialog is destroyed.
			day.setText("第" + dayScore.getLoginDay() + "天");score.setText("积分+" + dayScore.getScore());}}public interface ScoreDialogListener{void onScoreDialogDismiss();}}
