/*
 * Shows one of two alert screens, chosen by a boolean intent extra: the double-check alert or the
 * no-period alert. Each mode picks its own title, HTML string resource and font size. That font
 * size sets the title's text size and is also the only argument passed to String.format for the
 * HTML. One button switches the main pager to the settings tab and closes; the other just closes.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

public class ExtraActivity extends Activity
{

    /**
     * Extra key read in onCreate: true selects the double-check text and false the no-period text.
     */
    public static String DOUBLE_CHECK_KEY = "double_check_key";
    private static String TAG = "ExtraActivity";
    private Button btnExtaGoToSettings;
    private Button btnExtraContinue;
    private TextView tvExtraTitle;
    private WebView wvExtraText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        btnExtaGoToSettings = (Button) findViewById(R.id.btnExtaGoToSettings);
        btnExtraContinue = (Button) findViewById(R.id.btnExtraContinue);
        wvExtraText = (WebView) findViewById(R.id.wvExtraText);
        tvExtraTitle = (TextView) findViewById(R.id.tvExtraTitle);

        //Get the kind of extra alert
        boolean isDoubleCheck = true;
        Bundle theBundle = getIntent().getExtras();
        // With no extras the double-check mode is kept. With extras but no such key,
        // Bundle.getBoolean returns false, so the no-period mode is shown.
        if ( theBundle != null)
        {
            isDoubleCheck = theBundle.getBoolean(DOUBLE_CHECK_KEY);
        }

        int fontSize;
                //Extra Web View text
        Resources res = getResources();
        String theInnerHTML;

        if(isDoubleCheck)
        {
            tvExtraTitle.setText(R.string.double_check_title);
             theInnerHTML = res.getString(R.string.double_check_html, (Object) null);
            fontSize = res.getInteger(R.integer.double_check_font_size);
        }
        else
        {
            tvExtraTitle.setText(R.string.no_period_title);
            theInnerHTML = res.getString(R.string.no_period_html, (Object) null);
            fontSize= res.getInteger(R.integer.no_period_font_size);
        }
        // The same integer feeds both the title size here and the HTML format below, so changing
        // one resource value changes both.
        tvExtraTitle.setTextSize(fontSize);
        String theHTML = String.format(theInnerHTML, fontSize);
        wvExtraText.loadDataWithBaseURL(null,theHTML, "text/html", "utf-8", null);

        btnExtaGoToSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The pager lives in a static field of MainActivity. When it is null the tab
                // switch is skipped, and the activity still closes.
                if (MainActivity.mPager != null)
                    MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
                finish();
               }
        });

        btnExtraContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
