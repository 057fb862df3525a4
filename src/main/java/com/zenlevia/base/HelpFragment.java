/*
 * Shows the bundled help page in a WebView and lets the host scroll it back to the top.
 * onCreateView inflates the layout and keeps the WebView in a field. scrollToTop does nothing
 * until onCreateView has run.
 */
package com.zenlevia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlevia.zenlevia.R;

public class HelpFragment extends Fragment
{
    private WebView wvHelp;

    public void scrollToTop()
    {
        if ( wvHelp != null)
            wvHelp.scrollTo(0,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        wvHelp = (WebView) view.findViewById(R.id.wvHelp);
        wvHelp.loadUrl("file:///android_asset/html/help.html");

        return view;
    }
}
