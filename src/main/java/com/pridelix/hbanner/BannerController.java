package com.pridelix.hbanner;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The BannerPlayer behind BannerPlayer.create: shows the items as the pages of the pager and, while
 * playing, moves on after each item's duration (or the interval when an item gives none).
 */
class BannerController implements BannerPlayer {
    private final ViewPager viewPager;
    private final Handler handler;
    private final List<BannerItem> items = new ArrayList<>();
    private final List<BannerPlayer> players = new ArrayList<>();
    private long interval = 5000;
    private long delay = 0;
    private boolean autoPlay = true;
    private boolean looping = true;
    /** Full rounds to play before stopping; 0 or less plays on without end. */
    private int loopCount = 0;
    private int loopsDone = 0;
    private int position = 0;
    private SyncMode syncMode = SyncMode.NONE;
    private PlayStatus status = PlayStatus.STOPPED;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int index) {
            View view = items.get(index).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    BannerController(ViewPager viewPager, Handler handler) {
        this.viewPager = viewPager;
        this.handler = handler;
        viewPager.setAdapter(adapter);
    }

    @Override
    public void start() {
        if (items.isEmpty()) {
            return;
        }
        status = PlayStatus.PLAYING;
        loopsDone = 0;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bind(this, i);
        }
        if (syncMode == SyncMode.FOLLOW) {
            for (BannerPlayer player : players) player.start();
        }
        handler.removeCallbacks(advance);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(position);
            }
        }, delay);
    }

    @Override
    public void stop() {
        status = PlayStatus.STOPPED;
        handler.removeCallbacksAndMessages(null);
        BannerItem current = getCurrentItem();
        if (current != null) current.setPlaying(false);
        if (syncMode == SyncMode.FOLLOW) {
            for (BannerPlayer player : players) player.stop();
        }
    }

    /** Shows the item at index and, while playing with auto play on, schedules the next one. */
    private void show(int index) {
        if (status != PlayStatus.PLAYING || items.isEmpty()) {
            return;
        }
        setPosition(index);
        BannerItem item = items.get(position);
        item.setPlaying(true);
        if (autoPlay) {
            long duration = item.isReady() && item.getDuration() > 0 ? item.getDuration() : interval;
            handler.postDelayed(advance, duration);
        }
    }

    private void next() {
        BannerItem current = getCurrentItem();
        if (current != null) current.setPlaying(false);
        int nextIndex = position + 1;
        if (nextIndex >= items.size()) {
            loopsDone++;
            if (!looping || (loopCount > 0 && loopsDone >= loopCount)) {
                stop();
                return;
            }
            nextIndex = 0;
        }
        show(nextIndex);
    }

    @Override
    public void setItem(int index, BannerItem item) {
        items.set(index, item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItem(BannerItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<BannerItem> items) {
        this.items.clear();
        this.items.addAll(items);
        position = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setInterval(long millis) {
        interval = millis;
    }

    @Override
    public void setSyncMode(SyncMode mode) {
        syncMode = mode;
    }

    @Override
    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public BannerItem getCurrentItem() {
        return getItem(position);
    }

    @Override
    public void setLoopCount(int count) {
        loopCount = count;
    }

    @Override
    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public BannerItem getNextItem() {
        return items.isEmpty() ? null : items.get((position + 1) % items.size());
    }

    @Override
    public BannerItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public void setPlayers(List<BannerPlayer> slaves) {
        players.clear();
        players.addAll(slaves);
    }

    @Override
    public void addPlayer(BannerPlayer slave) {
        players.add(slave);
    }

    @Override
    public void setPosition(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        position = pos;
        viewPager.setCurrentItem(pos);
        if (syncMode == SyncMode.FOLLOW) {
            for (BannerPlayer player : players) player.setPosition(pos);
        }
    }

    @Override
    public void removePlayer(BannerPlayer slave) {
        players.remove(slave);
    }

    @Override
    public void removePlayers(List<BannerPlayer> players) {
        this.players.removeAll(players);
    }

    @Override
    public PlayStatus getStatus() {
        return status;
    }

    @Override
    public boolean isPlaying() {
        return status == PlayStatus.PLAYING;
    }
}
