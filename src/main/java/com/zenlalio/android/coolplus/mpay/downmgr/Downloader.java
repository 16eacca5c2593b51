/*
 * Downloads one file over HTTP into a local file split into threadcount byte ranges, saving each
 * range's progress through Dao so it can resume. getDownloaderInfors must run before download,
 * since it fills infos: it either sizes the file and saves fresh ranges or reloads the saved ones.
 * download then fetches each range in turn on the caller's thread, writing at the range's offset
 * and asking HttpDownload after every chunk whether the file is complete.
 */
package com.zenlalio.android.coolplus.mpay.downmgr;

import android.content.Context;

import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	
	private Dao dao;
	private int threadcount;
	private List<DownloadInfo>infos;
	private String urlstr;
	private String localfile;
	
	public Downloader(String urlstr,String localfile,int threadcount,Context context)
	{
		this.urlstr= urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		dao=new Dao(context);
	}

	/**
	 * Creates the file if needed and sets its length to filesize, so each range can be written at
	 * its own offset; errors are only logged.
	 */
	private void createTmpFile(int filesize)
	{
		try
		{
			File file=new File(localfile);
			if(!file.exists())
			{
				file.createNewFile();
			}
			RandomAccessFile randomAcceFile=new RandomAccessFile(file, "rwd");
			randomAcceFile.setLength(filesize);
			randomAcceFile.close();
		}
		catch(Exception ex)
		{
			LogUtil.e(ex.toString(), ex.toString());
		}
	}
	private boolean isFirst(String urlstr)
	{
		return dao.isHasInfors(urlstr);
	}

	public void delete()
	{
		dao.delete(SdkMain.getInstance().appContext);
	}
	public int download()
	{
		// Stays -1 unless a range reports a finish code or fails; a later range can overwrite the
		// value set by an earlier one.
		int ret = -1;
		for (DownloadInfo info : infos) 
		{
			InputStream in = null;
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;
			try
			{
				LogUtil.e("开始下载...", "Start downloading");
				URL url = new URL(HttpDownload.getInstance().getCurDownLoadUrl(info.getUrl()));
				conn=(HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.setRequestMethod("GET");
				// Resumes from the saved progress, e.g. start 0, completed 4096 and end 9999 give
				// bytes=4096-9999.
				conn.setRequestProperty("Range", "bytes=" + (info.getStartPos() + info.getCompeleteSize()) + "-" + info.getEndPos());
				raf = new RandomAccessFile(localfile,"rwd");
				raf.seek(info.getStartPos()+info.getCompeleteSize());
				in = conn.getInputStream();
				
				byte[] buf=new byte[1024 << 2];
				int length=0;
				while((length=in.read(buf))!=-1) 
				{
					raf.write(buf,0,length);
					info.setCompeleteSize(info.getCompeleteSize()+length);
					int cs = info.getCompeleteSize();
					// Progress is saved after every 4 KB chunk, so an interrupted download can
					// resume from the last chunk written.
					dao.updataInfos(info.getThreadId(), info.getCompeleteSize(),info.getUrl());
					LogUtil.e("线程"+info.getThreadId()+":下载完成"+info.getCompeleteSize(), "Thread"+info.getThreadId()+":downloaded"+info.getCompeleteSize());
					
					// -2 means the file is still downloading
					int finish = HttpDownload.getInstance().downLoad_File_Finish(info.getUrl(),cs,info.getFileSize());
					// Any value other than -2 ends reading for this range and becomes the result;
					// the outer loop still goes on to the remaining ranges.
					if(finish != -2)
					{
						ret = finish;
						break;
					}
				}
			}
			catch(Exception ex)
			{
				LogUtil.e("e1 = " + ex, null);
				// 6 and 7 are the codes DownLoadService treats as a missing server file and a
				// failed connection.
				if (ex instanceof FileNotFoundException)
				{
					ret = 6;
				}
				else if (ex instanceof ConnectException)
				{
					ret = 7;
				}
				else
				{
					ret = -1;
				}
				
			}
			finally
			{
				try
				{
					if(in!=null)
					{
						in.close();
					}
					if(raf!=null)
					{
						raf.close();
					}
					conn.disconnect();
					// The database is closed after each range.
					dao.closeDb();
				}
				catch(Exception ex2)
				{
					LogUtil.e("e2 = " + ex2, "e2 = " + ex2);
					if (ex2 instanceof FileNotFoundException)
					{
						ret = 6;
					}
					else if (ex2 instanceof ConnectException)
					{
						ret = 7;
					}
					else
					{
						ret = -1;
					}
				}
			}
		}
		
		return ret;
	}
	
	public void getDownloaderInfors(int filesize)
	{
		// When dao.isHasInfors reports true for this URL, new ranges are built and saved;
		// otherwise the saved ranges are loaded.
		if(isFirst(urlstr)) 
		{
			createTmpFile(filesize);
			// threadcount must be positive. For example, filesize 10000 and threadcount 3 give
			// block 3333 and the ranges 0-3332, 3333-6665 and 6666-9999; the last range takes the
			// remainder.
			int block = filesize/threadcount;
			
			infos = new ArrayList<DownloadInfo>();
			for(int i=0; i<threadcount-1; i++)
			{
				DownloadInfo info=new DownloadInfo(i, i*block,(i+1)*block-1,0,filesize,urlstr);
				infos.add(info);
			}
			DownloadInfo info=new DownloadInfo(threadcount-1, (threadcount-1)*block,filesize-1,0,filesize,urlstr);
			infos.add(info);
			dao.saveInfos(infos);
		}
		else
		{
			infos=dao.getInfos(urlstr);
		}

	}
}
