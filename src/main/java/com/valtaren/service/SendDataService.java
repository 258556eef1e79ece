/*
 * Background service that uploads a local log file line by line. Each start command makes sure one
 * Sender thread is running. The thread reads from the byte offset stored under "position" in the
 * "valtaren" preferences and sends each line as an HTTP GET. The stored offset moves forward only
 * after a request succeeds. Once the stored offset equals the file length, the file is truncated
 * and the offset reset to 0. onDestroy clears the thread's flag so the loop ends.
 */
package com.valtaren.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.valtaren.utils.ValtarenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 读取本地存储的日志数据，联网时逐行发送。
 */
public class SendDataService extends Service {
 private static final String TAG = "SendDataService";
 /**
  * Reused by every dosend call, all of which run on the Sender thread.
  */
 HttpURLConnection connection;
 /**
  * Set in onCreate and sent as the k parameter of each request.
  */
 String gamename="";
 @Override
 public IBinder onBind(Intent intent) {
  return null;
 }

 @Override
 public void onCreate() {
  super.onCreate();
  gamename = ValtarenUtils.getGameName(this);
 }

 @Override
 public void onStart(Intent intent, int startId) {
  super.onStart(intent, startId);
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  Log.i(TAG, "SendDataService stop");
  // offsend only clears the flag, so a request already in progress finishes before the loop sees
  // it.
  sender.offsend();
 }

 Sender sender;

 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
  Log.i(TAG, "SendDataService start");
  SharedPreferences sp = getSharedPreferences("valtaren",
    MODE_PRIVATE);
  // A new Sender starts only when none is running, so one thread at a time reads the file.
  if (sender == null || !sender.isAlive()) {
   sender = new Sender(sp, true);
   sender.start();
  }
  return super.onStartCommand(intent, flags, startId);
 }

 /**
  * Assigned by the Sender thread in run.
  */
 private File logFile;

 private class Sender extends Thread {
  private SharedPreferences sp;
  private final boolean turnon = true;
  private final boolean turnoff = false;
  /**
   * volatile so that a clear made by offsend on the main thread is seen by the loop on the sender
   * thread.
   */
  private volatile boolean sending = true;

  public Sender(SharedPreferences sp, boolean sending) {
   this.sp = sp;
   this.sending = sending;
  }

  public void offsend() {
   sending = turnoff;
  }

  public void setSharedPreferences(SharedPreferences sp) {
   this.sp = sp;
  }

  public SharedPreferences getSharedPreferences() {
   return sp;
  }

  @Override
  public void run() {
   RandomAccessFile fileaccess = null;
   // Fallback base directory when external storage is not mounted.
   String sddirectory = "/data/data";
   String sdstate = Environment.getExternalStorageState();
   if (sdstate.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
    sddirectory = Environment.getExternalStorageDirectory().getPath();
   } else {
    Log.e(TAG, "SDcard is not mounted");
   }
   String logDirectoryName = sddirectory + "/" + getPackageName();
   Log.i(TAG, logDirectoryName);
   // With no network at start, run returns and the thread dies; a later start command then makes a
   // new Sender because isAlive is false.
   if (!ValtarenUtils.IsNetworkConnected(SendDataService.this)) {
    return;
   }
   logFile = new File(logDirectoryName, ValtarenUtils.LOGDATA);
   
   try {
    // "rw" mode creates the file when it is absent, but only if the directory exists.
    fileaccess = new RandomAccessFile(logFile, "rw");
    while (sending) {
     SharedPreferences sp = getSharedPreferences();
     // Offset of the first unsent byte, or 0 if none has been stored yet.
     long position = sp.getLong("position", 0);
     Log.i(TAG, "sp stored position is:" + position);
     // Seeking again on every pass resumes from the last committed offset, not from wherever the
     // reader stopped.
     fileaccess.seek(position);
     long filelength = logFile.length();
     Log.i(TAG, "file length is:" + filelength);
     Log.i(TAG,
       ((filelength > 0 && filelength > position && ValtarenUtils
         .IsNetworkConnected(SendDataService.this)))
         + "---");
     //如果文件长度大于0，并且未发送到文件存储的长度，就继续发送，否则等待
     if (filelength > 0 && filelength > position
       && ValtarenUtils.IsNetworkConnected(SendDataService.this)) {
      String line = fileaccess.readLine();
      // The pointer now sits at the start of the next line, which is the offset to commit once
      // this line is sent; for a 7-character line plus newline read from 0, this is 8.
      position = fileaccess.getFilePointer();
      Log.i(TAG, line);
      Log.i(TAG, String.valueOf((line != null && sending == turnon && ValtarenUtils.IsNetworkConnected(SendDataService.this)) + "+++"));
      // Stops at end of file, on the stop flag, or when the network drops.
      while (line != null && sending == turnon && ValtarenUtils.IsNetworkConnected(SendDataService.this)) {
       try {
        dosend(line, sp, position);
       } catch (Exception e) {
        e.printStackTrace();
       }
       line = fileaccess.readLine();
       position = fileaccess.getFilePointer();
      }
      // Read back from preferences, because dosend commits only after a successful request.
      long savedPosition = sp.getLong("position", 0);
      long currentLength = logFile.length();
      Log.i(TAG, "filelength:" + currentLength + " position:" + savedPosition);
      //发送完成，清空文件内容，存储位置置零.
      if(savedPosition == currentLength){
       fileaccess.setLength(0);
       sp.edit().putLong("position", 0).commit();
      }
     } else {
      // Polls once per second while there is nothing new or no network.
      Thread.sleep(1000);
     }
    }
   } catch (FileNotFoundException e) {
    // Any of these errors ends run after the file is closed; a later onStartCommand starts a fresh
    // Sender.
    e.printStackTrace();
   } catch (InterruptedException e) {
    e.printStackTrace();
   } catch (IOException e) {
    e.printStackTrace();
   } finally {
    if (fileaccess != null) {
     try {
      fileaccess.close();
     } catch (IOException e) {
      e.printStackTrace();
     }
    }
   }
  }

  /**
   * Plain GET with caching off and 3-second connect and read timeouts.
   */
  public HttpURLConnection openConnection(URL url) throws IOException {
   HttpURLConnection connection = (HttpURLConnection) url.openConnection();
   connection.setUseCaches(false);
   connection.setRequestMethod("GET");
   connection.setConnectTimeout(3000);
   connection.setReadTimeout(3000);
   return connection;
  }

  public void dosend(String messages, SharedPreferences sp,
    long position) throws Exception {
   try {
    // The raw log line becomes the query string, so it must already be valid query text; m adds
    // the current time in milliseconds and k adds the game name.
    String targeturl = "http://logs.example:8080/rk.js?" + messages + "&m="+System.currentTimeMillis()+"&k="+gamename;
    // Paces uploads to at most about one request per second.
    Thread.sleep(1000);
    URL url = new URL(targeturl);
    Log.i(TAG, targeturl);
    connection = openConnection(url);
    connection.setRequestProperty("accept", "*/*");  
    connection.connect();  
    // Opening the input stream performs the request. An error status makes HttpURLConnection throw
    // IOException here, so the position below is saved only after a successful response.
    connection.getInputStream().close();
    sp.edit().putLong("position", position).commit();
   } catch (MalformedURLException e) {
    e.printStackTrace();
   } catch (IOException e) {
    e.printStackTrace();
   } catch (InterruptedException e) {
    e.printStackTrace();
   } finally {
    // Disconnects after every attempt, whether it succeeded or failed.
    if (connection != null) {
     connection.disconnect();
    }
   }
  }
 }
}
