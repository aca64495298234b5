package app.adapters;

import d.l.a.d_2;
import d.l.a.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs each fragment with a tab title by index. addFragment grows both lists together.
 */
public class TabsPagerAdapter extends d.l.a.m_2 {
    private List<d_2> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(i_2 ap) {
        super(ap);
    }

    @Override
    public int a() {
        // Returns the number of titles. This equals the fragment count because both are only
        // appended together.
        return titles.size();
    }

    @Override
    public d_2 c(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    public void addFragment(d_2 fragment, String title, i_2 ap) {
        fragments.add(fragment);
        titles.add(title);
    }
}
