package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's event bus: methods marked @BusUtils.Bus(tag) of registered pages get what is posted under that tag. */
@RunWith(RobolectricTestRunner.class)
public class BusUtilsTest {
    private final List<Object> registered = new ArrayList<>();

    static class Page {
        final List<String> heard = new ArrayList<>();

        @BusUtils.Bus(tag = "refreshLogin")
        public void onRefreshLogin() {
            heard.add("refreshLogin");
        }

        @BusUtils.Bus(tag = "which")
        public void onWhich(String number) {
            heard.add("which:" + number);
        }

        @BusUtils.Bus(tag = "which")
        public void onWhichAlone() {
            heard.add("which");
        }
    }

    static class SubPage extends Page {
        @Override
        @BusUtils.Bus(tag = "refreshLogin")
        public void onRefreshLogin() {
            heard.add("sub");
        }
    }

    private <T> T register(T receiver) {
        BusUtils.register(receiver);
        registered.add(receiver);
        return receiver;
    }

    @After
    public void unregisterAll() {
        for (Object receiver : registered) {
            BusUtils.unregister(receiver);
        }
    }

    @Test
    public void postedValueReachesTheMethodThatTakesIt() {
        Page page = register(new Page());
        BusUtils.post("which", "3");
        BusUtils.post("which");
        assertEquals(List.of("which:3", "which"), page.heard);
    }

    @Test
    public void otherTagsAreNotDelivered() {
        Page page = register(new Page());
        BusUtils.post("closeAllDialog", "inputView");
        assertEquals(List.of(), page.heard);
    }

    @Test
    public void unregisteredPageHearsNothing() {
        Page page = register(new Page());
        BusUtils.unregister(page);
        BusUtils.post("refreshLogin");
        assertEquals(List.of(), page.heard);
    }

    @Test
    public void overriddenMethodIsCalledOnce() {
        SubPage page = register(new SubPage());
        BusUtils.post("refreshLogin");
        assertEquals(List.of("sub"), page.heard);
    }

    @Test
    public void postFromAnotherThreadArrivesOnTheMainThread() throws Exception {
        List<Boolean> onMain = new ArrayList<>();
        Object page = register(new Object() {
            @BusUtils.Bus(tag = "enquire_tips")
            public void onTips(Integer which) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper() && which == 7);
            }
        });
        Thread worker = new Thread(() -> BusUtils.post("enquire_tips", 7));
        worker.start();
        worker.join();
        assertEquals(List.of(), onMain);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), onMain);
    }

    @Test
    public void stickyEventReachesALaterPage() {
        BusUtils.postSticky("tts_speech_start");
        List<String> heard = new ArrayList<>();
        register(new Object() {
            @BusUtils.Bus(tag = "tts_speech_start")
            public void onSpeechStart() {
                heard.add("tts_speech_start");
            }
        });
        assertEquals(List.of("tts_speech_start"), heard);
    }

    @Test
    public void oneMethodHearsEachOfItsTags() {
        List<String> heard = new ArrayList<>();
        register(new Object() {
            @BusUtils.Bus(tag = "baseBleOpen")
            @BusUtils.Bus(tag = "homeOpen")
            public void onKey(String order) {
                heard.add(order);
            }
        });
        BusUtils.post("homeOpen", "aa010c");
        BusUtils.post("baseBleOpen", "aa010e");
        assertEquals(List.of("aa010c", "aa010e"), heard);
    }
}
