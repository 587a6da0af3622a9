/*
 * Declares one request, taking no arguments, for report info.
 */
package com.alvevex.tmap.Interface;

public interface ReqReportInterface {

    void requestReport();
}
