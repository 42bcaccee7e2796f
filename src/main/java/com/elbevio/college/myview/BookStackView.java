/*
 * Shows the book-stack list, lets the user download a book's zip, and opens the chapter screen for
 * a book whose files are present. A row tap goes through itemListener. If the book's files exist
 * but the database has no data for it yet, InitBookDataTask (or the equivalent runnable) loads
 * data.o into the database before opening the chapter screen. If the files are missing,
 * showDownload asks for confirmation, fetches and unzips the archive, and marks the book as
 * present. downloadList holds the ids of downloads in progress and is shared with the adapter.
 */
package com.elbevio.college.myview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.elbevio.college.R;
import com.elbevio.college.adapter.BookStackAdapter;
import com.elbevio.college.book.BookStackActivity;
import com.elbevio.college.book.ChapterActivity;
import com.elbevio.college.entity.BookInfo;
import com.elbevio.college.system.Constant;
import com.elbevio.college.system.DataManager;
import com.elbevio.college.system.DensityUtil;
import com.elbevio.college.system.DownLoaderTask;
import com.elbevio.college.system.FileUtil;
import com.elbevio.college.system.ImageHelp;
import com.elbevio.college.system.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inflated layout and the state shared by the click handlers, the download callbacks and
 * the init task; every one of them uses the owning BookStackActivity's dialogs and database
 * manager.
 */
public class BookStackView {
    /**
     * Loaded lazily on first use and then reused for every row, so changing a bounds call changes
     * the drawable on all rows that show it.
     */
    private Drawable mDrawable, mDrawable_BG;
    /**
     * Must be the concrete BookStackActivity, not a plain Context, because the code reads its
     * myDialog, progressDialog and getDBManager.
     */
    private BookStackActivity context = null;
    private LayoutInflater inflater;
    private View mainView;
    private LinearLayout ll_error;
    /**
     * Stays null after the one-argument constructor until setBooks or updateView assigns it, so
     * row clicks assume one of those ran first.
     */
    private List<BookInfo> books;
    private ListView lv_books;
    private TextView tv_try_again;
    BookStackAdapter bookStackAdapter;
    /**
     * A book id is added when a download is confirmed and removed on success or failure; the same
     * list object goes to the adapter, so both see in-progress downloads.
     */
    public List<String> downloadList;

    InitBookDataTask initBookDataTask;

    public List<DownLoaderTask> downTasks;

    /**
     * Leaves books null, so the adapter is created with a null list until updateView supplies one.
     */
    public BookStackView(BookStackActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(R.layout.bookstack_main, null);
        downloadList = new ArrayList<String>();
        initView();
    }

    public BookStackView(BookStackActivity context, List<BookInfo> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
        downloadList = new ArrayList<String>();
        mainView = inflater.inflate(R.layout.bookstack_main, null);
        initView();
    }

    /**
     * The constructors always inflate mainView, so the null branch only matters if the field is
     * cleared later.
     */
    public View getView() {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.bookstack_main, null);
        }
        return mainView;
    }

    /**
     * Replaces only this field, not the adapter's bookList, and triggers no redraw; updateView
     * does all three.
     */
    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }

    private void initView() {
        ll_error = (LinearLayout) mainView.findViewById(R.id.ll_stack_error);
        tv_try_again = (TextView) mainView.findViewById(R.id.tv_try_again);
        lv_books = (ListView) mainView.findViewById(R.id.lv_books);
        // itemListener is a field initializer, which Java runs before the constructor body, so it
        // is already non-null when handed to the adapter here.
        bookStackAdapter = new BookStackAdapter(context, books, itemListener, downloadList);
        lv_books.setAdapter(bookStackAdapter);
    }

    public void setTvAgainLis(View.OnClickListener lis) {
        tv_try_again.setOnClickListener(lis);
    }

    public void showNull() {
        ll_error.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps both this view's and the adapter's list references so that click indexes and displayed
     * rows refer to the same list.
     */
    public void updateView(List<BookInfo> bs) {
        ll_error.setVisibility(View.GONE);
        books = bs;
        bookStackAdapter.bookList = books;
        bookStackAdapter.notifyDataSetChanged();
    }

    /**
     * The clicked view's tag must be an Integer position into books; the handler branches on the
     * book's download flag and then on whether the database already holds its data.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            final int index = (Integer) arg0.getTag();
            // A flag of 0 means the archive is not on disk; any other value sends the tap toward
            // opening the book.
            if (books.get(index).getBookIsExsit() != 0) {
                // Files are present but the database lacks this book, so its data is loaded in the
                // background first and the chapter screen opens afterwards.
                if (!context.getDBManager().checkBookData(
                        books.get(index).getBookId().toString())) {
                    initBookDataTask = new InitBookDataTask();
                    initBookDataTask.execute(books.get(index).getBookId().toString());
                } else {
                    // The click count is incremented and persisted before the chapter screen
                    // starts.
                    UserManager.getInstance(context).getSR()
                            .bookClicksAdd(books.get(index).getBookId().toString());
                    UserManager.getInstance(context).SaveSR();
                    Intent intent = new Intent();
                    intent.setClass(context, ChapterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BOOK_ID", books.get(index).getBookId().toString());
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            } else {
                // book not downloaded yet: offer the download unless it is already running
                TextView tv = (TextView) arg0;
                if (!downloadList.contains(books.get(index).getBookId().toString())) {
                    showDownload(tv, index);
                }
            }
        }
    };

    public void showDownload(final TextView tv, final int index) {
        // the book tapped, kept for the callbacks even if updateView replaces the list meanwhile
        final BookInfo book = books.get(index);
        // The same activity-wide dialog is refilled on each call, so the listeners set here
        // replace those from any earlier book.
        context.myDialog.setContentView(R.layout.dialog);
        context.myDialog.setLeft("立刻下载", new View.OnClickListener() {
        
            @Override
            public void onClick(View arg0) {
                // Checked again because the dialog can be confirmed after another download of the
                // same id has started; without it two downloads would write to one zip file.
                if (!downloadList.contains(book.getBookId().toString())) {
                    downloadList.add(book.getBookId().toString());
                    if (mDrawable_BG == null) {
                        mDrawable_BG = context.getResources().getDrawable(R.drawable.book_dome_down);
                    }
                    // The waiting background is sized 75 by 100 dp, converted to pixels for the
                    // screen density.
                    mDrawable_BG.setBounds(0, 0, DensityUtil.dip2px(context, 75),DensityUtil.dip2px(context, 100));
                    tv.setCompoundDrawables(null, null, null, null);
                    tv.setBackgroundDrawable(mDrawable_BG);
                    tv.setText("等待中..");
                    try {
                        File file = new File(Constant.GET_PATH_DATA(), book.getBookId() + ".zip");
                        // Either branch leaves an empty file at the target path, so the download
                        // starts from zero bytes rather than from stale content.
                        if (file.exists() == false) {
                            String dir = Constant.GET_PATH_DATA();
                            File dir_file = new File(dir);
                            if (dir_file.exists() == false) {
                                dir_file.mkdirs();
                            }
                            file.createNewFile();
                        } else {
                            file.delete();
                            file.createNewFile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
    
                    // The archive is saved as <id>.zip in the data directory and later unzipped
                    // into a folder named by the id under the image directory.
                    HttpUtils http = new HttpUtils();
                    http.download("http://books.cdn.example/upload/" + book.getBookId() + ".zip",
                            Constant.GET_PATH_DATA() + "/" + book.getBookId() + ".zip",
                            true, true, new RequestCallBack<File>() {
                                        @Override
                                        public void onStart() {
                                            tv.setText("等待中..");
                                        }
    
                                        @Override
                                        public void onLoading(long total, long current,
                                                    boolean isUploading) {
                                            // Percent is current divided by one hundredth of
                                            // total; for example total 250000 and current 125000
                                            // give 125000 / 2500 = 50, shown as "50%". The
                                            // total/100 > 0 test avoids division by zero when
                                            // total is below 100.
                                            if (total / 100 > 0 && current > 0) {
                                                tv.setText(String.valueOf(current / (total / 100))
                                                            + "%");
                                            }
                                            // Once all bytes have arrived, the label switches to
                                            // the unpacking text until onSuccess finishes.
                                            if (current == total) {
                                                tv.setText("加载中..");
                                            }
                                        }
    
                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            tv.setText("加载中..");                                           
                                            downloadList.remove(book.getBookId()
                                                        .toString());
                                            try {
                                                FileUtil.unZipFiles(Constant.GET_PATH_DATA() + "/"
                                                            + book.getBookId()
                                                            + ".zip", Constant.GET_PATH_IMAGE() + "/"
                                                            + book.getBookId());
                                                tv.setCompoundDrawables(null, null, null, null);
                                                tv.setBackgroundColor(Color.parseColor("#00000000"));
                                                tv.setText("");
                                                // The flag is set both in the database and on the
                                                // captured BookInfo, so the next tap on this row
                                                // takes the open path without reloading the list.
                                                DataManager dm = new DataManager(context);
                                                dm.SetBookIsExsit(book.getBookId()
                                                            .toString(), "1");
                                                book.setBookIsExsit(1);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                tv.setText("");
                                                tv.setBackgroundColor(Color.parseColor("#00000000"));
                                                downloadList.remove(book.getBookId()
                                                            .toString());
                                                if (mDrawable == null) {
                                                    mDrawable = context.getResources().getDrawable(
                                                                R.drawable.book_hint);
                                                }
                                                mDrawable.setBounds(0, 0, DensityUtil.dip2px(
                                                            context, 75), DensityUtil.dip2px(
                                                            context, 25));
                                                tv.setCompoundDrawables(null, null, null, mDrawable);
                                            }
                                        }
    
                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            tv.setText("");
                                            Toast.makeText(context, "下载异常，请检验网络！",Toast.LENGTH_LONG).show();
                                            downloadList.remove(book.getBookId()
                                                        .toString());
                                            if (mDrawable == null) {
                                                mDrawable = context.getResources().getDrawable(
                                                            R.drawable.book_hint);
                                            }
                                            tv.setBackgroundColor(Color.parseColor("#00000000"));
                                            mDrawable.setBounds(0, 0, DensityUtil.dip2px(context,
                                                        75), DensityUtil.dip2px(context, 25));
                                            tv.setCompoundDrawables(null, null, null, mDrawable);
                                            error.printStackTrace();
                                        }
                                    });
                }
                // The dialog closes whether or not a new download was started.
                context.myDialog.dismiss();
            }
        });
        context.myDialog.setright("以后再说", new View.OnClickListener() {
        
            @Override
            public void onClick(View arg0) {
                context.myDialog.dismiss();
            }
        });
        
        context.myDialog.setContent("是否免费下载本书？可离线使用！");
        context.myDialog.show();
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground parses
     * data.o as JSON into a BookInfo and stores it through the database manager. onPostExecute
     * checks the file again and opens the chapter screen with the id under "BOOK_ID". The Message
     * result is always null.
     */
    private class InitBookDataTask extends AsyncTask<String, String, Message> {
        String id;

        @Override
        protected void onPreExecute() {
            // Any progress dialog still showing is closed first, so at most one is held in
            // context.progressDialog.
            if (context.progressDialog != null) {
                context.progressDialog.dismiss();
                context.progressDialog = null;
            }
            context.progressDialog = ProgressDialog.show(context, "",
                    "首次进入本书,数据初始化,请耐心等待...", true);
            context.progressDialog.setCancelable(false);
        }

        @Override
        protected Message doInBackground(String... arg0) {
            id = arg0[0];
            // data.o is the book descriptor that the unzip step places under
            // GET_PATH_IMAGE()/<id>.
            if (ImageHelp.isExsit("/" + id + "/data.o")) {
                String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE() + "/" + id
                            + "/data.o");
                Gson gson = new Gson();
                BookInfo bookInfo = gson.fromJson(json, BookInfo.class);
                context.getDBManager().InitBookInfo(bookInfo);
            } else {
                // Without a descriptor the stored flag goes back to 0, so a later list load treats
                // the book as not downloaded.
                context.getDBManager().SetBookIsExsit(id, "0");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Message msg) {
            if (context.progressDialog != null) {
                context.progressDialog.dismiss();
                context.progressDialog = null;
            }
            if (ImageHelp.isExsit("/" + id + "/data.o")) {
                Intent intent = new Intent();
                intent.setClass(context, ChapterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BOOK_ID", id);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else {
                context.getDBManager().SetBookIsExsit(id, "0");
            }
        }
    }

    /**
     * The id the runnable works on; it must be assigned before the runnable runs, because run
     * copies it at the start.
     */
    String ID_TEM = "";

    /**
     * Performs in a single run the same load, dialog dismissal and open-or-reset steps that
     * InitBookDataTask splits across its three phases.
     */
    public Runnable runnable = new Runnable() {
        // 将要执行的操作写在线程对象的run方法当中
        public void run() {
            final String id = ID_TEM;
            if (ImageHelp.isExsit("/" + id + "/data.o")) {
                String json = FileUtil.readFileByLines(Constant.GET_PATH_IMAGE() + "/" + id
                            + "/data.o");
                Gson gson = new Gson();
                BookInfo bookInfo = gson.fromJson(json, BookInfo.class);
                context.getDBManager().InitBookInfo(bookInfo);
            } else {
                context.getDBManager().SetBookIsExsit(id, "0");
            }

            if (context.progressDialog != null) {
                context.progressDialog.dismiss();
                context.progressDialog = null;
            }

            if (ImageHelp.isExsit("/" + id + "/data.o")) {
                Intent intent = new Intent();
                intent.setClass(context, ChapterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BOOK_ID", id);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else {
                context.getDBManager().SetBookIsExsit(id, "0");
            }
        }
    };

    /**
     * Each row fades in over 50 ms while sliding down from one of its own heights above into place
     * over 2000 ms. The 0.5 delay starts each following row half the animation's duration after
     * the previous one. The controller is only set on the list here and runs when the list next
     * lays out its children.
     */
    public void setListView() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(2000);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        lv_books.setLayoutAnimation(controller);
    }
}
