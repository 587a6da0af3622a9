// SKELETON
package com.ximalaya.ting.android.opensdk.model.live.program;

public class ProgramList {
}
