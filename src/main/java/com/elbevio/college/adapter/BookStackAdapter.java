/*
 * Lays books out as a shelf grid with three books to each list row, so row p shows books p*3,
 * p*3+1 and p*3+2 from bookList. Each book slot is a pair of TextViews: one shows the book name
 * and the image from getBookImage, and the other is the click target, tagged with the book's
 * index. That click target also shows a hint drawable when getBookIsExsit is 0 and the book's id
 * is not in downloadList. Images are loaded through AsynImageLoader with book_demo as the default
 * and the activity's network info.
 */
package com.elbevio.college.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.system.AsynImageLoader;
import com.elbevio.college.system.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BookStackAdapter extends BaseAdapter {
	private BookStackActivity act;
	private LayoutInflater inflater;
	public List<BookInfo> bookList;
	/**
	 * Book ids as strings. A book whose id appears here gets no hint drawable, even when
	 * getBookIsExsit is 0.
	 */
	public List<String> downloadList;
	/**
	 * One listener is shared by every click slot, so a slot is told apart only by the index stored
	 * in its tag.
	 */
	View.OnClickListener itemListener;
	/**
	 * One drawable instance is shared by every slot that shows the hint, and its bounds are set
	 * once in the constructor.
	 */
	private Drawable mDrawable;
	private DecimalFormat format;
	AsynImageLoader ail;

	public BookStackAdapter(BookStackActivity act, List<BookInfo> bookList,
			View.OnClickListener itemListener, List<String> downloadList) {
		this.act = act;
		this.bookList = bookList;
		this.downloadList = downloadList;
		ail = new AsynImageLoader();
		inflater = LayoutInflater.from(this.act);
		format = new DecimalFormat(",###");
		if (mDrawable == null)
			mDrawable = act.getResources().getDrawable(R.drawable.book_hint);

		this.itemListener = itemListener;
		// Bounds are 75 x 25 dp converted to pixels. setCompoundDrawables draws with the bounds
		// already set on the drawable, so these must be in place before any slot uses it.
		mDrawable.setBounds(0, 0, DensityUtil.dip2px(act, 75),
				DensityUtil.dip2px(act, 25));

	}

	@Override
	public int getCount() {
		// Rows are size/3 + 1 by integer division. 7 books give 3 rows, the last holding one book.
		// 6 books also give 3 rows, and in the last one every slot stays hidden.
		return bookList != null ? bookList.size() / 3 + 1 : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {

		ViewHolder viewHolder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.bookstack_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rl_main = (RelativeLayout) convertview
					.findViewById(R.id.rl_bookstack_item_main);

			viewHolder.tv_bookImage_1 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_1);
			viewHolder.tv_bookImage_2 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_2);
			viewHolder.tv_bookImage_3 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_3);
			viewHolder.tv_bookImage_1_1 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_1_1);
			// Listeners are attached only when a row is first inflated, and recycled rows keep
			// them.
			viewHolder.tv_bookImage_1_1.setOnClickListener(itemListener);
			viewHolder.tv_bookImage_2_2 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_2_2);
			viewHolder.tv_bookImage_2_2.setOnClickListener(itemListener);
			viewHolder.tv_bookImage_3_3 = (TextView) convertview
					.findViewById(R.id.tv_bookimage_3_3);
			viewHolder.tv_bookImage_3_3.setOnClickListener(itemListener);

			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}

		// Only the first row gets 30 dp of top padding. Other rows reset it to zero because a
		// recycled view may once have been row 0.
		if (position == 0) {
			viewHolder.rl_main.setPadding(0, DensityUtil.dip2px(act, 30), 0, 0);
		} else {
			viewHolder.rl_main.setPadding(0, 0, 0, 0);
		}

		// Each slot is hidden and its hint cleared first, then shown again only if a book exists
		// for it. This keeps a recycled row from showing books from its previous position.
		for (int j = 0; j < 3; j++) {
			switch (j) {
			case 0:
				viewHolder.tv_bookImage_1.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_1_1.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_1_1.setCompoundDrawables(null, null,
						null, null);
				break;

			case 1:
				viewHolder.tv_bookImage_2.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_2_2.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_2_2.setCompoundDrawables(null, null,
						null, null);
				break;

			case 2:
				viewHolder.tv_bookImage_3.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_3_3.setVisibility(View.INVISIBLE);
				viewHolder.tv_bookImage_3_3.setCompoundDrawables(null, null,
						null, null);
				break;
			default:
				break;
			}

			// The book index for row 2, slot 1 is 2*3+1 = 7. Slots past the end of bookList stay
			// hidden.
			if (position * 3 + j < bookList.size()) {
				BookInfo book = bookList.get(position * 3 + j);

				switch (j) {
				case 0:
					viewHolder.tv_bookImage_1.setVisibility(View.VISIBLE);
					viewHolder.tv_bookImage_1_1.setVisibility(View.VISIBLE);
					// The tag stores the book's index in bookList for the shared click listener to
					// read.
					viewHolder.tv_bookImage_1_1.setTag(position * 3 + j);
					viewHolder.tv_bookImage_1.setText(book.getBookName());
					
					
					// Because the hint was cleared above, it appears only when both conditions
					// hold for the current book.
					if (book.getBookIsExsit() == 0
							&& !downloadList.contains(book.getBookId()
									.toString())) {
						viewHolder.tv_bookImage_1_1.setCompoundDrawables(null,
								null, null, mDrawable);
					}
					ail.showImageAsyn(viewHolder.tv_bookImage_1,
							book.getBookImage(), R.drawable.book_demo, act.getNetWorkInfo());

					break;

				case 1:
					viewHolder.tv_bookImage_2.setVisibility(View.VISIBLE);
					viewHolder.tv_bookImage_2_2.setVisibility(View.VISIBLE);
					viewHolder.tv_bookImage_2_2.setTag(position * 3 + j);
					viewHolder.tv_bookImage_2.setText(book.getBookName());
					
					if (book.getBookIsExsit() == 0
							&& !downloadList.contains(book.getBookId()
									.toString())) {
						viewHolder.tv_bookImage_2_2.setCompoundDrawables(null,
								null, null, mDrawable);
					}

					ail.showImageAsyn(viewHolder.tv_bookImage_2,
							book.getBookImage(), R.drawable.book_demo, act.getNetWorkInfo());

					break;

				case 2:
					viewHolder.tv_bookImage_3.setVisibility(View.VISIBLE);
					viewHolder.tv_bookImage_3_3.setVisibility(View.VISIBLE);
					viewHolder.tv_bookImage_3_3.setTag(position * 3 + j);
					viewHolder.tv_bookImage_3.setText(book.getBookName());
					
					if (book.getBookIsExsit() == 0
							&& !downloadList.contains(book.getBookId()
									.toString())) {
						viewHolder.tv_bookImage_3_3.setCompoundDrawables(null,
								null, null, mDrawable);
					}

					
					ail.showImageAsyn(viewHolder.tv_bookImage_3,
							book.getBookImage(), R.drawable.book_demo, act.getNetWorkInfo());

					break;

				default:
					break;
				}
			}
		}
		return convertview;
	}

	private class ViewHolder {
		private RelativeLayout rl_main;
		private TextView tv_bookImage_1;
		private TextView tv_bookImage_2;
		private TextView tv_bookImage_3;
		private TextView tv_bookImage_1_1;
		private TextView tv_bookImage_2_2;
		private TextView tv_bookImage_3_3;
	}

}
