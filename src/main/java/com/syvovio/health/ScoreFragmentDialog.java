/*
 * Shows a score in a dialog without a title bar and tells the host activity when the dialog is
 * destroyed. Callers use the static show, which replaces any dialog already under SCORE_TAG with a
 * new instance from newInstance. The score travels in the arguments bundle, is read back in
 * onCreate and is written into the layout in onCreateView. onStart makes the window background
 * transparent, and onDestroy calls onScoreDialogDismiss on the activity if it implements
 * OnScoreDialogDismissListener.
 */
package com.syvovio.health;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScoreFragmentDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The score must not be null, since newInstance takes an int and unboxing null throws
     * NullPointerException.
     */
    public static void show(Activity context, Integer score) {
        if (PatchProxy.isSupport(new Object[]{context, score}, null, changeQuickRedirect, true, 4093, new Class[]{Activity.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, score}, null, changeQuickRedirect, true, 4093, new Class[]{Activity.class, Integer.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = context.getFragmentManager().beginTransaction();
        Fragment prev = context.getFragmentManager().findFragmentByTag("SCORE_TAG");
        // Removing the earlier dialog in the same transaction means a second call to show replaces
        // it instead of stacking a new one on top.
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment newFragment = ScoreFragmentDialog.newInstance(score);
        ft.add(newFragment, "SCORE_TAG");
        // commitAllowingStateLoss lets show run even after the activity has saved its state, but
        // the add may then be lost if the activity is restored from that state.
        ft.commitAllowingStateLoss();
    }

    private Integer score;

    private static ScoreFragmentDialog newInstance(int score) {
        if (PatchProxy.isSupport(new Object[]{new Integer(score)}, null, changeQuickRedirect, true, 4094, new Class[]{Integer.TYPE}, ScoreFragmentDialog.class)) {
            return (ScoreFragmentDialog) PatchProxy.accessDispatch(new Object[]{new Integer(score)}, null, changeQuickRedirect, true, 4094, new Class[]{Integer.TYPE}, ScoreFragmentDialog.class);
        }
        ScoreFragmentDialog fragment = new ScoreFragmentDialog();
        Bundle args = new Bundle();
        // The score is passed through arguments so that it is still there when the system
        // recreates the fragment with its no-argument constructor.
        args.putInt("KEY_SCORE", score);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4095, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4095, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing KEY_SCORE reads as 0.
        score = getArguments().getInt("KEY_SCORE", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4096, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4096, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The title bar has to be turned off before the dialog's content is set, so this step
        // comes before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.score_fragment_dialog, container);
        TextView scoreView = (TextView) view.findViewById(R.id.tv_score);
        scoreView.setText(String.valueOf(score));
        // The confirm button gets a ScoreDialogDismissListener built with this dialog.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ScoreDialogDismissListener(this));
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4097, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // With a transparent window background, only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4098, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The callback runs on any destroy of this fragment, not only after the confirm button,
        // and only when the host activity implements OnScoreDialogDismissListener.
        if (getActivity() != null && getActivity() instanceof OnScoreDialogDismissListener) {
            OnScoreDialogDismissListener listener = (OnScoreDialogDismissListener) getActivity();
            listener.onScoreDialogDismiss();
        }
    }

    public interface OnScoreDialogDismissListener {
        void onScoreDialogDismiss();
    }
}
