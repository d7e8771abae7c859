/*
 * Response whose data payload is a single String.
 */
package com.bm.zhdy.network.response.base;

public class StringResponse extends DataResponse<String> {
}
