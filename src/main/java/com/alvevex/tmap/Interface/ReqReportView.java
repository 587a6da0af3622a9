/*
 * Receives a ReportInfoBean on success, or a code and a message on failure.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.ReportInfoBean;

public interface ReqReportView {
    void reqReportSuccess(ReportInfoBean data);
    void reqReportFailed(int code, String message);
}
