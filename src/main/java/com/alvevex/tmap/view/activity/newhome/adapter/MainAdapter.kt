/*
 * Renders the home screen list, where a TYPE_TEXT row shows one string and a TYPE_TABS row pairs a
 * horizontal tab strip with a ViewPager of NestChildRecyclerView pages. Each TYPE_TABS bind builds
 * one page per sub adapter, installs the pages in a single VViewPagerAdapter kept across binds,
 * and restores the page in selectedIndex. Paging, tab clicks and a page reaching its end are
 * reported through three optional listeners set from outside. getCurrentView lets NestRecyclerView
 * find the page on screen, and setList returns selection to the first page.
 */
package com.alvevex.tmap.view.activity.newhome.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevex.tmap.R
import com.alvevex.tmap.view.activity.newhome.item.HomeMultiItem
import com.alvevex.tmap.view.activity.newhome.ry.NestChildRecyclerView
import com.alvevex.tmap.view.activity.newhome.ry.NestRecyclerView

class MainAdapter : BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder>(null),
    NestRecyclerView.ChildViewProvider<HomeMultiItem> {

    /**
     * Page index shared by every tabs row: written by onPageSelected, reset by setList, and read
     * when binding and by getCurrentView.
     */
    private var selectedIndex = 0
    /**
     * Stays null until the first tabs row is bound; after that, each bind replaces only its
     * viewList.
     */
    private var viewPagerAdapter: VViewPagerAdapter? = null
    /**
     * Called with the pager and the tab position when a tab is clicked.
     */
    private var pageListener: ((viewPager: ViewPager, pos: Int) -> Unit)? = null
    /**
     * Called with the tab strip and the page index whenever a page becomes selected, including the
     * forced call at the end of each tabs bind.
     */
    private var recyclerListener: ((recycler: RecyclerView, pos: Int) -> Unit)? = null
    /**
     * Called when a child page stops scrolling at its last item.
     */
    private var childScrollListener: ((nestChildRecyclerView: NestChildRecyclerView, pos: Int) -> Unit)? = null

    /**
     * Item types without a case here bind nothing.
     */
    override fun convert(holder: BaseViewHolder, item: HomeMultiItem) {
        when (item.itemType) {
            HomeMultiItem.TYPE_TEXT -> bindTextItem(holder, item)
            HomeMultiItem.TYPE_TABS -> bindTabsItem(holder, item)
        }
    }

    private fun bindTextItem(holder: BaseViewHolder, item: HomeMultiItem) {
        holder.setText(R.id.txt, item.text)
    }

    private fun bindTabsItem(holder: BaseViewHolder, item: HomeMultiItem) {
        val recycler = holder.getView<RecyclerView>(R.id.recycler)
        val viewPager = holder.getView<ViewPager>(R.id.viewpager)
        // A tab click does not change the page here; it only reports the pager and the tab
        // position to pageListener.
        item.tabAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            onSubItemClick(viewPager, adapter, view, position)
        })
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, the list refresh that selectTab triggers redraws the tabs without
        // change animations.
        recycler.itemAnimator = null
        recycler.adapter = item.tabAdapter

        val viewList = ArrayList<View>(item.subAdapters.size)
        // Page i shows subAdapters[i], so pages and tabs line up by index.
        item.subAdapters.forEachIndexed { index, adapter ->
            createChildRecyclerView(item, index).apply {
                this.adapter = adapter
                viewList.add(this)
            }
        }
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                item.tabAdapter.selectTab(position)
                selectedIndex = position
                recyclerListener?.invoke(recycler, selectedIndex)
            }
        }
        // The pager adapter is created only once. Later binds just swap in the new page views and
        // replace the page-change listener with one for the bound item.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = VViewPagerAdapter(viewList = viewList)
        } else {
            viewPagerAdapter?.viewList = viewList
        }
        // The holder's ViewPager can be reused for another item, so old listeners are dropped;
        // otherwise they would keep updating the earlier item's tab adapter.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(onPageChangeListener)
        viewPager.pageMargin = 10
        viewPager.adapter = viewPagerAdapter
        viewPager.setCurrentItem(selectedIndex, false)
        // Called directly so that the tab highlight and recyclerListener match selectedIndex on
        // every bind, whether or not the pager fires its own callback.
        onPageChangeListener.onPageSelected(selectedIndex)
    }

    private fun onSubItemClick(viewPager: ViewPager, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        pageListener?.invoke(viewPager, position)
    }

    /**
     * 返回当前ViewPager中正在显示item的根view
     */
    override fun getCurrentView(): NestChildRecyclerView? {
        // Null until a tabs row has been bound.
        if (viewPagerAdapter == null) {
            return null
        }
        // Returns the page at selectedIndex in the shared pager adapter, that is, the page of the
        // most recently bound tabs row.
        return viewPagerAdapter?.viewList?.get(selectedIndex) as NestChildRecyclerView
    }

    /**
     * Builds a vertical one-column page that watches its own scrolling to detect when the end of
     * the list has been reached.
     */
    fun createChildRecyclerView(item: HomeMultiItem, position: Int): NestChildRecyclerView {
        val spanCount = 1
        val recycler = NestChildRecyclerView(context, null, 0)
        recycler.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastVisibleItem = findLastVisiblePosition(recyclerView)
                val totalItemCount = getChildItemCount(recyclerView)
                // Example: with 20 items and item 19 visible when scrolling goes idle, 19 >= 19,
                // so the listener fires. The second argument passed is newState, which is always
                // SCROLL_STATE_IDLE at this point.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem >= totalItemCount - 1
                ) {
                    childScrollListener?.invoke(recyclerView as NestChildRecyclerView, newState)
                }
            }

            private fun findLastVisiblePosition(recyclerView: RecyclerView): Int {
                val lm = recyclerView.layoutManager
                // A layout manager of any other kind yields -1.
                return when {
                    lm is LinearLayoutManager -> {
                        lm.findLastVisibleItemPosition()
                    }
                    lm is GridLayoutManager -> {
                        lm.findLastVisibleItemPosition()
                    }
                    lm is StaggeredGridLayoutManager -> {
                        if (spanCount > 1) {
                            val lastVisibles = IntArray(2)
                            lm.findLastVisibleItemPositions(lastVisibles)
                            if (lastVisibles[0] > lastVisibles[1]) {
                                lastVisibles[0]
                            } else {
                                lastVisibles[1]
                            }
                        } else {
                            val lastVisibles = IntArray(1)
                            lm.findLastVisibleItemPositions(lastVisibles)
                            lastVisibles[0]
                        }
                    }
                    else -> -1
                }
            }

            // With no adapter this returns -1, so the end check compares against -2.
            fun getChildItemCount(childRecyclerView: RecyclerView): Int = childRecyclerView.adapter?.itemCount ?: -1
        })
        return recycler
    }

    /**
     * New data starts again on the first page of the tabs row.
     */
    override fun setList(newData: Collection<HomeMultiItem>?) {
        selectedIndex = 0
        super.setList(newData)
    }

    /**
     * Maps each item type to its row layout; convert relies on these two types.
     */
    init {
        addItemType(HomeMultiItem.TYPE_TEXT, R.layout.holder_item1)
        addItemType(HomeMultiItem.TYPE_TABS, R.layout.holder_item2)
    }

    fun setPageListener(listener: (viewPager: ViewPager, pos: Int) -> Unit) {
        this.pageListener = listener
    }

    fun setRecyclerListener(listener: (recycler: RecyclerView, pos: Int) -> Unit) {
        this.recyclerListener = listener
    }

    /**
     * Passing nothing clears the listener.
     */
    fun setChildScrollListener(listener: ((nestChildRecyclerView: NestChildRecyclerView, pos: Int) -> Unit)? = null) {
        this.childScrollListener = listener
    }

}
