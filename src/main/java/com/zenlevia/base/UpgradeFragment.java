package com.zenlevia.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

/**
 * This class presents a page to the user to describe what will be in the full version
 * of the app.
 */
public class UpgradeFragment extends Fragment {
	
	private static final String TAG = "UpgradeFragment";
	private MainActivity mParent;
	private WebView wvUpgrade;
	private TextView tvTapHereText;

	/**
	 * Scrolls the upgrade fragment to the top
	 */
	public void scrollToTop() {
		if (wvUpgrade != null) {
			wvUpgrade.scrollTo(0,0);
		}
	}
	
	@Override
	public View onCreateView (LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mParent = (MainActivity)this.getActivity();
		
		// Inflate the layout
		View view = li.inflate(R.layout.fragment_upgrade, container, false);
		
		// The WebView shows "upgrade.html"
		this.wvUpgrade = (WebView)view.findViewById(R.id.wvUpgrade);
		
		// Tapping this text opens the upgrade page
		this.tvTapHereText = (TextView)view.findViewById(R.id.tvTapHereText);
		
		this.wvUpgrade.loadUrl("file:///android_asset/html/upgrade.html");
		tvTapHereText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = mParent.getResources().getString(R.string.upgrade_app_url);
				gotoTheWeb(url);
			}
		});
		
		return view;
	}
	
	// To goto the web page
	private void gotoTheWeb(String uriString) {

		// Check where is uri
		Uri theUri = Uri.parse(uriString);
		
		// Activate an intent
		Intent theIntent = new Intent(Intent.ACTION_VIEW);
		
		
		try {
			theIntent.setData(theUri);
			mParent.startActivity(theIntent);
		} catch (ActivityNotFoundException e) {
	        Log.e(TAG, "Cannot find browser");
	    }
	}
}
