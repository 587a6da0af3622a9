// Stand-in for the Ximalaya open SDK's Program: a radio programme.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {
    private long programId;
    private String programName;
    private String backPicUrl;

    public long getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }
}
