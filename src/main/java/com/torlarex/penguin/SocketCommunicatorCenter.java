/*
 * Keeps one TCP connection to a host:port address and moves byte arrays through it on background
 * threads. start launches run, which retries openConnector until it succeeds or the retry limit is
 * hit, then starts a receive thread that queues length-prefixed frames and a send thread that
 * drains the send queue. Callers enqueue with sendMsg and must poll handleSocketMessage to pass
 * received frames to the MsgListener. close, or any I/O error on either thread, sets exit so every
 * loop stops.
 */
package com.torlarex.penguin;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class SocketCommunicatorCenter  implements Runnable{
	private static final String TAG = "SocketCommunicatorCenter";
	/**Socket连接的中心服务器地址*/
	private String conUrl = null;
	/**中心服务器访问Socket对象*/
	private Socket socket = null;	
	private DataInputStream dis = null;	
	private DataOutputStream dos = null;	
	private Thread sendThread = null;	
	private Thread receiveThread = null;	
	/**Socket是否退出运行*/
	private volatile boolean exit = false;	
	/**数据发送队列*/
	private final Vector<Object> m_SendQueue = new Vector<Object>();	
	/**数据接收队列*/
	private final Vector<Object> m_ReceiveQueue = new Vector<Object>();	
	
	/**SendThread的最长等待发送的时长*/
	private static final int SEND_WAIT_MAXTIME = 5000; //单位：毫秒	
	
	/**连接标识：未初始化*/
	public static final int UNINIT = 0;
	/**连接标识：连接开始打开*/
	public static final int OPENING = 1;
	/**连接标识：连接打开*/
	public static final int OPENED = 2;
	/**连接标识：连接被关闭*/
	public static final int CLOSED = 3;
	
	/**
	 * Moves from UNINIT to OPENING in start, to OPENED after a successful openConnector and to
	 * CLOSED in close. start acts only in UNINIT, so a closed instance cannot be restarted.
	 */
	private int state = UNINIT;
	
	/**重新尝试连接数*/
	public static int tryIndex = 0;
	private MsgListener listener = null;
	
	/**最大尝试连接数*/
	public final static int MAX_TRY_COUNT = 3;
	

	public void setMsgListener(MsgListener msgListener)
	{
		listener = msgListener;
	}
	
	public boolean firstMsg = false;
	/**
	 * 发送消息
	 * @param data
	 */
	public void sendMsg(byte[] data){ 
		firstMsg = false;
		synchronized(m_SendQueue){
			m_SendQueue.addElement(data);
			// Wakes the send thread if it is waiting on an empty queue, so the message goes out
			// without waiting for the 5000 ms timeout.
			m_SendQueue.notifyAll();
		}
	}

	public void close()
	{
		// The exit check means repeated calls, such as both worker threads failing, close only
		// once.
		if(!exit){
			exit = true;
			state = CLOSED;
			// Closing runs on a new thread so the caller, which may be a worker thread, is not
			// blocked. The notify wakes a waiting send thread so it sees exit, and closing the
			// socket ends any blocked read or write.
			new Thread() {
				public void run() {
					synchronized (m_SendQueue) {
						m_SendQueue.notifyAll();
					}

					if(dis!=null){
						try {
							dis.close();
						} catch (Throwable t) {
						}
					}

					if(dos!=null){
						try {
							dos.close();
						} catch (Throwable t) {
						}
					}

					if(socket!=null){
						try {
							socket.close();
						} catch (Throwable t) {
						}
					}
					Log.i(TAG,"SocketCommunicatorCenter close()");
				}
			}.start();
		}
	}

	public void start()
	{
		if (state == UNINIT) {
			state = OPENING;

			Thread t = new Thread(this);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	public void run() {// 打开收发者中心及发送和接收线程
		try {
			Thread.sleep(80);
		} catch (Exception ex) {
		}

		// Each failed attempt raises the static tryIndex with no delay between attempts. The third
		// consecutive failure resets it and calls close, whose exit flag ends this loop.
		while (!exit) {
			int ret = openConnector();
			if(ret == 0){
				notifyConnectSuccess();
				break;
			}else{
				notifyConnectFailed();
				if (SocketCommunicatorCenter.tryIndex >= MAX_TRY_COUNT) {// 达到最大尝试连接数，放弃连接
					SocketCommunicatorCenter.tryIndex = 0;
					close();
				}
			}
		}

		try {
			Thread.sleep(80);
		} catch (Exception ex) {
		}

		if(!exit){
			startReceiveThread();
			startSendThread();
		}
	}


	/**
	 * Returns 0 on success or a code for the failing step: 40 for an illegal argument such as a
	 * non-numeric port, 42 for security, 43 for I/O including connect timeout, 44 for anything
	 * else such as a null address, and 45 or 46 for stream setup.
	 */
	public int openConnector()  {// 打开收发者连接对象
		int ret = 0;
		try{
			state = OPENING;
			
			int index = conUrl.lastIndexOf(":");
			Log.i("TAG", 
					  "open Socket Url: " + 
			                               conUrl.substring(0, index) + 
			                               " port:" +
			                               Integer.parseInt(conUrl.substring(index+1, conUrl.length())));  

			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(conUrl.substring(0, index), Integer.parseInt(conUrl.substring(index+1, conUrl.length())));
			// Connect waits at most 30 seconds, and Nagle is disabled so small messages go out at
			// once.
			socket.connect(isa, 30 * 1000);
			socket.setTcpNoDelay(true);
			socket.setSoLinger(true, 2000);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 40;
		} catch (SecurityException e) {
			e.printStackTrace();
			return 42;
		} catch (IOException e) {
			e.printStackTrace();
			return 43;
		} catch (Exception e) {
			e.printStackTrace();
			return 44;
		}

		try {
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());		
		} catch (IOException e) {
			e.printStackTrace();
			return 45;
		} catch (Exception e) {
			e.printStackTrace();
			return 46;
		}
		
		state = OPENED;
		
		return ret;
	}

	/**
	 * Both worker threads call this on failure. errorType and message only reach the log, and any
	 * error ends the whole connection.
	 */
	private void handleError(int errorType, String message){// 出错即关闭连接
		Log.i(TAG, "SocketCommunicatorCenter.handleError()" + errorType + ",exit=" + exit + "," );
		if(!exit){
			close();
		}
	}





	public void startReceiveThread(){
		receiveThread = new Thread(
			 new Runnable(){
			      public void run(){
			    	   while (!exit) {
			    		   try{  
			    		       // Polls available instead of blocking on read and sleeps 100 ms
			    		       // when nothing is buffered, so the loop rechecks exit regularly.
			    		       if (dis.available() > 0)  
			    			   {   
			    			   	  // Each frame starts with an unsigned 16-bit big-endian length
			    			   	  // that counts these two header bytes. Frames of length 2 or less
			    			   	  // carry no body and are dropped.
			    			   	  int length=  dis.readUnsignedShort();
			                       if(length > 2){
			    		    	      byte[] data = new byte[length];
			                          // The body fills offsets 2 onward and the header is written
			                          // back into bytes 0 and 1, so the queued array is the whole
			                          // frame. For example, length 6 reads 4 body bytes and stores
			                          // 0 and 6 first.
			                          dis.readFully(data, 2, data.length - 2);
			                          
									  data[0] = (byte)(((short)length >>> 8) & 0xFF);
									  data[1] = (byte)(((short)length >>> 0) & 0xFF);
			    		    	      m_ReceiveQueue.addElement(data);			    		    	      
	                                  if(data != null){
	                                	  Log.i(TAG, "[ReceiveThread] Receive data:" + data.length);
	  	                                String str = "\nReceiveMsg:\n";
	  	                                for(int i=0;i<data.length;i++){
	  	                                	str = str + "," + (0xFF & data[i]);
	  	                                }
	  	                                Log.i(TAG, str);
	                                  }  
			                       }          			    		     	      
			    			   }else{
			    				   try {
			    					   Thread.sleep(100);
			    				   } catch (Exception ex1) {
			    				   }
			    			   }  
			    		  }  
			    		  catch (IOException e)  
			    		  {       	
			    			  e.printStackTrace();
			    			  handleError(49, "error");
			    			  break;
			    		  }    
			    		  catch(Throwable t){
			    			  t.printStackTrace();
			    			  handleError(50, "error");
			    			  break;
			    		  }
			    	}

			    	Log.i(TAG, "[Thread] ReceiveThread end");
			      }
			 }
		);
		
        receiveThread.setPriority(Thread.NORM_PRIORITY);
		receiveThread.start();
	}

	public void startSendThread() {
		sendThread = new Thread(
			 new Runnable(){
			      public void run(){
			    	  while (!exit) {
			    		  try{					
			    			  byte[] sm = null;
				              // Takes the oldest queued message, if any. Bytes are written as
				              // given, so the caller supplies any framing.
				              if (!m_SendQueue.isEmpty()) {
				            	  sm = (byte[])m_SendQueue.elementAt(0);
				            	  m_SendQueue.removeElementAt(0);
				              }

				              if(sm != null){
				            	  dos.write(sm, 0,sm.length);
				            	  dos.flush();
				              }
			                  if(sm != null){
			                	  Log.i(TAG, "[SendThread] Send Data:" + sm.length );
			                	  String str = "\nSendMsg:\n";
			                      for(byte b:sm){
			                    	  str = str + "," + (0xFF & b);
			                      }
			                      Log.i(TAG, str);
			                  }
				  		  }
				          catch (IOException e) {
				        	  handleError(51, "error");
				        	  break;
				          }
				          catch(Throwable t){
				        	  handleError(52, "error");
				        	  break;
				          }
				       
				          // Waits only when the queue is empty, and at most SEND_WAIT_MAXTIME, so
				          // a missed notify still lets the loop recheck exit within 5 seconds.
				          synchronized(m_SendQueue){				        	  
				        	  if(m_SendQueue.isEmpty()){
				        		  try {
				        			  m_SendQueue.wait(SocketCommunicatorCenter.SEND_WAIT_MAXTIME);
				        		  } catch(Throwable t) {
				        			  
				        		  }
				        	  }
				          }
			    	  }
			    	  Log.i(TAG, "[Thread] SendThread end");
			      }
			 }
		);

        sendThread.setPriority(Thread.NORM_PRIORITY);
        sendThread.start();		
	}
	
	public void notifyConnectSuccess(){
		SocketCommunicatorCenter.tryIndex = 0;
	}
	
	public void notifyConnectFailed(){
		// tryIndex is static, so every instance shares the count.
		SocketCommunicatorCenter.tryIndex = SocketCommunicatorCenter.tryIndex + 1;
	}
	
	/**
	 * Delivers at most one received frame per call, oldest first, so callers must poll repeatedly.
	 * Frames fetched while no listener is set are discarded.
	 */
	public void handleSocketMessage(){
		Object resMsg = fetchResponse();
		
		if(resMsg != null){ 
			 execute(resMsg);
		}
	}	

	/**
	 * 从接收队列中取出一条消息
	 * @return 消息，队列为空时返回null
	 */
	private Object fetchResponse() {// 获取收到的消息

		Object res = null;

		if( m_ReceiveQueue.size() > 0) {
			res = m_ReceiveQueue.elementAt(0);
			m_ReceiveQueue.removeElementAt(0);
		}

		return res;
	}
	
    public void execute(Object receiveData){
		if (receiveData != null&&listener!=null) {
			listener.excute((byte[]) receiveData);
		}
    }
    
	public int getState(){
		return state;
	}

	/**
	 * 设置服务器地址
	 * @param address
	 */
	public void setAddress(String address) {
		// The expected form is host:port. Set it before start, because openConnector reads it on
		// the connect thread.
		conUrl = address;
	}
}
