/*
 * Shows the About tab: it inflates fragment_info, loads a bundled HTML page into a WebView and
 * fills a text view with a version line. The version line is built from a resource template and
 * the package's versionName. MainActivity calls scrollToTop when this tab is selected. Before
 * onCreateView has run, wvAbout is null and that call does nothing.
 */
package com.zenlevia.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

public class InfoFragment extends Fragment {
//----------------------------------------------------------------------------------------------------------------------
// Private Data Attributes
//----------------------------------------------------------------------------------------------------------------------
	private static final String TAG = "InfoFragment";
	private WebView wvAbout;
	private TextView tvInfoVersionText;
	private MainActivity mParent;

//----------------------------------------------------------------------------------------------------------------------
// Methods
//----------------------------------------------------------------------------------------------------------------------
	public void scrollToTop() { if (wvAbout != null) wvAbout.scrollTo(0, 0); }

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		wvAbout = (WebView) view.findViewById(R.id.wvAbout);
		tvInfoVersionText = (TextView) view.findViewById(R.id.tvInfoVersionText);
		wvAbout.loadUrl("file:///android_asset/html/About.html");
		String verString = getResources().getString(R.string.version_text);
		// version_text must hold one format specifier for the version. For example, a template
		// "Version %s" with versionName "1.2" gives "Version 1.2".
		verString = String.format(verString, getAppVersion());
		tvInfoVersionText.setText(verString);
		return view;
	}

	/**
	 * Looks up this package's own info, so the lookup is not expected to fail. If it does, the log
	 * entry is written and "?" is shown in place of the version.
	 */
	private String getAppVersion() {
		String versionName;
		try {
			versionName = mParent.getPackageManager().getPackageInfo(mParent.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "exception while retrieving the version name");		// This should never happen
			versionName = "?";
		}
		return versionName;
	}
}
