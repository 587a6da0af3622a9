// Stand-in for the Ximalaya open SDK's ScheduleList: a station's programme slots.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleList {
    private List<Schedule> mScheduleList = new ArrayList<>();

    public List<Schedule> getmScheduleList() {
        return mScheduleList;
    }
}
