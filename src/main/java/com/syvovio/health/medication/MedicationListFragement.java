/*
 * Hosts the medication record list, a RecyclerView inside a SwipeRefreshLayout, with an
 * empty-state view that showEmptyTip can swap in. Pull-down gestures go through
 * ListRefreshListener and idle stops at the end of the list go through LoadMoreScrollListener;
 * both call the caller-supplied upDownRefreshListener. List content changes only through
 * setAdapterData, addAdapterData and removeAdapterData. The listeners and enableDownRefresh must
 * be set before onCreateView, because the adapter and scroll listener are wired there once. Most
 * methods first ask PatchProxy whether a redirect exists and then run only the dispatched version.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link MedicationListFragement.OnListFragmentInteractionListener}
 * interface.
 */
public class MedicationListFragement extends BaseFragment {

    /**
     * The host activity, captured in onAttach and cleared in onDetach. onCreateView hands the
     * adapter whatever value this field holds at that moment.
     */
    private OnListFragmentInteractionListener listener;

    /**
     * Created in onCreate with this fragment as its HTTP listener, so requests made through it
     * report to this fragment.
     */
    protected MedicationModel model;

    /**
     * Both views are null until onCreateView runs; showEmptyTip and turnfresh check for that.
     */
    private ViewGroup emptyContainerTip;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once in onCreateView when the adapter is built. Assigning it later does not reach the
     * existing adapter.
     */
    private MedicationRecyclerAdapter.ItemClickListener itemClickListener;
    /**
     * Called with true for a pull-down and with false for load-more by the two listener classes.
     * Both read it without a null check.
     */
    MedicationRecyclerAdapter.RefreshListener upDownRefreshListener;

    /**
     * adapter and layoutManager stay null if the view with id list is not a RecyclerView, and the
     * adapter data methods then do nothing.
     */
    MedicationRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Written by LoadMoreScrollListener.onScrolled and read when scrolling goes idle.
     */
    int lastVisiblePosition;
    /**
     * Starts false, so the first idle stop at the list end only sets it to true and the load
     * happens on the next such stop. Clearing it skips one load attempt.
     */
    boolean hasMoreData;

    /**
     * Checked only in onCreateView, to decide whether LoadMoreScrollListener is attached. onCreate
     * sets it to true, so turning it off needs setEnableDownRefresh(false) after onCreate and
     * before onCreateView.
     */
    private boolean enableDownRefresh;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MedicationListFragement() {
    }

    /**
     * Stores columnCount in the arguments Bundle under "column-count" so the fragment manager
     * keeps it when it recreates the fragment. The redirect check passes null as the receiver
     * because the method is static.
     */
    public static MedicationListFragement newInstance(int columnCount) {
        if (PatchProxy.isSupport( new Object[]{columnCount}, null, changeQuickRedirect, true, 3078, new Class[]{int.class}, MedicationListFragement.class)) {
            Object newInstance =  PatchProxy.accessDispatch(new Object[]{columnCount}, (Object)null, changeQuickRedirect, true, 3078, new Class[]{int.class}, MedicationListFragement.class);
            return (MedicationListFragement)newInstance;
        } else {
            MedicationListFragement fragment = new MedicationListFragement();
            Bundle args = new Bundle();
            args.putInt("column-count", columnCount);
            fragment.setArguments(args);
            return fragment;
        }
    }

    //region LifeCycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport( new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3079, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3079, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The model keeps this context for every HTTP call it issues.
            model = new MedicationModel(this.getContext());
            model.setHttpListener(this);
            // Load-more is on by default; enableDownRefresh explains when a caller can still
            // change it.
            setEnableDownRefresh(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport( new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3080, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            Object view =  PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3080, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
            return (View)view;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            View view = inflater.inflate(R.layout.fragment_medication_management, container, false);
            emptyContainerTip = (ViewGroup) view.findViewById(R.id.empty_container_tip);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // The spinner's end offset is 24 dp converted to pixels with the display metrics, for
            // example 48 px at density 2.0. false keeps the spinner from scaling in.
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            swipeRefreshLayout.setOnRefreshListener(new ListRefreshListener(this));
            View recyclerView = view.findViewById(R.id.list);
            // If the list view is not a RecyclerView, no adapter, layout manager or scroll
            // listener is created.
            if (recyclerView instanceof RecyclerView) {
                Context context = view.getContext();
                RecyclerView mRecyclerView = (RecyclerView) recyclerView;
                layoutManager = new LinearLayoutManager(context);
                mRecyclerView.setLayoutManager(layoutManager);
                // The adapter receives listener and itemClickListener as they are right now.
                adapter = new MedicationRecyclerAdapter(listener, itemClickListener, context);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_grey_line));
                // 加载更多
                if (enableDownRefresh) {
                    // setOnScrollListener keeps a single listener and replaces any set before it.
                    mRecyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
                }
            }
            return view;
        }
    }

    /**
     * Shows either the empty-state view or the list, never both. Before onCreateView the views are
     * null and the call does nothing.
     */
    public void showEmptyTip(boolean isShow) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatcher, while the class array still
        // declares Boolean.TYPE to match this signature.
        if (PatchProxy.isSupport( new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3081, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3081, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (swipeRefreshLayout != null && emptyContainerTip != null) {
            if (isShow) {
                emptyContainerTip.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyContainerTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ViewGroup getmEmptyContainerTip() {
        return emptyContainerTip;
    }

    public void setEnableDownRefresh(boolean enableDownRefresh) {
        this.enableDownRefresh = enableDownRefresh;
    }

    /**
     * isAddData is not read; the call only stops the refresh spinner through turnfresh(false).
     */
    public void refreshListAdapter(boolean isAddData) {
        if (PatchProxy.isSupport( new Object[]{new Byte(isAddData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3082, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAddData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3082, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            turnfresh(false);
        }
    }
    //endregion

    //region Setter/Getter
    public void setItemClickListener(MedicationRecyclerAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setUpDownRefreshListener(MedicationRecyclerAdapter.RefreshListener listener) {
        this.upDownRefreshListener = listener;
    }

    /**
     * Calls setRefreshing only when the state actually changes and only after onCreateView. For
     * example, turnfresh(true) while the spinner is already running does nothing.
     */
    public void turnfresh(boolean turn) {
        if (PatchProxy.isSupport( new Object[]{new Byte(turn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3083, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(turn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3083, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (turn) {
            if (null != swipeRefreshLayout && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(turn);
            }
        } else if (!turn && null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(turn);
        }
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport( new Object[]{context}, this, changeQuickRedirect, false, 3084, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3084, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.onAttach(context);
            // A host that does not implement the interface makes attach fail with a
            // RuntimeException naming the context.
            if (context instanceof MedicationListFragement.OnListFragmentInteractionListener) {
                listener = (MedicationListFragement.OnListFragmentInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnListFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
            // Drops the fragment's own reference to the activity once the fragment is detached.
            listener = null;
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter; otherwise records go straight to
     * adapter.setData.
     */
    public void setAdapterData(List<MedicationRecord> records) {
        if (PatchProxy.isSupport( new Object[]{records}, this, changeQuickRedirect, false, 3086, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{records}, this, changeQuickRedirect, false, 3086, new Class[]{List.class}, Void.TYPE);
        } else if (adapter != null) {
            adapter.setData(records);
        }
    }

    /**
     * Same guard as setAdapterData; records go to adapter.addData.
     */
    public void addAdapterData(List<MedicationRecord> records) {
        if (PatchProxy.isSupport( new Object[]{records}, this, changeQuickRedirect, false, 3087, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{records}, this, changeQuickRedirect, false, 3087, new Class[]{List.class}, Void.TYPE);
        } else if (adapter != null) {
            adapter.addData(records);
        }
    }

    /**
     * position is not range-checked here; adapter.removeData receives it as is.
     */
    public void removeAdapterData(int position) {
        if (PatchProxy.isSupport( new Object[]{position}, this, changeQuickRedirect, false, 3088, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 3088, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (adapter != null) {
            adapter.removeData(position);
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces, and handed to the adapter in
     * onCreateView.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(MedicationRecord item);
    }

    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
