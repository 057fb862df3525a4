/*
 * Fragment that shows a bundled freebies HTML page in a WebView, with pinch zoom and no on-screen
 * zoom buttons. scrollToTop resets the page position once the view exists.
 */
package com.zenlevia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlevia.zenlevia.R;

public class FreebiesFragment extends Fragment
{

    private WebView wvFreebies;


    public void scrollToTop()
    {
        // Does nothing until onCreateView has created the WebView.
        if ( wvFreebies != null)
            wvFreebies.scrollTo(0,0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_freebies, container, false);
        wvFreebies = (WebView) view.findViewById(R.id.wvFreebies);
        //cause the pinch-zoom for text size for every browser  vs  setting a font size for the WebView
        wvFreebies.getSettings().setBuiltInZoomControls(true);
        // Built-in zoom stays on for pinch gestures, while hiding the display controls keeps the
        // zoom buttons off the page.
        wvFreebies.getSettings().setDisplayZoomControls(false);
        wvFreebies.loadUrl("file:///android_asset/html/freebies.html");

        return view;
    }
}
