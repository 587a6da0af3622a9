/*
 * Shows the team review history as a grouped list and opens the detail screen for a tapped entry.
 * onCreate builds the presenter, sets up an empty adapter, then asks the presenter for the list.
 * The presenter answers through getRVListSuccess or getRVListFail. On success, each month group is
 * flattened into one header row followed by its entry rows, and the adapter's list is replaced. On
 * failure, the screen shows either a no-data message or a no-network message with a refresh
 * button, depending on connectivity at that moment.
 */
package com.alvevex.tmap.view.activity.LocGroup

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.Interface.ITeamReviewPresenter
import com.alvevex.tmap.Interface.ITeamReviewView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.RVDetailResponseBean
import com.alvevex.tmap.bean.RVListResponseBean
import com.alvevex.tmap.bean.RVNumResponseBean
import com.alvevex.tmap.bean.ReviewAdapterBean
import com.alvevex.tmap.bean.ReviewTimeBean
import com.alvevex.tmap.presenter.TeamReviewPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.view.adapter.ReviewAdapter

/**
 * @classname TeamReviewActivity
 * @describe 组队回顾
 */
class TeamReviewActivity  : BaseActivity(), ITeamReviewView, ReviewAdapter.ReviewItemClickListener {

    private lateinit var reviewAdapter: ReviewAdapter
    private lateinit var iTeamReviewPresenter: ITeamReviewPresenter

    /**
     * Tag attached to every lifecycle log line below.
     */
    private val tag = TeamReviewActivity::class.java.getName()

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_team_review)
        super.onCreate(savedInstanceState)
        // The activity implements ITeamReviewView, and the getRVList* callbacks below handle the
        // list result.
        iTeamReviewPresenter = TeamReviewPresenter(this, this)

        // initViews must run before requestList, because getRVListSuccess writes into the lateinit
        // reviewAdapter and would throw if that were still unset.
        initViews()
        requestList()
        initListeners()
    }

    private fun initViews() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_组队回顾")
        //设置标题
        findViewById<TextView>(R.id.topBar_title_tv).setText("组队回顾")

        //设置适配器
        reviewAdapter = ReviewAdapter(this, ArrayList(), this)
        // Vertical list, so month headers and their entries stack top to bottom.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_review).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcv_review).adapter = reviewAdapter
    }

    private fun requestList() {
        // The result comes back later through getRVListSuccess or getRVListFail, not as a return
        // value.
        iTeamReviewPresenter.teamReviewList()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener { finish() }
        // The button is only made visible by the no-network branch of getRVListFail. A successful
        // retry hides it again in getRVListSuccess.
        findViewById<Button>(R.id.btn_review_refresh).setOnClickListener {
            //重新请求列表数据
            iTeamReviewPresenter.teamReviewList()
        }
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onResume======")
        BusUtils.register(this)
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(tag, "LifeCycle:TeamReviewActivity========onDestroy======")
    }


    /********implement for ReviewAdapter RVItem_Listener **********/
    override fun onRVItemClicked(position: Int, reviewAdapterBean: ReviewAdapterBean) {
        //跳转至详情页面
        //1.获取teamId
        //2.跳转详情

        if (!TextUtils.isEmpty(reviewAdapterBean.reviewVo!!.teamId)){
            // Reached only when teamId is neither null nor empty.
            val intent = Intent(this, ReviewDetailActivity::class.java)
            // The detail screen receives the id under the "teamId" extra key.
            intent.putExtra("teamId",reviewAdapterBean.reviewVo!!.teamId)
            startActivity(intent)
        }else{
            // TextUtils.isEmpty treats null as empty, so a missing teamId also lands here.
            ToastUtil.showToast("未获取到组队信息")
        }
    }

    /**********************实现获取数据结果的方法********************/
    /**
     * @describe 获取回顾数据列表成功
     */
    override fun getRVListSuccess(rvListResponseBeans: MutableList<RVListResponseBean>) {
        // Undoes any empty-state views left by an earlier getRVListFail, so a retry after failure
        // shows the list again.
        findViewById<RecyclerView>(R.id.rcv_review).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_review_no_data).visibility = View.GONE
        findViewById<TextView>(R.id.tv_review_weak).visibility = View.GONE
        findViewById<TextView>(R.id.tv_no_net).visibility = View.GONE
        findViewById<Button>(R.id.btn_review_refresh).visibility = View.GONE

        // Example: two months with 3 and 1 reviews give header, 3 entries, header, 1 entry, which
        // is 6 rows. An empty response gives 0 rows and an empty visible list, not the no-data
        // text.
        val reviewAdapterBeans = ArrayList<ReviewAdapterBean>()

        for (itemObject in rvListResponseBeans) {
            var reviewTimeBean: ReviewTimeBean? = null
            // The header carries the month, that month's entry count and its total mileage.
            reviewTimeBean =
                ReviewTimeBean(itemObject.createMonth, itemObject.reviewVoList.size, itemObject.totalMileage)

            // Type 0 is a header row, so only the time bean is set and the review is null.
            reviewAdapterBeans.add(ReviewAdapterBean(0, reviewTimeBean,null))

            for (childObject in itemObject.reviewVoList) {
                // Type 1 is an entry row, so only the review is set.
                reviewAdapterBeans.add(ReviewAdapterBean(1,null,childObject))
            }
        }

        //更新适配器数据
        reviewAdapter.reviewAdapterBeans.clear()
        // Cleared and refilled in place, so the adapter keeps the same list object.
        reviewAdapter.reviewAdapterBeans.addAll(reviewAdapterBeans)
        // A full rebind, because every row may have changed position or type.
        reviewAdapter.notifyDataSetChanged()
    }

    /**
     * @describe 获取回顾数据列表失败
     */
    override fun getRVListFail(code: Int) {
        // Connectivity is checked when the failure arrives, not when the request was made. With a
        // connection, the failure is shown as no data.
        if (NetworkUtils.isConnected()) {
            //如果有网络,判断当前如果列表返回0
            findViewById<TextView>(R.id.tv_no_net).visibility = View.GONE
            findViewById<TextView>(R.id.tv_review_weak).visibility = View.GONE
            findViewById<Button>(R.id.btn_review_refresh).visibility = View.GONE
            findViewById<TextView>(R.id.tv_review_no_data).visibility = View.VISIBLE
        } else {
            //空布局
            findViewById<TextView>(R.id.tv_no_net).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_review_weak).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_review_refresh).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_review_no_data).visibility = View.GONE
        }
        // Hidden in both branches. Previously loaded rows stay in the adapter but are not visible.
        findViewById<RecyclerView>(R.id.rcv_review).visibility = View.GONE
    }

    override fun getReviewNumberSuccess(rvNumResponseBean: RVNumResponseBean) {
        //未在此类中使用
    }

    override fun getReviewNumberFail(code: Int) {
        //未在此类中使用
    }

    override fun getRVDetailSuccess(rvDetailResponseBean: RVDetailResponseBean) {
        //未在此类中使用
    }

    override fun getRVDetailFail(code: Int) {
        //未在此类中使用
    }

    override fun recordingContent(content: String?) {
        //未在此类中使用
    }
}
