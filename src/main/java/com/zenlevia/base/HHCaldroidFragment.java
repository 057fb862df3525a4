/*
 * Calendar fragment whose month grids use HHCaldroidAdapter. It keeps the most recently created
 * adapter in myAdapter and exposes the base class's month-title refresh through refreshMonthTitle.
 */
package com.zenlevia.base;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class HHCaldroidFragment extends CaldroidFragment
{

    HHCaldroidAdapter myAdapter = null;

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter
            (int month, int year)
     {
        myAdapter =  new HHCaldroidAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
        return myAdapter;
        }

    public void refreshMonthTitle()
    {
        refreshMonthTitleTextView();
    }

    }
