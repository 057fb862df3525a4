/*
 * Shows the cycle chart description, which HoroscopeFragment opens when its cycle graph is tapped.
 * The text is the chart HTML string resource, formatted with the home page font size and loaded
 * into a WebView as data.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import com.zenlevia.zenlevia.R;

public class InfoActivity extends Activity
{

    private static String TAG = "InfoActivity";
    private WebView mWvChartDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        mWvChartDescription = (WebView) findViewById(R.id.wvChartDescription);

        //Info Web View text
        Resources res = getResources();
        String theInnerHTML = res.getString(R.string.chart_html, (Object) null);
        int fontSize = res.getInteger(R.integer.home_page_font_size);
        String theHTML = String.format(theInnerHTML, fontSize);
        mWvChartDescription.loadDataWithBaseURL(null, theHTML, "text/html", "utf-8", null);
    }

    /**
     * Returning false tells the framework not to display a menu at all.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // no options menu
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
