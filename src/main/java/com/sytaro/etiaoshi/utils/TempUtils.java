package com.sytaro.etiaoshi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TempUtils {
	public static void setEmptyView(Context context,ListView listView,String name){
		TextView emptyView = new TextView(context);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(name);
		emptyView.setTextColor(context.getResources().getColor(R.color.black_text));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.VISIBLE);
		((ViewGroup)listView.getParent()).addView(emptyView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		if(listView.getEmptyView()== null){
			listView.setEmptyView(emptyView);
		}
	}
	
	public interface DownloadFinish{
		void downloadFinish();
	}
	
	private static Pattern  numericPattern = Pattern.compile("^[0-9\\-]+$");
	/**
	 * Ends with "/", so names are appended directly.
	 */
	private static String SDPATH = Environment.getExternalStorageDirectory()+"/";
	
	private static int BUFFER_SIZE = 4*1024;
	
	public static boolean isFileExist(String name){
		File file = GetFile(name);
		return file.exists();
	}
	
	public static File GetFile(String fileName){
		File file ;
		// Names that already contain SDPATH are used as they are. All others are resolved under
		// it.
		if(!fileName.contains(TempUtils.SDPATH)){
			file = new File(TempUtils.SDPATH+fileName);
		}else{
			file = new File(fileName);
		}
		return file;
	}
	
	public static boolean checkBankCard(String cardId) {
	    // The last character is the check digit, recomputed from all the digits before it.
	    char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
	    // 'N' means the payload was empty or had a non-digit, so the card is rejected.
	    if(bit == 'N'){
	      return false;
	    }
	    return cardId.charAt(cardId.length() - 1) == bit;
	  }
	  
	  /**

	    * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位

	    */

	  private static char getBankCardCheckCode(String nonCheckCodeCardId){
	      if(nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0 

	      || !nonCheckCodeCardId.matches("\\d+")) {

	          //如果传的不是数据返回N

	          return 'N';

	      }

	      char[] chs = nonCheckCodeCardId.trim().toCharArray();

	      int luhmSum = 0;

	      for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {

	          int k = chs[i] - '0';

	          // j counts from the rightmost payload digit. Even positions are doubled because the
	          // check digit will sit to their right.
	          if(j % 2 == 0) {

	              k *= 2;

	              // Sums the digits of the doubled value. For example, 8*2=16 becomes 1+6=7.
	              k = k / 10 + k % 10;

	          }

	          luhmSum += k;

	      }

	      // Picks the digit that brings the total to a multiple of 10. For example, payload
	      // 7992739871 sums to 67, so the check digit is 3.
	      return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');

	    }
	  
	  public static File write2SDFromInput(String path,String fileName,InputStream input){
		    File file = null;

		    OutputStream output = null;
		    try {
		      TempUtils.createSDDir(path);
		      // path and fileName are joined with no separator, so path must end with "/".
		      file = TempUtils.createSDFile(path + fileName);
		      output = new FileOutputStream(file);

		      // Copies in 4 KB chunks. The input stream is left open for the caller to close.
		      byte buffer[] = new byte[TempUtils.BUFFER_SIZE];
		      int temp = 0;
		      while ((temp = input.read(buffer)) > 0) {
		        output.write(buffer,0,temp);
		      }
		      output.flush();
		    } catch (Exception e) {
		      e.printStackTrace();
		    } finally {
		    	try {
		    		if (output != null) {
		    			output.close();
		    		}
				} catch (IOException e) {
					e.printStackTrace();
				}
		      
		    }

		    // Null if creating the file threw. Otherwise the file is returned even when writing
		    // failed.
		    return file;

		  }
	  
	  /**
	     * 在SD卡上创建目录 
	     * 
	     * @param dirName 
	     */
	    public static File createSDDir(String dirName){
	        File dir = new File(TempUtils.SDPATH + dirName );
	        dir.mkdirs();
	        return dir;
	    }

		
		 
	    /**
	     * 在SD卡上创建文件 
	     * 
	     * @throws IOException 
	     */
	    public static File createSDFile(String fileName) throws IOException{
	        File file = new File(TempUtils.SDPATH+fileName);
	        file.createNewFile();
	        return file;
	    } 
	    
	    /**
		 * 更改了传进来的View，无返回值
		 * @param tv
		 * @param state
		 */
	    public static void setOrdertypeByState(TextView tv, String state){
			if(!ADIWebUtils.isNvl(state)){
				if (state.equals("1")) {
					tv.setText("待付款");
				}else if (state.equals("2")) {
					tv.setText("待发货");
				}else if (state.equals("3")) {
					tv.setText("待收货");
				}else if (state.equals("4")) {
					tv.setText("待评价");
				}else if (state.equals("5")) {
					tv.setText("已评价");
				}
			}
		}
	    
	    /** 表单参数值按 UTF-8 做 URL 编码 */
	    public static String encodeParam(String value) {
	    	try {
	    		return URLEncoder.encode(value, "UTF-8");
	    	} catch (UnsupportedEncodingException e) {
	    		throw new IllegalStateException(e);
	    	}
	    }

	    public static boolean isPhoneNum( String phone ) {
	 		// Accepts 11 digits: a listed 3-digit prefix followed by 8 more digits.
	 		Pattern pattern  = Pattern.compile( "^(13[0-9]|15[012356789]|17[06-8]|18[0-9]|14[57])[0-9]{8}$" );
	 		Matcher matcher = pattern.matcher( phone );
	 		return matcher.matches();
	 	}
	    
	    /**  
	     *   
	     * 功能描述：去除特殊字符   
	     * @param str  
	     * @return  
	     * @throws PatternSyntaxException  
	     */    
	    public static String StringFilter(String str) throws PatternSyntaxException {
	        // 清除掉所有特殊字符
	        String regEx = "[/\\:*?<>|\"\n\t]";   // 要去除不满足的字符内容
	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(str);
	        return m.replaceAll("").trim();
	    }  
	    /**  
	     *   
	     * 功能描述：判断是否为单个特殊字符   
	     * @param str  
	     * @return  
	     */    
	    public static boolean isSpecialChar(String str) {
	        String regEx = "[/\\:*?<>|\"\n\t]";
	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(str);
	        // matches() requires the whole string to be exactly one character from the set.
	        return m.matches();
	    }  
	    
	    /**
	     * The basic CJK Unified Ideographs block.
	     */
	    private static Pattern  hanziPattern = Pattern.compile("[\u4e00-\u9fa5]");
	    public static boolean isChniese(String src) {
	    	// An empty string returns false, and any character outside the range returns false.
	    	int len = src.length();
	    	boolean return_value = false;
	    	for(int i=0;i<len;i++) {
	    		String s=String.valueOf(src.charAt(i));
	    		Matcher m = hanziPattern.matcher(s);
	    		return_value = m.find(); 
	    		if(return_value == false)
	    			return false; 
	    	}  
	    	return return_value;
	    }
	    
	    @SuppressLint("SimpleDateFormat")
		public static String timeChange(String oldtime){
	    	  SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
	          // oldtime is in seconds and is scaled to milliseconds. The result is formatted in
	          // the device's default time zone. Non-numeric input throws NumberFormatException.
	          return sdf.format(new Date(Long.parseLong(oldtime)*1000L));//单位秒
	    }
	    
	    public static boolean isNumeric(String src) {
	    	boolean return_value = false;
	        // Null or empty returns false. Otherwise only digits and '-' are allowed, so "12-34"
	        // passes.
	        if (null != src && src.length() > 0) {
	        	Matcher m = numericPattern.matcher(src);
	        	if(m.find()){
	        		return_value = true;
	        	}
	        }
	        return return_value;
	    }
}
