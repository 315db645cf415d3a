/*
 * Stand-in for the support library's FragmentTabHost (support-v4 r7 has none): a TabHost whose
 * tabs are support Fragments, shown one at a time in a container and switched by tab tag.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tab content is a Fragment added to the container given to setup. The current
 * tab's fragment is attached and the others are detached.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mCurrentTab;

	/** A tab's tag, fragment class and arguments, and its fragment once made. */
	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before addTab. Adds a hidden tab widget and a content frame when the layout lacks
	 * them (the app's own views switch the tabs).
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		if (findViewById(android.R.id.tabs) == null) {
			TabWidget tabs = new TabWidget(context);
			tabs.setId(android.R.id.tabs);
			// Hidden here; the support library's version shows the tab strip it adds.
			tabs.setVisibility(View.GONE);
			addView(tabs, new FrameLayout.LayoutParams(0, 0));
		}
		if (findViewById(android.R.id.tabcontent) == null) {
			FrameLayout content = new FrameLayout(context);
			content.setId(android.R.id.tabcontent);
			addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// A later setOnTabChangedListener call replaces this and stops fragment switching here;
		// the support library's version keeps that listener and still switches.
		setOnTabChangedListener(this);
	}

	/**
	 * Adds a tab shown by a fragment of the given class; the first tab added becomes current. A
	 * fragment the manager restored under the tag is reused.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		info.fragment = mFragmentManager.findFragmentByTag(info.tag);
		mTabs.add(info);
		addTab(tabSpec);
		if (info != mCurrentTab && info.fragment != null && !info.fragment.isDetached()) {
			mFragmentManager.beginTransaction().detach(info.fragment).commit();
		}
	}

	/**
	 * Shows the current tab's fragment; covers a TabHost that does not report the first tab
	 * when it is added.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onTabChanged(getCurrentTabTag());
	}

	/**
	 * Detaches the shown tab's fragment and attaches (or first adds) the fragment of the tab
	 * with the given tag.
	 */
	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo info : mTabs) {
			if (info.tag.equals(tabId)) {
				newTab = info;
			}
		}
		if (newTab == null || newTab == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mCurrentTab != null && mCurrentTab.fragment != null) {
			ft.detach(mCurrentTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		mCurrentTab = newTab;
		ft.commit();
	}
}
