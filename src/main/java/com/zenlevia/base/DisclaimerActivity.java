/*
 * Shows the disclaimer as HTML in a WebView and closes once the user agrees. The HTML comes from a
 * string resource, is formatted with the home page font size and is loaded as data rather than
 * from a URL. Tapping the agree button records acceptance through MyApplication before the
 * activity finishes.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zenlevia.zenlevia.R;

public class DisclaimerActivity extends Activity
{
    private Button theButton;
    private WebView theWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        theButton = (Button)findViewById(R.id.btnIAgree);
        theWebView = (WebView)findViewById(R.id.wvDisclaimer);

        //Disclaimer Web View disclaimer text
        Resources res = getResources();
        String theInnerHTML = res.getString(R.string.disclaimer_html, (Object) null);
        int fontSize = res.getInteger(R.integer.home_page_font_size);
        String theHTML = String.format(theInnerHTML, fontSize);
        // With a null base URL the page is built from the string alone, so relative links in it
        // have nothing to resolve against.
        theWebView.loadDataWithBaseURL(null,theHTML, "text/html", "utf-8", null);

        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
             {
                 // Acceptance is recorded before finish() so it is stored before this screen
                 // closes.
                 MyApplication.confirmDisclaimer();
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
