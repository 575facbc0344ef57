package android.support.v4.view;

import android.view.ViewGroup;

/** Stand-in for the support library's PagerAdapter: the pages a ViewPager shows. */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
