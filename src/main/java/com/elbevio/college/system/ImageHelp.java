/*
 * Loads images from the directory given by Constant.GET_PATH_IMAGE(), downsamples or recompresses
 * them, and saves byte arrays or bitmaps back under that directory. It also renders tagged content
 * strings into text views: a string is split on SPLIT_A into segments, each segment on SPLIT_B
 * into a tag and a body, and the tag picks a renderer that appends an image, a formula image,
 * styled text or plain text. Inline image sizes come from static state that setW fills in (screen
 * width in wigth_tem, density, an optional Context and the scale beishu), so rendering uses
 * whatever the last setW call left. Tapped images are handled by NoLineClickSpan, which reloads
 * the file through getimage_B.
 */
package com.elbevio.college.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.college.myview.MTextView;
import com.elbevio.college.myview.TouchImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//图片处理相关
public class ImageHelp {

	 // Split first and second levels
    public final static String SPLIT_A = "\\$&\\$";

    // Split type tag and content
    public final static String SPLIT_B = "#\\$#";  
    
    //宽度
    private static int wigth_tem=0;
    /**
     * Display density from the last setW call; it is used only to shift beishu away from the
     * width-based value.
     */
    private static float den = 0;
    /**
     * Kept from the last non-null setW argument; when set, the _Options renderers take their width
     * limit from DensityUtil.dip2px instead of a fixed 200 px margin.
     */
    private static Context context;
    
    /**
     * Multiplier applied to a drawable's intrinsic size when it is placed inline; setW recomputes
     * it, and it starts at 2.0 before any call.
     */
    private static float beishu = 2.0f;
    
    //处理图片大小
    public static Bitmap compressImageBySize(Bitmap image, int KB) {

        // Encodes as PNG, then re-encodes as JPEG until it fits within KB. Size is compared in whole
        // kilobytes rounded down, so 2047 bytes counts as 1 KB. Each pass lowers the quality by 10,
        // down to 0, where the smallest encoding is kept even if it is still larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so this first pass is lossless; if it already fits
        // within KB, the decoded PNG is returned and no JPEG pass runs. Example: KB = 100 with a
        // 350 KB PNG gives JPEG passes at quality 100, 90, 80 and so on until one is 100 KB or
        // less.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);     
        int options = 100;
        // After the quality 0 pass, options becomes -10, so the loop ends whatever the size.
        while (baos.toByteArray().length / 1024 > KB && options >= 0) {  //循环判断如果压缩后图片是否大于KB,大于继续压缩     
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        // The result is decoded from the compressed bytes, so it carries any JPEG loss; it is null
        // if the bytes cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;

    }

    
    /**
     * Joins the image directory and path with "/" and decodes at full resolution, because
     * inSampleSize is left at its default of 1. It returns null when the file is missing or cannot
     * be decoded.
     */
    public static Bitmap getimage_S(String path) {
        String srcPath = Constant.GET_PATH_IMAGE()+"/"+path;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }
    
    /**
     * Follows the same steps as getimage_S, so it also returns the image at full resolution.
     */
    public static Bitmap getimage_BookImage(String path) {
    	 String srcPath = Constant.GET_PATH_IMAGE()+"/"+path;
         BitmapFactory.Options newOpts = new BitmapFactory.Options();
         newOpts.inJustDecodeBounds = true;// 只读边,不读内容
         BitmapFactory.decodeFile(srcPath, newOpts);
         newOpts.inJustDecodeBounds = false;
         return BitmapFactory.decodeFile(srcPath, newOpts);
    }
    
    /**
     * Downsamples so the longer side comes out near 500 px; the first decode only fills outWidth
     * and outHeight.
     */
    public static Bitmap getimage_B(String path) {
    	 String srcPath = Constant.GET_PATH_IMAGE()+"/"+path;
         BitmapFactory.Options newOpts = new BitmapFactory.Options();
         newOpts.inJustDecodeBounds = true;// 只读边,不读内容
         BitmapFactory.decodeFile(srcPath, newOpts);
         newOpts.inJustDecodeBounds = false;
    
        // 按较长的一边缩放到不超过500
        float t =0,x =500f;
        int be = 1;
        if (newOpts.outWidth > newOpts.outHeight){
        	t= newOpts.outWidth;
        	if(t > x){
        		// The sample factor is the longer side divided by 500, truncated. Example:
        		// 1600x1200 gives 3 and about 533x400; 900x600 gives 1.8, truncated to 1, so it
        		// stays at full size.
        		be = (int)(t / x);
        	}
        }else{
        	t= newOpts.outHeight;
        	if(t > x){
        		be = (int)(t / x);
        	}
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        // ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;// 该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
         return BitmapFactory.decodeFile(srcPath, newOpts);
    }
    
    
    /**
     * The path is appended without a "/" separator and with ".o" added. The bitmap is sampled by
     * width and then recompressed to at most KB through compressImageBySize; it is null when
     * decoding fails.
     */
    public static Bitmap getimage(String path, int KB) {
        String srcPath = Constant.GET_PATH_IMAGE()+path+".o";
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        float ww = 400f;// 这里设置宽度为400f
        int be = 1;// be=1表示不缩放
        if (w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            // Any width above 400 is at least halved, because a factor of 1 is bumped to 2.
            // Example: 700 px wide gives 1, then 2, so 350 px; 1300 px gives 3.
            be = (int) (w / ww);
            if (be == 1)
                be = 2;
        } 
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;// 该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap == null ? null : compressImageBySize(bitmap, KB);
    }
    
    /**
     * Decodes the file without sampling; Drawable.createFromPath returns null if it cannot be
     * read, which the TEX renderers turn into a fallback message.
     */
    public static Drawable getimage(String path) {
    	String srcPath = Constant.GET_PATH_IMAGE()+"/"+path;
        return Drawable.createFromPath(srcPath);
   }
    
    /**
     * Wraps the 500 px-limited bitmap from getimage_B in a drawable, and passes null through as
     * null.
     */
    public static Drawable getimage_DB(String path){
    	String srcPath = path;// 显示图片
        Bitmap bt = getimage_B(srcPath);//得到bitmap对象
        if(bt == null){
        	return null;
        }else{
        	return new BitmapDrawable(bt);
        }
    }
    
    /**
     * Concatenates the path with no separator, the same way getimage(String, int) and both
     * SaveImageToSDCard overloads build theirs, and is true for a directory as well as a file.
     */
    public static boolean isExsit(String path) {
        String srcPath = Constant.GET_PATH_IMAGE()+path;
        File i_file = new File(srcPath);
        return i_file.exists();
    }


    /**
     * Applies the same 400 px width sampling as getimage(String, int) to in-memory bytes; no size
     * limit is applied, and KB is not read.
     */
    public static Bitmap compressImageByByte(byte[] buff, int KB) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        ByteArrayInputStream isBm = new ByteArrayInputStream(buff);
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        float ww = 400f;// 这里设置宽度为400f
        int be = 1;// be=1表示不缩放
        if (w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / ww);
            if (be == 1)
                be = 2;
        } 
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;// 该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // The first decode consumed the stream, so a fresh stream over the same bytes is needed
        // for the real decode.
        isBm = new ByteArrayInputStream(buff);
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Re-encodes as PNG, retrying as JPEG at quality 50 when the PNG exceeds 1024 KB. It then
     * decodes with the same 400 px width sampling as compressImageByByte.
     */
    public static Bitmap compressImageByBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 50;
        // Whole-KB integer division means only PNGs of at least 1025 * 1024 bytes switch to JPEG;
        // a 1,048,575-byte PNG stays PNG.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        float ww = 400f;// 这里设置宽度为400f
        int be = 1;// be=1表示不缩放
        if (w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / ww);
            if (be == 1)
                be = 2;
        } 
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;// 该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // The bounds pass exhausted the previous stream, so the bytes are wrapped again.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);

    }    
    
	/**
	 * A null buffer writes nothing. An existing file is deleted and recreated so its old contents
	 * are replaced. mkdir creates only the last directory level, so its parent must already exist;
	 * the Bitmap overload uses mkdirs instead.
	 */
	public static void SaveImageToSDCard(String f_Name, byte[] buff) throws IOException {
		if (buff != null) {
			String fileName = Constant.GET_PATH_IMAGE()+f_Name;
			File i_file = new File(fileName);
			if (!i_file.exists()) {
				// If the path has no "/", lastIndexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException.
				String dir = fileName.substring(0, fileName.lastIndexOf("/"));
				File dir_file = new File(dir);
				if (!dir_file.exists()) {
					dir_file.mkdir();
				}
				i_file.createNewFile();
			} else {
				i_file.delete();
				i_file.createNewFile();
			}
			// The stream is closed in finally even when the write fails, and the IOException still
			// reaches the caller.
			FileOutputStream fos = new FileOutputStream(i_file);
			try {
				fos.write(buff);
				fos.flush();
			} finally {
				fos.close();
			}
		}
	}
    /**
     * Always writes lossless PNG bytes, whatever extension f_Name has; missing parent directories
     * are created with mkdirs.
     */
    public static void SaveImageToSDCard(String f_Name, Bitmap bitmap) throws IOException {
        if (bitmap != null) {
        	String fileName = Constant.GET_PATH_IMAGE()+f_Name;
        	File i_file = new File(fileName);
            if (!i_file.exists()) {
                String dir = fileName.substring(0,fileName.lastIndexOf("/"));
                File dir_file = new File (dir);
                if(!dir_file.exists()){
                	dir_file.mkdirs();
                }
                i_file.createNewFile();
            } else {
            	i_file.delete();
            	i_file.createNewFile();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            FileOutputStream fos = new FileOutputStream(i_file);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }
        }
    }       

	public static void setContent(TextView tv, String str, TouchImageView iv, LinearLayout ll) {
		tv.setText("") ;
		// SPLIT_A is a regular expression, and String.split drops trailing empty segments, so a
		// trailing separator adds nothing.
		String[] strs = str.split(SPLIT_A);
		setContent(tv, strs, iv, ll);
	}

	// clear  setText()  setContent()
	public static void setContent_Options(TextView tv, String str, TouchImageView iv, LinearLayout ll) {
		tv.setText("") ;
		String[] strs = str.split(SPLIT_A);
		// Same clearing step, but the segments go to the variant whose images are not clickable.
		setContent_Options(tv, strs, iv, ll);
	}

	/**
	 * A segment of exactly two parts is dispatched by its tag, and an unknown tag appends its
	 * trimmed body as text. A single part is appended untrimmed. Any other count appends every
	 * part trimmed, tag included; a segment that is only a separator splits into zero parts and
	 * adds nothing. Example: "img#$#a.png" calls addImageSpan with "a.png".
	 */
	public static void setContent(TextView tv, String[] texts, TouchImageView iv, LinearLayout ll){ 
		for (String str : texts) {
			String[] strs = str.split(SPLIT_B);
			if(strs.length == 2){
				if(strs[0].equals("img")){
					addImageSpan(tv, strs[1].trim(), iv, ll);
				}
				else if(strs[0].equals("UL")){
					// UL and DL bodies are appended untrimmed, so spaces around underlined text
					// are kept.
					addUnderLineSpan(tv, strs[1]);
				}
				else if(strs[0].equals("DL")){
					addUnderLineSpan_D(tv, strs[1]);
				}
				else if(strs[0].equals("ITALIC")){
					 setStyleSpan_ITALIC(tv, strs[1].trim());
				}
				else if(strs[0].equals("TEX")){
					 addImageSpan_EX(tv,  strs[1].trim());
				}
				else {
					addText(tv, strs[1].trim());
				}
			}else if(strs.length == 1){
				addText(tv, strs[0]);
			}
			else {
				for (String string : strs) {
					addText(tv, string.trim());
				}
			}
		}
	}

	/**
	 * Parses the same way as setContent, but images go to addImageSpan_Options, which adds no
	 * click span, and TEX goes to the variant whose width limit depends on the stored Context.
	 */
	public static void setContent_Options(TextView tv, String[] texts, TouchImageView iv, LinearLayout ll){
		for (String str : texts) {
			String[] strs = str.split(SPLIT_B);
			if(strs.length == 2){
				if(strs[0].equals("img")){
					addImageSpan_Options(tv, strs[1].trim(), iv, ll);
				}
				else if(strs[0].equals("UL")){
					addUnderLineSpan(tv, strs[1]);
				}
				else if(strs[0].equals("DL")){
					addUnderLineSpan_D(tv, strs[1]);
				}
				else if(strs[0].equals("ITALIC")){
					 setStyleSpan_ITALIC(tv, strs[1].trim());
				}
				else if(strs[0].equals("TEX")){
					 addImageSpan_EX_Option(tv,  strs[1].trim());
				}
				else {
					addText(tv, strs[1].trim());
				}
			}else if(strs.length == 1){
				addText(tv, strs[0]);
			}
			else {
				for (String string : strs) {
					addText(tv, string.trim());
				}
			}
		}
	}

	/**
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from picking up the italic style.
	 */
	private static void setStyleSpan_ITALIC(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		StyleSpan span = new StyleSpan(android.graphics.Typeface.ITALIC); 
		spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}	

	private static void setStyleSpan_BOLD_ITALIC(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC); 
		spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}

	private static void setStyleSpan_BOLD(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD); 
		spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}
	
	/**
	 * Underlines the text and colours it red; both spans cover the whole text.
	 */
	private static void addUnderLineSpan_D(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		UnderlineSpan span = new UnderlineSpan();
		spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan frcspan = new ForegroundColorSpan(Color.RED);
		spanString.setSpan(frcspan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}
	
	private static void addUnderLineSpan(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		UnderlineSpan span = new UnderlineSpan();
		spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}
	
	//set range of screen width with 
	public static void setW(int w, Context cont, float density){
		wigth_tem = w;
		den = density;
		if(cont!=null) context = cont;
		getbeishu();
		beishu += ((den-2)*1.5f);
	}
	
	/**
	 * Width bands: 0 gives 2.0, 700 to 800 gives 2.0, 801 to 999 gives 3.0, 1000 to 1299 gives
	 * 3.5, and any other width gives 2.0. Calling it on its own drops the density shift that setW
	 * adds.
	 */
	public static void getbeishu(){
		if(wigth_tem == 0){
			beishu = 2.0f;
		} else if(wigth_tem <= 800 && wigth_tem >= 700){
			beishu = 2.0f; 
		}else if(wigth_tem < 900 && wigth_tem > 800){
			beishu = 3.0f;
		}else if(wigth_tem < 1000 && wigth_tem >= 900){
			beishu = 3.0f;
		} else if(wigth_tem < 1300 && wigth_tem >= 1000){
			beishu = 3.5f;
		} else {
			beishu = 2.0f; 
		}
	}
	

	// 添加可点击放大的图片
	private static void addImageSpan(TextView tv, String path, TouchImageView iv, LinearLayout ll){
		// A single space is the character that the ImageSpan draws over.
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage_DB(path);
		
		if(d == null){
			addText(tv, "sorry，图片缺失~");
		}
		else
		{
			// The image is enlarged by beishu + 2, then capped at the screen width minus 200 with
			// its aspect ratio kept. Example: a 100x50 image with beishu 5 becomes 700x350; at
			// width 720 the cap is 520, so h = 520 * 350 / 700 = 260. Multiplying before dividing
			// keeps integer rounding to a single step.
			int w = (int)(d.getIntrinsicWidth()*(beishu+2));
			int h = (int)(d.getIntrinsicHeight()*(beishu+2));
			if(w >= wigth_tem - 200){
				h = (wigth_tem - 200)*h/w;
				w = wigth_tem-200;
			}
			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE); 
			// The click span and the image span cover the same character, so tapping the image
			// reaches NoLineClickSpan; LinkMovementMethod is what passes taps on to clickable
			// spans.
			spanString.setSpan(new NoLineClickSpan(path, iv, ll), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			tv.append(spanString);
			tv.setMovementMethod(LinkMovementMethod.getInstance());	
		}
	}
	
    /**
     * Sized like addImageSpan but not clickable; when no Context is stored, it falls back to the
     * fixed 200 px margin.
     */
    private static void addImageSpan_Options(TextView tv, String path,TouchImageView iv, LinearLayout ll){
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage_DB(path);
		
		if(d == null){
			addText(tv, "sorry，图片缺失~");
		}
		else
		{
			int w = (int)(d.getIntrinsicWidth()*(beishu+2));
			int h = (int)(d.getIntrinsicHeight()*(beishu+2));
            if (context != null)
            {
                // The limit is the screen width minus 70 dp converted by DensityUtil.dip2px. The
                // test uses max_w but the target is max_w - 50, so widths between those two values
                // keep their scaled size.
                int max_w = wigth_tem - DensityUtil.dip2px(context, 70f);
                if(w >= max_w){
                    h = (max_w - 50)*h/w;
                    w = max_w-50;
                }
            }else
            {
                if(w >= wigth_tem - 200){
					h = (wigth_tem - 200)*h/w;
					w = wigth_tem-200;
				}
			}

			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE); 

			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spanString);
		}
	}

	/**
	 * Formula images are loaded at their file size and scaled by beishu alone, without the + 2
	 * that photos get, then capped at the screen width minus 200.
	 */
	private static void addImageSpan_EX(TextView tv, String path){
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage(path);
		
		if(d == null){
			addText(tv, "sorry，公式缺失~");
		}
		else
		{
			int w = (int)(d.getIntrinsicWidth() * beishu);
			int h = (int)(d.getIntrinsicHeight() * beishu); 
			
			
			if(w >= wigth_tem - 200){
				h = (wigth_tem - 200)*h/w;
				w = wigth_tem - 200;
			}
			
			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
	
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spanString);
		}
	}	
	
	/**
	 * Same scaling as addImageSpan_EX, with the Context-dependent limit used by
	 * addImageSpan_Options.
	 */
	private static void addImageSpan_EX_Option(TextView tv, String path){
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage(path);
		
		if(d == null){
			addText(tv, "sorry，公式缺失~");
		}
		else
		{
			int w = (int)(d.getIntrinsicWidth() * beishu);
			int h = (int)(d.getIntrinsicHeight() * beishu); 
			
			if (context != null){
				int max_w = wigth_tem - DensityUtil.dip2px(context, 70f);
				if(w >= max_w){
					h = (max_w - 50)*h/w;
					w = max_w -50;
				}
			}else{
				if(w >= wigth_tem - 200){
				h = (wigth_tem - 200)*h/w;
				w = wigth_tem - 200;
				}
			}
			
			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
	
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spanString);
		}
	}
	
	private static void addBulletSpan(TextView tv, String text){
		SpannableString spanString = new SpannableString(text);
		// Draws a red bullet with a 5 px gap before the text.
		BulletSpan bspan = new BulletSpan(5, Color.RED);
		spanString.setSpan(bspan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
	}
	
	/**
	 * On a failed load it appends the path itself as text. The scaled size is not capped to the
	 * screen width, and the image is clickable like in addImageSpan.
	 */
	private static void addImageSpan_CS(TextView tv, String path, TouchImageView iv, LinearLayout ll){
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage(path);
		
		if(d == null){
			addText(tv, path);
		}
		else
		{
			int w = (int)(d.getIntrinsicWidth() * beishu);
			int h = (int)(d.getIntrinsicHeight() * beishu);
			
			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  

			spanString.setSpan(new NoLineClickSpan(path, iv, ll), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spanString);
			tv.setMovementMethod(LinkMovementMethod.getInstance());	
		}
	}
	
	private static void addText(TextView tv, String text){
		tv.append(text);
	}
	
	/**
	 * Builds the whole content in one builder and hands it to the view in a single setMText call.
	 * img and TEX both go through addImageSpan_NEW, and every other tag is appended as plain
	 * trimmed text, so UL, DL and ITALIC lose their styling here.
	 */
	public static void setContent_NEW(MTextView tv, String str1) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String[] strs1 = str1.split(SPLIT_A);
		for (String str : strs1) {
			String[] strs = str.split(SPLIT_B);
			if(strs.length == 2){
				if(strs[0].equals("img")){
					addImageSpan_NEW(builder, strs[1].trim());
				}
				else if(strs[0].equals("TEX")){
					 addImageSpan_NEW(builder, strs[1].trim());
				}
				else {
					addText_NEW(builder, strs[1].trim());
				}
			}else if(strs.length == 1){
				addText_NEW(builder, strs[0]);
			}
			else {
				for (String string : strs) {
					addText_NEW(builder, string.trim());
				}
			}
		}
		tv.setMText(builder);
	}
	
	/**
	 * Loads through getimage_DB (500 px sampling), scales by beishu alone, and caps at the screen
	 * width minus 200, appending a fallback message if loading fails.
	 */
	private static void addImageSpan_NEW(SpannableStringBuilder builder, String path){
		SpannableString spanString = new SpannableString(" ");
		Drawable d = getimage_DB(path);
		
		if(d == null){
			builder.append("sorry，图片缺失~");
		}
		else
		{
			int w = (int)(d.getIntrinsicWidth() * beishu);
			int h = (int)(d.getIntrinsicHeight() * beishu); 
			
			
			if(w >= wigth_tem - 200){
				h = (wigth_tem - 200)*h/w;
				w = wigth_tem - 200;
			}
			
			d.setBounds( 0, 0, w, h ); 
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
	
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(spanString);
		}
	}
	
	private static void addText_NEW(SpannableStringBuilder builder, String text){
		builder.append(text);
	}
}
