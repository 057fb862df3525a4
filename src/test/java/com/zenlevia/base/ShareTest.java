package com.zenlevia.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.facebook.Session;
import com.zenlevia.zenlevia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private MainActivity launch(int page) {
		MyApplication.confirmDisclaimer();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.mPager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(a).clearNextStartedActivities();
		return a;
	}

	private void share(MainActivity a, int button) {
		a.findViewById(R.id.llTapHere).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void contactRowsOpenWebEmailAndStore() {
		MainActivity a = launch(MainActivity.CONTACT_TAB);
		ListView list = (ListView) a.findViewById(R.id.list);
		String[] titles = a.getResources().getStringArray(R.array.contact_strings);
		int[] icons = {R.drawable.group_home, R.drawable.group_contact, R.drawable.group_recommend};
		assertEquals(3, list.getAdapter().getCount());
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) rows[i].findViewById(R.id.tvRowTitle)).getText().toString());
			ImageView iv = (ImageView) rows[i].findViewById(R.id.ivRowIcon);
			assertEquals(icons[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
		list.performItemClick(rows[0], 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.app.example/", web.getDataString());
		list.performItemClick(rows[1], 1, 1);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{a.getString(R.string.contact_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(a.getString(R.string.contact_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		list.performItemClick(rows[2], 2, 2);
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), rate.getDataString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void recommendByEmailAndTextMessage() {
		MainActivity a = launch(MainActivity.RECOMMEND_TAB);
		String msg = a.getString(R.string.mobile_app_recommend_msg) + "\n\nhttp://www.app.example/";
		share(a, R.id.btnSelect3);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(a.getString(R.string.mobile_app_recommend_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(msg, mail.getStringExtra(Intent.EXTRA_TEXT));
		share(a, R.id.btnSelect4);
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(msg, sms.getStringExtra("sms_body"));
	}

	@Test
	public void recommendOnFacebookEndsInPublishError() {
		MainActivity a = launch(MainActivity.RECOMMEND_TAB);
		share(a, R.id.btnSelect1);
		assertTrue(Session.getActiveSession().getState().isOpened());
		assertEquals(a.getString(R.string.fb_publish_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendOnTwitterPostsTextAndReportsFailure() {
		MainActivity a = launch(MainActivity.RECOMMEND_TAB);
		share(a, R.id.btnSelect2);
		assertEquals(a.getString(R.string.social_media_connected, "twitter"), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(GetPostTextActivity.class.getName(), started.getComponent().getClassName());
		String text = a.getString(R.string.share_text);
		assertEquals(text, started.getStringExtra(GetPostTextActivity.INITIAL_STRING));
		assertEquals(140 - "http://www.app.example/".length() - 1, started.getIntExtra(GetPostTextActivity.MAX_CHARACTERS, 0));

		GetPostTextActivity post = Robolectric.buildActivity(GetPostTextActivity.class, started).setup().get();
		assertEquals(a.getString(R.string.remaining_chars) + " " + (116 - text.length()),
				((TextView) post.findViewById(R.id.tvRemainingCount)).getText().toString());
		post.findViewById(R.id.btnPost).performClick();
		assertTrue(post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		Intent result = shadowOf(post).getResultIntent();
		assertEquals(text, result.getStringExtra(GetPostTextActivity.FINAL_STRING));

		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.post_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postTextDisablesPostOverTheLimit() {
		Intent in = new Intent().putExtra(GetPostTextActivity.INITIAL_STRING, "abcdef").putExtra(GetPostTextActivity.MAX_CHARACTERS, 4);
		GetPostTextActivity post = Robolectric.buildActivity(GetPostTextActivity.class, in).setup().get();
		TextView left = (TextView) post.findViewById(R.id.tvRemainingCount);
		EditText edit = (EditText) post.findViewById(R.id.edtPostText);
		View btn = post.findViewById(R.id.btnPost);
		String label = post.getString(R.string.remaining_chars);
		assertEquals(label + " -2", left.getText().toString());
		assertFalse(btn.isEnabled());
		edit.setText("abc");
		assertEquals(label + " 1", left.getText().toString());
		assertTrue(btn.isEnabled());
		edit.setText("abcdefgh");
		assertEquals("abcd", edit.getText().toString());
		assertEquals(label + " 0", left.getText().toString());
		assertTrue(btn.isEnabled());
	}
}
