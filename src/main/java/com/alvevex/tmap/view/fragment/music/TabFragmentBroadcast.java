/*
 * Shows a paged list of radio stations in a RecyclerView, with a two-button toggle between a local
 * list for the user's province and a country-wide list, and lets bus events move a highlighted
 * selection and open the selected station. Changing tab clears radioList, scrolls to the top and
 * requests page 1 with no callback. Later pages come from the load-more wrapper through
 * updateBroadList. The province path first resolves provinceCode by matching province names inside
 * the current address, then queries radios by that code. Results build up in radioList and reach
 * the adapter, and the wrapper's ActionCallback is confirmed or cancelled. Selection moves update
 * the adapter's selected position, and scrollToItem scrolls and repaints the highlight, finishing
 * off-screen scrolls once scrolling goes idle.
 */
package com.alvevex.tmap.view.fragment.music;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.ui.SplashActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.activity.PlayerStart;
import com.alvevex.tmap.view.adapter.ActionCallback;
import com.alvevex.tmap.view.adapter.ContactActionListener;
import com.alvevex.tmap.view.adapter.ItemSelectListener;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentBroadcast extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Log tag used by every LogManager call here; it is the fully qualified class name.
     */
    public String TAG = TabFragmentBroadcast.class.getName().toString();
    /**
     * Holds the radios of the current tab across all loaded pages. It is replaced by a new list in
     * onCreateView and loadRadios, cleared on each tab change, and appended to by each successful
     * page response.
     */
    public List<Radio> radioList = null;

    private RecyclerAdapterBroadcast adapter;

    private RadioGroup radioGroup;
    private RadioButton localButton, countryButton;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private LoadMoreAdapterWrapper loadMoreWrapper;
    /**
     * Written only in loadRadios, where each pass of the loop clears it and refills it from the
     * response, so afterwards it holds exactly that response's radios.
     */
    private List<Radio> cachedRadios = new ArrayList<>();         //cache all radios

    /**
     * 0 until the first selection move, then 1 after a downward move and 2 after an upward one;
     * scrollToItem reads it to choose how to paint the highlight.
     */
    private int selectionMode;
    /**
     * Target position shared by bleMusicEvent, scrollToItem, the idle-scroll listener and the
     * delayed highlight runnable.
     */
    public int pendingPosition;

    /**
     * Set by scrollToItem when the target lies below the visible rows, so the scroll listener can
     * finish the alignment once the smooth scroll stops.
     */
    public boolean isScrollPending = false;

    /**
     * Stays null until loadProvinces finds a province whose name occurs in the current address;
     * after that it persists for later loads.
     */
    private Long provinceCode = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_broad, container, false);
        adapter = new RecyclerAdapterBroadcast(getActivity());

        recyclerView = rootView.findViewById(R.id.rcv_frg_broad);
        radioGroup = rootView.findViewById(R.id.rg_broad);
        localButton = rootView.findViewById(R.id.rb_local);
        countryButton = rootView.findViewById(R.id.rb_country);

        radioList = new ArrayList<>();

        // The wrapper calls back with the next page number when it needs more rows; the
        // ActionCallback it passes must end with onConfirm or onCancel so the wrapper can leave
        // its loading state.
        loadMoreWrapper = new LoadMoreAdapterWrapper(adapter, new ItemSelectListener() {
            @Override
            public void onItemSelected(int pagePosition, int pagecount, ActionCallback callback) {
                LogManager.errorTagged(TAG, "load==============pagePosition=" + pagePosition + "    pagePosition->" + pagecount);

                updateBroadList(String.valueOf(pagePosition), callback);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreWrapper);

        // Smooth scrolling to an off-screen item only brings it into view, so a second
        // scrollToItem call at idle aligns it to the top edge.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: after smoothScrollToPosition(12) from scrollToItem, the idle state
                // finds 12 laid out, and the second call scrolls by its top offset instead of
                // starting another pending scroll.
                if (isScrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollPending = false;
                    // finish the scroll that was started towards an off-screen position
                    scrollToItem(recyclerView, pendingPosition);
                }
            }
        });

        // The buttons are checked before the listener is attached, so this initial state does not
        // call onCheckedChanged and starts no request.
        localButton.setChecked(true);
        countryButton.setChecked(false);
        radioGroup.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events reach bleMusicEvent only between this registration and the unregister in
        // onStop.
        BusUtils.register(this);// 观察者模式 注册订阅者
    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    /**
     * Builds a query for province radios (type "2" with provinceCode) when a code is known,
     * otherwise for country radios (type "1", empty code). On success it appends the page to a
     * fresh radioList and calls listener.onItemAdd(1, ""). An empty page or an error calls
     * listener.onItemRemove(0, ""). The adapter is not touched here.
     */
    public void loadRadios(int page, ContactActionListener listener) {
        Map<String, String> map = new HashMap<>();
        LogManager.errorTagged(TAG, "initData===============");

        if (provinceCode != null) {
            LogManager.errorTagged(TAG, "initData   1==============position=" + page);
            map.put("radio_type", "2");
            map.put("province_code", String.valueOf(provinceCode));
            map.put("page", "" + page);
        } else {
            LogManager.errorTagged(TAG, "initData   2==============position=" + page);
            map.put("radio_type", "1");
            map.put("province_code", "");
            map.put("page", "" + page);
        }

        // The field is swapped before the request goes out, so the response is appended to this
        // new list rather than to earlier pages.
        radioList = new ArrayList<>();
        CommonRequest.getRadios(map, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                RadioList radioList = (RadioList) object;
                handleRadioList(radioList);
            }

            public void handleRadioList(RadioList radioList) {
                // A page with no radios is the end of the data, so the listener is told to stop
                // loading.
                if (radioList.getRadios().size() == 0) {
                    listener.onItemRemove(0, "");                   // cancel load data
                    return;
                }
                try {
                    // Each pass appends only the i-th radio to radioList, so the whole response is
                    // added once, in order.
                    for (int i = 0; i < radioList.getRadios().size(); i++) {
                        cachedRadios.clear();

                        cachedRadios.addAll(radioList.getRadios());
                        TabFragmentBroadcast.this.radioList.add(radioList.getRadios().get(i));
                    }
                    listener.onItemAdd(1, "");                                                    // finish load data
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogManager.errorTagged(TAG, "abc====" + radioList + "]");
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(TAG, "code = [" + i + "], message = [" + s + "]");
                listener.onItemRemove(0, "");           // cancel load data
            }
        });


    }

    /**
     * Uses the province path only when fine-location permission is granted, the current address is
     * non-empty and the local tab is checked. Otherwise, with the local tab checked, the callback
     * is cancelled and loadCountryBroad returns at once because the country tab is not checked.
     * With the country tab checked, the callback goes on to the country load.
     */
    private void updateBroadList(String page, ActionCallback callback) {
        // getContext() must be non-null here, so this must only run while the fragment is
        // attached.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                !TextUtils.isEmpty(TalkieLocationManager.currentAddress) && (radioGroup.getCheckedRadioButtonId() == R.id.rb_local)) {
            LogManager.errorTagged(TAG, "updateBroadList 111 ==============page=" + page);
            loadProvinces(page, callback);
        } else {
            LogManager.errorTagged(TAG, "updateBroadList 222 ==============page=" + page);
            if (callback != null && radioGroup.getCheckedRadioButtonId() != R.id.rb_country) {
                // Posting defers onCancel to a later main-thread message instead of calling it
                // inside the wrapper's own request.
                recyclerView.post(callback::onCancel);
            }
            loadCountryBroad(callback, page);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both tabs start again from page 1 with a null callback, so on success the load resets
        // the wrapper to page 2 and notifies it.
        switch (checkedId) {
            case R.id.rb_local:
                radioList.clear();
                scrollToItem(recyclerView, 0);
                // If the local conditions in updateBroadList fail, no request is sent, because the
                // country load returns while the local tab is checked.
                updateBroadList("1", null);
                break;

            case R.id.rb_country:
                radioList.clear();
                scrollToItem(recyclerView, 0);
                loadCountryBroad(null, "1");
                break;

            default:
                break;
        }
    }

    /**
     * Loads one page of country radios, only while the country tab is checked. Page "1" resets the
     * wrapper first. A page past the end cancels the callback; otherwise the page is appended to
     * radioList and the adapter is rebuilt from the whole list.
     */
    private void loadCountryBroad(ActionCallback callback, String page) {
        if (radioGroup.getCheckedRadioButtonId() != R.id.rb_country) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("radio_type", "1");
        map.put("province_code", "");
        map.put("page", page);
        // The string compare is case-insensitive, but page values are numeric strings, so this
        // matches only "1".
        if (loadMoreWrapper != null && page.equalsIgnoreCase("1")) {
            loadMoreWrapper.reset();
        }
        CommonRequest.getRadios(map, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                RadioList provinces = (RadioList) object;
                handleRadioList(provinces);
            }

            public void handleRadioList(RadioList radioList) {
                LogManager.errorTagged(TAG, "getCountryBroad---getCurrentPage->" + radioList.getCurrentPage() + "   getTotalCount->" + radioList.getTotalCount()
                        + "   getTotalPage->" + radioList.getTotalPage());
                // Example: totalPage 3 and currentPage 4 means the request ran past the end, so
                // nothing is appended and only a non-null callback is cancelled.
                if (radioList.getTotalPage() < radioList.getCurrentPage()) {
                    if (callback != null) {
                        LogManager.errorTagged(TAG, "getProBroad-222--getCurrentPage->" + radioList.getCurrentPage() + "   getTotalCount->" + radioList.getTotalCount()
                                + "   getTotalPage->" + radioList.getTotalPage());
                        callback.onCancel();
                    }
                    return;
                }
                TabFragmentBroadcast.this.radioList.addAll(radioList.getRadios());
                // Clearing and re-adding the whole accumulated list keeps the adapter equal to
                // radioList on every page.
                TabFragmentBroadcast.this.adapter.clearRadios();
                TabFragmentBroadcast.this.adapter.addRadios(TabFragmentBroadcast.this.radioList);
                if (callback != null) {
                    callback.onConfirm();
                } else {
                    if (page.equalsIgnoreCase("1")) {
                        // Page 1 is now shown, so the wrapper's next load-more asks for page 2.
                        loadMoreWrapper.setPage(2);
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Like loadCountryBroad, but for province radios (type "2") and only while the local tab is
     * checked. Because it runs after the province lookup returns, a tab switch during that lookup
     * makes it return without a request.
     */
    private void loadProvinceBroad(String provinceCode, String page, ActionCallback callback) {
        if (radioGroup.getCheckedRadioButtonId() != R.id.rb_local) {
            return;
        }
        LogManager.errorTagged(TAG, "getProBroad---queryPage->" + page);

        Map<String, String> map = new HashMap<>();
        map.put("radio_type", "2");
        map.put("province_code", provinceCode);
        map.put("page", page);
        if (loadMoreWrapper != null && page.equalsIgnoreCase("1")) {
            loadMoreWrapper.reset();
        }
        CommonRequest.getRadios(map, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                RadioList radioList = (RadioList) object;
                handleRadioList(radioList);
            }

            public void handleRadioList(RadioList radioList) {
                LogManager.errorTagged(TAG, "getProBroad-111--getCurrentPage->" + radioList.getCurrentPage() + "   getTotalCount->" + radioList.getTotalCount()
                        + "   getTotalPage->" + radioList.getTotalPage());
                if (radioList.getTotalPage() < radioList.getCurrentPage()) {
                    if (callback != null) {
                        LogManager.errorTagged(TAG, "getProBroad-222--getCurrentPage->" + radioList.getCurrentPage() + "   getTotalCount->" + radioList.getTotalCount()
                                + "   getTotalPage->" + radioList.getTotalPage());
                        callback.onCancel();
                    }
                    return;
                }
                LogManager.errorTagged(TAG, "getProBroad-333--getCurrentPage->" + radioList.getCurrentPage() + "   getTotalCount->" + radioList.getTotalCount()
                        + "   getTotalPage->" + radioList.getTotalPage());
                TabFragmentBroadcast.this.radioList.addAll(radioList.getRadios());
                // The adapter is emptied only for page 1, which adds the accumulated radioList;
                // later pages add only their own radios.
                if (page.equalsIgnoreCase("1")) {
                    TabFragmentBroadcast.this.adapter.clearRadios();
                }
                // Example: page 1 with 20 radios gives an adapter of 20; page 2 with 20 more
                // appends just those 20, so the adapter and radioList both hold 40.
                TabFragmentBroadcast.this.adapter.addRadios(page.equalsIgnoreCase("1") ? TabFragmentBroadcast.this.radioList : radioList.getRadios());
                if (callback != null) {
                    callback.onConfirm();
                } else {
                    if (page.equalsIgnoreCase("1")) {
                        loadMoreWrapper.setPage(2);
                    }
                    // Only loads without a callback notify the wrapper here; loads with a callback
                    // end with onConfirm instead.
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Fetches every province and picks the one whose name occurs in
     * TalkieLocationManager.currentAddress. The code found is stored in provinceCode, which also
     * switches loadRadios to the province query.
     */
    public void loadProvinces(String page, ActionCallback callback) {
        // An empty parameter map requests the full province list.
        CommonRequest.getProvinces(new HashMap<>(), new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ProvinceList provinces = (ProvinceList) object;
                handleProvinceList(provinces);
            }

            public void handleProvinceList(ProvinceList provinces) {
                boolean matched = false;
                // The matched flag makes the first province whose name is contained in the address
                // win; the loop still visits the rest but starts no second load.
                for (int i = 0; i < provinces.getProvinceList().size(); i++) {
                    if (!matched && TalkieLocationManager.currentAddress.contains(provinces.getProvinceList().get(i).getProvinceName())) {
                        matched = true;
                        // Storing the code also switches loadRadios to the province query for
                        // later calls.
                        TabFragmentBroadcast.this.provinceCode = provinces.getProvinceList().get(i).getProvinceCode();
                        loadProvinceBroad("" + TabFragmentBroadcast.this.provinceCode, page, callback);
                    }
                }
                // With no matching province, no radio request is sent; only a non-null callback
                // learns of it.
                if (!matched && callback != null) {
                    callback.onCancel();
                }
                LogManager.errorTagged(TAG, "provinceList====" + provinces + "]");
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(TAG, "code = [" + i + "], message = [" + s + "]");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Does nothing unless GlobalState.menuPage is -1 and GlobalState.musicPage is 3.
     * order must not be null, because a switch on a null String throws NullPointerException. Codes
     * that are not listed fall through without effect.
     */
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void bleMusicEvent(String order) {
        LogUtils.i(new Object[]{"XYZ -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage->" + GlobalState.fellowPage});

        // menuPage must be -1 and musicPage 3, otherwise the event is ignored.
        if (GlobalState.menuPage != -1) {
            return;
        }
        if (GlobalState.musicPage != 3) {
            return;
        }

        // Only the first three groups of codes act: open the selected radio, move the selection
        // with isUp true, or move it with isUp false. The remaining listed codes are no-ops.
        switch (order) {
            case "cc010a":
            case "aa010c":
                // When nothing is selected the position is -1, and openRadio returns at its range
                // check.
                openRadio(adapter.getSelectedPosition());
                EventReporter.reportEvent("YKQ_QueRen");
                break;

            case "aa010e":
                // moveSelection(true) sets selectionMode to 2, so the scrollToItem call below
                // paints the highlight after a 500 ms delay.
                moveSelection(true);

                // Read back after the move, because moveSelection may keep the old position at
                // either end of the list.
                pendingPosition = adapter.getSelectedPosition();
                LogManager.errorTagged(TAG, "" + pendingPosition);
                if (pendingPosition != -1) {
                    scrollToItem(recyclerView, pendingPosition);
                } else {
                    // nothing selected yet: scroll to the first position
                    scrollToItem(recyclerView, pendingPosition + 1);
                }
                break;
            case "aa010b":

                // moveSelection(false) sets selectionMode to 1, so scrollToItem paints the
                // highlight at once.
                moveSelection(false);

                pendingPosition = adapter.getSelectedPosition();
                if (pendingPosition != -1) {
                    scrollToItem(recyclerView, pendingPosition);
                } else {
                    // nothing selected yet: scroll to the first position
                    scrollToItem(recyclerView, pendingPosition + 1);
                }
                break;

            case "aa0110":
            case "aa010f":

                break;

            case "aa020e":
                break;

            case "aa010a":
            case "aa010d":
            case "aa020a":
            case "aa020b":

                break;

        }
    }

    /**
     * Uses the layout manager's visible range: a position at or above the first visible row, or
     * below the last, is jumped to, and a visible one is scrolled by its child's top. Example:
     * first visible 5 and position 7 give child index 2, and scrolling by its top moves it to the
     * upper edge.
     */
    private void ensureItemVisible(int position) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        if (position <= firstVisiblePosition) {
            // If the item is above the visible area, scroll to it.
            recyclerView.scrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            // If the item is within the visible area, scroll within the current view.
            int offset = position - firstVisiblePosition;
            // getChildAt indexes the attached children, so this relies on child order matching
            // adapter order from the first visible row.
            View firstVisibleItem = recyclerView.getChildAt(offset);
            int scrollY = firstVisibleItem.getTop();
            recyclerView.scrollBy(0, scrollY);
        } else {
            // If the item is below the visible area, scroll to it.
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Moves the adapter's selected position by one and clears the old row's background if that row
     * is laid out. Down stops at the last item. Up clears the background even at position 0 and
     * stays at 0 or -1. Example: with nothing selected (-1) and 10 items, down gives 0; up keeps
     * -1.
     */
    public void moveSelection(boolean isUp) {    // 所有选择 Movement的，最后都要update Adapter data
        if (adapter == null) {
            return;
        }

        int selectedPosition = adapter.getSelectedPosition();

        if (!isUp) {
            selectionMode = 1;            //   mode  down
            // Example: 10 items with 9 selected returns with no change, though selectionMode has
            // already become 1.
            if (selectedPosition >= adapter.getItemCount() - 1) {
                return;
            }

            //  remove the selected bg from previous selected position
            View previousSelectedChild = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
            if (previousSelectedChild != null) {
                // Item layouts must contain lin_music_item, or this lookup returns null and
                // setBackground throws.
                View linearLayout = previousSelectedChild.findViewById(R.id.lin_music_item);
                linearLayout.setBackground(null);
            }

            selectedPosition++;
        } else {
            selectionMode = 2;           //   mode  up
            // Scroll up
            //  remove the selected bg from previous selected position
            View previousSelectedChild = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
            if (previousSelectedChild != null) {
                View linearLayout = previousSelectedChild.findViewById(R.id.lin_music_item);
                linearLayout.setBackground(null);
            }
            if (selectedPosition <= 0) {
                // If the selected position is already at the first item, do nothing
            } else {
                selectedPosition--;
            }
        }
        // The new position goes to the adapter; scrollToItem paints the matching background
        // afterwards.
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Reads the first and last visible positions from the attached children, then picks among
     * three cases. An item above the view gets a smooth scroll to its position. A visible item
     * gets a smooth scroll by its top offset. An item below the view gets a smooth scroll and is
     * marked pending for the idle listener. The highlight is then painted at the pendingPosition
     * field, not at the position argument.
     */
    public void scrollToItem(RecyclerView recyclerView, final int position) {
        int firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisiblePosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            // Example: first visible 3 and position 5 give offset 2; if that child's top is 240
            // px, smoothScrollBy(0, 240) brings it to the top edge.
            int offset = position - firstVisiblePosition;
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View targetView = recyclerView.getChildAt(offset);
                int scrollOffset = targetView.getTop();
                recyclerView.smoothScrollBy(0, scrollOffset);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            // Marks the scroll as pending so the idle listener calls this method again once the
            // target row is laid out.
            pendingPosition = position;
            isScrollPending = true;
        }

        if (selectionMode == 2) {        //  UP
            // The Handler binds to the calling thread's looper, and the 500 ms delay gives the
            // smooth scroll time to bring the row into view before it is looked up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View previousSelectedItem = TabFragmentBroadcast.this.recyclerView.getLayoutManager().findViewByPosition(pendingPosition);
                    if (previousSelectedItem != null) {
                        View linearLayout = previousSelectedItem.findViewById(R.id.lin_music_item);
                        linearLayout.setBackgroundResource(R.drawable.ble_selected_bg);
                    }
                }
            }, 500); //   wait the above smooth scroll by finish
        } else if (selectionMode == 1) {
            //  set current selected position  selected bg
            View currentSelectedItem = this.recyclerView.getLayoutManager().findViewByPosition(pendingPosition);
            if (currentSelectedItem != null) {
                View linearLayout = currentSelectedItem.findViewById(R.id.lin_music_item);
                linearLayout.setBackgroundResource(R.drawable.ble_selected_bg);
            }
        }
    }

    /**
     * Does nothing unless selectedPosition is a valid index into adapter.getRadios(). The static
     * name fields are set before SplashActivity starts, whether or not playback follows.
     */
    private void openRadio(int selectedPosition) {
        LogUtils.i(new Object[]{"XYZ -> homeOpenDialog -----dealItemClick->" + selectedPosition + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage});
        // The range check uses getItemCount, while the reads below index adapter.getRadios().
        if (selectedPosition < 0 || selectedPosition >= adapter.getItemCount()) {
            return;
        }
        //  set global name  for radio station display
        RecyclerAdapterBroadcast.selectedRadioName = adapter.getRadios().get(selectedPosition).getRadioName();
        RecyclerAdapterBroadcast.selectedProgramName = adapter.getRadios().get(selectedPosition).getProgramName();

        LogManager.errorTagged("XYZ", "=========AuthorViewHolder onClick=======");

        // SplashActivity is started on every valid call, before the overlay-permission check.
        Intent intent0 = new Intent(getContext(), SplashActivity.class);
        intent0.putExtra("Msource", "TabFragmentBroadcast");
        startActivity(intent0);

        // Playback and the player screen run only when the app may draw over other apps.
        if (Settings.canDrawOverlays(getContext())) {
            // The program lookup by data id runs before playerBocast starts the radio.
            PlayerStart.getProgram(adapter.getRadios().get(selectedPosition).getDataId());
            Radio radio = adapter.getRadios().get(selectedPosition);
            PlayerStart.playerBocast(radio);

            Intent intent = new Intent(getContext(), PlayerStart.class);
            intent.putExtra("msource", "TabFragmentBroadcast");
            intent.putExtra("name", adapter.getRadios().get(selectedPosition).getRadioName());
            intent.putExtra("title", adapter.getRadios().get(selectedPosition).getProgramName());
            intent.putExtra("msourcestyle", "TabFragmentBroadcast");
            // The whole Radio object travels in the intent, alongside its name and program title
            // as separate string extras.
            intent.putExtra("radio", radio);
            startActivity(intent);

            ScreenshotUtils.loadCover(adapter.getRadios().get(selectedPosition).getCoverUrlLarge());
            // The cover URL and data id are stored in static fields only after the player activity
            // has been started.
            RecyclerAdapterBroadcast.selectedCoverUrl = adapter.getRadios().get(selectedPosition).getCoverUrlLarge();
            RecyclerAdapterBroadcast.selectedDataId = adapter.getRadios().get(selectedPosition).getDataId();
        }
    }

}
