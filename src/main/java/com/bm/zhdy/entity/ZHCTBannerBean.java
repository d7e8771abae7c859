/*
 * Maps a JSON response that carries an int status, a message and a list of banner entries, with
 * each entry's fields kept as Strings.
 */
package com.bm.zhdy.entity;

import java.util.List;

public class ZHCTBannerBean {

	public int status;
	public String msg;

	/**
	 * The list is null until a parser fills it, so callers should check it before iterating.
	 */
	public List<Data> data;

	public static class Data {
		/**advertId*/public String advertId;
		/**advertType*/public String advertType;
		/**advertName*/public String advertName;
		/**advertImage*/public String advertImage;
		/**advertContent*/public String advertContent;
		/**linkUrl*/public String linkUrl;
		/**linkType*/public String linkType;
		/**isSelf*/public String isSelf;
		/**publishDate*/public String publishDate;
		/**sortNumber*/public String sortNumber;
		/**createDate*/public String createDate;
		/**deleteFlag*/public String deleteFlag;
	}


}
