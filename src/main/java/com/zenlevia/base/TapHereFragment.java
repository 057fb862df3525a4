package com.zenlevia.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.zenlevia.zenlevia.R;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class TapHereFragment extends Fragment {
	
	private static String TAG = "TapHereFragment";
	private static final int GET_POST_DIALOG_REQUEST = 22;
	private static final int RC_SIGN_IN = 20;
	private TextView tvTitle;
	private TextView tvTapHere;
	private ImageView ivTapHere;
	private ScrollView svTapHere;
	private LinearLayout llTapHere;
	private Dialog dialog;
	private boolean postInProgress = false;
	
	// Resource IDs to save
	private static final String TITLE_ID = "title_id";
	private static final String TEXT_ID = "text_id";
	private static final String IMAGE_ID = "image_id";
	private static final String IMAGE_HEIGHT = "image_height_id";
	private static final String URL_ID = "url_id";
	private static final String SHARE_NAME = "Hormone Horoscope";
	private static final String SHARE_CAPTION = "Hormone Horoscope App";
	private static final String SHARE_IMAGE = "http://media.example/images/logo.gif";
	
	private boolean mIntentInProgress;
	
	// Resource IDS extracted from the arguments of this fragment
	private int mTitleResId;
	private int mTextResId;
	private int mImageResId;
	private int mImageHeightResId;
	private String mURL = null;
	
	// The activity that owns this fragment
	private Activity mActivity;
	
	// Text shared with the social media providers
	private String shareText;
	
	// UI framework for Facebook sharing
	private UiLifecycleHelper uiHelper;
	
	// Allows user to share via Twitter, etc.
    private SocialAuthAdapter adapter;
    private static final String TWITTER = "twitter";
    private static final int TWITTER_LIMIT = 140;
    private static final String SHARE_URL = "http://www.app.example/";
    private String providerName;

	
	/**
	 * Scrolls the horoscope fragment to the top
	 */
	public void scrollToTop() {
		if (svTapHere != null) {
			svTapHere.scrollTo(0,0);
		}
	}
	
	// Touch to open the website, or the share dialog when there is no URL
	private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
		// Finger touch state constants
		public static final int FINGER_RELEASED = 0;
		public static final int FINGER_TOUCHED = 1;
		public static final int FINGER_DRAGGING = 2;
		public static final int FINGER_UNDEFINED = 3;
		private int fingerState = FINGER_RELEASED;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				// Finger went down
				if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
				else fingerState = FINGER_UNDEFINED;
				break;
				
			case MotionEvent.ACTION_UP:
				
				// Finger went up
				if (fingerState != FINGER_DRAGGING) {
					fingerState = FINGER_RELEASED;
					if (mURL == null) showMediaLinkDialog();
					else gotoTheWeb(mURL);
				} 
				else if (fingerState == FINGER_DRAGGING) fingerState = FINGER_RELEASED;
				
				else fingerState = FINGER_UNDEFINED;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING) {
					fingerState = FINGER_DRAGGING;
				}
				else {
					fingerState = FINGER_UNDEFINED;
				}
				break;
				
			default:
				fingerState = FINGER_UNDEFINED;
			}
			return false;
		}
	};
	
	// Listener for buttons in Share Media Object
	private View.OnClickListener dialogButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Get pre-determined text
			Resources res = getResources();
			String emailTextMsg = res.getString(R.string.mobile_app_recommend_msg) + "\n\n" + SHARE_URL;
			
			// Dismiss dialog.
			dialog.dismiss();
			
			if (v.getId() == R.id.btnSelect1) {
			    shareWithFacebook();
			}
			else if (v.getId() == R.id.btnSelect2) {
				adapter.authorize(mActivity, SocialAuthAdapter.Provider.TWITTER);
			}
			else if (v.getId() == R.id.btnSelect3) {
                
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.mobile_app_recommend_subject));
				i.putExtra(Intent.EXTRA_TEXT, emailTextMsg);
				  
				try {
				    startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException ex) {
				    Toast.makeText(mActivity, res.getString(R.string.no_email_client_error), Toast.LENGTH_SHORT).show();
				}
			}
			
			else if (v.getId() == R.id.btnSelect4) {
				
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("mms:"));
				sendIntent.putExtra("sms_body", emailTextMsg);
				sendIntent.setType("vnd.android-dir/mms-sms");
				
				try {
				    startActivity(sendIntent);
				} catch (android.content.ActivityNotFoundException ex) {
				    Toast.makeText(mActivity, res.getString(R.string.no_sms_client_error), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	// Arguments: titleID is horoscope title, imageID is horoscope image
	// URL is the link to the horoscope url
	public static TapHereFragment newInstance(int titleID, int textID, int imageID, int imageCategoryID, String URL) {
		TapHereFragment fragment = new TapHereFragment();
		Bundle args = new Bundle();
		args.putInt(TITLE_ID, titleID);
		args.putInt(TEXT_ID, textID);
		args.putInt(IMAGE_ID, imageID);
		args.putInt(IMAGE_HEIGHT, imageCategoryID);
		args.putString(URL_ID, URL);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		uiHelper.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(TAG, "in fragment onCreate");
		
		// Restore useful parameters from the arguments
		Bundle b = getArguments();
		this.mTitleResId = b.getInt(TITLE_ID);
		this.mTextResId = b.getInt(TEXT_ID);
		this.mImageResId = b.getInt(IMAGE_ID);
		this.mImageHeightResId = b.getInt(IMAGE_HEIGHT);
		this.mURL = b.getString(URL_ID);
	}
	
	//////////////////////////////////////////////////////////////////////
	// Inflate the layout to custom page image and text
	//////////////////////////////////////////////////////////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mIntentInProgress = false;
		
		// Inflate the layout
		View view = inflater.inflate(R.layout.fragment_taphere, container, false);
		
		// Set the title
		this.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		this.tvTitle.setText(this.mTitleResId);
		
		// The detail text
		this.tvTapHere = (TextView)view.findViewById(R.id.tvTapHere);
		
		// The image
		this.ivTapHere = (ImageView)view.findViewById(R.id.ivTapHere);
		
		// For scroll to top actions
		this.svTapHere = (ScrollView)view.findViewById(R.id.svTapHere);
		
		// Tapping the layout opens the link, or the share dialog
		this.llTapHere = (LinearLayout)view.findViewById(R.id.llTapHere);
		this.llTapHere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					if (mURL == null) showMediaLinkDialog();
					else gotoTheWeb(mURL);
			}
			
		});
		
		// Set ID of the image
		this.ivTapHere.setImageResource(this.mImageResId);	
		
		// Fix the size of the image depending on reference
		this.ivTapHere.getLayoutParams().height = (int)getResources().getDimension(mImageHeightResId);
		
		// Set the text
		this.tvTapHere.setText(mTextResId);
		
		// Save for later
		mActivity = getActivity();
		
		// Get the share text resource
		shareText = mActivity.getString(R.string.share_text);
		
		// For Facebook
		uiHelper = new UiLifecycleHelper(mActivity, callback);
	    uiHelper.onCreate(savedInstanceState);
	    
	    // Initialize Twitter
	    adapter = new SocialAuthAdapter(new ResponseListener());
	    
		return view;
	}
	
	// To goto the web page
	private void gotoTheWeb(String uriString) {

		// Check where is uri
		Uri theUri = Uri.parse(uriString);
		
		// Activate an intent
		Intent theIntent = new Intent(Intent.ACTION_VIEW);
		
		
		try {
			theIntent.setData(theUri);
			mActivity.startActivity(theIntent);
		} catch (ActivityNotFoundException e) {
	        Log.e(TAG, "Cannot find browser");
	    }
	}
	
	// Show the dialog so that the user will select what to share.
	private void showMediaLinkDialog() {
		
		// Constants to pass: these are the button ids
		int [] btnIDs = {R.id.btnSelect1, R.id.btnSelect2, R.id.btnSelect3, R.id.btnSelect4};
		
		// Select from the array below
		Button dialogButtons[] = new Button[btnIDs.length];
		
		// Create dialog box based on what user wants to pick
		this.dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.dialog_select_choice);
		dialog.setTitle(R.string.share_dialog_title);
		
		// Set resource for the buttons including the callback
		for (int index = 0; index < btnIDs.length; index++) {
			dialogButtons[index] = (Button)dialog.findViewById(btnIDs[index]);
			dialogButtons[index].setOnClickListener(dialogButtonListener);
		}
				
		// Set behavior as needed
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Use an intent to package up the following items
 	 * provider_name: name of the provider, a String
	 * initial_string: initial text put into the EditText, a String
     * max_characters - maximum number of characters allowed in the post, an integer
	 */
	private void showPostDialog(String theProviderName, String initialMessage, int maxCount) {
		Intent intent = new Intent(getActivity(), GetPostTextActivity.class);
		intent.putExtra(GetPostTextActivity.PROVIDER_NAME, theProviderName);
		intent.putExtra(GetPostTextActivity.MAX_CHARACTERS, maxCount);
		if (initialMessage != null) {
			intent.putExtra(GetPostTextActivity.INITIAL_STRING, initialMessage);
		}
		startActivityForResult(intent, GET_POST_DIALOG_REQUEST);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// For Facebook sharing
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			if (state.isOpened() && postInProgress) {
				
				// Session is open, so proceed
				postInProgress = false;
				publishFeedDialog();
			}
		}
	};
	
	// Save the instance state
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Get next activity result
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // The first condition is for Twitter, the source activity should be the Get Post Dialog
	    if (requestCode == GET_POST_DIALOG_REQUEST && resultCode == Activity.RESULT_OK) {
	    	String postText = data.getStringExtra(GetPostTextActivity.FINAL_STRING);
	    	
	    	// Append the link to the post
	    	postText += (" " + SHARE_URL);
	    	
	    	// Post the text; Twitter is assumed to be the provider
	    	adapter.updateStatus(postText, new MessageListener(), false);
	    }
	    
	    // Call the Facebook callbacks here, to see if they might be for Facebook
	    uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	            Log.e(TAG, String.format("Error: %s", error.toString()));
	        }

	        @Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	        	Log.i(TAG, "Facebook Success!");
	        }
	    });
	}

	// Share with Facebook, first dialog variety
	private void shareWithFacebook() {
		// Verify that the share dialog of the installed Facebook app is available
		if (FacebookDialog.canPresentShareDialog(mActivity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			   FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity)
		               .setLink(SHARE_URL)
		               .setApplicationName(getResources().getString(R.string.app_name))
		               .setCaption("Share this app!")
		               .setPicture(SHARE_IMAGE)
		               .setDescription(shareText)
		               .build();
		       uiHelper.trackPendingDialogCall(shareDialog.present());
		} 
		else {
		// Fallback: publish the post using the Feed Dialog
		   Session theSession = Session.getActiveSession();
		   if (theSession != null) {
			   postInProgress = true;
			   if (!theSession.getState().isOpened() && !theSession.getState().isClosed()) {
			        theSession.openForRead(new Session.OpenRequest(this));
			   } else {
				   Session.openActiveSession(mActivity, true, callback);
			   }
		   }		
		}
	}
	
	// Share using the Facebook feed dialog
	private void publishFeedDialog() {
	    Bundle params = new Bundle();
	    params.putString("name", SHARE_NAME);
	    params.putString("caption", SHARE_CAPTION);
	    params.putString("description",shareText);
	    params.putString("link", SHARE_URL);
	    params.putString("picture", SHARE_IMAGE);

	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(mActivity,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                Resources res = getResources();
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(mActivity, res.getString(R.string.fb_publish_success), Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                        Toast.makeText(mActivity.getApplicationContext(), 
	                        res.getString(R.string.fb_publish_cancel), Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    // User clicked the "x" button
	                    Toast.makeText(mActivity.getApplicationContext(), 
	                    res.getString(R.string.fb_publish_cancel), Toast.LENGTH_SHORT).show();
	                } else {
	                    // Generic, ex: network error
	                    Toast.makeText(mActivity.getApplicationContext(),
	                    res.getString(R.string.fb_publish_error), Toast.LENGTH_SHORT).show();
	                }
	            }
	    })
	    .build();
	    feedDialog.show();
	}

    /**
     * Implements Listener to listen for Post Message response
     *
     */
    private final class MessageListener implements SocialAuthListener<Integer> {

        @Override
        public void onExecute (String provider, Integer status) {
        	String s;
            if (status == 200 || status == 201 || status == 204) {
                s = String.format(getResources().getString(R.string.message_posted), provider);
            } 
            else {
                s = getResources().getString(R.string.post_failed);
            }
    		Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError (SocialAuthError e) {
            Log.e(TAG, "onError called for the Message Listener interface");
            String s = getResources().getString(R.string.post_failed);
    		Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Implements Listener for dialog response
     *
     */
    private final class ResponseListener implements DialogListener {

        @Override
        public void onComplete(Bundle values) {
        	
            // get provider name, and display a toast
            providerName = values.getString("provider");
            
            String s = String.format(getResources().getString(R.string.social_media_connected), providerName);
    		Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
            
            // Check which provider and act accordingly
            if (providerName.toLowerCase().equals(TWITTER)) {
            	
            	// Leave room for the URL when sharing with Twitter
            	int limit = (TWITTER_LIMIT - SHARE_URL.length() - 1);
            	
            	// Open the activity that gets the text to share with Twitter
                showPostDialog(providerName, shareText, limit);
            }
            else {
       			Log.e(TAG,"Provider " + providerName + " unknown");
            } 
        }

        @Override
        public void onError(SocialAuthError error) {
            Log.e(TAG, "SocialAuth Error = " + error.getMessage());
            error.printStackTrace();
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "SocialAuth Cancelled");
        }

        @Override
        public void onBack() {
            Log.d(TAG, "Dialog Closed by pressing Back Key");
        }

    }
}
