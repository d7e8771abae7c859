/*
 * Serializable news item with a title, subtitle, brief, post time, author, link and image string,
 * plus int id, column and click counts, all through plain accessors.
 */
package com.bm.zhdy.entity;

public class NewsInfo extends BaseBean {
	private String NewsTitle;
	private String SubNewsTitle;
	private String NewsBrief;
	private String PostTime;
	private String Author;
	private String WapLink;
	/**
	 * NewsID, ColumnID and Clicks are primitive ints, so an item never filled in reads 0 for each
	 * rather than null.
	 */
	private int NewsID;
	private int ColumnID;
	private int Clicks;
	private String NewsImages;

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getSubNewsTitle() {
		return SubNewsTitle;
	}

	public void setSubNewsTitle(String subNewsTitle) {
		SubNewsTitle = subNewsTitle;
	}

	public String getNewsBrief() {
		return NewsBrief;
	}

	public void setNewsBrief(String newsBrief) {
		NewsBrief = newsBrief;
	}

	public String getPostTime() {
		return PostTime;
	}

	public void setPostTime(String postTime) {
		PostTime = postTime;
	}

	public String getNewsImages() {
		return NewsImages;
	}

	public void setNewsImages(String newsImages) {
		NewsImages = newsImages;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}
	public String getWapLink() {
		return WapLink;
	}

	public void setWapLink(String wapLink) {
		WapLink = wapLink;
	}

	public int getNewsID() {
		return NewsID;
	}

	/**
	 * Lower-case parameter names differ from the capitalized fields only by case, so the
	 * assignments reach the fields without this.
	 */
	public void setNewsID(int newsId) {
		NewsID = newsId;
	}

	public int getColumnID() {
		return ColumnID;
	}

	public void setColumnID(int columnId) {
		ColumnID = columnId;
	}

	public int getClicks() {
		return Clicks;
	}

	public void setClicks(int clicks) {
		Clicks = clicks;
	}
}
