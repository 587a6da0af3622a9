/*
 * Builds a home screen as a vertical RecyclerView driven by MainAdapter, with ten type-1 rows
 * followed by one type-2 row that bundles a tab strip and four sub-lists. onCreate must run
 * initMainAdapter before initData and initEvent, because both use the lateinit mainAdapter. Page
 * and tab-list scroll callbacks from MainAdapter feed back into TabAdapter.selectTab, so the
 * highlighted tab follows the page in view.
 */
package com.alvevex.tmap

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.alvevex.tmap.view.activity.newhome.adapter.MainAdapter
import com.alvevex.tmap.view.activity.newhome.adapter.SubAdapter
import com.alvevex.tmap.view.activity.newhome.adapter.TabAdapter
import com.alvevex.tmap.view.activity.newhome.item.HomeMultiItem
import com.alvevex.tmap.view.activity.newhome.item.TabBean
import kotlinx.android.synthetic.main.activity_newhome2.*

class NewHomeActivity2 : AppCompatActivity() {
    private lateinit var mainAdapter : MainAdapter
    private lateinit var tabAdapter : TabAdapter
    private lateinit var subAdapters : List<SubAdapter>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newhome2)
        // Load-more is turned off; the rows are built locally in initData rather than loaded in
        // pages.
        refreshLayout.setEnableLoadMore(false)
        initMainAdapter()
        initData()
        initEvent()

    }



    private fun initMainAdapter(){
        mainAdapter = MainAdapter()

        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mainAdapter

    }

    private fun initData(){
        tabAdapter = TabAdapter()
        // Four sub-adapters, one for each of the four tabs below, so a page position and a tab
        // position refer to the same index.
        subAdapters = arrayListOf(SubAdapter(), SubAdapter(), SubAdapter(), SubAdapter())

        val mainAdapterList = ArrayList<HomeMultiItem>()
        for (i in 1 .. 10){
            val item = HomeMultiItem(1, i.toString())
            mainAdapterList.add(item)
        }

        // Only the first tab starts out selected, matching page 0.
        val tabDataList = ArrayList<TabBean>(4).apply {
            add(TabBean("Tab" + 1, true))
            add(TabBean("Tab" + 2, false))
            add(TabBean("Tab" + 3, false))
            add(TabBean("Tab" + 4, false))
        }
        tabAdapter.setNewInstance(tabDataList)

        subAdapters.forEach{
            val subAdapterList = ArrayList<String>()
            for (i in 1 .. 30){
                subAdapterList.add(i.toString())
            }

            it.setData(subAdapterList)
        }

        // The type-2 row holds these same tabAdapter and subAdapters instances, so selectTab calls
        // in initEvent change what this row shows.
        val item = HomeMultiItem(2, tabAdapter, subAdapters)
        mainAdapterList.add(item)

        mainAdapter.setNewInstance(mainAdapterList)

    }

    private fun initEvent(){
        // 滚动子RecyclerView到底部事件监听
        mainAdapter.setChildScrollListener { recyclerView, position ->
            ToastUtils.showShort("滚动子RY到底部了")
        }
        // ViewPager滑动事件监听
        mainAdapter.setPageListener { viewPager, position ->
            tabAdapter.selectTab(position)
            // Passing false switches to the page at once, without a smooth scroll.
            viewPager.setCurrentItem(position, false)
        }
        // RecyclerView滚动事件监听
        mainAdapter.setRecyclerListener { tabRecyclerView, position ->
            tabAdapter.selectTab(position)
        }
    }


}
