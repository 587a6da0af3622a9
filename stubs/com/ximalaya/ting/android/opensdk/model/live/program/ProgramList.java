// Stand-in for the Ximalaya open SDK's ProgramList: a station's programmes.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class ProgramList {
}
