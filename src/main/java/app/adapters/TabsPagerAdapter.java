/*
 * Backs a fragment pager with two parallel lists, where page i shows fragments[i] under the title
 * titles[i].
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager ap) {
        super(ap);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Adding to both lists in one call keeps them the same length, which getItem relies on because
     * getCount counts titles only.
     */
    public void addFragment(Fragment fragment, String title, FragmentManager ap) {
        fragments.add(fragment);
        titles.add(title);
    }
}
