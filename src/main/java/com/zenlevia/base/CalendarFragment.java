/*
 * Shows the current cycle on a month calendar and opens a day's horoscope when its date is tapped.
 * Each date from cycle day 1 onward is tagged with a CycleInfo giving its week, cycle day and day
 * within the week. The views, the calendar child fragment and the tag list are static, so
 * onCreateView must run before configureButtons is used. setCurrentDay lets other code refresh the
 * title and the tags. Two view-tree listeners keep the layout tidy: one sizes the container to the
 * calendar once, and the other scrolls back to the top after a refresh.
 */
package com.zenlevia.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlevia.base.utils.SSSDateUtils;
import com.zenlevia.zenlevia.R;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarFragment extends Fragment {
	private static String TAG = "Calendar Fragment";
	
	private static TextView tvCalendarTitle;
	private static TextView tvCalendarSwipeTitle;
	private static TextView tvCurrentDayTitle;
	private static TextView tvMonthYearTitle;
	private static LinearLayout llCalendar;
	private static LinearLayout llCalendarHelp;
	private static Button btnCalendarHelp;
    private static ScrollView svCalendar;
    private static ImageButton ibPrevMonth;
    private static ImageButton ibNextMonth;
    
	/**
	 * Cycle days in order, so index n-1 holds cycle day n; configureButtons rebuilds it and
	 * getCycleInfo reads it.
	 */
	private static List<CycleInfo> cycleInfoList = null;
	private final static String DATE_FORMAT = "yyyy-MM-dd";
	 
	private static HHCaldroidFragment caldroidFragment;
    
    Calendar cStart = Calendar.getInstance();

    /**
     * Raised when the calendar finishes refreshing, or through setResetScrollFlag, and consumed by
     * the next scroll event, which jumps the scroll view back to the top.
     */
    private static boolean resetScrollAfterRefresh = false;
    public static void setResetScrollFlag() {
    	resetScrollAfterRefresh = true;
    }
    
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_calendar,
        container, false);
    
    cycleInfoList = new ArrayList<CycleInfo>();
    
    tvCalendarTitle = (TextView) view.findViewById(R.id.tvCalendarTitle);
    tvCurrentDayTitle = (TextView) view.findViewById(R.id.tvCurrentDayTitle);
    tvMonthYearTitle = (TextView) view.findViewById(R.id.tvMonthYearTitle);
    llCalendar = (LinearLayout) view.findViewById(R.id.llCalendar);
    llCalendarHelp = (LinearLayout) view.findViewById(R.id.llCalendarHelp);
    svCalendar = (ScrollView) view.findViewById(R.id.svCalendar);

    
    btnCalendarHelp = (Button) view.findViewById(R.id.btnCalendarHelp);
    btnCalendarHelp.setOnClickListener( new View.OnClickListener() {
		    	@Override
					public void onClick(View v) {
		    		// Each press shows one of the calendar and the help panel and hides the other.
		    		if(llCalendar.getVisibility() == LinearLayout.VISIBLE) {
		    			llCalendar.setVisibility(LinearLayout.GONE);
		    			llCalendarHelp.setVisibility(LinearLayout.VISIBLE);
		    		} else {
		    			llCalendar.setVisibility(LinearLayout.VISIBLE);
		    			llCalendarHelp.setVisibility(LinearLayout.GONE);
		    		}
				}});

    
	    // Setup caldroid fragment
	     caldroidFragment = new HHCaldroidFragment();
	
	    // Setup arguments
	     Bundle args = new Bundle();
	     Calendar cal = Calendar.getInstance();
	     // Calendar.MONTH is zero-based, so adding 1 passes, for example, March (2) as 3.
	     args.putInt("month", cal.get(Calendar.MONTH) + 1);
	     args.putInt("year", cal.get(Calendar.YEAR));
	     args.putBoolean("enableSwipe", true);
	     args.putBoolean("sixWeeksInCalendar", true);
	     args.putBoolean("showNavigationArrows", false);
	
	     
	     HHCaldroidFragment.selectedBackgroundDrawable = R.drawable.cell_border;
	
	     caldroidFragment.setArguments(args);
	
	     // configureButtons uses caldroidFragment and cycleInfoList, which are both created
	     // earlier in this method.
	     setCurrentDayTitle(this.getActivity());
	     configureButtons();
	     
	     final CaldroidListener calendarListener = new CaldroidListener() {
	
	     @Override
	     public void onSelectDate(Date date, View view) {
	    	CycleInfo ci;
	    	
   	        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
   	        
            HashMap<String, Object> extraData = caldroidFragment.getExtraData();
	 		  // The lookup uses the same yyyy-MM-dd key that configureButtons stored. Dates
	 		  // outside the current cycle have no entry, so tapping them does nothing.
	 		  ci = (CycleInfo) extraData.get(sdf.format(date));
	 		  
	 		  if(ci != null) {
	 			HoroscopeFragment.showHoroscope(ci.getWeekNumber(), 
		 			ci.getCycleDayNumber(), ci.getCycleDayOfWeek());
	 			
	 			MainActivity.mPager.setCurrentItem(MainActivity.HOROSCOPE_TAB);	 			
	 		  }
	     }

	     @Override
	     public void onChangeMonth(int month, int year) {
	     }
	
	     @Override
	     public void onLongClickDate(Date date, View view) {
	     }
	
	     @Override
	     public void onCaldroidViewCreated() {
		  // Hides Caldroid's own month header and shows the month and year in this fragment's
		  // title view instead.
		  caldroidFragment.getMonthTitleLayout().setVisibility(View.GONE);		
		  caldroidFragment.setMonthTitleTextView(tvMonthYearTitle);
		  caldroidFragment.refreshMonthTitle();
	     }
	      
	     @Override
	     public void onRefreshComplete() {
	    	 // Let the scroll listener jump back to the top of the screen
	    	  resetScrollAfterRefresh = true;
	     }
	 };
	
	 // Setup Caldroid
	 caldroidFragment.setCaldroidListener(calendarListener);

	// Attach to the activity
	FragmentTransaction t = getFragmentManager().beginTransaction();
	t.replace(R.id.llCalendar, caldroidFragment);
	t.commit();
	
	
	llCalendar.getViewTreeObserver().addOnGlobalLayoutListener(
			CalendarViewTreeObserver); 
	
	svCalendar.getViewTreeObserver().addOnScrollChangedListener(
			scrollChangeListener); 
	
	tvCalendarSwipeTitle = (TextView) view.findViewById(R.id.tvCalendarSwipeTitle);
    ibPrevMonth = (ImageButton) view.findViewById(R.id.ibPrevMonth);
    ibNextMonth = (ImageButton) view.findViewById(R.id.ibNextMonth);
	
    // Below API 11, arrow buttons with matching title text are used for month navigation;
    // otherwise the arrows are hidden and the title tells the user to swipe.
    if(Build.VERSION.SDK_INT < 11) {
        tvCalendarSwipeTitle.setText(R.string.calendar_arrow_title);
        ibPrevMonth.setVisibility(View.VISIBLE);
        ibNextMonth.setVisibility(View.VISIBLE);
    } else {
        tvCalendarSwipeTitle.setText(R.string.calendar_swipe_title);
        ibPrevMonth.setVisibility(View.GONE);
        ibNextMonth.setVisibility(View.GONE);
    }

        ibPrevMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 caldroidFragment.prevMonth();
				}
			});
	
        ibNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 caldroidFragment.nextMonth();
			}
		});

	return view;
	}
	  
	private ViewTreeObserver.OnScrollChangedListener scrollChangeListener = new      
			ViewTreeObserver.OnScrollChangedListener() {
	    public void onScrollChanged() {
	       int scrollY = svCalendar.getScrollY();
	       
	       // The flag is cleared before scrolling, so one raise gives at most one jump to the top.
	       // While scrollY is 0, the flag stays raised.
	       if(resetScrollAfterRefresh && scrollY > 0) {
	    	   	resetScrollAfterRefresh = false;
				svCalendar.scrollTo(0, 0);
	       }
	    }
	};
	
	private ViewTreeObserver.OnGlobalLayoutListener CalendarViewTreeObserver = 
			new ViewTreeObserver.OnGlobalLayoutListener() { 
		    public void onGlobalLayout() { 
		    	// Removes itself first so the height is set only on the first layout pass. It then
		    	// sets the container's height to the measured height of its first child.
		    	llCalendar.getViewTreeObserver().removeGlobalOnLayoutListener(CalendarViewTreeObserver); 
		    	
		    	// Size the calendar container to the height of its only child
		    	ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llCalendar.getLayoutParams();
		    	lp.height = llCalendar.getChildAt(0).getHeight();
		    	llCalendar.setLayoutParams(lp);
		    	llCalendar.requestLayout();
		    } 
		};

	private static void setCurrentDayTitle(Context context) {
		if(tvCurrentDayTitle != null) {	    
		    Resources res = context.getResources();
		    String title = res.getString(R.string.calendar_current_day_title);
		    // The resource string is a format pattern filled with MyApplication.cycleDay; the null
		    // check lets this be called before the view exists.
		    String formattedString = String.format(title, MyApplication.cycleDay);
		    tvCurrentDayTitle.setText(formattedString);
		}
	}

	public static void setCurrentDay(Context context) {
		setCurrentDayTitle(context);
		
		// Tags are rebuilt only once the calendar fragment exists, because configureButtons writes
		// into it.
		if(caldroidFragment != null) {
		    configureButtons();
		}
	}
	
	public static void configureButtons() {	
	    Calendar cStart = SSSDateUtils.startOfToday();
	    Calendar cEnd = SSSDateUtils.startOfToday();
	    int theCycleDay = 1;
	    int theDayOfWeek = 7;
	    int weekNum = 1;
	    
	    cycleInfoList.clear();
	    
	    // Today is cycle day MyApplication.cycleDay, so the start date is moved back cycleDay - 1
	    // days to reach cycle day 1. On day 1 or lower it stays at today.
	    if(MyApplication.cycleDay > 1) {
	    	cStart.add(Calendar.DATE,-(MyApplication.cycleDay - 1));
	    } 
	    
		final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		   
		HashMap<String, Object> extraData = new HashMap<String, Object>();
		CycleInfo ci;
	
		// Week 1 covers cycle days 1-7, with days of week 1-7. Each entry goes into the map under
		// its date key and into the list at index cycleDay - 1.
		for(theDayOfWeek=1; theDayOfWeek <= 7; theDayOfWeek++) {
	    	ci = new CycleInfo(1, theCycleDay++, theDayOfWeek);
	    	extraData.put(sdf.format(cStart.getTime()), ci);
	    	cycleInfoList.add(ci);
	    	cStart.add(Calendar.DATE, 1);
		}

		// Week 2 runs from cycle day 8 up to the day before theOvulationDay, numbering its days of
		// week from 1. With theOvulationDay 14, it adds cycle days 8-13 as days 1-6.
		for(weekNum = 8; weekNum <MyApplication.theOvulationDay; weekNum++) {
			ci = new CycleInfo(2, theCycleDay++, weekNum-7);
		    extraData.put(sdf.format(cStart.getTime()), ci);
		    cycleInfoList.add(ci);

		    cStart.add(Calendar.DATE, 1);
	    }
		        
	    // When theOvulationDay is at least 8, weekNum and theCycleDay both equal it after the
	    // loop. The ovulation entry therefore gets that cycle day and day of week theOvulationDay
	    // - 7; for example, day 14 becomes week 2, day 7.
	    ci = new CycleInfo(2, theCycleDay++, weekNum-7);
		ci.setAsOvulationDay();
	    extraData.put(sdf.format(cStart.getTime()), ci);
	    cycleInfoList.add(ci);
	    
	    cStart.add(Calendar.DATE, 1);

	    // Week 3 has 8 entries and week 4 has 6. For a theOvulationDay of at least 8, the tagged
	    // span is theOvulationDay + 14 days, for example 28 when ovulation is on day 14.
	    for(theDayOfWeek=1; theDayOfWeek <= 8; theDayOfWeek++) {
	    	ci = new CycleInfo(3, theCycleDay++, theDayOfWeek);
	    	extraData.put(sdf.format(cStart.getTime()), ci);
	    	cycleInfoList.add(ci);
	    
	    	cStart.add(Calendar.DATE, 1);
	    }

	    for(theDayOfWeek=1; theDayOfWeek <= 6; theDayOfWeek++) {
	    	ci = new CycleInfo(4, theCycleDay++, theDayOfWeek);
	    	extraData.put(sdf.format(cStart.getTime()), ci);
	    	cycleInfoList.add(ci);
  	
	    	cStart.add(Calendar.DATE, 1);
	    }

	    // The new map replaces the earlier tags, the calendar is redrawn and the scroll view
	    // returns to the top.
	    caldroidFragment.setExtraData(extraData);
	    caldroidFragment.refreshView();
	    
	    svCalendar.scrollTo(0, 0);
	}

	public static CycleInfo getCycleInfo(int theCycleDay) {
		
		// Takes a 1-based cycle day. It returns null for days past the last built entry, or when
		// called before onCreateView has created the list.
		if(cycleInfoList == null || theCycleDay > cycleInfoList.size())
			return null;
		
		return cycleInfoList.get(theCycleDay - 1);
	}
	
}
