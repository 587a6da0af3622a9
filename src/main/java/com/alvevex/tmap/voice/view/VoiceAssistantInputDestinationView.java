/*
 * Shows the destination-input voice panel together with a paged list of earlier searched
 * addresses. refreshPageState toggles the container and passes the new state to the presenter.
 * When showing, it also sets GlobalState.voiceState to VOICE_STATE_MAIN_NAVI and brings the panel
 * to the front; the "openNavi" bus tag reaches it too. setHistoryList receives the first page and
 * installs an adapter whose extra last row is a footer. When scrolling stops on that footer,
 * requestData reads up to pageSize older SearchHis rows from the database and appends their
 * addresses. Tapping an address posts it on the "searchaAdd" bus and hides the panel.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.contract.HistoryContract;
import com.alvevex.tmap.voice.presenter.VoiceAssistantInputDestinationPresenterImpl;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantInputDestinationView extends BaseVoiceView implements View.OnClickListener, HistoryContract.HistoryView{
    private HistoryContract.HistoryPresenter presenter;

    private LinearLayout container;
    private ImageView closeIv;
    private RelativeLayout historyLayout;
    private MaxHeightRecyclerView historyRv;
    private VoiceAssistantHistoryAdapter historyAdapter;

    /**
     * Used as the log tag in the scroll listener, requestData and the adapter.
     */
    private String className=VoiceAssistantInputDestinationView.class.getName().toString();
    //对recyclerview的加载更多的设计
    private int lastVisiblePosition=0;
    private LinearLayoutManager layoutManager;
    /**
     * Caps each requestData query at 20 rows.
     */
    private final int pageSize=20;
    private int pageIndex=0;

    private ImageView iconIv;
    private ImageView helperIv;
    private TextView tipsTv;

    private GifDrawable loadingGif;
    private GifDrawable idleGif;
    private GifDrawable replyGif;


    public VoiceAssistantInputDestinationView(Activity context) {
        super(context);
        // The presenter object is not kept here; the presenter field is filled only through
        // setPresenter, which the lifecycle and refresh methods depend on.
        new VoiceAssistantInputDestinationPresenterImpl(this);
    }

    @Override
    public void initView() {
        container = (LinearLayout) activity.findViewById(R.id.voice_assistant_navi_input_cl);
        // A single layout manager is created per initView; setHistoryList attaches it and
        // onScrolled reads the last visible position from it.
        layoutManager=new LinearLayoutManager(activity);
        historyRv = (MaxHeightRecyclerView) container.findViewById(R.id.voice_assistant_navi_input_history_rv);

        closeIv = (ImageView) container.findViewById(R.id.voice_assistant_close_iv);
        historyLayout = (RelativeLayout) container.findViewById(R.id.rv_navi_input_his);

        helperIv = (ImageView) container.findViewById(R.id.voice_assistant_helper_iv);
        helperIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        iconIv = (ImageView) container.findViewById(R.id.voice_assistant_icon_iv);

        Glide.with(activity).asGif()
                .load(R.drawable.ic_home_yan3).into(iconIv);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(HistoryContract.HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both call initData, so a start followed by a resume loads twice.
        presenter.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.releaseData();
    }

    @Override
    public void refreshPage(boolean state) {
        refreshPageState(state);
    }



    @Override
    public boolean pageIsShow() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;

            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;

            default:
                break;
        }
    }

    public void refreshPageState() {
        // Hides only a visible panel, so calling this on a hidden panel does not notify the
        // presenter.
        if (container.getVisibility() == View.VISIBLE) {
            refreshPageState(false);
        }
    }

    /**
     * Bus subscriber for the "openNavi" tag; it forwards the posted boolean unchanged.
     */
    @BusUtils.Bus(tag = "openNavi")
    public void refreshPageStateParam(boolean state) {
        refreshPageState(state);
    }


    public void hideView(boolean state){
        LogUtils.i("BaseVoiceView:VoiceAssistantInputDestinationView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->"+GlobalState.voiceState);
        // A true argument is ignored; false closes the panel through onMainFeedbackTimeout only
        // while voiceState is VOICE_STATE_MAIN_NAVI, so a timeout for another panel leaves this
        // one alone.
        if(state) return;
        if (GlobalState.voiceState==VOICE_STATE_MAIN_NAVI) onMainFeedbackTimeout();
    }

    @Override
    public void refreshPageState(boolean state) {
        if (container == null) {
            return;
        }
        // Visibility is set before the presenter is told the state. Hiding does not reset
        // GlobalState.voiceState; only showing writes it.
        int visibility = state ? View.VISIBLE : View.GONE;
        container.setVisibility(visibility);
        presenter.refreshState(state);

        if (state) GlobalState.voiceState=VOICE_STATE_MAIN_NAVI;
        if (state) container.bringToFront();
    }

    @Override
    public void setHistoryList(List<String> historyItems, boolean state) {
        LogManager.errorTagged("VoiceAssistantInputDestinationView", "==========setHistoryList=======");
        // Null or empty input collapses the container to a fixed 120dp converted to pixels and
        // hides the history area.
        if (historyItems == null || historyItems.size()==0 ) {
            LogManager.errorTagged("VoiceAssistantInputDestinationView", "==========setHistoryList=======list is null ");
            //历史框消失之后需要还原回原来的高度
             ViewGroup.LayoutParams layoutParams=container.getLayoutParams();
             layoutParams.height= ConvertUtils.dp2px(120);
             container.requestLayout();
             container.setLayoutParams(layoutParams);
             historyLayout.setVisibility(View.GONE);
        } else {
            LogManager.errorTagged("VoiceAssistantInputDestinationView", "==========setHistoryList=======list is not null ======");
            // A non-empty page lets the container wrap its content. The state argument becomes the
            // adapter's hasMore flag, which decides the footer text.
            container.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter = new VoiceAssistantHistoryAdapter(historyItems, activity);
            historyAdapter.setHasMore(state);
            historyRv.setAdapter(historyAdapter);
            historyRv.setLayoutManager(layoutManager);
            historyRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            historyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    switch(newState){
                        // Example: with 20 addresses the adapter reports 21 items and the footer
                        // sits at index 20; if lastVisiblePosition is 20, 20+1 equals 21 and the
                        // next page is requested. Once fadeTips is true, the trigger moves one row
                        // earlier, to index 19 (19+2 equals 21).
                        case RecyclerView.SCROLL_STATE_IDLE:
                            LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onScrollStateChanged====");
                            //滑到底部时加载下一页
                            if(!historyAdapter.isFadeTips() && lastVisiblePosition+1 == historyAdapter.getItemCount())
                            {
                                LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onScrollStateChanged====111===");

                                requestData(historyAdapter.getRealLastPosition(),pageIndex);
                            }
                            if(historyAdapter.isFadeTips() && lastVisiblePosition+2 == historyAdapter.getItemCount())
                            {
                                LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onScrollStateChanged====222===");
                                requestData(historyAdapter.getRealLastPosition(),pageIndex);
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Tracks the last visible index on every scroll step, so the idle check above
                    // sees where the list stopped.
                    lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                }
            });
        }
    }
    /**
     * 从最后一条历史记录之后查询下一页数据并追加到列表
     */
    public  void requestData(int start,int page) {

            // The anchor is the database row whose address equals the last loaded string;
            // querySingle returns one row even if that address appears several times.
            SearchHis startSearchHis = new Select().from(SearchHis.class).where(SearchHis_Table.address.eq(historyAdapter.getDatas().get(historyAdapter.getDatas().size()-1))).querySingle();
            LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:requestData  111 ====start="+start+"===page=="+page + "   SearchHis_Table="+ startSearchHis.toString());

            // Takes rows with a smaller id than the anchor, ordered by id descending, at most
            // pageSize. The start and page arguments appear only in the log.
            List<SearchHis> searchHisList=new Select().from(SearchHis.class).where(SearchHis_Table.id.lessThan(startSearchHis.getId())).orderBy(SearchHis_Table.id, false).limit(pageSize).queryList();
            if (!searchHisList.isEmpty())
            {
                LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:requestData  111 ====searchHisList="+searchHisList.size()+"    "+ Arrays.toString(searchHisList.toArray()));

                for (SearchHis each:searchHisList
                ) {
                    historyAdapter.getDatas().add(each.getAddress());
                }
                // A non-empty result appends the addresses to the adapter's own list and keeps
                // hasMore true; an empty one sets hasMore false, so the footer shows the end
                // message.
                historyAdapter.updateList(true);}

            else {
                historyAdapter.updateList(false);
            }


    }
    /**
     * Wraps the caller's list directly, so appending through getDatas changes what is shown. It
     * reports one footer row more than there are addresses.
     */
    private class VoiceAssistantHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_NORMAL=0;
        private static final int TYPE_FOOT=1;
        private List<String> datas;
        private Context context;
        /**
         * hasMore picks the footer text; fadeTips becomes true once the end message has been bound
         * with data, and it shifts the scroll-load trigger.
         */
        private boolean hasMore= true;
        private boolean fadeTips = false;
        public VoiceAssistantHistoryAdapter(List<String> datas, Context context) {

            this.datas = datas;
            this.context = context;

        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public boolean isFadeTips() {

            return fadeTips;
        }

        public void resetDatas(){
            this.datas.clear();
        }

        @Override
        public int getItemCount() {

            // The extra row is the footer, so an empty list still yields a count of 1.
            return datas.size()+1;
        }
        public int getRealLastPosition(){
            // Equals the footer's index, for example 20 when 20 addresses are loaded.
            return  datas.size();
        }

        public List<String> getDatas() {

            return datas;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The type comes from getItemViewType, which marks only the last position as the
            // footer.
            if(viewType == TYPE_NORMAL)
            {

                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.voice_assistant_input_destination_history_item, parent,false));
            }else {
                return new FootHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent,false));
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            //普通条目显示历史内容，最后一条为底部提示
            if(holder instanceof NormalHolder){
                ((NormalHolder)holder).contentTv.setText(datas.get(position));
                ((NormalHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time selects the address; after posting
                        // it, the outer refreshPage(false) hides the whole panel.
                        BusUtils.post("searchaAdd",datas.get(position));
                        refreshPage(false);
                    }
                });
                LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  111 ====");

            }else {
                LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  222 ====");

                ((FootHolder)holder).tipsTv.setVisibility(View.VISIBLE);
                ((FootHolder)holder).cleanTv.setVisibility(View.GONE);
                // While more data may exist, fadeTips is cleared, and the load-more hint with its
                // icon is shown only if at least one address is loaded.
                if(hasMore) {
                    LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  333 ====");

                    fadeTips = false;
                    if (datas.size() > 0) {
                        LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  444 ====");

                        ((FootHolder)holder).tipsTv.setText("向上滑动加载更多...");
                        ((FootHolder)holder).tipsTv.setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.item_load_more),null,null,null);

                    }

                }else{
                    LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  555 ====");

                    // With addresses loaded and nothing more to fetch, the footer shows the end
                    // message without an icon and sets fadeTips.
                    if (datas.size() > 0) {
                        LogManager.errorTagged(className,"VoiceAssistantInputDestinationView:onBindViewHolder  666 ====");

                        ((FootHolder)holder).tipsTv.setText("没有更多数据了");
                        ((FootHolder)holder).tipsTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        fadeTips = true;

                        // hasMore is set back to true right after the end message is bound, while
                        // fadeTips stays true until a later bind in the hasMore branch clears it.
                        hasMore =true;
                    }
                }

            }

        }

        @Override
        public int getItemViewType(int position) {
            //如果 position 是最后一条的话 就是 FOOT
            if(position==getItemCount()-1)
            {
                return TYPE_FOOT;
            }else {
                return TYPE_NORMAL;
            }

        }

        /**
         * 插入数据后修改对应的更新状态
         */
        public void updateList(boolean isLoadMore)
        {
            // Records whether the last load found rows, then rebinds every row so the footer text
            // follows the new flag.
            this.hasMore=isLoadMore;

            notifyDataSetChanged();
        }

        class NormalHolder extends RecyclerView.ViewHolder{
            //标题
            private TextView contentTv;
            private RelativeLayout itemLayout;

            public NormalHolder(View itemView) {
                super(itemView);

                // Both the text view and the clickable row layout come from the history item
                // layout.
                contentTv = (TextView) itemView.findViewById(R.id.voice_assistant_input_destination_history_content_tv);
                itemLayout=(RelativeLayout) itemView.findViewById(R.id.rv_his_item);
            }
        }

        //Footview;
        class FootHolder extends RecyclerView.ViewHolder{
            //底部 更新 布局
            private TextView tipsTv;

            private TextView cleanTv;

            public FootHolder(View itemView) {
                super(itemView);
                tipsTv=itemView.findViewById(R.id.tv_footer);
                // The footer text color is set once, when the holder is created, not on each bind.
                tipsTv.setTextColor(context.getColor(R.color.color_c9ced6));
                cleanTv=itemView.findViewById(R.id.tv_footer_clean);
            }
        }

    }

    @Override
    public void refreshYanState(int state) {

    }
}
