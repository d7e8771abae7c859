/*
 * Response whose data field holds an array of CarInformation items.
 */
package com.bm.zhdy.network.response;

import com.bm.zhdy.modules.bean.CarInformation;
import com.bm.zhdy.network.response.base.ArrayResponse;

public class CarInformationResponse extends ArrayResponse<CarInformation> {

}
