/*
 * Runs a music search screen: an input box, a list that shows saved search history while the box
 * is empty, suggestion words while typing, and paged results once a search starts. Picking a
 * suggestion or history entry, the keyboard search action and the search button all end in
 * posi(String). That method takes radio search when the keyword contains 广播 and album search
 * otherwise, and hands paging to a LoadMoreAdapterWrapper whose page requests go through
 * CommonRequest. The fields isTrue, keyword, suggestWords and albums are shared between these
 * callbacks, and searches add their keyword to SearchHistory.
 */
package com.alvevex.tmap.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.SearchHistory;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerAdapter;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;
import com.alvevex.tmap.view.adapter.RecyclerAdapterSearchHis;
import com.alvevex.tmap.view.adapter.RecyclerAdapterSuggestWord;
import com.alvevex.tmap.view.adapter.ActionCallback;
import com.alvevex.tmap.view.adapter.ItemSelectListener;
import com.alvevex.tmap.view.adapter.ContactActionListener;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicSearchActivity extends BaseActivity
        implements
        TextWatcher,
        View.OnClickListener,
        Inputtips.InputtipsListener,
        RecyclerAdapterSearchHis.OnSearchItemClickListener,
        RecyclerAdapterSuggestWord.OnSuggestItemClickListener{
    private ImageView backButton;
    private AutoCompleteTextView searchInput;
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private ImageView searchButton;
    private ImageView noAddImage;
    private TextView noAddText;
    private TextView historyTitle;
    private ImageView deleteHistoryButton;
    private RecyclerAdapter adapter;
    /**
     * Page buffer: posi(int, ...) replaces it with an empty list before each album request, the
     * reply fills it, and onItemAdd appends it to the adapter.
     */
    private List<Album> albums = null;
    /**
     * Identity token for the latest suggestion request; only the reply to that request fills it.
     */
    private List<QueryResult> suggestWords = null;
    private RecyclerAdapterSuggestWord suggestAdapter;
    private RecyclerAdapterSearchHis historyAdapter;
    private LoadMoreAdapterWrapper loadMoreAdapter;
    /**
     * Current search term, read by every radio and album page request.
     */
    private String keyword;
    /**
     * History last read from SearchHistory; it is reloaded after searches and decides whether an
     * empty input shows the history list or the no-history text.
     */
    public List<String> listhis = new ArrayList<>();
    /**
     * Gates suggestion requests in onTextChanged. posi(String) clears it; only an album page that
     * was added, or an album request error, sets it back to true.
     */
    private boolean isTrue = true;
    private RecyclerAdapterBroadcast broadcastAdapter;
    public TextView textViewHis;
    public RelativeLayout relativeLayout;
    private View linearSearchAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_listen_search);
        super.onCreate(savedInstanceState);
        // findViews must run first, since bindListeners and onevent use the view fields it fills.
        findViews();
        bindListeners();
        onevent();
    }

    /**
     * With at least one saved entry the history panel is shown and the list gets a history
     * adapter; with none only the panel is hidden and the no-history text is not touched.
     */
    public void onevent() {
        listhis = SearchHistory.getHistory(this);
        if (listhis.size() != 0) {
            textViewHis.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            historyAdapter = new RecyclerAdapterSearchHis(listhis, this);
            historyAdapter.setOnSearchItemClickListener(this);
            recyclerView.setAdapter(historyAdapter);
        } else relativeLayout.setVisibility(View.GONE); }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        // Returning true consumes the search action even when the text is empty; other actions
        // return false so the default handling applies.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchInput.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    posi(keyword);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Starts a search and gives the list a fresh paging wrapper, so earlier results are dropped.
     */
    public void posi(String keyword) {
        isTrue = false;
        // The watcher is detached while the box is filled so setText does not run onTextChanged,
        // which would hide the result list and could request suggestions; it is attached again
        // right after.
        searchInput.removeTextChangedListener(MusicSearchActivity.this);
        this.keyword = keyword;
        searchInput.setText(keyword);
        searchInput.addTextChangedListener(MusicSearchActivity.this);
        // A new list makes any suggestion reply still pending ignore itself.
        suggestWords = new ArrayList<>();
        textViewHis.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // For example "音乐广播" contains 广播 and takes the radio branch, while "jazz" takes the album
        // branch.
        if (this.keyword.contains("广播")){
            broadcastAdapter = new RecyclerAdapterBroadcast(this);
            loadMoreAdapter = new LoadMoreAdapterWrapper(broadcastAdapter, new ItemSelectListener() {
                @Override
        public void onItemSelected(final int page, int pageSize, final ActionCallback callback) {
            Map<String, String> map = new HashMap<>();
            map.put("q", MusicSearchActivity.this.keyword);
            map.put("page", "" + page);
            CommonRequest.getSearchedRadios(map, new IDataCallBack<RadioList>() {
                @Override
                public void onError(int i, String s) {
                    LogManager.errorTagged("GXW", "code = [" + i + "], message = [" + s + "]");
                    callback.onCancel();
                    // The no-result views appear only when no radio has been shown yet; a failure
                    // on a later page keeps the list.
                    if (broadcastAdapter.getRadios().size() == 0){
                        noAddImage.setVisibility(View.VISIBLE);
                        noAddText.setVisibility(View.VISIBLE);
                        textViewHis.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(RadioList radioList) {
                        try {
                            // If adding or confirming throws, the exception is only printed and
                            // the wrapper is neither confirmed nor cancelled.
                            broadcastAdapter.addRadios(radioList.getRadios());
                            callback.onConfirm();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    LogManager.errorTagged("GXW", "abc====" + radioList + "]");
                }
            });
        }
    });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(loadMoreAdapter);
            // In the radio branch the keyword is stored at once, before any page reply, and
            // listhis is reloaded so an emptied input shows it.
            SearchHistory.addHistory(this.keyword, this);
            listhis = SearchHistory.getHistory(this);
        }else {
            MusicActivity.viewpageNumber = 1;
            // Album search: each page goes through posi(int, ...), whose listener appends the
            // albums buffer on success and cancels the wrapper on an empty page or error.
            adapter = new RecyclerAdapter(this);
            adapter.setMultiSelect(false);
            loadMoreAdapter = new LoadMoreAdapterWrapper(adapter, new ItemSelectListener() {
                @Override
                public void onItemSelected(final int page, int pageSize, ActionCallback callback) {
                    posi(page, new ContactActionListener() {
                        @Override
                        public void onItemAdd(int position, String object) {
                            Log.e("posi",page +"");
                            // albums is the buffer created by the latest posi(int, ...) call and
                            // just filled by its reply.
                            adapter.addAlbums(albums);
                            callback.onConfirm();
                            // Reopens suggestion requests once an album page has been added.
                            isTrue = true;
                        }

                        @Override
                        public void onItemRemove(int position, String object) {
                            callback.onCancel();
                        }
                    });
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(loadMoreAdapter);
        }
    }

    /**
     * Requests one page of albums for the current keyword with category_id 0. The listener gets
     * onItemAdd after a non-empty page is copied into albums, and onItemRemove on error or an
     * empty page.
     */
    public void posi(int page, ContactActionListener contactActionListener) {
        recyclerView.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("q", keyword);
        map.put("category_id", "0");
        map.put("page", "" + page);
        // Replaced before the request so the reply holds only this page's albums.
        albums = new ArrayList<>();
        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onError(int i, String s) {
                isTrue = true;
                contactActionListener.onItemRemove(0, "");
                System.out.println("c" + i + "], message = [" + s + "]");
            }

            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                onAlbumsLoaded(searchAlbumList);
            }

            public void onAlbumsLoaded(SearchAlbumList object) {
                // Albums are copied into the buffer before onItemAdd, so the listener's addAlbums
                // sees them.
                int size = object.getAlbums().size();
                if (size != 0) {
                    try {
                        for (int i = 0; i < object.getAlbums().size(); i++) {
                            albums.add(object.getAlbums().get(i));
                        }
                        contactActionListener.onItemAdd(1, "");
                        recyclerView.setVisibility(View.VISIBLE);
                        textViewHis.setVisibility(View.GONE);
                        noAddText.setVisibility(View.GONE);
                        noAddImage.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("object = [" + object + "]");
                } else {
                    contactActionListener.onItemRemove(0, "");
                    // No-result views appear only when the adapter holds no albums at all; an
                    // empty later page just ends the paging.
                    if (adapter.getAlbums().size() == 0) {
                        noAddImage.setVisibility(View.VISIBLE);
                        noAddText.setVisibility(View.VISIBLE);
                        textViewHis.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Runs for empty and non-empty replies alike, so each album reply stores the
                // keyword again and reloads listhis.
                SearchHistory.addHistory(MusicSearchActivity.this.keyword, MusicSearchActivity.this);
                listhis = SearchHistory.getHistory(MusicSearchActivity.this);
            }
        });
    }

    private void findViews() {
        backButton = findViewById(R.id.music_search_add_back);
        searchInput = findViewById(R.id.musicatv_search_his);
        recyclerView = findViewById(R.id.musicrcv_search_his);
        clearButton = findViewById(R.id.music_search_clean);
        searchButton = findViewById(R.id.music_search_end);
        noAddImage = findViewById(R.id.musicimg_search_no_add);
        noAddText = findViewById(R.id.music_search_no_add);
        textViewHis = findViewById(R.id.music_search_no_his);
        historyTitle = findViewById(R.id.musictv_search_his_title);
        deleteHistoryButton = findViewById(R.id.musicimg_search_title_delete);
        relativeLayout = findViewById(R.id.music_search_his);
        linearSearchAdd = findViewById(R.id.music_lin_search_add);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit while the watcher is attached. Each call replaces suggestWords with a new
     * list kept as requestWords, so only the reply to the latest edit is shown. Non-empty text
     * hides history and results, requests suggestions when isTrue allows, shows the clear and
     * search buttons and puts the cursor at the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String far = s.toString();
        suggestWords = new ArrayList<>();
        final List<QueryResult> requestWords = suggestWords;
        if (!TextUtils.isEmpty(far)) {
            relativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // After posi(String) this stays false until an album page is added or an album request
            // fails, so typing then fetches no suggestions but still hides the list.
            if (isTrue == true) {
        Map<String, String> params = new HashMap<>();
        params.put("q", far);
        CommonRequest.getSuggestWord(params, new IDataCallBack<SuggestWords>() {
            @Override
            public void onError(int code, String message) {
                System.out.println("c" + code + "], message = [" + message + "]");
            }

            @Override
            public void onSuccess(SuggestWords suggestWords) {
                onSuggestWordsLoaded(suggestWords);
            }

            // suggestWords here is the activity field, which every keystroke or search replaces. A
            // response whose own list is no longer current is ignored.
            public void onSuggestWordsLoaded(SuggestWords object) {
                if (requestWords != suggestWords) {
                    return;
                }
                textViewHis.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noAddImage.setVisibility(View.GONE);
                noAddText.setVisibility(View.GONE);
                // Each keyword and query id is copied into a new QueryResult in requestWords,
                // which here is the same list as the suggestWords field handed to the new adapter.
                int size = object.getKeyWordList().size();
                if (size != 0) {
                    try {
                        for (int i = 0; i < object.getKeyWordList().size(); i++) {
                            QueryResult queryResult = new QueryResult();
                            queryResult.setKeyword(object.getKeyWordList().get(i).getKeyword());
                            queryResult.setQueryId(object.getKeyWordList().get(i).getQueryId());
                            requestWords.add(queryResult);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MusicSearchActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        suggestAdapter = new RecyclerAdapterSuggestWord(suggestWords, MusicSearchActivity.this);
                        suggestAdapter.setOnSuggestItemClickListener(MusicSearchActivity.this);
                        recyclerView.setAdapter(suggestAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("object = [" + object + "]");
                } else {
                    // An empty suggestion reply shows the no-result views instead of the list.
                    noAddImage.setVisibility(View.VISIBLE);
                    noAddText.setVisibility(View.VISIBLE);
                    textViewHis.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

        });
    }
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            // Keeps the cursor after the text; six characters put it at index 6.
            searchInput.setSelection(far.length());
        } else if (far.isEmpty() && listhis.size() != 0) {
            // The first branch takes all non-empty text, so this and the next branch see only
            // empty text and differ by whether listhis has entries.
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            noAddText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            noAddImage.setVisibility(View.GONE);
            textViewHis.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager1);
            historyAdapter = new RecyclerAdapterSearchHis(listhis, this);
            historyAdapter.setOnSearchItemClickListener(this);
            recyclerView.setAdapter(historyAdapter);
        } else if (far.isEmpty() && listhis.size() == 0) {
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            noAddText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noAddImage.setVisibility(View.GONE);
            textViewHis.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for the same edit and shows the history panel again when the
        // text is empty and history exists.
        if (s.toString().isEmpty()) {
            if (listhis.size() != 0) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_search_add_back:
                finish();
                break;
            case R.id.music_search_clean:
                clearButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                noAddText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noAddImage.setVisibility(View.GONE);
                // Emptying the text runs onTextChanged, which then picks the history list or the
                // no-history text and may override the visibility set just above.
                searchInput.setText("");
                break;
            case R.id.music_search_end:
                String keyword = searchInput.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    // The keyboard is hidden before the search; empty text starts nothing.
                    hideSoftKeyboard();
                    posi(keyword);
                }
                break;
            case R.id.musicimg_search_title_delete:
                TipDialog3 dialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        // Clears the in-memory and stored history, gives the search area a 32 dp
                        // top margin and switches to the no-history text.
                        listhis.clear();
                        SearchHistory.clearHistory(MusicSearchActivity.this);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearSearchAdd.getLayoutParams(); //取控件当前的布局参数
                        linearParams.topMargin = VoiceUtils.dpToPx(MusicSearchActivity.this, 32f);
                        linearSearchAdd.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
                        recyclerView.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.GONE);
                        textViewHis.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void naviCallBack() {

                    }
                });
                dialog.setContent("确认清空历史记录？");
                dialog.show();
                break;
        }
    }
    @Override
    public void hideSoftKeyboard() {
        // Hides the keyboard only when the service, a focused view and its window token all exist;
        // otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocusedView = getCurrentFocus();
            if (currentFocusedView != null) {
                IBinder binder = currentFocusedView.getWindowToken();
                if (binder != null) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                }
            }
        }
    }
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
    }
    @Override
    public void onSuggestItemClick(int index) {
        // Searches for the keyword stored at index in the suggestion adapter's list.
        QueryResult queryTmp = suggestAdapter.getSuggestions().get(index);
        String query = queryTmp.getKeyword();
        posi(query);
    }

    @Override
    public void onSearchItemClickPoi(int position) {
        List<String> historyTmp = historyAdapter.getHistory();
        // A missing list or a position past its end is ignored.
        if (historyTmp == null || position >= historyTmp.size()) {
            return;
        }
        String query = historyTmp.get(position);
        posi(query);
    }

    @Override
    public void onSearchItemClickDelete(int position) {
        List<String> historyTmp = historyAdapter.getHistory();
        if (historyTmp == null || position >= historyTmp.size()) {
            return;
        }
        // Removes by value from storage and from the adapter's list; List.remove(Object) drops the
        // first equal entry, so with duplicates it may not be the one at position.
        SearchHistory.removeHistory(historyTmp.get(position), this);
        historyTmp.remove(historyTmp.get(position));
        // After the last entry is removed the history panel is set visible, and the adapter
        // redraws either way.
        if (historyTmp.size() == 0){
            relativeLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }
}
