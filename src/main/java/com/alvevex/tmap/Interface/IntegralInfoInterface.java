/*
 * Requests for a weekly sign-in by year and week, integral info, paged lists filtered by type and
 * a table flag, and adding integral from a bean.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.IntegralAddBean;

public interface IntegralInfoInterface {

    void signInWeek(int year, int week, String userId);

    void getIntegralInfo();

    void getIntegralInfoOrder(int page, int page_size, String type, int table_flag);

    void addIntegral(IntegralAddBean bean);
}
