/*
 * Robolectric tests of the Horoscope tab for a 28-day cycle: the day title, horoscope text and
 * cycle graph for a given day, swiping between days, the share buttons, the special-page button
 * and the graph's chart description. launch sets the application-wide state, opens the tab and
 * keeps its view, and the helpers then look up views and read WebView content inside that tree.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.zenlevia.zenlevia.R;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
	private MainActivity main;
	private View page; // the Horoscope tab's view

	private void launch(int day) {
		MyApplication.confirmDisclaimer();
		MyApplication.setCycleLength(28, day);
		HoroscopeFragment.manualHoroscope = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.mPager.setCurrentItem(MainActivity.HOROSCOPE_TAB);
		shadowOf(Looper.getMainLooper()).idle();
		// Lookups start from this view so ids resolve inside the Horoscope tab's own tree.
		page = (View) main.findViewById(R.id.tvDayTitle).getParent();
	}

	private String text(Activity a, int id) {
		// Views of the main activity come from the horoscope page; any other activity is searched
		// whole.
		View v = a == main ? page.findViewById(id) : a.findViewById(id);
		// A WebView's content is read from the last loadDataWithBaseURL call, so these checks see
		// only HTML loaded that way.
		return v instanceof WebView ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : ((TextView) v).getText().toString();
	}

	private void assertDay(int day, int horoscope, int graph) {
		assertEquals("Day " + day, text(main, R.id.tvDayTitle));
		assertTrue(text(main, R.id.wvHoroscope).contains(main.getString(horoscope)));
		// The graph is compared by the resource id its drawable was created from.
		assertEquals(graph, shadowOf(((ImageView) page.findViewById(R.id.ivCycleGraph)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Dispatched straight to the horoscope WebView; a drag from 300 to 50 moves to the next day,
	 * from 50 to 300 to the previous one.
	 */
	private void swipe(float fromX, float toX) {
		View w = page.findViewById(R.id.wvHoroscope);
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the next activity intent the click started, after queued work has run.
	 */
	private Intent click(int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void dayOneShowsHoroscopeGraphAndShares() {
		launch(1);
		assertDay(1, R.string.week1_day01_horoscope, R.drawable.cycle_graph_1);
		// The same sentence must appear in both the email and the text-message shares.
		String plain = "A new cycle begins. Take it slow and rest today.";
		Intent mail = click(R.id.btnShareEmail);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(plain));
		Intent sms = click(R.id.btnShareText);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The text message goes through an ACTION_VIEW intent with this type and the text in the
		// sms_body extra.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains(plain));
	}

	@Test
	public void noPeriodPageGoesToSettings() {
		launch(1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.btnSpecial).getVisibility());
		assertEquals(main.getString(R.string.no_period_button_title), text(main, R.id.btnSpecial));
		// The extra page is built from the very intent the button started.
		Activity extra = Robolectric.buildActivity(ExtraActivity.class, click(R.id.btnSpecial)).setup().get();
		assertEquals(extra.getString(R.string.no_period_title), text(extra, R.id.tvExtraTitle));
		assertTrue(text(extra, R.id.wvExtraText).contains("period has not started") && text(extra, R.id.wvExtraText).contains("18px"));
		extra.findViewById(R.id.btnExtaGoToSettings).performClick();
		assertEquals(MainActivity.SETTINGS_TAB, MainActivity.mPager.getCurrentItem());
		// The settings button both switches the main pager and finishes the extra page.
		assertTrue(extra.isFinishing());
	}

	@Test
	public void ovulationDayAndDayAfterDoubleCheck() {
		// In a 28-day cycle day 14 is the ovulation day: the special button is hidden there, and
		// day 15 offers the double-check page.
		launch(14);
		assertDay(14, R.string.week2_daylast_horoscope, R.drawable.cycle_graph_2);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnSpecial).getVisibility());
		swipe(300, 50);
		assertDay(15, R.string.week3_day01_horoscope, R.drawable.cycle_graph_3);
		assertEquals(main.getString(R.string.double_check_button_title), text(main, R.id.btnSpecial));
		Activity extra = Robolectric.buildActivity(ExtraActivity.class, click(R.id.btnSpecial)).setup().get();
		assertEquals(extra.getString(R.string.double_check_title), text(extra, R.id.tvExtraTitle));
		assertTrue(text(extra, R.id.wvExtraText).contains("Ovulation day has passed"));
		extra.findViewById(R.id.btnExtraContinue).performClick();
		assertTrue(extra.isFinishing());
	}

	@Test
	public void swipeShowsPreviousAndNextDayWithinCycle() {
		launch(2);
		// Back from day 2 reaches day 1; a second back swipe stays on day 1, and a forward swipe
		// on day 28 stays on day 28.
		swipe(50, 300);
		assertDay(1, R.string.week1_day01_horoscope, R.drawable.cycle_graph_1);
		swipe(50, 300);
		assertEquals("Day 1", text(main, R.id.tvDayTitle));
		swipe(300, 50);
		assertDay(2, R.string.week1_day02_horoscope, R.drawable.cycle_graph_1);
		launch(28);
		swipe(300, 50);
		assertEquals("Day 28", text(main, R.id.tvDayTitle));
	}

	@Test
	public void pagerLeavesHorizontalDragOnTextToText() throws Exception {
		launch(1);
		// Robolectric's WebView gets no bounds, so ask canScroll as the pager's descent reaches the text view
		View w = page.findViewById(R.id.wvHoroscope);
		// canScroll is looked up by reflection with its arguments of view, checkV, dx, x and y.
		// True for both signs of dx means the pager leaves horizontal drags in either direction to
		// the text.
		Method canScroll = ViewPager.class.getDeclaredMethod("canScroll", View.class, boolean.class, int.class, int.class, int.class);
		canScroll.setAccessible(true);
		assertTrue((Boolean) canScroll.invoke(MainActivity.mPager, w, true, 20, 5, 5));
		assertTrue((Boolean) canScroll.invoke(MainActivity.mPager, w, true, -20, 5, 5));
	}

	@Test
	public void cycleGraphOpensChartDescription() {
		launch(1);
		// Tapping the graph must start InfoActivity, whose HTML uses the home_page_font_size
		// integer as its font size.
		Intent info = click(R.id.ivCycleGraph);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		String html = text(a, R.id.wvChartDescription);
		assertTrue(html.contains("The cycle graph") && html.contains("font-size: " + a.getResources().getInteger(R.integer.home_page_font_size) + "px"));
	}
}
