/*
 * Binds NewsInfo entries to a single item_news row layout that holds several alternative
 * arrangements, picking one by how many image URLs the entry's pipe-separated image string
 * contains. With no images the row is text only, either as a compact title-and-date form or as a
 * title, author and date form; with one or two images a single picture is loaded with Glide; with
 * three or more the first three go to a NewsImageGridAdapter inside a MyGridView. Because rows are
 * recycled, the branches explicitly show and hide the parts of each arrangement instead of relying
 * on the state a previous entry left.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.NewsInfo;
import com.bm.zhdy.view.MyGridView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<NewsInfo> list;
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call.
	 */
	private NewsListViewHolder vh;
	
	public NewsListAdapter(Context mContext, List<NewsInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			vh = new NewsListViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_news, null);
			vh.iv_item_news = (ImageView) convertView.findViewById(R.id.iv_item_news);
			vh.iv_item_news2 = (ImageView) convertView.findViewById(R.id.iv_item_news2);
			vh.iv_news3 = (ImageView) convertView.findViewById(R.id.iv_news3);
			vh.iv_news4 = (ImageView) convertView.findViewById(R.id.iv_news4);
			vh.iv_item_news2 = (ImageView) convertView.findViewById(R.id.iv_item_news2);
			vh.tv_title_itemnews = (TextView) convertView.findViewById(R.id.tv_title_itemnews);
			
			vh.tv_time_itemnews = (TextView) convertView.findViewById(R.id.tv_time_itemnews);
			vh.tv_time_itemnews2 = (TextView) convertView.findViewById(R.id.tv_time_itemnews2);
			vh.rl_item_news = (RelativeLayout) convertView.findViewById(R.id.rl_item_news);
			vh.rl_item_news2 = (RelativeLayout) convertView.findViewById(R.id.rl_item_news2);
			vh.tv_time_itemnews_from = (TextView) convertView.findViewById(R.id.tv_time_itemnews_from);
			vh.tv_time_itemnews_from2 = (TextView) convertView.findViewById(R.id.tv_time_itemnews_from2);
			
			
			vh.gv_item_news = (MyGridView) convertView.findViewById(R.id.gv_item_news);
			vh.tv_time_itemnews_time3 = (TextView) convertView.findViewById(R.id.tv_time_itemnews_time3);
			vh.ll_news1 = (LinearLayout) convertView.findViewById(R.id.ll_news1);
			vh.ll_news2 = (RelativeLayout) convertView.findViewById(R.id.ll_news2);
			vh.tv_title_itemnews_title = (TextView)convertView.findViewById(R.id.tv_title_itemnews_title);
			
			convertView.setTag(vh);
		} else {
			vh = (NewsListViewHolder) convertView.getTag();
		}
		
		// Keeps the grid from taking focus, since a focusable child inside a list row stops the
		// row itself from receiving item clicks.
		vh.gv_item_news.setFocusable(false);
		
		NewsInfo news = list.get(position);
		
		// A null or empty image string selects the text-only arrangement; for example
		// "a.jpg|b.jpg" splits into two pieces and takes the single-picture branch instead.
		String ima = news.getNewsImages();
		if (ima == null || ima.equals("")) {
			
			vh.iv_news3.setVisibility(View.GONE);
			vh.iv_news4.setVisibility(View.VISIBLE);
			vh.tv_time_itemnews_from2.setVisibility(View.VISIBLE);
			vh.tv_time_itemnews2.setVisibility(View.VISIBLE);
			vh.tv_time_itemnews_from.setVisibility(View.GONE);
			vh.tv_time_itemnews.setVisibility(View.GONE);
			vh.gv_item_news.setVisibility(View.GONE);
			vh.rl_item_news.setVisibility(View.GONE);
			vh.rl_item_news2.setVisibility(View.GONE);
			
			// Caps the author field's width at ten ems.
			vh.tv_time_itemnews_from2.setMaxEms(10);
			vh.tv_time_itemnews_from2.setText(news.getAuthor());
			// A missing author leaves the icon INVISIBLE rather than GONE, so it still takes up
			// its space in the row.
			if (news.getAuthor()==null||news.getAuthor().equals("")) {
				vh.iv_news4.setVisibility(View.INVISIBLE);
			}
			// The compact arrangement is chosen only when the title has fewer than nine characters
			// and there is no author; the test needs getNewsTitle to be non-null.
			if (news.getNewsTitle().toString().length()<9&&(news.getAuthor()==null||news.getAuthor().equals("")))
			{
				vh.ll_news1.setVisibility(View.GONE);
				vh.ll_news2.setVisibility(View.VISIBLE);
				vh.tv_title_itemnews_title.setText(news.getNewsTitle());
				// Only the first ten characters of the post time are shown, so a
				// nineteen-character value shows its first ten; a value shorter than ten makes
				// substring throw StringIndexOutOfBoundsException.
				vh.tv_time_itemnews_time3.setText(news.getPostTime().substring(0, 10));
			}else{
				vh.ll_news1.setVisibility(View.VISIBLE);
				vh.ll_news2.setVisibility(View.GONE);
				vh.tv_time_itemnews2.setText(news.getPostTime().substring(0, 10));
			}
			
		}
		else {
			// The pipe is escaped because split takes a regular expression; split also drops
			// trailing empty pieces, so "a.jpg|b.jpg|" counts as two images.
			String[] images = ima.split("\\|");
			//隐藏第四种布局
			vh.tv_time_itemnews_from2.setVisibility(View.GONE);
			vh.tv_time_itemnews2.setVisibility(View.GONE);
			vh.iv_news4.setVisibility(View.GONE);
			vh.ll_news1.setVisibility(View.VISIBLE);
			vh.ll_news2.setVisibility(View.GONE);
			
			if (images.length == 1) {
				vh.iv_news3.setVisibility(View.VISIBLE);
				vh.gv_item_news.setVisibility(View.GONE);
				boolean flag = new Random().nextBoolean();
				
				vh.rl_item_news.setVisibility(View.GONE);
				vh.rl_item_news2.setVisibility(View.VISIBLE);
				vh.iv_item_news.setVisibility(View.GONE);
				vh.iv_item_news2.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews_from.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews.setText(news.getPostTime().substring(0, 10));
				vh.tv_time_itemnews_from.setText(news.getAuthor());
				// With a single image the first split piece is the URL, so a trailing separator is not loaded.
				Glide.with(mContext).load(images[0]).placeholder(R.mipmap.pic_d).error(R.mipmap.pic_d).into(vh.iv_item_news2);
			}
			else if (images.length == 2) {
				// Only the first of the two images is shown; this branch differs from the
				// single-image one just in its placeholder and error drawable.
				vh.iv_news3.setVisibility(View.VISIBLE);
				vh.gv_item_news.setVisibility(View.GONE);
				String img = images[0];
				
				boolean flag = new Random().nextBoolean();
				
				vh.rl_item_news.setVisibility(View.GONE);
				vh.rl_item_news2.setVisibility(View.VISIBLE);
				vh.iv_item_news.setVisibility(View.GONE);
				vh.iv_item_news2.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews_from.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews.setText(news.getPostTime().substring(0, 10));
				vh.tv_time_itemnews_from.setText(news.getAuthor());
				Glide.with(mContext).load(img).placeholder(R.mipmap.pic_erro1).error(R.mipmap.pic_erro1).into(vh.iv_item_news2);
			}
			else if (images.length >= 3) {
				// Pieces beyond the third are ignored, so four pieces give the grid pieces 0, 1
				// and 2; a new grid adapter is built on each bind, so a recycled row never keeps
				// the previous entry's pictures.
				vh.iv_news3.setVisibility(View.VISIBLE);
				vh.gv_item_news.setVisibility(View.VISIBLE);
				vh.rl_item_news.setVisibility(View.GONE);
				vh.rl_item_news2.setVisibility(View.GONE);
				
				vh.tv_time_itemnews_from.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews.setVisibility(View.VISIBLE);
				vh.tv_time_itemnews_from.setMaxEms(10);
				vh.tv_time_itemnews_from.setText(news.getAuthor());
				List<String> gridimages = new ArrayList<String>();
				gridimages.add(images[0]);
				gridimages.add(images[1]);
				gridimages.add(images[2]);
				NewsImageGridAdapter adapter = new NewsImageGridAdapter(
						mContext, gridimages);
				vh.gv_item_news.setAdapter(adapter);
			}
			// Runs for every image case; for three or more images this is the only place the date
			// is written.
			vh.tv_time_itemnews.setText(news.getPostTime().substring(0, 10));
		}
		
		// The title is written in every arrangement, including the compact one, which also shows
		// it in its own title field.
		vh.tv_title_itemnews.setText(news.getNewsTitle());
		return convertView;
		
	}
	
	/**
	 * Holds the views of all arrangements, looked up once per inflated row and reused through the
	 * tag.
	 */
	private class NewsListViewHolder {
		
		private ImageView iv_item_news,iv_news3,iv_news4;
		
		private ImageView iv_item_news2;
		
		private TextView tv_title_itemnews,tv_title_itemnews_title;
		
		private TextView tv_time_itemnews, tv_time_itemnews2;
		
		private TextView tv_time_itemnews_from,tv_time_itemnews_time3;
		
		private TextView tv_time_itemnews_from2;
		
		private MyGridView gv_item_news;
		
		private RelativeLayout rl_item_news, rl_item_news2;
		
		private LinearLayout ll_news1;
		private RelativeLayout ll_news2;
	}
}
