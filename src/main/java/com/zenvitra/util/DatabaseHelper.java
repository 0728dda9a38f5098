/*
 * Keeps the download records in a SQLite file under UrlConfig.storageDir. createDatabase makes the
 * folder, the file and three tables, and it must run first, since the other methods open the file
 * without the create flag. Every method opens the database into the shared db field and closes it
 * before returning.
 */
package com.zenvitra.util;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.config.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHelper
{

	/**
	 * Reassigned by every method and closed at its end; it holds no open connection between calls.
	 */
	private SQLiteDatabase db = null;

	// 创建数据库表
	public void createDatabase()
	{
		try
		{

			// 判断是否存在指定的文件夹--db文件夹,
			File dbDir = new File(UrlConfig.storageDir + "db");
			if (!dbDir.exists())
			{
				dbDir.mkdirs();
			}
			// 判断是否存在指定的数据文件--huang.db
			File dbFile = new File(UrlConfig.storageDir + "db/huang.db");
			if (!dbFile.exists())
			{
				try
				{
					// A failure here is only logged; openDatabase below still tries to create the
					// file.
					dbFile.createNewFile();
				} catch (IOException e)
				{
					 Logger.log("DButil....CreateDatabase1.."+e.toString());
				}
				
			}

			// 开启数据库
			db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
			// 创建attgame表
			String sql_attgame = "create table if not exists attgame(id varchar(20) primary key,"
					+ "flag varchar(20))";
			 // if not exists lets createDatabase run again on an existing file without error.
			 db.execSQL(sql_attgame);
			 // 创建download表
			String sql_download = "create table if not exists download(gameid varchar(20) primary key," +
					"gamename varchar(20)," +
					"icourl varchar(60)," +
					"gameurl varchar(60)," +
					"gamesize varchar(10)," +
					"ver varchar(10)," +
					"md5 varchar(32))";			
			// The column order matters: insertDownload binds by position and queryDownloads reads
			// columns 0 to 6.
			db.execSQL(sql_download);
			
			// 创建comment表
			String sql_comment = "create table if not exists comment(id varchar(20) primary key,"
					+ "praise varchar(5))";
			 db.execSQL(sql_comment);
			
		} catch (SQLException e)
		{
			Logger.log("DBUtil...CreateDatabase...err..."+e.toString());
			e.printStackTrace();
		} finally
		{
			if (db != null)
			{
				db.close();
			}
		}

	}

	/**
	 * 插入下载游戏相关的数据
	 * 
	 * @param gameid
	 *            游戏id
	 * @param gamename
	 *            游戏名
	 * @param icourl
	 *            logo的链接
	 * @param gameurl
	 *            游戏下载链接
	 * @param gamesize
	 *            游戏大小
	 */
	public void insertDownload(String gameid, String gamename, String icourl,
			String gamesize, String gameurl,String ver,String md5)
	{
		// Each call reopens the same file, so locking the class object keeps writes from separate
		// instances apart; queryDownloads and deleteDownload take the same lock.
		synchronized(DatabaseHelper.class){
			try
			{
				db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READWRITE);
				
				String sql = "insert into download values (?,?,?,?,?,?,?)";
				 // Values follow the table's order, so gameurl goes before gamesize even though
				 // the parameters list them the other way. A repeated gameid breaks the primary
				 // key and is only logged.
				 db.execSQL(sql, new Object[]
				 { gameid, gamename, icourl, gameurl, gamesize, ver, md5 });
				
			} catch (SQLException e)
			{
				Logger.log("DBUtil...insertDownload..err.." + e.toString());

			} finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}
	}
	
	/**
	 * 更新文件的大小--bytes
	 * @param gameid
	 * @param size
	 */
	public void updateGameSize(String gameid,String size){
		synchronized(DatabaseHelper.class){
			try
			{
				db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READWRITE);
				// A gameid with no row changes nothing and raises no error.
				String sql = "update download set gamesize = ? where gameid=?;";
				 db.execSQL(sql, new Object[]
				 { size, gameid });
				
			} catch (SQLException e)
			{
				Logger.log("DBUtil...insertDownload..err.." + e.toString());

			} finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}
		
	}

	/**
	 * 游戏是否在下载记录中
	 * 
	 * @param gameid
	 */
	public boolean isDownloaded(String gameid)
	{
		boolean flag = true;
		Cursor c = null;

		db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READONLY);
		try
		{
			c = db.rawQuery("select * from download where gameid=?;", new String[]
			{ gameid });
			int result = c.getCount();
			// Any matching row counts as downloaded.
			if (result != 0)
			{
				flag = true;
				return flag;
			} else
			{
				flag = false;
				return flag;
			}
		} catch (Exception e)
		{

			e.printStackTrace();
			return false;
		} finally
		{
			if (c.getCount() != 0)
			{
				c.close();
			}

			if (db.isOpen())
			{
				db.close();
			}
		}

	}
	
	/**
	 * 获取游戏文件当前的大小
	 * @param gameid 游戏id
	 */
	public int getGameSize(String gameid){
		// Stays -1 when no row exists or the stored size is not a number; "1048576" gives 1048576.
		int size = -1;
		db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "select * from download where gameid=?;";
		Cursor c = db.rawQuery(sql, new String[]
		{ gameid });
		try
		{
			// moveToFirst returns false when there is no row, and the getString that follows
			// throws into the catch.
			c.moveToFirst();
			String sizeStr = c.getString(c.getColumnIndex("gamesize"));
			 size = Integer.parseInt(sizeStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (db.isOpen())
			{
				db.close();
			}
			if (c != null)
			{
				if (c.getCount() != 0)
				{
					c.close();
				}
			}
		}
		
		return size;
	}

	public ArrayList queryDownloads()
	{
		synchronized(DatabaseHelper.class){
			Cursor c = null;
			ArrayList gameList = new ArrayList();
			
			try
			{
				db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READWRITE);
				
				// 旧表可能缺少md5列,在此补上;已存在时会抛异常,忽略即可
				try{
					db.execSQL("alter table download add md5 varchar(32) default NULL");
				}catch (Exception e) {
					   e.printStackTrace();
				}
				
				 // select * returns the columns in table order, which the index reads below depend
				 // on.
				 c = db.rawQuery("select * from download", null);
				
				int count = c.getCount();
				System.out.println("count:"+count);
				
				if (count != 0)
				{
					while (c.moveToNext()) // 循环所有内容如果有下一个就继续循环
					{
						System.out.println("moveToNext");
						AppInfo info = new AppInfo();
						// Index 3 is gameurl and 4 is gamesize, matching the create statement; a
						// table that got md5 from the alter also has it as column 6.
						info.id=c.getString(0);
						info.name=c.getString(1);
						info.iconUrl=c.getString(2);
						info.apkUrl=c.getString(3);
						info.size=c.getString(4);
						info.version=c.getString(5);
						info.md5=c.getString(6);
						
						gameList.add(info);// 添加到list中
					}
				}
				
			} catch (Exception e)
			{
				Logger.log("Dbutil....queryDownload..." + e.toString());
				e.printStackTrace();
				// A failure returns null while an empty table returns an empty list, so callers
				// must handle both.
				return null;
			} finally
			{
				if (c != null)
				{
					if (c.getCount() != 0)
					{
						c.close();
					}
				}
				if (db != null)
				{
					db.close();
				}
			}
			
			return gameList;
		}
		
	}

	/**
	 * 删除下载记录
	 */
	public void deleteDownload(String gameid)
	{
		synchronized(DatabaseHelper.class){
			try
			{
				db = SQLiteDatabase.openDatabase(UrlConfig.storageDir + "db/huang.db", null, SQLiteDatabase.OPEN_READWRITE);
				// Deleting a gameid that has no row is a no-op.
				String sql = "delete from download where gameid=?;";
				 db.execSQL(sql, new Object[]
				 { gameid });
				
			} catch (Exception e)
			{
				Logger.log("DBUtil...deleteDownload..err..." + e.toString());
			} finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}	
	}
}
