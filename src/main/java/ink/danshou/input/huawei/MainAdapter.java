/*
 * Supplies a fixed list of prebuilt views as ViewPager pages, and each page's view also serves as
 * the key object for that page.
 */
package ink.danshou.input.huawei;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MainAdapter extends PagerAdapter {

    /**
     * Page order follows list order, and the list passed in is kept by reference rather than
     * copied.
     */
    private final ArrayList<View> viewLists;

    /**
     * 初始化数据源
     */
    public MainAdapter(ArrayList<View> viewLists) {
        this.viewLists = viewLists;
    }

    /**
     * 返回要滑动的VIew的个数
     */
    @Override
    public int getCount() {
        return viewLists.size();
    }

    /**
     * 将当前的view添加到ViewGroup容器中
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        // Returning the view itself lets isViewFromObject match a page to its key by identity.
        return viewLists.get(position);
    }

    /**
     * 删除当前的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the same list index that instantiateItem added.
        container.removeView(viewLists.get(position));
    }

    /**
     * 判断是否是由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
