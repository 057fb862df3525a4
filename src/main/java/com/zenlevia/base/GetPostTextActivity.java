/*
 * Lets the user edit a text before posting it to a named provider, with a live count of characters
 * left. The caller passes the provider name, the starting text and an optional maximum length as
 * extras. Post returns the edited text and provider name with RESULT_OK; Cancel returns
 * RESULT_CANCELED with no data.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

public class GetPostTextActivity extends Activity
{

    /**
     * Extra keys shared with the caller: INITIAL_STRING, PROVIDER_NAME and MAX_CHARACTERS are read
     * from the starting intent, and FINAL_STRING and PROVIDER_NAME are put in the result.
     */
    public static final String INITIAL_STRING = "initial_string";
    public static final String FINAL_STRING = "final_string";
    public static final String PROVIDER_NAME = "provider_name";
    public static final String MAX_CHARACTERS = "max_characters";


    private Button btnPost;
    private Button btnCancel;
    private EditText edtPostText;
    private int maxCount = 160;
    private String initialText = "";
    /**
     * Stays null when the intent has no extras, and is then returned as null in the result.
     */
    private String providerName;
    private TextView tvTitle;
    private TextView tvRemainingCount;
    private String remainingLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_post_text);
        edtPostText = (EditText)findViewById(R.id.edtPostText);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvRemainingCount = (TextView)findViewById(R.id.tvRemainingCount);
        Resources res = getResources();

        Bundle theBundle = getIntent().getExtras();
        if (theBundle != null)
        {
            providerName = theBundle.getString(PROVIDER_NAME, "");
            tvTitle.setText(res.getString(R.string.post_text_banner_title) + " " +providerName);
            initialText = theBundle.getString(INITIAL_STRING, "");
            edtPostText.setText(initialText);
            maxCount = theBundle.getInt(MAX_CHARACTERS,maxCount);
       }
        btnPost = (Button)findViewById(R.id.btnPost);
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra(FINAL_STRING,edtPostText.getText().toString());
                intent.putExtra(PROVIDER_NAME,providerName);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        remainingLabel = res.getString(R.string.remaining_chars);

        // The watcher is attached only after setText, so it never sees the initial text, and the
        // count has to be computed here. Example: maxCount 160 with a 170-character initial text
        // gives -10 and a disabled Post button.
        int remaining = maxCount -initialText.length();
        tvRemainingCount.setText(remainingLabel +" " + remaining);
        //Initially may have so much initial text that there's no remaining to post
        btnPost.setEnabled( remaining >= 0);

        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setResult(Activity.RESULT_CANCELED);
               finish();
            }
        });

        edtPostText.addTextChangedListener(txwatcher);
        // The length filter is added after the initial text is set, so it limits only later edits
        // and does not cut that text.
        edtPostText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
     }


    /**
     * Built with the activity object, but it only fires on edits, by which time onCreate has set
     * the views and label it uses.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Example: maxCount 160 with 155 characters in the field shows 5 and leaves Post
            // enabled.
            int remaining = maxCount - s.length();
            tvRemainingCount.setText(remainingLabel +" " +  remaining);
            btnPost.setEnabled(remaining >= 0);
        }
        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };
}
