package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a congestion report.
 */
public class ReportCongestionBean implements Serializable {
}
