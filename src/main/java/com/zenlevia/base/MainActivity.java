/*
 * Hosts the app's thirteen tabs in a pager with a tab indicator above it. onCreate builds an
 * adapter whose add order fixes each tab's position, and the *_TAB constants must match that
 * order. It then either opens the disclaimer activity or moves to the calendar tab. On each
 * resume, a new notification timestamp in the intent jumps to the calendar. Otherwise the upgrade
 * prompt or the rating prompt may be shown, and the two dialog listeners chain the prompts so at
 * most one is open at a time. Selecting a tab scrolls some tabs to the top or refreshes the
 * calendar day.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.zenlevia.base.utils.AlarmUtils;
import com.zenlevia.base.utils.SSS_Utils;
import com.zenlevia.zenlevia.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity  {
//----------------------------------------------------------------------------------------------------------------------
// Private Constants
//----------------------------------------------------------------------------------------------------------------------
	static final int HOME_TAB = 0;
	/**
	 * Each value must equal the index at which onCreate adds that fragment to the adapter. Both
	 * onPageSelected and setCurrentItem depend on these values.
	 */
	static final int CALENDAR_TAB = 1;
	static final int HOROSCOPE_TAB = 2;
	static final int NOTES_TAB = 3;
	static final int SETTINGS_TAB = 4;
	static final int CONTACT_TAB = 5;
	static final int EXPLAINED_TAB = 6;
	static final int FREEBIES_TAB = 7;
	static final int RECOMMEND_TAB = 8;
	static final int UPGRADE_TAB = 9;
	static final int HELP_TAB = 10;
	static final int INFO_TAB = 11;
	static final int SUBSCRIBE_TAB = 12;

	/**
	 * Request code passed with the upgrade URL in proDlgOnClick and matched in onActivityResult.
	 */
	private static final int UPGRADE_ACTIVITY = 42;

//----------------------------------------------------------------------------------------------------------------------
// Private Data Attributes
//----------------------------------------------------------------------------------------------------------------------
	private static String TAG = "MainActivity";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	static long oneDay = 86400000L;		// number of milliseconds in a day
	static long firstTime = 0;
	/**
	 * Updated at the end of every onPageSelected call.
	 */
	int lastPageShown = 0;

	private HomeFragment mHomeFragment;
	private CalendarFragment mCalendarFragment;
	private HoroscopeFragment mHoroscopeFragment;
	private NotesFragment mNotesFragment;
	private SettingsFragment mSettingsFragment;
	private ContactFragment mContactFragment;
	private ExplainedFragment mExplainedFragment;
	private FreebiesFragment mFreebiesFragment;
	private TapHereFragment mRecommendFragment;
	private UpgradeFragment mUpgradeFragment;
	private HelpFragment mHelpFragment;
	private InfoFragment mInfoFragment;
	private SubscribeFragment mSubscribeFragment;
	/**
	 * Static so code outside this instance can reach the pager and indicator. Both are reassigned
	 * on every onCreate.
	 */
	public static HHViewPager mPager = null;
	public static TabPageIndicator mIndicator = null;
	private static HoroscopeListAdapter mHoroscopeListAdapter = null;
	private SSS_Utils mUtils;
	private static AlarmManager mAlarmManager = null;
	private Activity mActivity;
	/**
	 * Last notification timestamp already acted on. It stops the same intent from causing a
	 * calendar jump on every resume.
	 */
	private long notificationTimestamp = 0;

//----------------------------------------------------------------------------------------------------------------------
// Subclasses
//----------------------------------------------------------------------------------------------------------------------
	class HoroscopeListAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		/**
		 * Three parallel lists indexed by tab position. addListSourceTab appends to all three
		 * together, so their sizes stay equal and getCount can use any one of them.
		 */
		private final ArrayList<String> TITLES_LIST = new ArrayList<String>();
		private final List<Integer> ICONS_LIST = new ArrayList<Integer>();
		private final List<Fragment> FRAGMENT_LIST = new ArrayList<Fragment>();

		public HoroscopeListAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Appends the tab at the next position. Call order therefore decides which index each tab
		 * gets.
		 */
		public void addListSourceTab(int icon, Fragment fragment, String title) {
			ICONS_LIST.add(icon);
			FRAGMENT_LIST.add(fragment);
			TITLES_LIST.add(title);
		}

		@Override
		public Fragment getItem(int index) {
			// An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
			return FRAGMENT_LIST.get(index);
		}

		@Override
		public int getIconResId(int index) {
			return ICONS_LIST.get(index);
		}

		@Override
		public CharSequence getPageTitle(int number) {
			return TITLES_LIST.get(number);
		}

		@Override
		public int getCount() {
			return ICONS_LIST.size();
		}
	}

//----------------------------------------------------------------------------------------------------------------------
// Method : startedFromNotification()
// DESCRIPTION : determine if we started as a result of replying to a notification
//----------------------------------------------------------------------------------------------------------------------
	private boolean startedFromNotification() {
		// Returns true once for each distinct timestamp. For example, with stored 0 and extra
		// 1000, it returns true and stores 1000; the next resume with the same intent sees 1000 ==
		// 1000 and returns false. A missing extra reads as 0 and never counts.
		boolean returnVal = false;
		long tmpLong = 0;
		Intent theIntent = getIntent();

		if (theIntent != null) {
			Bundle theExtras = theIntent.getExtras();
			if (theExtras != null) {
				tmpLong = theExtras.getLong(getString(R.string.from_notification_key));
			}
		}

		if (tmpLong > 0) {
			if (tmpLong != notificationTimestamp) {
				// This is a fresh start!
				notificationTimestamp = tmpLong;		// remember the new identity and return true
				returnVal = true;
			}
		}
		return returnVal;
	}

/**
 * If the user presses back, we pop them a confirmation dialog before quitting
 * in case it was an accidental press.
 */
	@Override
	public void onBackPressed() {
		// send them a message dialog to prevent app exit
		AlertDialog.Builder msgDlg = new AlertDialog.Builder(this);
		Resources res = getResources();
		msgDlg.setTitle(res.getString(R.string.confirm_exit_title));
		msgDlg.setMessage(res.getString(R.string.confirm_exit_msg));
		msgDlg.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();	// user was sure, let's finish
			}
		});
		// The No button needs no action, because AlertDialog dismisses itself when a button is
		// clicked.
		msgDlg.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		msgDlg.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only one branch runs per resume. A notification launch suppresses both prompts. The
		// rating prompt is only checked here when the upgrade prompt is not due; otherwise
		// proDlgOnClick may show it afterwards.
		if (startedFromNotification()) {
			mPager.setCurrentItem(CALENDAR_TAB);
		}
		else if (MyApplication.displayNagForPro()) showNagDlgForPro();
		else if (MyApplication.displayNag()) showNagDlg();
		// Runs on every resume, whichever branch above was taken.
		if (MyApplication.updateCurrentCalendarDay()) CalendarFragment.setCurrentDay(mActivity);
		// Cleared on every resume, after the checks above.
		MyApplication.dontUpdateHoroscopeFlag = false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the upgrade request is handled. Returning from the upgrade page can then bring up
		// the rating prompt.
		switch (requestCode) {
		case UPGRADE_ACTIVITY :
			if (MyApplication.displayNag()) {
				showNagDlg();
			}
		}
	}

	/**
	 * Handles the buttons of the rate-app dialog: rate now, never ask again, or remind later.
	 */
	DialogInterface.OnClickListener dlgOnClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE :
				String url = getString(R.string.rate_app_url);
				// Because of the fall-through, opening the rating page also calls setNoMoreNag, so
				// the rating prompt stops after the user rates.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				// fall through...don't break;
			case DialogInterface.BUTTON_NEGATIVE :
				MyApplication.setNoMoreNag();
				break;
			case DialogInterface.BUTTON_NEUTRAL :
				MyApplication.remindMeLater();
				break;
			default :
				Log.e(TAG, "Invalid button id in dialog on click method");
			}
			// Explicit dismiss after handling; the null check covers a call without a dialog.
			if (dialog != null) dialog.dismiss();
		}
	};

	/**
	 * Every choice settles the upgrade prompt first. No and Later then check the rating prompt
	 * straight away. Upgrade leaves that check to onActivityResult, so both dialogs never open
	 * together.
	 */
	DialogInterface.OnClickListener proDlgOnClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE :
				String url = getString(R.string.upgrade_app_url);
				// startActivityForResult with UPGRADE_ACTIVITY is what makes onActivityResult run
				// when the user comes back.
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), UPGRADE_ACTIVITY);
				MyApplication.setNoMoreNagForPro();
				break;
			case DialogInterface.BUTTON_NEGATIVE :
				MyApplication.setNoMoreNagForPro();
				// Check if we would display the rate nag dialog
				if (MyApplication.displayNag()) showNagDlg();
				break;
			case DialogInterface.BUTTON_NEUTRAL :
				MyApplication.remindMeLaterForPro();
				// Check if we would display the rate nag dialog
				if (MyApplication.displayNag()) showNagDlg();
				break;
			default :
				Log.e(TAG, "Invalid button id in dialog on click method");
			}
			if (dialog != null) dialog.dismiss();
		}
	};

	/**
	 * All three buttons go to dlgOnClick, which tells them apart by button id.
	 */
	private void showNagDlg() {
		// ask the user to rate the app
		AlertDialog.Builder msgDlg = new AlertDialog.Builder(this);
		msgDlg.setTitle(R.string.rate_app_dialog_title);
		msgDlg.setMessage(R.string.rate_app_dialog_msg);
		msgDlg.setPositiveButton(R.string.rate_app_yes_btn, dlgOnClick);
		msgDlg.setNegativeButton(R.string.rate_app_no_btn, dlgOnClick);
		msgDlg.setNeutralButton(R.string.rate_app_later_btn, dlgOnClick);
		msgDlg.show();
	}

	/**
	 * All three buttons go to proDlgOnClick, which tells them apart by button id.
	 */
	private void showNagDlgForPro() {
		// ask the user to upgrade the app
		AlertDialog.Builder msgDlg = new AlertDialog.Builder(this);
		msgDlg.setTitle(R.string.upgrade_dialog_title);
		msgDlg.setMessage(R.string.upgrade_dialog_msg);
		msgDlg.setPositiveButton(R.string.upgrade_yes_btn, proDlgOnClick);
		msgDlg.setNegativeButton(R.string.upgrade_no_btn, proDlgOnClick);
		msgDlg.setNeutralButton(R.string.upgrade_later_btn, proDlgOnClick);
		msgDlg.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Re-applies the reminder alarm from the stored settings each time the activity is
		// created.
		AlarmUtils.configureAlarm(this, MyApplication.remindersEnabled, MyApplication.reminderDuration);
		mUtils = new SSS_Utils(this);
		mActivity = this;

		// Instantiate the tabs which have their own layouts and controllers
		mHoroscopeListAdapter = new HoroscopeListAdapter(getSupportFragmentManager());
		mHomeFragment = new HomeFragment();
		mCalendarFragment = new CalendarFragment();
		mHoroscopeFragment = new HoroscopeFragment();
		mNotesFragment = new NotesFragment();
		mSettingsFragment = new SettingsFragment();
		mContactFragment = new ContactFragment();
		mExplainedFragment = new ExplainedFragment();
		mUpgradeFragment = new UpgradeFragment();
		mHelpFragment = new HelpFragment();
		mInfoFragment = new InfoFragment();
		mSubscribeFragment = new SubscribeFragment();
		mFreebiesFragment = new FreebiesFragment();
		mRecommendFragment = TapHereFragment.newInstance(R.string.recommend_this_app_title, R.string.recommend_app_text, R.drawable.icon256, R.dimen.recommend_app_icon_height, null);

		// Add them to the adapter in the order of appearance
		Resources res = getResources();
		// The add order below defines tab positions 0 to 12 and must match the *_TAB constants.
		// For example, the calendar fragment is added second, so it sits at index 1, which is
		// CALENDAR_TAB.
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_home, mHomeFragment, res.getString(R.string.tab_title_home));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_calendar, mCalendarFragment, res.getString(R.string.tab_title_calendar));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_horoscope, mHoroscopeFragment, res.getString(R.string.tab_title_horoscope));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_notes, mNotesFragment, res.getString(R.string.tab_title_my_notes));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_settings, mSettingsFragment, res.getString(R.string.tab_title_settings));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_contact, mContactFragment, res.getString(R.string.tab_title_contacts));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_explained, mExplainedFragment, res.getString(R.string.tab_title_calendar_explained));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_freebies, mFreebiesFragment, res.getString(R.string.tab_title_freebies));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_recommend, mRecommendFragment, res.getString(R.string.tab_title_recommend_app));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_upgrade, mUpgradeFragment, res.getString(R.string.tab_title_upgrade_app));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_help, mHelpFragment, res.getString(R.string.tab_title_help));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_about, mInfoFragment, res.getString(R.string.tab_title_about));
		mHoroscopeListAdapter.addListSourceTab(R.drawable.group_subscribe, mSubscribeFragment, res.getString(R.string.tab_title_subscribe));

		mPager = (HHViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mHoroscopeListAdapter);
		// With 13 tabs, a limit of 12 keeps every page alive beside the current one. Each fragment
		// therefore keeps its view, and the scrollToTop calls in onPageSelected act on a loaded
		// page.
		mPager.setOffscreenPageLimit(12);
		mPager.requestDisallowInterceptTouchEvent(true);

		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mIndicator.setTextColor(Color.WHITE);
		mIndicator.setTextSize(res.getInteger(R.integer.tab_text_size));
		mIndicator.setViewPager(mPager);
		// Set on the indicator after setViewPager, so page changes reach this listener through the
		// indicator.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) { }
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageSelected(int position) {
				// Home, horoscope, notes, contact and subscribe have no case, so selecting them
				// only updates lastPageShown.
				switch (position) {

				case SETTINGS_TAB :
					mSettingsFragment.scrollToTop();
					break;

				case CALENDAR_TAB :
					// Same calendar-day refresh as in onResume, so the calendar is current when
					// its tab comes into view.
					if (MyApplication.updateCurrentCalendarDay()) CalendarFragment.setCurrentDay(mActivity);
					break;

				case EXPLAINED_TAB :
					mExplainedFragment.scrollToTop();
					break;

				case HELP_TAB :
					mHelpFragment.scrollToTop();
					break;

				case FREEBIES_TAB :
					mFreebiesFragment.scrollToTop();
					break;

				case RECOMMEND_TAB :
					mRecommendFragment.scrollToTop();
					break;

				case UPGRADE_TAB :
					mUpgradeFragment.scrollToTop();
					break;

				case INFO_TAB :
					mInfoFragment.scrollToTop();
					break;

				}
				lastPageShown = position;
			}
		});

		// On the first run the disclaimer activity opens over the pager, which stays on tab 0.
		// Once the disclaimer is confirmed, later launches open on the calendar tab.
		if (MyApplication.disclaimerConfirmed == false) {
			Intent disclaimerActivity = new Intent(this, DisclaimerActivity.class);
			startActivity(disclaimerActivity);
		}
		else mPager.setCurrentItem(CALENDAR_TAB);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that the following onResume reads the new notification
		// timestamp. Without it, startedFromNotification would keep seeing the old intent and the
		// calendar jump would not happen.
		setIntent(intent);
	}

}
