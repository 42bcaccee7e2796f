/*
 * Downloads a list of chapter archives one at a time for a book or a highplan subject, unzips
 * each, imports its data.o JSON into the activity's database and reports progress in a
 * notification. Control runs entirely through messages with what 200 on the Handler. The
 * constructor posts the first message, and every download ends by posting another, whether it
 * succeeded, failed or hit a local I/O error, so only one download runs at once. Each message
 * imports the chapter named in its Bundle, if any, then takes the next ChapterInfo off
 * ChapterdownloadList and downloads or skips it. When the list is empty the job is finished.
 */
package com.elbevio.college.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.elbevio.college.R;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.entity.ChapterInfo;
import com.elbevio.college.entity.HighPlanChapterInfo;
import com.elbevio.college.entity.SubjectInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 异步下载章节资料
 * 
 */
public class AsynImageLoader_File {
	private static final String TAG = "AsynImageLoader";

	HttpUtils http;

	/**
	 * Selects, throughout the class, between the highplan paths and database calls (value 0) and
	 * the book ones (any other value).
	 */
	public int down_type = 0; // 下载类型，0为highplan，其他为books

	HttpHandler Downhandler;

	HttpHandler Downhandler_B;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A message without a Bundle only advances the queue, while one carrying BID, CID and
			// TIME first imports that chapter.
			case 200:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String BID = bundle.getString("BID");
					String CID = bundle.getString("CID");
					String time = bundle.getString("TIME");
					if (down_type == 0) {
						// Checks for the data.o that the next statement reads below
						// GET_PATH_IMAGE(), so a chapter whose archive lacked it is not imported.
						if (ImageHelp.isExsit("/highplan/" + BID + "/"
								+ CID + "/data.o")) {
							String json = FileUtil
									.readFileByLines(Constant
											.GET_PATH_IMAGE()
											+ "/highplan/"
											+ BID
											+ "/"
											+ CID + "/data.o");
							Gson gson = new Gson();
							// data.o holds JSON for one chapter. After inserting it, the chapter's
							// stored time is updated to TIME, the start date that travelled with
							// the download.
							HighPlanChapterInfo chap = gson.fromJson(
									json, HighPlanChapterInfo.class);
							act.getDBManager_Subject()
									.initHPChapter_NEW(chap);
							if (act != null) {
								act.getDBManager_Subject()
										.UpdateHighPlanChapter(CID, time);
							}
						}
					} else {
						if (ImageHelp.isExsit("/" + BID + "/" + CID
								+ "/data.o")) {
							String json = FileUtil
									.readFileByLines(Constant
											.GET_PATH_IMAGE()
											+ "/"
											+ BID
											+ "/" + CID + "/data.o");
							Gson gson = new Gson();
							ChapterInfo chap = gson.fromJson(json,
									ChapterInfo.class);
							act.getDBManager().initChapter_NEW(chap);
							if (act != null) {
								act.getDBManager().UpdateChapter(CID, time);
							}
						}
					}
				}
				// Progress counts chapters already taken off the list and is computed before the
				// next one is removed. With max 3 the bar reads 0 (0%), 1 (33%) and 2 (66%) as the
				// chapters start, and reaches 3 only in the empty-list branch.
				if (ChapterdownloadList.size() > 0) {
					setNotification(max - ChapterdownloadList.size());
					ChapterInfo task = ChapterdownloadList.remove(0);
					if (down_type == 0) {
						// A chapter already in the database is downloaded again only when
						// checkChapterTime returns false for its start date; otherwise another 200
						// message skips straight to the next chapter.
						if (act.getDBManager_Subject().checkHighPlanChapterData(
								task.getChapterId() + "")) {
							if (!act.getDBManager_Subject().checkChapterTime(
									task.getChapterId() + "",
									task.getChapterStartdate())) {
								downQuestion_HP(task.getChapterBookid() + "",
										task.getChapterId() + "",
										task.getChapterStartdate());
							} else {
								handler.sendEmptyMessage(200);
							}
						} else {
							downQuestion_HP(task.getChapterBookid() + "",
									task.getChapterId() + "",
									task.getChapterStartdate());
						}
					} else {
						if (act.getDBManager().checkChapterData(
								task.getChapterId() + "")) {
							if (!act.getDBManager().checkChapterTime(
									task.getChapterId() + "",
									task.getChapterStartdate())) {
								downQuestion_B(task.getChapterBookid() + "",
										task.getChapterId() + "",
										task.getChapterStartdate());
							} else {
								handler.sendEmptyMessage(200);
							}
						} else {
							downQuestion_B(task.getChapterBookid() + "",
									task.getChapterId() + "",
									task.getChapterStartdate());
						}
					}
				} else {
					// Once the list is exhausted, shows completion and lets the activity remove
					// this job by book id and type.
					setNotification(max);
					act.removeDownList(ID, down_type);
				}
				break;
			}
		}
	};

	// 任务队列
	public List<ChapterInfo> ChapterdownloadList;
	public int max;
	public int ID;
	public String Book_Name;

	BookStackActivity act;

	public Notification notification;
	public RemoteViews rView;
	public NotificationManager notificationManager;

	/**
	 * 依次下载章节资料，并在通知栏显示进度
	 * @param act
	 * @param CList
	 * @param type
	 */
	public AsynImageLoader_File(BookStackActivity act,
			List<ChapterInfo> CList, int type) {
		this.act = act;
		// The caller's list is kept rather than copied, and the handler removes entries from it,
		// so the list is empty when the job ends.
		ChapterdownloadList = CList;
		max = CList.size();
		// The list must not be empty. Every chapter is taken to belong to the first one's book,
		// whose id also serves as the notification id.
		ID = CList.get(0).getChapterBookid();
		down_type = type;
		// When the object is built on the Handler's looper thread, this message is handled only
		// after the constructor returns, so the name lookup and notification below are done first.
		// setNotification also copes with a null notification.
		handler.sendEmptyMessage(200);
		if (down_type == 0) {
			SubjectInfo subject = act.getDBManager_Subject()
					.getSubjectInfoByID(ID + "");
			if (subject != null) {
				Book_Name = subject.getBookName();
			}
		} else {
			BookInfo book = act.getDBManager().getBookInfoByID(ID + "");
			if (book != null) {
				Book_Name = book.getBookName();
			}
		}
		CreateNotification();
	}

	/**
	 * 创建通知栏
	 */
	public void CreateNotification() {
		if (TextUtils.isEmpty(Book_Name)) {
			Book_Name = "下载";
		}
		notificationManager = (NotificationManager) act
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		rView = new RemoteViews(act.getPackageName(),
				R.layout.notification_down_mod);
		notification.contentView = rView;
		notification.contentView.setProgressBar(R.id.pb_noti_pro, max, 0,
				false);
		notification.contentView.setTextViewText(R.id.tv_noti_name, Book_Name);
		notification.contentView.setTextViewText(R.id.tv_noti_pro, "0%");
		PendingIntent contentIntent = PendingIntent.getActivity(act, 0,
				new Intent(), 0);
		notification.contentIntent = contentIntent;
		// Using the book id as the notification id gives each book its own notification and lets
		// later updates replace it.
		notificationManager.notify(ID, notification);
	}

	/**
	 * 更改通知栏上的进度条
	 * 
	 * @param pro
	 */
	public void setNotification(int pro) {
		// Clamps pro to max, then computes an integer percent: 2 of 3 gives 66. When max is 0 the
		// text shows 0% instead of dividing by zero.
		if (pro > max) {
			pro = max;
		}
		int bl = 0;
		if (max != 0) {
			bl = pro * 100 / max;
		}
		if (notification != null) {
			notification.contentView.setProgressBar(R.id.pb_noti_pro, max,
					pro, false);
			notification.contentView.setTextViewText(R.id.tv_noti_pro,
					bl + "%");
			if (pro == max) {
				notification.contentView
						.setTextViewText(R.id.tv_noti_pro, "完成");
			}
			notificationManager.notify(ID, notification);
		}
	}

	/**
	 * 下载books章节资料
	 * 
	 * @param CID
	 */
	public void downQuestion_B(final String BID, final String CID,
			final String time) {
		// Makes the BID/CID directory, which also creates BID for the archive, and an empty
		// archive file, replacing any earlier one so the download starts from scratch.
		try {
			File file = new File(Constant.GET_PATH_DATA() + "/" + BID
					+ "/", CID + ".zip");
			if (!file.exists()) {
				String dir = Constant.GET_PATH_DATA() + "/" + BID + "/"
						+ CID;
				File dir_file = new File(dir);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				file.createNewFile();
			} else {
				// 如果存在，则删除
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			// A local file error skips this chapter, and the queue still advances.
			handler.sendEmptyMessage(200);
			e.printStackTrace();
			return;
		}
		if (http == null) {
			http = new HttpUtils();
		}

		// Uses no resume and no renaming, so the server file is written to exactly the archive
		// path prepared above.
		Downhandler_B = http.download(Constant.SERVER_DOWNLOAD + "/books/"
				+ BID + "/" + CID + ".zip", Constant.GET_PATH_DATA() + "/"
				+ BID + "/" + CID + ".zip", false, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						try {
							// Unpacks under GET_PATH_IMAGE(), where the handler looks for data.o.
							// This books variant sends the Bundle either way and leaves that check
							// to the handler.
							FileUtil.unZipFiles(Constant.GET_PATH_DATA()
									+ "/" + BID + "/" + CID + ".zip",
									Constant.GET_PATH_IMAGE() + "/" + BID
											+ "/" + CID);

							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("BID", BID);
							bundle.putString("CID", CID);
							bundle.putString("TIME", time);
							msg.setData(bundle);
							msg.what = 200;
							handler.sendMessage(msg);
						} catch (IOException e) {
							handler.sendEmptyMessage(200);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(200);
						error.printStackTrace();
					}
				});
	}

	/**
	 * 下载highplan章节资料
	 * 
	 * @param CID
	 */
	public void downQuestion_HP(final String BID, final String CID,
			final String time) {
		try {
			File file = new File(Constant.GET_PATH_DATA()
					+ "/highplan/" + BID + "/", CID + ".zip");
			if (!file.exists()) {
				String dir = Constant.GET_PATH_DATA() + "/highplan/" + BID
						+ "/" + CID;
				File dir_file = new File(dir);
				if (!dir_file.exists()) {
					dir_file.mkdirs();
				}
				file.createNewFile();
			} else {
				// 如果存在，则删除
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			handler.sendEmptyMessage(200);
			e.printStackTrace();
			return;
		}
		if (http == null) {
			http = new HttpUtils();
		}
		Downhandler = http.download(Constant.SERVER_DOWNLOAD
				+ "/highplan/" + BID + "/" + CID + ".zip", Constant
				.GET_PATH_DATA() + "/highplan/" + BID + "/" + CID + ".zip",
				false, false, new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						try {
							FileUtil.unZipFiles(Constant.GET_PATH_DATA()
									+ "/highplan/" + BID + "/" + CID + ".zip",
									Constant.GET_PATH_IMAGE() + "/highplan/"
											+ BID + "/" + CID);

							// Unlike the books variant, only an archive that yielded data.o sends
							// a Bundle; otherwise the queue simply advances.
							if (ImageHelp.isExsit("/highplan/" + BID + "/"
									+ CID + "/data.o")) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("BID", BID);
								bundle.putString("CID", CID);
								bundle.putString("TIME", time);
								msg.setData(bundle);
								msg.what = 200;
								handler.sendMessage(msg);
							} else {
								// 继续下载下一章
								handler.sendEmptyMessage(200);
							}

							Downhandler.cancel();
						} catch (IOException e) {
							handler.sendEmptyMessage(200);
							Downhandler.cancel();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(200);
						Downhandler.cancel();
						error.printStackTrace();
					}
				});
	}
}
