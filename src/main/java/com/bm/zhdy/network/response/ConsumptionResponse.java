/*
 * Response whose data field holds an array of Consumption records.
 */
package com.bm.zhdy.network.response;

import com.bm.zhdy.modules.bean.Consumption;
import com.bm.zhdy.network.response.base.ArrayResponse;

public class ConsumptionResponse extends ArrayResponse<Consumption> {
}
