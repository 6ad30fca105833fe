/*
 * Contract with three callbacks: one takes a boolean flag; two open route details, by route object
 * or by list position.
 */
package com.baidu.adu.ogo.intel;

import com.baidu.adu.ogo.mainpage.bean.RoutePlanDistanceBean;

public interface RoutePlanInter {

    void addUpCarRemind(boolean isOpenRouteDetails);

    void openRouteDetailFragment(RoutePlanDistanceBean.Data.Route data, String routeShowType);

    void openRouteDetailFragments(int position, String startPoi, String endPoi);
}
