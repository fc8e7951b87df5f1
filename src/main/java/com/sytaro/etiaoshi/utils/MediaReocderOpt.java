package com.sytaro.etiaoshi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

public class MediaReocderOpt {
	private  static final String LOG_TAG = "MediaRcorderTest";  
	/**
	 * Static, so every instance records to the same path. Init must run before StartRecording, or
	 * the output file is null.
	 */
	public static String PATH_NAME;		
	private MediaRecorder mRecorder = null;  
	private MediaPlayer mPlayer = null;  
	private Context mcontext;
    // 声音停止时关闭动画
    public interface CloseAnimation{
    	void closeanimation();
    }
    private CloseAnimation closeAnimation;
    private boolean isRecording = false;
    
    private long startTime ;
    
    @SuppressLint("SdCardPath") 
    public void Init(){
    		PATH_NAME = Environment.getExternalStorageDirectory().getAbsolutePath();
        	PATH_NAME = PATH_NAME + "/" + ADIWebUtils.getMID() + ".amr";
    }
     public void setCloseAnimation(CloseAnimation closeAnimation) {
		this. closeAnimation=closeAnimation;
	}
    
    public void StartRecording(){//开始录音
    	Log.e("test",PATH_NAME+"");
    	
    	mRecorder = new MediaRecorder();  
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
        mRecorder.setOutputFile(PATH_NAME);  
        // 8000 Hz is the rate used by AMR narrowband.
        mRecorder.setAudioSamplingRate(8000);
        isRecording = true;
        try {  
            mRecorder.prepare();  
        } catch (IOException e) {  
            Log.e(LOG_TAG, "prepare() failed");  
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
            return;
        }  
        // The time is taken just before start(), so StopRecording measures recording time only.
        startTime = new Date().getTime();
        mRecorder.start();  
       
    }  
    
    public int StopRecording(){//停止录音
    	
    	if (mRecorder != null) {
    		try {
    			mRecorder.stop();     //stop recording  
    		} catch (RuntimeException e) {
    			// stop() throws when nothing was captured yet; the recorder is released all the same
    		}
            mRecorder.release();  
            mRecorder = null;
            isRecording = false;
            // Whole seconds, truncated. For example, 2500 ms gives 2.
            return (int)(new Date().getTime() - startTime)/1000;
		}
    	
    	mRecorder = null; 
    	
        // Returns 0 when no recorder is active.
        return 0;
    }
    
    public boolean isRecording(){//是否正在录音
    	
    	return isRecording;
    	
    }
    
    public void StartPlaying( String filepath){//播放录音
    	if (mPlayer != null) {
    		mPlayer.release();
    	}
    	mPlayer = new MediaPlayer();  
        
    	mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// setCloseAnimation must have been called before playback ends, or this call
				// fails.
				closeAnimation.closeanimation();
			}
		});
    	
        try {  
            mPlayer.setDataSource(filepath);  
            mPlayer.prepare();  
            mPlayer.start();  
        } catch (IOException e) {  
            Log.e(LOG_TAG, "prepare() failed");  
        }  
        
    }  
    
    public void StopPlaying(){//停止播放
    	
    	if (mPlayer != null) {
    		mPlayer.stop();    //stop play  
            mPlayer.release();  			
		}
    	
		mPlayer = null;
    }
    
    public boolean IsStopPlaying(){//是否停止播放录音
    	
		// Requires a prior StartPlaying, since mPlayer is null before it and after StopPlaying.
		return !mPlayer.isPlaying();
    } 
    public boolean IsPlaying(){//是否正在播放录音
    	
		return mPlayer.isPlaying();
    }
    
    /**
     * Recorder first, then player. Both methods accept a null member.
     */
    public void Destory(){//销毁
    	StopRecording();
    	StopPlaying();
    }
}
