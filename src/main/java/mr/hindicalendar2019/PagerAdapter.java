/*
 * Supplies twelve pages, positions 0 to 11, each a new CalenderFragment told its position through
 * the ARG_OBJECT argument. As a state pager adapter, it may destroy off-screen pages and rebuild
 * them from saved state.
 */
package mr.hindicalendar2019;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment pagefrag = new CalenderFragment();
        Bundle data = new Bundle();
        data.putInt(CalenderFragment.ARG_OBJECT, position);
        pagefrag.setArguments(data);
        return pagefrag;
    }

    @Override
    public int getCount() {
        return 12;
    }
}
