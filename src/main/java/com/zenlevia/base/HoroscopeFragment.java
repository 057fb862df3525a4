/*
 * Shows the horoscope for one cycle day: a day title, the text in a swipeable WebView, a graph
 * image for the week, and share and extra-alert buttons. Views and selection state are static, so
 * the static showHoroscope can redraw the page without an instance, but only after onCreateView
 * has filled in the views. showHoroscope maps week and day of week to a string resource through
 * getHoroscopeTextID, and records the shown day and the lookup keys that the share buttons reuse.
 * Swipes step one day at a time using CalendarFragment.getCycleInfo. setMenuVisibility returns the
 * page to the current cycle day unless a day was just picked by hand.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevia.zenlevia.R;

public class HoroscopeFragment extends Fragment implements  SwipeWebView.OnHorizontalSwipeListener
{
    private static String TAG = "Horoscope Fragment";

    private static TextView tvDayTitle;
    private static RelativeLayout rlHoroscope;
    private static SwipeWebView wvHoroscope;
    private static ImageView ivCycleGraph;
    private static Button btnShareEmail;
    private static Button btnShareText;
    private static Button btnSpecial;
    /**
     * The %d placeholder takes the normal font size and %s takes the horoscope HTML from the
     * string resource.
     */
    private static String htmlWrapper = "<html><head><style type=\"text/css\">body {font-size: %d; text-align:left; color:#FF000000;background-color:#FFFFFF}</style></head><body>%s</body></html>";
    //cycle graph images, indexed by week number
    private static final int []  CYCLE_GRAPH_IDS = {R.drawable.cycle_graph_0, R.drawable.cycle_graph_1, R.drawable.cycle_graph_2, R.drawable.cycle_graph_3,R.drawable.cycle_graph_4};
    //day of the horoscope currently displayed
    private static int mSelectedDay;
    //record the manually selected day of week in order to share selected horoscope
    private static int localDayOfWeek;
    private static int localWeek;
    //For menu operations, keep track if user manually selects a date for the horoscope, or tab into the page
    //to allow revert to actual cycle day if this is the case
    public static boolean manualHoroscope = false;

    /**
     * Starts at 1 and is updated on every showHoroscope call. Swipes, the special button and
     * setMenuVisibility all work from this value.
     */
    private static int lastDayShown = 1;

    public static int getLastDayShown()
    {
        return lastDayShown;
    }
    //horoscope string resources per week, indexed by day of week - 1
    private static final int []  WEEK1_STRING_IDS  = {R.string.week1_day01_horoscope,R.string.week1_day02_horoscope,R.string.week1_day03_horoscope,R.string.week1_day04_horoscope,R.string.week1_day05_horoscope,R.string.week1_day06_horoscope,R.string.week1_day07_horoscope};
    /**
     * Index ranges differ per week: week 1 takes day of week 1 to 7, week 2 takes 1 to 28 (the
     * last entry is its final day), week 3 takes 1 to 8 and week 4 takes 1 to 6.
     */
    private static final int []  WEEK2_STRING_IDS  = {R.string.week2_day01_horoscope,R.string.week2_day02_horoscope,R.string.week2_day03_horoscope,R.string.week2_day04_horoscope,R.string.week2_day05_horoscope,R.string.week2_day06_horoscope,R.string.week2_day07_horoscope,
                                                                        R.string.week2_day08_horoscope,R.string.week2_day09_horoscope,R.string.week2_day10_horoscope,R.string.week2_day11_horoscope,R.string.week2_day12_horoscope,R.string.week2_day13_horoscope,R.string.week2_day14_horoscope,
                                                                        R.string.week2_day15_horoscope,R.string.week2_day16_horoscope,R.string.week2_day17_horoscope,R.string.week2_day18_horoscope,R.string.week2_day19_horoscope,R.string.week2_day20_horoscope,R.string.week2_day21_horoscope,
                                                                        R.string.week2_day22_horoscope,R.string.week2_day23_horoscope,R.string.week2_day24_horoscope,R.string.week2_day25_horoscope,R.string.week2_day26_horoscope,R.string.week2_day27_horoscope,R.string.week2_daylast_horoscope};

    private static final int []  WEEK3_STRING_IDS  = {
                                                                    R.string.week3_day01_horoscope,R.string.week3_day02_horoscope,R.string.week3_day03_horoscope,R.string.week3_day04_horoscope,R.string.week3_day05_horoscope,
                                                                    R.string.week3_day06_horoscope,R.string.week3_day07_horoscope,R.string.week3_day08_horoscope};
    private static final int []  WEEK4_STRING_IDS  = {
                                                                    R.string.week4_day01_horoscope,R.string.week4_day02_horoscope,R.string.week4_day03_horoscope,R.string.week4_day04_horoscope,R.string.week4_day05_horoscope,
                                                                    R.string.week4_day06_horoscope};

    /**
     * Must only be called after onCreateView has assigned the static views; before that, the view
     * calls below throw a NullPointerException.
     */
    public static void showHoroscope(int theWeek, int theDay,int theDayOfWeek)
    {
        int theID;
        String theTitle = "Day " + Integer.toString(theDay);
        localWeek = theWeek;
        localDayOfWeek = theDayOfWeek;
        //the ovulation day has its own horoscope
        if ( theDay == MyApplication.theOvulationDay)
        {
            // On the ovulation day, the given day of week is replaced, so its text is looked up
            // under OVULATION_DAY_OF_WEEK within the given week. localDayOfWeek keeps this value
            // so that sharing sends the same text that is displayed.
            localDayOfWeek = MyApplication.OVULATION_DAY_OF_WEEK;
        }
        theID = getHoroscopeTextID(localWeek,localDayOfWeek);


        mSelectedDay = theDay;
        //Set the title
        tvDayTitle.setText(theTitle);
        Resources res = MyApplication.getContext().getResources();
        int normalSize = res.getInteger(R.integer.horoscope_normal_font_size);
        int headerSize = res.getInteger(R.integer.horoscope_header_font_size);
 
        String theInnerHTML = res.getString(theID);
        String theHTML = String.format(htmlWrapper, normalSize, theInnerHTML);
        wvHoroscope.loadDataWithBaseURL(null,theHTML, "text/html", "utf-8", null);
        wvHoroscope.scrollTo(0,0);
        // Set before the button choice below, which reads it. processSpecialButton later reads it
        // again to pick the alert mode.
        lastDayShown = theDay;
        //Show the extras button on the first day and on the day after ovulation
        if ( lastDayShown == 1)
        {
            btnSpecial.setText(R.string.no_period_button_title);
            btnSpecial.setVisibility(View.VISIBLE);
        }
        else if (lastDayShown == MyApplication.theOvulationDay + 1)
        {
            // Example: with theOvulationDay 14, day 15 gets the double-check button. Day 1 is
            // tested first, so it always gets the no-period title.
            btnSpecial.setText(R.string.double_check_button_title);
            btnSpecial.setVisibility(View.VISIBLE);
        }
        else
        {
            btnSpecial.setVisibility(View.INVISIBLE);
        }
        if (theDay != MyApplication.cycleDay)
        {
            // Any day other than the current cycle day counts as manual here. OnSwipe clears the
            // flag right after its own calls.
            manualHoroscope = true;
        }

        // theWeek is used directly as an index into the five graph images, so it must be between 0
        // and 4.
        ivCycleGraph.setImageResource(CYCLE_GRAPH_IDS[theWeek]);
    }

    /**
     * Called with true when the fragment's menu is to be shown, as pager adapters do for the
     * selected page. A manually chosen day survives one such call, which clears the flag;
     * otherwise the current cycle day is shown again. Example: the cycle day is 5 and day 9 was
     * picked, so the first call keeps day 9 and the next shows day 5.
     */
    @Override
    public void setMenuVisibility (final boolean visible)
    {
        super.setMenuVisibility(visible);
        Log.w(TAG, "in setMenuVisibility, visible = " + Boolean.toString(visible) + ", manualHoroscope flag = " + Boolean.toString(manualHoroscope));
        if (visible)
        {
            if (manualHoroscope)
            {
                manualHoroscope = false;	                // reset flag for user manually choosing horoscope date

            }
            else
            {

                if ( (lastDayShown != MyApplication.cycleDay) && (lastDayShown > 0 ) )
                {
                    showHoroscope(MyApplication.cycleWeek, MyApplication.cycleDay ,MyApplication.cycleDayOfWeek);
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
    	Log.d(TAG, "--- onCreate for Horoscope");
    	View view = inflater.inflate(R.layout.fragment_horoscope, container, false);
        localWeek = MyApplication.cycleWeek;
        localDayOfWeek = MyApplication.cycleDayOfWeek;

        ivCycleGraph = (ImageView) view.findViewById(R.id.ivCycleGraph);

        btnShareEmail = (Button) view.findViewById(R.id.btnShareEmail);
        btnShareText = (Button) view.findViewById(R.id.btnShareText);
        tvDayTitle = (TextView) view.findViewById(R.id.tvDayTitle);
        rlHoroscope = (RelativeLayout) view.findViewById(R.id.rlHoroscope);
        wvHoroscope = (SwipeWebView) view.findViewById(R.id.wvHoroscope);
        btnSpecial = (Button) view.findViewById(R.id.btnSpecial);
         // Register ourselves as a horizontal swipe webview listener,
        // so the OnSwipe() method will be notified
        wvHoroscope.setOnHorizontalSwipeListener(this);


        //and setup some button listeners
        btnShareEmail.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v)
            {
                 processMailButton(getActivity());
		    }
		});
        btnShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
        		// The resource text is parsed as HTML and turned into plain text for the SMS body.
        		// It uses the same week and day-of-week keys as the displayed page.
        		String msg = Html.fromHtml(HoroscopeFragment.this.getText(getHoroscopeTextID(localWeek, localDayOfWeek)).toString()).toString();
        		Log.w(TAG, msg);
	 			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	 			sendIntent.setData(Uri.parse("mms:"));
	 			sendIntent.putExtra("sms_body", msg); 
	 			sendIntent.setType("vnd.android-dir/mms-sms");
			 	try
                {
			 		startActivity(sendIntent);
				}
				catch (ActivityNotFoundException e)
                {
		        	Toast.makeText(getActivity(),R.string.no_sms_client_error, Toast.LENGTH_SHORT).show();
				}

        	}

         });

        btnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSpecialButton(getActivity());
            }
        });

        //the cycle graph opens the chart description
        ivCycleGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InfoActivity.class));
            }
        });


        //refresh the cycle day
         showHoroscope(MyApplication.cycleWeek,MyApplication.cycleDay,MyApplication.cycleDayOfWeek);
         return view;

    }
    
    /**
     * default sits before case 1 and falls into it, so any week other than 2, 3 or 4, including 0,
     * uses week 1's table. The index is theDayOfWeek - 1; for example, week 3 with day of week 2
     * gives WEEK3_STRING_IDS[1]. A day of week beyond the table's length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int getHoroscopeTextID(int theWeek,int theDayOfWeek)
    {
        int theID;

        switch (theWeek)
        {
        default:
        case 1:
            theID = WEEK1_STRING_IDS[theDayOfWeek-1];
            break;
        case 2:
            theID = WEEK2_STRING_IDS[theDayOfWeek-1];
            break;
        case 3:
            theID = WEEK3_STRING_IDS[theDayOfWeek-1];
            break;
        case 4:
            theID = WEEK4_STRING_IDS[theDayOfWeek-1];
            break;
        }

        return theID;
    }
    

    /**
     * Builds a send intent of type message/rfc822, the type email apps register for, with a fixed
     * subject and the shown horoscope converted from HTML as the body. The chooser is started from
     * the given activity, and a toast covers the case where no app can handle it.
     */
    private void processMailButton(Activity theCaller)
    {	   
 	   Intent i = new Intent(Intent.ACTION_SEND);
 	   i.setType("message/rfc822");
 	   i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Daily Hormone Horoscope");
 	   i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getText(getHoroscopeTextID(localWeek,localDayOfWeek)).toString()));
 	   try
       {
 		   theCaller.startActivity(Intent.createChooser(i, "Send mail..."));
 	   }
 	   catch (android.content.ActivityNotFoundException ex)
       {
 			   Toast.makeText(theCaller,R.string.no_email_client_error, Toast.LENGTH_SHORT).show();
 	   }
 	}

    /**
     * Opens ExtraActivity in no-period mode on day 1 and in double-check mode otherwise.
     * showHoroscope only shows the button on day 1 and on the day after ovulation, so the else
     * branch covers the latter.
     */
    private void processSpecialButton(Activity theCaller)
    {
        Intent theIntent = new Intent(theCaller,ExtraActivity.class);
        Bundle theBundle = new Bundle();
        if ( lastDayShown == 1)         //alert the no period possibility
        {
            theBundle.putBoolean(ExtraActivity.DOUBLE_CHECK_KEY,false);
        }
        else
        {
            theBundle.putBoolean(ExtraActivity.DOUBLE_CHECK_KEY,true);
        }
        theIntent.putExtras(theBundle);
        startActivity(theIntent);
    }

	/**
	 * A left-to-right swipe steps back one day and stops at day 1; right-to-left steps forward and
	 * stops at theCycleLength. Week and day of week for the new day come from
	 * CalendarFragment.getCycleInfo, and a null result leaves the page unchanged. Example: with
	 * cycle length 28 and day 28 shown, a right-to-left swipe returns at once.
	 */
	@Override
	public void OnSwipe(boolean isLeftToRight)
    {
        CycleInfo ci;

        //L 2 R shows the previous day
        if (isLeftToRight)
        {
            if (lastDayShown <= 1)
            {
                return;
            }
            else
            {
                ci = CalendarFragment.getCycleInfo(lastDayShown -1);
                if ( ci != null)
                {
                    showHoroscope(ci.getWeekNumber(), lastDayShown - 1,ci.getCycleDayOfWeek());
                    // Cleared after showHoroscope, which sets it for any day that is not the
                    // current one, so a day reached by swiping is not kept the next time the page
                    // becomes visible.
                    manualHoroscope = false;
                }
            }
        }
        else        //  R 2 L
        {
            if (lastDayShown >= MyApplication.theCycleLength)
            {
                return;
            }
            else
            {
                ci = CalendarFragment.getCycleInfo(lastDayShown +1);
                if ( ci != null)
                {
                    showHoroscope(ci.getWeekNumber(), lastDayShown + 1,ci.getCycleDayOfWeek());
                    manualHoroscope = false;
                }
             }
        }
    }
}
