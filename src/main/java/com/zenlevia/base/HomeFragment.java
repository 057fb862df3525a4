/*
 * Home screen fragment that shows the home HTML string resource in a WebView, formatted with the
 * home page font size and loaded as data. Its reset button moves the main pager to the settings
 * tab.
 */
package com.zenlevia.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.zenlevia.zenlevia.R;

public class HomeFragment extends Fragment
{
    private static String TAG = "Home Fragment";
    private Button resetButton;
    private WebView theWebView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.d(TAG, "--- in onCreateView for Home");
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        resetButton = (Button) view.findViewById(R.id.btnReset);
        theWebView = (WebView) view.findViewById(R.id.wvHoroscope);
        // Only the scrollbar indicator is hidden; the page can still scroll.
        theWebView.setVerticalScrollBarEnabled(false);

        //Home Web View text
        Resources res = getResources();
        String theInnerHTML = res.getString(R.string.home_html, (Object) null);
        int fontSize = res.getInteger(R.integer.home_page_font_size);
        String theHTML = String.format(theInnerHTML, fontSize);
        theWebView.loadDataWithBaseURL(null, theHTML, "text/html", "utf-8", null);


        //navigate to the settings page
        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses MainActivity's static pager with no null check, so the pager must already
                // be set when this button is tapped.
                MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
            }
        });
        return view;
    }
}
