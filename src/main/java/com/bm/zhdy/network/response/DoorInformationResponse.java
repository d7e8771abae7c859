/*
 * Response whose data field holds an array of DoorInformation entries.
 */
package com.bm.zhdy.network.response;

import com.bm.zhdy.modules.bean.DoorInformation;
import com.bm.zhdy.network.response.base.ArrayResponse;

public class DoorInformationResponse extends ArrayResponse<DoorInformation> {
}
