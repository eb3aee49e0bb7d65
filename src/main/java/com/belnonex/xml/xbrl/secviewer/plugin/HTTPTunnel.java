/*
 * Runs a small HTTP relay on the loopback address. prepare() binds a server socket to the first
 * free port from 58000 upward, and listen() accepts connections and starts one Transfer thread per
 * client. Each Transfer parses the request with HttpRequest and drops anything but HEAD or GET. It
 * then either serves a stream from the entity resolver as text/xml, or forwards the request to the
 * path URL and copies the status, headers and body back through HttpResponse. prepare() must run
 * before listen(), and close() ends the accept loop, which then closes every open transfer.
 */
package com.belnonex.xml.xbrl.secviewer.plugin;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/***
 * Socket proxy class.
 * 
 */
public class HTTPTunnel {
	private ServerSocket serverSocket;
	/**
	 * Stays -1 until a bind succeeds in prepare().
	 */
	private int listenPort = -1;
	/**
	 * Holds every Transfer that listen() has started; entries stay here until listen() exits and
	 * closes them all.
	 */
	private List transfers = new ArrayList();
	/**
	 * Read when each Transfer is created, so a new resolver applies only to later connections.
	 */
	private XBRLEntityResolver entityResolver;
	
	/**
	 * コンストラクタ
	 */
	public HTTPTunnel() {
	}
	
	/**
	 * Socketを生成する。
	 * @return listen portが返る
	 * @throws SocketException
	 */
	public int prepare() throws SocketException {
		//サーバーソケット生成
		listenPort = -1;
		// Ports are tried in ascending order and the first successful bind wins, e.g. if 58000 is
		// busy, 58001 is tried next, up to 65534.
		for (int port=58000; port<65535; port++) {
			try {
				// Binding to loopback accepts only connections from the local machine; a backlog
				// of 0 makes ServerSocket use its default queue length.
				serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
				listenPort = port;
				break;
			} catch (IOException e) {
				//skip
			}
		}
		if (listenPort == -1) throw new SocketException("Available port not found");

		if (System.getProperty("DEBUG") != null) {
			System.err.println("Port = " + listenPort);
		}
		return listenPort;
	}
	
	/**
	 * リッスンして読み込み要求に応じる。
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void listen() throws UnknownHostException, IOException {
		// prepare() must have succeeded before this is called.
		if (serverSocket == null) throw new IllegalStateException("Server socket is not created");
		
		try
		{
			Socket socket;
			// accept() blocks and never returns null, so the loop ends when close() from another
			// thread makes it throw SocketException, the normal shutdown path.
			while ((socket = serverSocket.accept()) != null) {
				if (System.getProperty("DEBUG") != null) {
					System.err.println("Transfer created = " + listenPort);
				}
				// Each client gets its own 4096-byte buffer and the resolver current at this
				// moment.
				Transfer transfer = new Transfer(socket, 4096, entityResolver);
				transfers.add(transfer);
				transfer.start();
			}
		} catch (SocketException ex) {
			if (System.getProperty("DEBUG") != null) {
				System.err.println("Server socket closed");
			}
		} finally {
			//全てのTransferをとじる
			for (int i=0, m=transfers.size(); i<m; i++) {
				// Closing each transfer's socket makes any thread blocked on reads or writes fail
				// with an IOException, which ends that thread.
				Transfer t = (Transfer)transfers.get(i);
				t.close();
			}
			transfers.clear();
			// Already closed on the normal shutdown path; closing a closed ServerSocket has no
			// effect.
			serverSocket.close();
		}
	}
	
	/***
	 * Close server
	 * @throws IOException
	 */
	public void close() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
		}
	}
	
	public void setEntityResolver(XBRLEntityResolver resolver) {
		entityResolver = resolver;
	}

	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}
	
	/**
	 * Serves exactly one request per client connection on its own thread, then closes the socket.
	 */
	private static class Transfer extends Thread
	{
		private Socket socket;
		private byte[] buf;
		private XBRLEntityResolver entityResolver;
		
		/**
		 * Create Transfer instance
		 * @param socket Client socket
		 * @param buffer buffer size
		 * @param resolver Entity resolver
		 */
		public Transfer(Socket socket, int buffer, XBRLEntityResolver resolver)
		{
			this.buf = new byte[buffer];
			this.socket = socket;
			this.entityResolver = resolver;
		}
		
		/**
		 * Receive packet and forward.
		 */
		@SuppressWarnings("resource")
		public void run()
		{
			InputStream input = null;
			OutputStream out = null;
			try
			{
				if (!socket.isClosed())
				{
					if (System.getProperty("DEBUG") != null) {
						System.err.println("Reading request");
					}
					// Reads the request line and headers; a path containing ".." throws
					// IOException here, and an empty request leaves a method that is neither HEAD
					// nor GET.
					HttpRequest req = new HttpRequest(socket.getInputStream());
					if (System.getProperty("DEBUG") != null) {
						System.err.println("Reading request completed");
					}
					
					//メソッドがHEAD、GET以外
					if (!req.isHead() && !req.isGet()) {
						socket.close();
						return;
					}

					//ターゲットパスを取り出す
					String path = req.getPath();
					if (System.getProperty("DEBUG") != null) {
						System.err.println("Path : " + path);
					}
					//entity resolverで解決するか？
					InputStream stream = null;
					if (entityResolver != null) {
						if (System.getProperty("DEBUG") != null) {
							System.err.println("Resolving URL by entity resolver");
						}
						// The path goes in as the system id with no public id; only a StreamSource
						// result is used, and a null input stream falls through to the network
						// fetch.
						Source src = entityResolver.resolveInputEntity(null, path);
						//null以外
						if (src != null && (src instanceof StreamSource)) {
							stream = ((StreamSource)src).getInputStream();	//ミスる可能性あり
						}
					}
					
					if (stream == null) {
						//resolverで解決できない時は普通にHTTP接続を行う。
						//参照要求を送信
						HttpURLConnection urlCon = (HttpURLConnection)new URL(path).openConnection();
						// The outgoing method mirrors the client's, so a HEAD request fetches no
						// body.
						if (req.isHead()) {
							if (System.getProperty("DEBUG") != null) {
								System.err.println("HEAD");
							}
							urlCon.setRequestMethod("HEAD");
						} else {
							if (System.getProperty("DEBUG") != null) {
								System.err.println("GET");
							}
							urlCon.setRequestMethod("GET");
						}
						
						//プロパティを設定する
						for(Enumeration penum = req.getHeaderNames(); penum.hasMoreElements();) {
							// Names are the uppercased keys kept by HttpRequest, and every client
							// header, including Host, is copied to the outgoing connection.
							String pstr = (String)penum.nextElement();
							urlCon.setRequestProperty(pstr, req.getHeader(pstr));
						}
						
						//リクエスト送信。
						urlCon.connect();
						
						//レスポンスを生成
						out = socket.getOutputStream();
						HttpResponse res = new HttpResponse(out);
						
						if (System.getProperty("DEBUG") != null) {
							System.err.println("Response: " + urlCon.getResponseMessage());
						}
						res.setStatus(String.valueOf(urlCon.getResponseCode()), urlCon.getResponseMessage());

						//プロパティを設定する
						Map map = urlCon.getHeaderFields();
						// The null key holds the upstream status line, already sent via setStatus.
						// Transfer-Encoding is dropped because the body below is copied in its
						// decoded form, not in chunks.
						Set keys = map.keySet();
						for(Object keyObj : keys) {
							String key = (String)keyObj;
							if (key == null || "Transfer-Encoding".equalsIgnoreCase(key)) continue;
							List list = (List)map.get(key);
							//listの分だけヘッダーを加える
							for (int i=0, m=list.size(); i<m; i++) {
								// A header with several values becomes one line per value.
								res.setHeader(key, (String)list.get(i));
							}
						}
						
						//ヘッダーをレスポンスに書き込む。
						if (System.getProperty("DEBUG") != null) {
							System.err.println("Writing header");
						}
						// The header block must go out before any body bytes.
						res.writeHeader();
						
						byte[] buffer = buf;
						// HEAD responses carry only headers, so the body is copied only for GET.
						if (req.isGet()) {
							//bodyをレスポンスに出力する
							//bufferedInputStreamにする。
							input = new BufferedInputStream(urlCon.getInputStream());
							
							int total = 0;
							for ( ; ; )
							{
								//urlCon.getInputStream()の条件付きのバッファ読み込み
								int amount = input.read(buffer);
								if (System.getProperty("DEBUG") != null) {
									System.err.println("Read contents : " + amount + "bytes");
								}
								// read returns -1 at end of stream, which ends the copy.
								if (amount < 1) break;
								// The running total is used only in the debug output.
								total += amount;
								//outがcloseされている？
								if (socket.isOutputShutdown()) {
									if (System.getProperty("DEBUG") != null) {
										System.err.println("Output socket is closed");
									}
									break;
								}
								
								//bufをクライアントに向けてレスポンス出力
								out.write(buffer, 0, amount);
								if (System.getProperty("DEBUG") != null) {
									System.err.println("Write contents : " + amount + "bytes, total : " + total);
								}
								
								//フラッシュ
								out.flush();
							}
						}
						
					} else {
						//resolverで解決したストリームを返す
						if (System.getProperty("DEBUG") != null) {
							System.err.println("Returns resolved stream");
						}
						
						// Resolved content always gets a fixed 200 status with text/xml, no-cache
						// headers and Connection: close.
						input = new BufferedInputStream(stream);
						//レスポンスを生成
						out = socket.getOutputStream();
						HttpResponse res = new HttpResponse(out);
						
						res.setStatus("200", "OK");
						res.setContentType("text/xml");
						res.setHeader("Connection", "close");
						res.setHeader("Pragma", "no-cache");
						res.setHeader("Cache-Control", "no-cache");
						res.setHeader("Expires", "Thu, 01 Dec 1994 16:00:00 GMT");
						// Only a ByteArrayInputStream reports its full remaining size through
						// available(), e.g. a 1200-byte array gives "Content-Length: 1200". Other
						// streams send no length, and the client reads until the socket closes.
						if (stream instanceof ByteArrayInputStream) {
							res.setContentLength(((ByteArrayInputStream)stream).available());
						}
						
						//ヘッダーをレスポンスに書き込む。
						if (System.getProperty("DEBUG") != null) {
							System.err.println("Writing header");
						}
						res.writeHeader();
						
						if (req.isGet()) {
							int total = 0;
							for ( ; ; )
							{
								//読み込み
								int amount = input.read(buf);
								if (System.getProperty("DEBUG") != null) {
									System.err.println("Read contents : " + amount + "bytes");
								}
								if (amount < 1) break;
								total += amount;
								//outputがcloseされている？
								if (socket.isOutputShutdown()) {
									if (System.getProperty("DEBUG") != null) {
										System.err.println("Output socket is closed");
									}
									break;
								}
								
								//bufをクライアントに向けてレスポンス出力
								out.write(buf, 0, amount);
								if (System.getProperty("DEBUG") != null) {
									System.err.println("Write contents : " + amount + "bytes, total : " + total);
								}
								
								//フラッシュ
								out.flush();
							}
						}
					}
				}
			} catch (IOException ex)
			{
				// Any IOException, such as a rejected path, a bad URL or a failed connection, ends
				// the request with the client seeing only a closed socket.
				if (System.getProperty("DEBUG") != null) {
					ex.printStackTrace();
				}
			} finally
			{
				try
				{
					if (input != null) input.close();
					
					// Closing a socket's output stream also closes the socket, so the
					// socket.close() that follows may find it already closed.
					if (out != null)  out.close();
					
					socket.close();
				}
				catch (IOException ex)
				{
					//Ignored
				}
			}
		}
		
		/**
		 * Close socket
		 */
		public void close() {
			// Called by listen() from another thread; closing the socket makes blocking I/O in
			// run() throw, which stops the thread.
			if (System.getProperty("DEBUG") != null) {
				System.err.println("Transfer closed");
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
