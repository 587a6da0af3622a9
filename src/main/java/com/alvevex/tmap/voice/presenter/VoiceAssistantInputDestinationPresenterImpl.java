/*
 * Shows recent destination search history and speaks the navigation prompt. initData registers
 * with BusUtils and creates the list. A call to refreshState(true) reloads the newest saved
 * addresses through DBFlow and tells the view whether more exist. It then stops any speech and
 * plays a prompt chosen by emptyResultRetryCount.
 */
package com.alvevex.tmap.voice.presenter;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.SearchHis_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.contract.HistoryContract;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音导航-历史列表
 *
 */

public class VoiceAssistantInputDestinationPresenterImpl implements HistoryContract.HistoryPresenter {
    private HistoryContract.HistoryView voiceAssistantInputDestinationView;
    /**
     * Created in initData, so initData must run before refreshState(true).
     */
    private List<String> historyList;


    public VoiceAssistantInputDestinationPresenterImpl(HistoryContract.HistoryView voiceAssistantInputDestinationView) {
        this.voiceAssistantInputDestinationView = voiceAssistantInputDestinationView;
        this.voiceAssistantInputDestinationView.setPresenter(this);
    }

    @Override
    public void refreshState(boolean load) {
        if (load) {
            // Cleared first, so repeated refreshes replace the entries rather than appending
            // duplicates.
            historyList.clear();
            List<SearchHis> alllist = new Select().from(SearchHis.class).queryList();
            // Newest first by descending id, capped at 20; with 25 saved rows, 20 are shown and
            // isMore is true.
            List<SearchHis> list = new Select().from(SearchHis.class).orderBy(SearchHis_Table.id, false).limit(20).queryList();
            for (SearchHis searchHis : list) {
                historyList.add(searchHis.getAddress());
            }
            //是否还有更多
            boolean isMore = list != null && alllist != null && alllist.size() > list.size();

            // refreshState(false) skips all of this and leaves the view untouched.
            voiceAssistantInputDestinationView.setHistoryList(historyList, isMore);
            // Stops speech in progress so that the prompt below starts cleanly.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            // emptyResultRetryCount 0 plays the navigation opening prompt; any other value plays
            // the no-destination reply with the id "finish_open_recogni".
            if (GlobalState.emptyResultRetryCount == 0) {
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getNavgOpen(), false);
            } else {
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceUtils.getReplyText(GlobalState.NAV_REPLY_NO_DEST), "finish_open_recogni", true);
            }


        }
    }


    @Override
    public void initData() {
        BusUtils.register(this);
        historyList = new ArrayList<>();
    }

    @Override
    public void releaseData() {
        BusUtils.unregister(this);

    }

}
