/*
 * Pages of an article pager (ArticlePagerFragment): one ArticleFragment per url of the pager's
 * urlList, given the url as its "article-url" argument and the pager as its progress, title and
 * options listener. currentFragment is the page on screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    public final ArticlePagerFragment pager;
    public Fragment currentFragment;

    public ArticlePagerAdapter(ArticlePagerFragment pager, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pager = pager;
    }

    @Override
    public final int getCount() {
        return pager.urlList == null ? 0 : pager.urlList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("article-url", pager.urlList.get(position));
        fragment.setArguments(args);
        fragment.progressListener = pager;
        fragment.listener = pager;
        fragment.optionsListener = pager;
        return fragment;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }
}
