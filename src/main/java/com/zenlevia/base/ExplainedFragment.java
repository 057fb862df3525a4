/*
 * Fragment that shows a bundled HTML page explaining the cycle in a WebView, with the vertical
 * scrollbar hidden and the default font size taken from an integer resource. scrollToTop lets a
 * caller reset the page position, but it only has an effect after onCreateView has created the
 * WebView.
 */
package com.zenlevia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlevia.zenlevia.R;

public class ExplainedFragment extends Fragment
{

    private static String TAG = "ExplainedFragment";
    private WebView wvExplained;

    public void scrollToTop()
    {
        // The field is null until onCreateView runs, so an earlier call does nothing.
        if ( wvExplained != null)
            wvExplained.scrollTo(0,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_explained, container, false);
        wvExplained = (WebView) view.findViewById(R.id.wvExplained);
        wvExplained.setVerticalScrollBarEnabled(false);
        WebSettings ws = wvExplained.getSettings();
        int txtSize =  getResources().getInteger(R.integer.cycle_explained_text_size);
        // The default font size applies to page text that sets no size of its own.
        ws.setDefaultFontSize(txtSize);


        wvExplained.loadUrl("file:///android_asset/html/cycle_explained.html");

        return view;
    }
}
