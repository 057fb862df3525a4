package com.zenlevia.base;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.zenlevia.zenlevia.R;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static final long DAY = 86400000L;
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final long today = MyApplication.dateWithZeroTime().getTimeInMillis();
	final ShadowLooper main = shadowOf(Looper.getMainLooper());

	private MainActivity launch() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.idle();
		return a;
	}

	@Test
	public void firstStartShowsDisclaimerThenCalendar() {
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
		String html = shadowOf((WebView) d.findViewById(R.id.wvDisclaimer)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Disclaimer") && html.contains("font-size: 16px"));
		d.findViewById(R.id.btnIAgree).performClick();
		assertTrue(d.isFinishing());
		app.onCreate();
		MainActivity a = launch();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(MainActivity.CALENDAR_TAB, MainActivity.mPager.getCurrentItem());
	}

	@Test
	public void nagsShowWhenDueAndKeepEachAnswer() {
		MyApplication.confirmDisclaimer();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(today + 10 * DAY, prefs.getLong("next_nag_date_for_pro_key", 0));
		assertEquals(today + 14 * DAY, prefs.getLong("next_nag_date_key", 0));
		String[] urls = {app.getString(R.string.upgrade_app_url), app.getString(R.string.rate_app_url)};
		int[] buttons = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
		for (int b : buttons) {
			prefs.edit().clear().putBoolean("disclaimer_confirmed_key", true)
					.putLong("next_nag_date_for_pro_key", today).putLong("next_nag_date_key", today).commit();
			app.onCreate();
			MainActivity a = launch();
			AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.upgrade_dialog_title), shadowOf(pro).getTitle().toString());
			pro.getButton(b).performClick();
			main.idle();
			if (b == BUTTON_POSITIVE) {
				Intent store = shadowOf(a).getNextStartedActivityForResult().intent;
				assertEquals(urls[0], store.getDataString());
				shadowOf(a).receiveResult(store, Activity.RESULT_CANCELED, null);
				main.idle();
			}
			AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(pro, rate);
			assertEquals(app.getString(R.string.rate_app_dialog_title), shadowOf(rate).getTitle().toString());
			rate.getButton(b).performClick();
			main.idle();
			if (b == BUTTON_POSITIVE) assertEquals(urls[1], shadowOf(a).getNextStartedActivity().getDataString());
			String[] keys = {"next_nag_date_for_pro_key", "next_nag_date_key"};
			long[] later = {today + 10 * DAY, today + 14 * DAY};
			for (int i = 0; i < 2; i++) {
				String k = keys[i];
				boolean stop = b != BUTTON_NEUTRAL;
				assertEquals(stop, prefs.getBoolean(k.replace("next_nag_date", "no_more_nag"), false));
				assertEquals(stop ? 0 : later[i], prefs.getLong(k, -1));
			}
			app.onCreate();
			launch();
			assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		MyApplication.confirmDisclaimer();
		MainActivity a = launch();
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
		main.idle();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		main.idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pagesShowTheirContent() throws Exception {
		MyApplication.confirmDisclaimer();
		MainActivity a = launch();
		ViewGroup tabs = (ViewGroup) MainActivity.mIndicator.getChildAt(0);
		tabs.getChildAt(0).performClick();
		String home = shadowOf((WebView) a.findViewById(R.id.wvHoroscope)).getLastLoadDataWithBaseURL().data;
		assertTrue(home, home.contains("Welcome") && home.contains("font-size: 16px"));
		a.findViewById(R.id.btnReset).performClick();
		assertEquals(MainActivity.SETTINGS_TAB, MainActivity.mPager.getCurrentItem());
		int[] tab = {MainActivity.EXPLAINED_TAB, MainActivity.FREEBIES_TAB, MainActivity.INFO_TAB, MainActivity.SUBSCRIBE_TAB, MainActivity.UPGRADE_TAB};
		int[] ids = {R.id.wvExplained, R.id.wvFreebies, R.id.wvAbout, R.id.wvSubscribe, R.id.wvUpgrade};
		String[] files = {"cycle_explained", "freebies", "About", "subscribe", "upgrade"};
		for (int i = 0; i < tab.length; i++) {
			tabs.getChildAt(tab[i]).performClick();
			assertEquals(tab[i], MainActivity.mPager.getCurrentItem());
			String url = shadowOf((WebView) a.findViewById(ids[i])).getLastLoadedUrl();
			assertEquals("file:///android_asset/html/" + files[i] + ".html", url);
			app.getAssets().open(url.substring(22)).close();
		}
		assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.tvInfoVersionText)).getText().toString());
		a.findViewById(R.id.tvTapHereText).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.getString(R.string.upgrade_app_url), store.getDataString());
	}

	@Test
	public void cycleDaySplitsIntoWeeks() {
		int[][] dayWeekDow = {{7, 1, 7}, {10, 2, 3}, {14, 2, 13}, {22, 3, 8}, {23, 4, 1}};
		for (int[] c : dayWeekDow) {
			MyApplication.setCycleLength(28, c[0]);
			MyApplication.updateCurrentCalendarDay();
			assertEquals(c[0], MyApplication.cycleDay);
			assertEquals(c[1], MyApplication.cycleWeek);
			assertEquals(c[2], MyApplication.cycleDayOfWeek);
		}
	}

	@Test
	public void storedStateIsReadOnStart() {
		Calendar start = MyApplication.dateWithZeroTime();
		start.add(Calendar.DAY_OF_MONTH, -30);
		prefs.edit().putBoolean("calendar_start_written_key", true).putInt("cycle_length_key", 28)
				.putLong("calendar_start_key", start.getTimeInMillis())
				.putInt("reminders_time_key", 7).commit();
		app.onCreate();
		assertEquals(3, MyApplication.cycleDay);
		assertEquals(7 * 60, MyApplication.reminderDuration.getDuration());
		prefs.edit().putLong("calendar_start_key", today + 5 * DAY).putInt("cycle_length_key", 60).commit();
		app.onCreate();
		assertEquals(22, MyApplication.theCycleLength);
		assertEquals(1, MyApplication.cycleDay);
		assertEquals(today, prefs.getLong("calendar_start_key", 0));
	}
}
