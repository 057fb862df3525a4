/*
 * Shows a contact list and acts on a tapped row. Each row pairs a title from contact_strings with
 * an icon from contact_icons. A tap is handled by the entry at the same position in
 * recommend_urls, whose prefix picks the action: a web link opens in a browser, "email" starts a
 * message to the configured contact address, and "rate" opens the app's store page. When no app
 * can handle the request, the failure is logged rather than raised.
 */
package com.zenlevia.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlevia.zenlevia.R;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment implements AdapterView.OnItemClickListener  {
	private String TAG = "ContactFragment";
	private ListView listView;
	private List<RowItem> rowItems;
	
	private Resources res;
	
	private String[] titles = null;
	public static int[] images = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
	
		res = getResources();
		titles = res.getStringArray(R.array.contact_strings);
		// Icon resource ids are copied out of the typed array so it can be recycled right away;
		// entries that are not resources read as 0.
		TypedArray ar = res.obtainTypedArray(R.array.contact_icons);
        int len = ar.length();
        images = new int[len];
        
        for (int i = 0; i < len; i++) {
            images[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
         
    
		rowItems = new ArrayList<RowItem>();
		// Rows follow the titles array, so contact_icons needs at least as many entries as
		// contact_strings.
		for (int i = 0; i < titles.length; i++) {
			RowItem item = new RowItem(images[i], titles[i]);
			rowItems.add(item);
		}
		

		View view = inflater.inflate(R.layout.fragment_contact,
				container, false);
		
		listView = (ListView) view.findViewById(R.id.list);
		ContactListViewAdapter adapter = new ContactListViewAdapter(this.getActivity(),
				R.layout.list_row,
				rowItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
		String url;
		String[] urls = getResources().getStringArray(R.array.recommend_urls);
		
	   // Positions with no matching URL entry are ignored; the order of recommend_urls must match
	   // the order of the rows.
	   if (which < urls.length) {
	      url = urls[which];
	      if(url.startsWith("http")) {
	    	  gotoTheWeb(url);
	      } else if (url.startsWith("email")) {
	         Intent i = new Intent(Intent.ACTION_SEND);
	         i.setType("message/rfc822");
	         i.putExtra(Intent.EXTRA_EMAIL  , new String[]{res.getString(R.string.contact_email)});
	         i.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.contact_email_subject));
	         try {
	             getActivity().startActivity(Intent.createChooser(i, "Send mail..."));
	         } catch (android.content.ActivityNotFoundException ex) {
	             Log.e(TAG, "There are no email clients installed.");
	         }
	      } else if (url.startsWith("rate")) {
	    	  rateTheApp();
	      } else {
	         Log.e(TAG, "url not valid: " + url);  
	      }
	   }
	}	

	private void gotoTheWeb(String urlString) {
		Uri theUri = Uri.parse(urlString);
		Intent theIntent = new Intent(Intent.ACTION_VIEW);
		theIntent.setData(theUri);

		if (startActivityWithExceptionCapture(theIntent) == false) {
			Log.e(TAG, "Cannot find browser");
		}
	}
		
	/**
	 * Turns a missing handler into a false result so that callers can fall back or log instead of
	 * crashing.
	 */
	private boolean startActivityWithExceptionCapture(Intent theIntent) {
		boolean result = false;
		
		try {
			startActivity(theIntent);
			result = true;
		} catch (ActivityNotFoundException activityNotFound) { } 
		
		return result;
	}
	
	private void rateTheApp() {
	    Intent theIntent = new Intent(Intent.ACTION_VIEW);

	    // Try the store app first, then fall back to the web page
	    theIntent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
		// If no app handles the market: scheme, the same intent is retried with the store's web
		// page. An error is logged only if that also fails.
		if (startActivityWithExceptionCapture(theIntent) == false) {
			theIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));

			if (startActivityWithExceptionCapture(theIntent) == false) {
				Log.e(TAG, "cannot pass user to the app to rate it");
			}
		}
	}
		
	

}
