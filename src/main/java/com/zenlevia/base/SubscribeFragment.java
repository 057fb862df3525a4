/*
 * Shows a bundled HTML subscription page in a zoomable WebView and lets the host scroll it back to
 * the top.
 */
package com.zenlevia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlevia.zenlevia.R;

public class SubscribeFragment extends Fragment
{
	private WebView wvSubscribe;
	private MainActivity mParent;
	
	/**
	 * Does nothing until onCreateView has created the WebView.
	 */
	public void scrollToTop()
	{
		if (wvSubscribe != null)
			wvSubscribe.scrollTo(0, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mParent = (MainActivity)getActivity();

		final View view = inflater.inflate(R.layout.fragment_subscribe, container, false);

		wvSubscribe = (WebView) view.findViewById(R.id.wvSubscribe);
		wvSubscribe.getSettings().setBuiltInZoomControls(true);
		wvSubscribe.loadUrl("file:///android_asset/html/subscribe.html");
		
		return view;
	}
}
