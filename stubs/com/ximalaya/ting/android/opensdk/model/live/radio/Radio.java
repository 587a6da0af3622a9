// Stand-in for the Ximalaya open SDK's Radio: a live station, played by XmPlayerManager from its rate64AacUrl.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import android.os.Parcel;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private String radioName;
    private String programName;
    private String coverUrlLarge;
    private String rate64AacUrl;
    private String rate64TsUrl;
    private String startTime;
    private String endTime;
    private long radioPlayCount;

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel source) {
            Radio radio = new Radio();
            radio.readFromParcel(source);
            radio.radioName = source.readString();
            radio.programName = source.readString();
            radio.coverUrlLarge = source.readString();
            radio.rate64AacUrl = source.readString();
            radio.rate64TsUrl = source.readString();
            radio.startTime = source.readString();
            radio.endTime = source.readString();
            radio.radioPlayCount = source.readLong();
            return radio;
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(radioName);
        dest.writeString(programName);
        dest.writeString(coverUrlLarge);
        dest.writeString(rate64AacUrl);
        dest.writeString(rate64TsUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeLong(radioPlayCount);
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }
}
